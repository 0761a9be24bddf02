/*
 * Holds one SdkInfo row as strings and exposes it through DbEntity in the order of
 * TableSchema.sdkInfo. The key pairs userId with deviceHash, so one user may have several rows,
 * one per deviceHash. toString renders the six columns through TableSchema.formatBean.
 */
package cc.obvito.sdk.db.tblbean;

import cc.obvito.sdk.db.dao.DbEntity;
import cc.obvito.sdk.db.schema.TableSchema;

/**
 * SdkInfo 表映射
 */
public class TblSdkInfo implements DbEntity {
  /**
   * Field order mirrors the sdkInfo column list; all start as null.
   */
  private String userId;
  private String deviceHash;
  private String mpaId;
  private String status;
  private String createDate;
  private String updateDate;

  /**
   * Six entries whose positions must match the schema columns, because formatBean pairs them by
   * index.
   */
  @Override
  public String[] getValues() {
    return new String[]{this.getUserId(), this.getDeviceHash(), this.getMpaId(), this.getStatus(), this.getCreateDate(), this.getUpdateDate()};
  }

  /**
   * Key order is userId, then deviceHash, matching the schema's key columns.
   */
  @Override
  public String[] getKeyValues() {
    return new String[]{this.getUserId(), this.getDeviceHash()};
  }

  /**
   * 返回创建时间
   */
  public String getCreateDate() {
    return createDate;
  }

  /**
   * 返回设备哈希
   */
  public String getDeviceHash() {
    return deviceHash;
  }

  /**
   * 返回MPA标识
   */
  public String getMpaId() {
    return mpaId;
  }

  /**
   * 返回状态
   */
  public String getStatus() {
    return status;
  }

  /**
   * 返回更新时间
   */
  public String getUpdateDate() {
    return updateDate;
  }

  /**
   * 返回用户标志
   */
  public String getUserId() {
    return userId;
  }

  /**
   * 设置创建时间
   */
  @Override
  public void setCreateDate(String createDate) {
    // Declared by DbEntity, as is setUpdateDate, so code holding only the interface can set
    // timestamps.
    this.createDate = createDate;
  }

  /**
   * 设置设备哈希
   */
  public void setDeviceHash(String deviceHash) {
    this.deviceHash = deviceHash;
  }

  /**
   * 设置MPA标识
   */
  public void setMpaId(String mpaId) {
    this.mpaId = mpaId;
  }

  /**
   * 设置状态
   */
  public void setStatus(String status) {
    this.status = status;
  }

  /**
   * 设置更新时间
   */
  @Override
  public void setUpdateDate(String updateDate) {
    this.updateDate = updateDate;
  }

  /**
   * 设置用户标志
   */
  public void setUserId(String userId) {
    this.userId = userId;
  }

  @Override
  public String toString() {
    // Unset fields, such as mpaId before it is assigned, print as 'null'.
    return TableSchema.formatBean(TableSchema.sdkInfo, this);
  }

}
