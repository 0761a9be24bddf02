/*
 * Holds one CardKey row as twelve string fields and exposes it through DbEntity as arrays in the
 * order of TableSchema.cardKey. getValues returns every column, and getKeyValues returns the
 * three-part key of token, tokenSn and keyIndex, so several keyIndex rows can belong to one token
 * and serial. toString renders the bean through TableSchema.formatBean.
 */
package cc.obvito.sdk.db.tblbean;

import cc.obvito.sdk.db.dao.DbEntity;
import cc.obvito.sdk.db.schema.TableSchema;

/**
 * CardKey 表映射
 */
public class TblCardKey implements DbEntity {
  /**
   * Field order mirrors the cardKey column list; all start as null.
   */
  private String token;
  private String tokenSn;
  private String keyIndex;
  private String status;
  private String credentialIndex;
  private String clUmd;
  private String clMd;
  /**
   * version, expiryDate and atc are kept as strings; no numeric conversion, comparison or
   * increment happens in this class.
   */
  private String version;
  private String expiryDate;
  private String atc;
  private String createDate;
  private String updateDate;

  /**
   * Twelve entries in schema column order; formatBean pairs entry i with column i, so this array
   * and TableSchema.cardKey must be changed together.
   */
  @Override
  public String[] getValues() {
    return new String[]{this.getToken(), this.getTokenSn(), this.getKeyIndex(), this.getStatus(), this.getCredentialIndex(), this.getClUmd(), this.getClMd(), this.getVersion(), this.getExpiryDate(), this.getAtc(), this.getCreateDate(), this.getUpdateDate()};
  }

  /**
   * Key values follow the schema's key order: token, then tokenSn, then keyIndex.
   */
  @Override
  public String[] getKeyValues() {
    return new String[]{this.getToken(), this.getTokenSn(), this.getKeyIndex()};
  }

  /**
   * 返回ATC
   */
  public String getAtc() {
    return atc;
  }

  /**
   * 返回CL_MD
   */
  public String getClMd() {
    return clMd;
  }

  /**
   * 返回CL_UMD
   */
  public String getClUmd() {
    return clUmd;
  }

  /**
   * 返回创建时间
   */
  public String getCreateDate() {
    return createDate;
  }

  /**
   * 返回凭证索引
   */
  public String getCredentialIndex() {
    return credentialIndex;
  }

  /**
   * 返回密钥有效期
   */
  public String getExpiryDate() {
    return expiryDate;
  }

  /**
   * 返回密钥索引
   */
  public String getKeyIndex() {
    return keyIndex;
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
   * 返回版本号
   */
  public String getVersion() {
    return version;
  }

  /**
   * 设置ATC
   */
  public void setAtc(String atc) {
    this.atc = atc;
  }

  /**
   * 设置CL_MD
   */
  public void setClMd(String clMd) {
    this.clMd = clMd;
  }

  /**
   * 设置CL_UMD
   */
  public void setClUmd(String clUmd) {
    this.clUmd = clUmd;
  }

  /**
   * 设置创建时间
   */
  @Override
  public void setCreateDate(String createDate) {
    // Declared by DbEntity along with setUpdateDate, so interface-level code can set timestamps on
    // this bean.
    this.createDate = createDate;
  }

  /**
   * 设置凭证索引
   */
  public void setCredentialIndex(String credentialIndex) {
    this.credentialIndex = credentialIndex;
  }

  /**
   * 设置密钥有效期
   */
  public void setExpiryDate(String expiryDate) {
    this.expiryDate = expiryDate;
  }

  /**
   * 设置密钥索引
   */
  public void setKeyIndex(String keyIndex) {
    this.keyIndex = keyIndex;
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
   * 设置版本号
   */
  public void setVersion(String version) {
    this.version = version;
  }

  @Override
  public String toString() {
    // Prints every column by name, with unset ones as 'null'.
    return TableSchema.formatBean(TableSchema.cardKey, this);
  }

}
