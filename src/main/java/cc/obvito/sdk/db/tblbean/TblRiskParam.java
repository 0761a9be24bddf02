/*
 * Holds one RiskParam row as five strings and gives them to DbEntity callers in the order of
 * TableSchema.riskParam, with riskId as the only key. toString renders the bean through
 * TableSchema.formatBean.
 */
package cc.obvito.sdk.db.tblbean;

import cc.obvito.sdk.db.dao.DbEntity;
import cc.obvito.sdk.db.schema.TableSchema;

/**
 * RiskParam 表映射
 */
public class TblRiskParam implements DbEntity {
  /**
   * Field order mirrors the riskParam columns; oneLmt is kept as a string, with no numeric check
   * here.
   */
  private String riskId;
  private String status;
  private String oneLmt;
  private String createDate;
  private String updateDate;

  /**
   * Five entries in schema column order, matched to names by index.
   */
  @Override
  public String[] getValues() {
    return new String[]{this.getRiskId(), this.getStatus(), this.getOneLmt(), this.getCreateDate(), this.getUpdateDate()};
  }

  /**
   * One element, since riskId is the only key column.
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
   * 返回单笔限额
   */
  public String getOneLmt() {
    return oneLmt;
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
   * 设置创建时间
   */
  @Override
  public void setCreateDate(String createDate) {
    // Implements DbEntity together with setUpdateDate so timestamps can be set through the
    // interface.
    this.createDate = createDate;
  }

  /**
   * 设置单笔限额
   */
  public void setOneLmt(String oneLmt) {
    this.oneLmt = oneLmt;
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

  @Override
  public String toString() {
    return TableSchema.formatBean(TableSchema.riskParam, this);
  }

}
