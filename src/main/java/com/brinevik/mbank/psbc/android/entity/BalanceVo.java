/*
 * Carries card balance results: an outer list of CardBalanceList rows, each holding account
 * number, class, amount and type as strings.
 */
package com.brinevik.mbank.psbc.android.entity;

import com.brinevik.android.entity.YTBaseVo;

import java.util.ArrayList;

public class BalanceVo extends YTBaseVo {

    /**
     * This has no initializer, so getList returns null until setList or a deserializer fills it;
     * check for null before iterating.
     */
    private ArrayList<CardBalanceList> list;// 卡余额信息列表

    public ArrayList<CardBalanceList> getList() {
        return list;
    }

    public void setList(ArrayList<CardBalanceList> list) {
        this.list = list;
    }

    /**
     * A static nested row type with no link to an outer instance. Every field starts as "", so
     * getters return "" rather than null unless a setter stores null.
     */
    public static class CardBalanceList {
        private String ACCT_NO = "";// 账号
        private String ACCT_CLASS = "";// 账户分类
        private String ACCT_AMT = "";// 账户金额
        private String ACCT_TYPE = "";

        public String getACCT_AMT() {
            return ACCT_AMT;
        }

        public String getACCT_CLASS() {
            return ACCT_CLASS;
        }

        public String getACCT_NO() {
            return ACCT_NO;
        }

        public String getACCT_TYPE() {
            return ACCT_TYPE;
        }

        public void setACCT_AMT(String aCCT_AMT) {
            ACCT_AMT = aCCT_AMT;
        }

        public void setACCT_CLASS(String aCCT_CLASS) {
            ACCT_CLASS = aCCT_CLASS;
        }

        public void setACCT_NO(String aCCT_NO) {
            ACCT_NO = aCCT_NO;
        }

        public void setACCT_TYPE(String aCCT_TYPE) {
            ACCT_TYPE = aCCT_TYPE;
        }

    }

}
