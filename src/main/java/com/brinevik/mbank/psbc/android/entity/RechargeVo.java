/*
 * Holds one payment or recharge record as six string fields with matching getters, setters and a
 * toString. All fields default to an empty string. No accessor validates, converts or trims its
 * value, so the bill amount, date and query count reach callers exactly as set.
 */
package com.brinevik.mbank.psbc.android.entity;

import com.brinevik.android.entity.YTBaseVo;

/**
 * 功能：充值记录解析
 */
public class RechargeVo extends YTBaseVo {

    /**
     * <col colname="MERBILLSTAT" type="String" comment="账单状态"/>
     * <col colname="BILLAMT" type="String" comment="账单金额"/>
     * <col colname="RECORDTIMES" type="String" comment="查询次数"/>
     * <col colname="INDIVIDUALAREA" type="String" comment="个人区域"/>
     * <col colname="BILLNO" type="String" comment="缴费编号"/>
     * <col colname="BILLDATE" type="String" comment="账单日期"/>
     */
    private String MERBILLSTAT = "";
    /**
     * BILLAMT stays text, so an amount such as "25.50" must be parsed before any arithmetic. On
     * the empty default, Double.parseDouble throws NumberFormatException.
     */
    private String BILLAMT = "";
    /**
     * RECORDTIMES is a count held as text, so "10" and "9" compare as strings unless parsed first.
     */
    private String RECORDTIMES = "";
    private String INDIVIDUALAREA = "";
    private String BILLNO = "";
    private String BILLDATE = "";

    /**
     * Getters and setters below are sorted alphabetically by field name, not in declaration order.
     */
    public String getBILLAMT() {
        return BILLAMT;
    }

    public String getBILLDATE() {
        return BILLDATE;
    }

    public String getBILLNO() {
        return BILLNO;
    }

    public String getINDIVIDUALAREA() {
        return INDIVIDUALAREA;
    }

    public String getMERBILLSTAT() {
        return MERBILLSTAT;
    }

    public String getRECORDTIMES() {
        return RECORDTIMES;
    }

    /**
     * Each setter stores its argument as given, so null replaces the empty default.
     */
    public void setBILLAMT(String BILLAMT) {
        this.BILLAMT = BILLAMT;
    }

    public void setBILLDATE(String BILLDATE) {
        this.BILLDATE = BILLDATE;
    }

    public void setBILLNO(String BILLNO) {
        this.BILLNO = BILLNO;
    }

    public void setINDIVIDUALAREA(String INDIVIDUALAREA) {
        this.INDIVIDUALAREA = INDIVIDUALAREA;
    }

    public void setMERBILLSTAT(String MERBILLSTAT) {
        this.MERBILLSTAT = MERBILLSTAT;
    }

    public void setRECORDTIMES(String RECORDTIMES) {
        this.RECORDTIMES = RECORDTIMES;
    }

    @Override
    public String toString() {
        // Lists all six fields in declaration order with values in single quotes, so a never-set
        // bill number prints as BILLNO=''.
        return "RechargeVo{" +
                "MERBILLSTAT='" + MERBILLSTAT + '\'' +
                ", BILLAMT='" + BILLAMT + '\'' +
                ", RECORDTIMES='" + RECORDTIMES + '\'' +
                ", INDIVIDUALAREA='" + INDIVIDUALAREA + '\'' +
                ", BILLNO='" + BILLNO + '\'' +
                ", BILLDATE='" + BILLDATE + '\'' +
                '}';
    }
}
