/*
 * Holds one CardKeyRiskCtrl row as strings and exposes it through DbEntity in the order of
 * TableSchema.cardKeyRiskCtrl. The key is the single riskId column, so getKeyValues returns a
 * one-element array. toString renders all seven columns through TableSchema.formatBean.
 */
package cc.obvito.sdk.db.tblbean;

import cc.obvito.sdk.db.dao.DbEntity;
import cc.obvito.sdk.db.schema.TableSchema;

/**
 * CardKeyRiskCtrl 表映射
 */
public class TblCardKeyRiskCtrl implements DbEntity {
  /**
   * Field order mirrors the cardKeyRiskCtrl column list; every field starts as null.
   */
  private String riskId;
  private String status;
  /**
   * dayInAdvance, downloadNum and updateThreshold are stored as strings; this class neither parses
   * them nor checks their ranges.
   */
  private String dayInAdvance;
  private String downloadNum;
  private String updateThreshold;
  private String createDate;
  private String updateDate;

  /**
   * Seven entries that line up by index with the schema columns; reordering a getter here without
   * changing the schema would mislabel values in formatBean's output.
   */
  @Override
  public String[] getValues() {
    return new String[]{this.getRiskId(), this.getStatus(), this.getDayInAdvance(), this.getDownloadNum(), this.getUpdateThreshold(), this.getCreateDate(), this.getUpdateDate()};
  }

  /**
   * A single-element array because riskId is the only key column.
   */
  @Override
  public String[] getKeyValues() {
    return new String[]{this.getRiskId()};
  }

  /**
   * 返回创建时间
   */
  public String getCreateDate() {
    return createDate;
  }

  /**
   * 返回提前天数
   */
  public String getDayInAdvance() {
    return dayInAdvance;
  }

  /**
   * 返回下载数量
   */
  public String getDownloadNum() {
    return downloadNum;
  }

  /**
   * 返回风控ID
   */
  public String getRiskId() {
    return riskId;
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
   * 返回更新阈值
   */
  public String getUpdateThreshold() {
    return updateThreshold;
  }

  /**
   * 设置创建时间
   */
  @Override
  public void setCreateDate(String createDate) {
    // Comes from DbEntity, as does setUpdateDate, so generic code can set both timestamps.
    this.createDate = createDate;
  }

  /**
   * 设置提前天数
   */
  public void setDayInAdvance(String dayInAdvance) {
    this.dayInAdvance = dayInAdvance;
  }

  /**
   * 设置下载数量
   */
  public void setDownloadNum(String downloadNum) {
    this.downloadNum = downloadNum;
  }

  /**
   * 设置风控ID
   */
  public void setRiskId(String riskId) {
    this.riskId = riskId;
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
   * 设置更新阈值
   */
  public void setUpdateThreshold(String updateThreshold) {
    this.updateThreshold = updateThreshold;
  }

  @Override
  public String toString() {
    // Each column shows as name='value', and unset fields appear as 'null'.
    return TableSchema.formatBean(TableSchema.cardKeyRiskCtrl, this);
  }

}
