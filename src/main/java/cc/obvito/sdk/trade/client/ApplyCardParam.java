/*
 * Mutable request holder for a card application, carrying the applicant's name, phone, email, main
 * card number and expiry, ID type and value, and a password. Every field is a plain String that
 * its setter stores without validation or formatting, so any checks on length or format fall to
 * the code that reads these values. The object is passed on as a CardRequest.
 */
package cc.obvito.sdk.trade.client;

import cc.obvito.sdk.trade.interfaces.CardRequest;

/**
 * <p>
 * 申请卡参数
 *
 */
public class ApplyCardParam implements CardRequest {
    // 客户姓名
    private String userName;
    // 手机号
    private String telNo;
    // 邮箱地址
    private String email;
    // 主卡卡号
    private String mainCardNum;
    // 主卡有效期
    private String mainCardExpDate;
    // 证件类型
    private String idType;
    // 证件号码
    private String idValue;
    // 密码
    private String password;

    public String getEmail() {
        return email;
    }

    public String getIdType() {
        return idType;
    }

    public String getIdValue() {
        return idValue;
    }

    public String getMainCardExpDate() {
        return mainCardExpDate;
    }

    public String getMainCardNum() {
        return mainCardNum;
    }

    public String getPassword() {
        return password;
    }

    public String getTelNo() {
        return telNo;
    }

    public String getUserName() {
        return userName;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setIdType(String idType) {
        this.idType = idType;
    }

    public void setIdValue(String idValue) {
        this.idValue = idValue;
    }

    public void setMainCardExpDate(String mainCardExpDate) {
        this.mainCardExpDate = mainCardExpDate;
    }

    public void setMainCardNum(String mainCardNum) {
        this.mainCardNum = mainCardNum;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setTelNo(String telNo) {
        this.telNo = telNo;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    @Override
    public String toString() {
        // Prints all eight fields by position in the order they are declared, single-quoted and
        // unlabelled, so reordering the fields without updating this line changes which value
        // appears where in logs; unset fields print as null.
        return getClass().getSimpleName() + "{'" + userName + "', '" + telNo + "', '" + email + "', '" + mainCardNum + "', '" + mainCardExpDate + "', '" + idType + "', '" + idValue + "', '" + password + "'}";
    }

}
