/*
 * Holds one CardDgi row as strings and gives it to DbEntity callers as positional arrays in the
 * order of TableSchema.cardDgi. getValues returns all seven columns and getKeyValues returns the
 * three-part key of token, tokenSn and dgiNo. toString passes the bean to TableSchema.formatBean,
 * which pairs each value with its column name.
 */
package cc.obvito.sdk.db.tblbean;

import cc.obvito.sdk.db.dao.DbEntity;
import cc.obvito.sdk.db.schema.TableSchema;

/**
 * CardDgi 表映射
 */
public class TblCardDgi implements DbEntity {
  /**
   * Fields start as null and keep whatever is set, with no checks; their order here mirrors the
   * cardDgi column list.
   */
  private String token;
  private String tokenSn;
  private String dgiNo;
  private String status;
  private String dgiValue;
  private String createDate;
  private String updateDate;

  /**
   * Entry order must match TableSchema.cardDgi, because values are paired with column names by
   * index; adding, removing or reordering a column means changing both places together.
   */
  @Override
  public String[] getValues() {
    return new String[]{this.getToken(), this.getTokenSn(), this.getDgiNo(), this.getStatus(), this.getDgiValue(), this.getCreateDate(), this.getUpdateDate()};
  }

  /**
   * Follows the key column order token, tokenSn, dgiNo; two rows with the same three values share
   * one key.
   */
  @Override
  public String[] getKeyValues() {
    return new String[]{this.getToken(), this.getTokenSn(), this.getDgiNo()};
  }

  /**
   * 返回创建时间
   */
  public String getCreateDate() {
    return createDate;
  }

  /**
   * 返回DGI编号
   */
  public String getDgiNo() {
    return dgiNo;
  }

  /**
   * 返回DGI值
   */
  public String getDgiValue() {
    return dgiValue;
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
   * 设置创建时间
   */
  @Override
  public void setCreateDate(String createDate) {
    // The two timestamp setters implement DbEntity, so code that holds only the interface can set
    // createDate and updateDate without knowing the concrete bean.
    this.createDate = createDate;
  }

  /**
   * 设置DGI编号
   */
  public void setDgiNo(String dgiNo) {
    this.dgiNo = dgiNo;
  }

  /**
   * 设置DGI值
   */
  public void setDgiValue(String dgiValue) {
    this.dgiValue = dgiValue;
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

  @Override
  public String toString() {
    // Unset fields show as 'null' in the result, for example dgiValue='null'.
    return TableSchema.formatBean(TableSchema.cardDgi, this);
  }

}
