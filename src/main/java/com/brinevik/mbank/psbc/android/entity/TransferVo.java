/*
 * Holds one saved transfer payee: name, account number, bank code, bank name and transfer type.
 * All are strings that default to empty, with plain accessors.
 */
package com.brinevik.mbank.psbc.android.entity;

import com.brinevik.android.entity.YTBaseVo;

/**
 * 功能：转账列表解析
 */

public class TransferVo extends YTBaseVo {

    /**
     * <col colname="PAYEE_NAME" type="String" comment="收款人"/>
     * <col colname="PAYEE_ACCT_NO" type="String" comment="收款人账号"/>
     * <col colname="BANK_CODE" type="String" comment="行号"/>
     * <col colname="PAYEE_TYPE" type="String" comment="类型：同行本地，同行异地，跨行，三选一"/>
     * <col colname="BANK_NAME" type="String" comment="行名"/>
     */
    private String PAYEE_NAME = "";
    /**
     * The account number is text, which keeps any leading zeros that a numeric type would drop.
     */
    private String PAYEE_ACCT_NO = "";
    private String BANK_CODE = "";
    /**
     * PAYEE_TYPE holds one of three transfer kinds per the column list, but nothing here enforces
     * that and any string is accepted.
     */
    private String PAYEE_TYPE = "";
    private String BANK_NAME = "";

    /**
     * Accessors are in alphabetical order and do no validation, trimming or null check.
     */
    public String getBANK_CODE() {
        return BANK_CODE;
    }

    public String getBANK_NAME() {
        return BANK_NAME;
    }

    public String getPAYEE_ACCT_NO() {
        return PAYEE_ACCT_NO;
    }

    public String getPAYEE_NAME() {
        return PAYEE_NAME;
    }

    public String getPAYEE_TYPE() {
        return PAYEE_TYPE;
    }

    public void setBANK_CODE(String BANK_CODE) {
        this.BANK_CODE = BANK_CODE;
    }

    public void setBANK_NAME(String BANK_NAME) {
        this.BANK_NAME = BANK_NAME;
    }

    public void setPAYEE_ACCT_NO(String PAYEE_ACCT_NO) {
        this.PAYEE_ACCT_NO = PAYEE_ACCT_NO;
    }

    public void setPAYEE_NAME(String PAYEE_NAME) {
        this.PAYEE_NAME = PAYEE_NAME;
    }

    public void setPAYEE_TYPE(String PAYEE_TYPE) {
        this.PAYEE_TYPE = PAYEE_TYPE;
    }
}
