/*
 * Holds one credit card's figures as seven strings. The constructor fills them all at once, and
 * the getters and setters then read or replace them one at a time.
 */
package com.brinevik.mbank.psbc.android.entity;

import com.brinevik.android.entity.YTBaseVo;

public class CreditCardVo extends YTBaseVo {

    private String ACCT_NO = "";// 账号
    private String SQYHKEWHJE = "";// 授权余额
    private String MQKYED = "";// 现金可用额
    private String ZDYJK = "";// 最低缴款
    private String HKJZRQ = "";// 还款截至日期
    private String DAY = "";// 账前期限
    private String BBZDYE = "";// 本币总余额

    /**
     * The arguments come in a different order from the field declarations: ACCT_NO, then BBZDYE,
     * DAY, HKJZRQ, ZDYJK, MQKYED and SQYHKEWHJE. All are String, so swapping two compiles silently
     * and fills the wrong fields. The "" initializers run first and are then overwritten, so a
     * null argument is stored as null.
     */
    public CreditCardVo(String acctNo, String bbzdye, String day, String hkjzrq, String zdyjk, String mqkyed,
                        String sqyhkewhje) {
        ACCT_NO = acctNo;
        BBZDYE = bbzdye;
        DAY = day;
        HKJZRQ = hkjzrq;
        ZDYJK = zdyjk;
        MQKYED = mqkyed;
        SQYHKEWHJE = sqyhkewhje;
    }

    public String getACCT_NO() {
        return ACCT_NO;
    }

    public String getBBZDYE() {
        return BBZDYE;
    }

    public String getDAY() {
        return DAY;
    }

    public String getHKJZRQ() {
        return HKJZRQ;
    }

    public String getMQKYED() {
        return MQKYED;
    }

    public String getSQYHKEWHJE() {
        return SQYHKEWHJE;
    }

    public String getZDYJK() {
        return ZDYJK;
    }

    public void setACCT_NO(String ACCT_NO) {
        this.ACCT_NO = ACCT_NO;
    }

    public void setBBZDYE(String BBZDYE) {
        this.BBZDYE = BBZDYE;
    }

    public void setDAY(String DAY) {
        this.DAY = DAY;
    }

    public void setHKJZRQ(String HKJZRQ) {
        this.HKJZRQ = HKJZRQ;
    }

    public void setMQKYED(String MQKYED) {
        this.MQKYED = MQKYED;
    }

    public void setSQYHKEWHJE(String SQYHKEWHJE) {
        this.SQYHKEWHJE = SQYHKEWHJE;
    }

    public void setZDYJK(String ZDYJK) {
        this.ZDYJK = ZDYJK;
    }

}
