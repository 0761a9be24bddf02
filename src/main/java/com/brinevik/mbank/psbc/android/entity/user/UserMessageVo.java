/*
 * Stores eight strings, all empty by default, read and written through matching getters and
 * setters with no validation. PasswordCheckVo keeps one of these in its message field, which may
 * stay null.
 */
package com.brinevik.mbank.psbc.android.entity.user;

import com.brinevik.android.entity.YTBaseVo;

public class UserMessageVo extends YTBaseVo {

    /**
     * With empty defaults, unset fields read as "" rather than null, so an isEmpty test works only
     * while no setter has been given null.
     */
    private String BTN1 = "";
    private String BTN2 = "";
    private String MESSAGE = "";
    /**
     * Held as a plain string, and nothing here checks that it is a well-formed URL.
     */
    private String BUTTON_URL = "";
    private String EXTRA2 = "";
    private String EXTRA1 = "";
    private String TITLE = "";
    private String MESSAGE_NO = "";

    public String getBTN1() {
        return BTN1;
    }

    public String getBTN2() {
        return BTN2;
    }

    public String getBUTTON_URL() {
        return BUTTON_URL;
    }

    public String getEXTRA1() {
        return EXTRA1;
    }

    public String getEXTRA2() {
        return EXTRA2;
    }

    public String getMESSAGE() {
        return MESSAGE;
    }

    public String getMESSAGE_NO() {
        return MESSAGE_NO;
    }


    public String getTITLE() {
        return TITLE;
    }

    public void setBTN1(String BTN1) {
        this.BTN1 = BTN1;
    }

    public void setBTN2(String BTN2) {
        this.BTN2 = BTN2;
    }

    public void setBUTTON_URL(String BUTTON_URL) {
        this.BUTTON_URL = BUTTON_URL;
    }

    public void setEXTRA1(String EXTRA1) {
        this.EXTRA1 = EXTRA1;
    }

    public void setEXTRA2(String EXTRA2) {
        this.EXTRA2 = EXTRA2;
    }

    public void setMESSAGE(String MESSAGE) {
        this.MESSAGE = MESSAGE;
    }

    public void setMESSAGE_NO(String MESSAGE_NO) {
        this.MESSAGE_NO = MESSAGE_NO;
    }

    public void setTITLE(String TITLE) {
        this.TITLE = TITLE;
    }



}
