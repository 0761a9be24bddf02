/*
 * Holds one CardInfo row as fourteen string fields and exposes it through DbEntity as positional
 * arrays that follow TableSchema.cardInfo. getValues returns every column in schema order, while
 * getKeyValues returns only token and tokenSn, the two-column key. The timestamp setters come from
 * the interface, so generic code can set them. toString delegates to TableSchema.formatBean, which
 * pairs the values from getValues with the schema's column names.
 */
package cc.obvito.sdk.db.tblbean;

import cc.obvito.sdk.db.dao.DbEntity;
import cc.obvito.sdk.db.schema.TableSchema;

/**
 * CardInfo 表映射
 */
public class TblCardInfo implements DbEntity {
  /**
   * Field order matches the cardInfo column list; every field is a String and starts as null.
   */
  private String token;
  private String tokenSn;
  private String status;
  private String panLast4;
  private String effectiveDate;
  private String expiryDate;
  /**
   * defaultCard and priority are stored as plain strings with no parsing or range check here, so
   * any flag values or ordering rules are up to the code that reads them.
   */
  private String defaultCard;
  private String priority;
  private String cardPrn;
  private String mainCardNum;
  private String paramUpdNum;
  private String applyDateTime;
  private String createDate;
  private String updateDate;

  /**
   * Returns fourteen entries whose positions must line up one for one with TableSchema.cardInfo;
   * formatBean reads entry i as column i, so a missing or reordered getter would put values under
   * the wrong column names.
   */
  @Override
  public String[] getValues() {
    return new String[]{this.getToken(), this.getTokenSn(), this.getStatus(), this.getPanLast4(), this.getEffectiveDate(), this.getExpiryDate(), this.getDefaultCard(), this.getPriority(), this.getCardPrn(), this.getMainCardNum(), this.getParamUpdNum(), this.getApplyDateTime(), this.getCreateDate(), this.getUpdateDate()};
  }

  /**
   * Only the key pair is returned, in the same order as the schema's key columns, so one row is
   * identified by its token together with its tokenSn.
   */
  @Override
  public String[] getKeyValues() {
    return new String[]{this.getToken(), this.getTokenSn()};
  }

  /**
   * 返回申请时间
   */
  public String getApplyDateTime() {
    return applyDateTime;
  }

  /**
   * 返回银行卡PRN
   */
  public String getCardPrn() {
    return cardPrn;
  }

  /**
   * 返回创建时间
   */
  public String getCreateDate() {
    return createDate;
  }

  /**
   * 返回默认卡
   */
  public String getDefaultCard() {
    return defaultCard;
  }

  /**
   * 返回有效期起
   */
  public String getEffectiveDate() {
    return effectiveDate;
  }

  /**
   * 返回有效期止
   */
  public String getExpiryDate() {
    return expiryDate;
  }

  /**
   * 返回主账号数
   */
  public String getMainCardNum() {
    return mainCardNum;
  }

  /**
   * 返回Pan后四位
   */
  public String getPanLast4() {
    return panLast4;
  }

  /**
   * 返回参数更新值
   */
  public String getParamUpdNum() {
    return paramUpdNum;
  }

  /**
   * 返回优先级
   */
  public String getPriority() {
    return priority;
  }

  /**
   * 返回状态
   */
  public String getStatus() {
    return status;
  }

  /**
   * 返回凭证
   */
  public String getToken() {
    return token;
  }

  /**
   * 返回凭证序列号
   */
  public String getTokenSn() {
    return tokenSn;
  }

  /**
   * 返回更新时间
   */
  public String getUpdateDate() {
    return updateDate;
  }

  /**
   * 设置申请时间
   */
  public void setApplyDateTime(String applyDateTime) {
    this.applyDateTime = applyDateTime;
  }

  /**
   * 设置银行卡PRN
   */
  public void setCardPrn(String cardPrn) {
    this.cardPrn = cardPrn;
  }

  /**
   * 设置创建时间
   */
  @Override
  public void setCreateDate(String createDate) {
    // Implements DbEntity, as does setUpdateDate, letting a caller that holds only the interface
    // set timestamps on any bean.
    this.createDate = createDate;
  }

  /**
   * 设置默认卡
   */
  public void setDefaultCard(String defaultCard) {
    this.defaultCard = defaultCard;
  }

  /**
   * 设置有效期起
   */
  public void setEffectiveDate(String effectiveDate) {
    this.effectiveDate = effectiveDate;
  }

  /**
   * 设置有效期止
   */
  public void setExpiryDate(String expiryDate) {
    this.expiryDate = expiryDate;
  }

  /**
   * 设置主账号数
   */
  public void setMainCardNum(String mainCardNum) {
    this.mainCardNum = mainCardNum;
  }

  /**
   * 设置Pan后四位
   */
  public void setPanLast4(String panLast4) {
    this.panLast4 = panLast4;
  }

  /**
   * 设置参数更新值
   */
  public void setParamUpdNum(String paramUpdNum) {
    this.paramUpdNum = paramUpdNum;
  }

  /**
   * 设置优先级
   */
  public void setPriority(String priority) {
    this.priority = priority;
  }

  /**
   * 设置状态
   */
  public void setStatus(String status) {
    this.status = status;
  }

  /**
   * 设置凭证
   */
  public void setToken(String token) {
    this.token = token;
  }

  /**
   * 设置凭证序列号
   */
  public void setTokenSn(String tokenSn) {
    this.tokenSn = tokenSn;
  }

  /**
   * 设置更新时间
   */
  @Override
  public void setUpdateDate(String updateDate) {
    this.updateDate = updateDate;
  }

  /**
   * The text lists all fourteen columns in schema order, for example {token='t1', tokenSn='1',
   * status='null', ...}, and unset fields appear as 'null'.
   */
  @Override
  public String toString() {
    return TableSchema.formatBean(TableSchema.cardInfo, this);
  }

}
