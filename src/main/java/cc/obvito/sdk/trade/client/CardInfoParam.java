package cc.obvito.sdk.trade.client;

/**
 * <p>
 * 卡信息参数
 *
 */
public class CardInfoParam {
    // token
    private String token;
    // tokenSn
    private String tokenSn;
    // 卡号后四位
    private String panLast4;
    // 状态
    private String status;
    // 生效日期
    private String effectiveDate;
    // 过期日期
    private String expiryDate;
    // 是否是默认卡
    private String defaultCard;
    // 主卡卡号
    private String mainCardNum;
    // 申请时间
    private String applyDateTime;

    /**
     * @return applyDateTime
     */
    public String getApplyDateTime() {
        // Unlike CardParam, this class neither implements CardRequest nor overrides equals, so
        // instances compare by identity.
        return applyDateTime;
    }

    /**
     * @return defaultCard
     */
    public String getDefaultCard() {
        // defaultCard is a string, not a boolean. No allowed values are defined in this class.
        return defaultCard;
    }

    /**
     * @return effectiveDate
     */
    public String getEffectiveDate() {
        // This field is effectiveDate here but effectDate in CardListResponse.CardItem, so any
        // mapping between the two must pair them explicitly.
        return effectiveDate;
    }

    /**
     * @return expiryDate
     */
    public String getExpiryDate() {
        // Likewise, this field is expiryDate here but expireDate in CardListResponse.CardItem.
        return expiryDate;
    }

    /**
     * @return mainCardNum
     */
    public String getMainCardNum() {
        return mainCardNum;
    }

    /**
     * @return panLast4
     */
    public String getPanLast4() {
        return panLast4;
    }

    /**
     * @return status
     */
    public String getStatus() {
        return status;
    }

    /**
     * @return token
     */
    public String getToken() {
        return token;
    }

    /**
     * @return tokenSn
     */
    public String getTokenSn() {
        return tokenSn;
    }

    /**
     * @param applyDateTime 要设置的 applyDateTime
     */
    public void setApplyDateTime(String applyDateTime) {
        this.applyDateTime = applyDateTime;
    }

    /**
     * @param defaultCard 要设置的 defaultCard
     */
    public void setDefaultCard(String defaultCard) {
        this.defaultCard = defaultCard;
    }

    /**
     * @param effectiveDate 要设置的 effectiveDate
     */
    public void setEffectiveDate(String effectiveDate) {
        this.effectiveDate = effectiveDate;
    }

    /**
     * @param expiryDate 要设置的 expiryDate
     */
    public void setExpiryDate(String expiryDate) {
        this.expiryDate = expiryDate;
    }

    /**
     * @param mainCardNum 要设置的 mainCardNum
     */
    public void setMainCardNum(String mainCardNum) {
        this.mainCardNum = mainCardNum;
    }

    /**
     * @param panLast4 要设置的 panLast4
     */
    public void setPanLast4(String panLast4) {
        this.panLast4 = panLast4;
    }

    /**
     * @param status 要设置的 status
     */
    public void setStatus(String status) {
        this.status = status;
    }

    /**
     * @param token 要设置的 token
     */
    public void setToken(String token) {
        this.token = token;
    }

    /**
     * @param tokenSn 要设置的 tokenSn
     */
    public void setTokenSn(String tokenSn) {
        this.tokenSn = tokenSn;
    }

    /*
     * (non-Javadoc)
     * @see java.lang.Object#toString()
     */
    @Override
    public String toString() {
        // Fields print in declaration order, each quoted. A null shows as 'null'.
        return getClass().getSimpleName() + "{'" + token + "', '" + tokenSn + "', '" + panLast4 + "', '" + status + "', '" + effectiveDate + "', '" + expiryDate + "', '" + defaultCard + "', '" + mainCardNum + "', '" + applyDateTime + "'}";
    }

}
