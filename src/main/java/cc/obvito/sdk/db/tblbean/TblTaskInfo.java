/*
 * Holds one TaskInfo row as nine strings and exposes it through DbEntity in the order of
 * TableSchema.taskInfo. The key combines taskType with token and tokenSn, so the same token and
 * serial can have one task row per type. Timestamps are set through the interface setters, and
 * toString renders the bean through TableSchema.formatBean.
 */
package cc.obvito.sdk.db.tblbean;

import cc.obvito.sdk.db.dao.DbEntity;
import cc.obvito.sdk.db.schema.TableSchema;

/**
 * TaskInfo 表映射
 */
public class TblTaskInfo implements DbEntity {
  /**
   * Field order mirrors the taskInfo column list; each field starts as null.
   */
  private String taskType;
  private String token;
  private String tokenSn;
  private String initDate;
  private String status;
  /**
   * errorNum and errorMaxNum are kept as strings; this class does not count, compare or limit
   * them, so any retry rule must be enforced by the caller.
   */
  private String errorNum;
  private String errorMaxNum;
  private String createDate;
  private String updateDate;

  /**
   * Nine entries whose positions must match the schema columns one for one, because formatBean
   * pairs them by index.
   */
  @Override
  public String[] getValues() {
    return new String[]{this.getTaskType(), this.getToken(), this.getTokenSn(), this.getInitDate(), this.getStatus(), this.getErrorNum(), this.getErrorMaxNum(), this.getCreateDate(), this.getUpdateDate()};
  }

  /**
   * Key order is taskType, token, tokenSn, the same as the schema's key columns.
   */
  @Override
  public String[] getKeyValues() {
    return new String[]{this.getTaskType(), this.getToken(), this.getTokenSn()};
  }

  /**
   * 返回创建时间
   */
  public String getCreateDate() {
    return createDate;
  }

  /**
   * 返回错误次数上限
   */
  public String getErrorMaxNum() {
    return errorMaxNum;
  }

  /**
   * 返回错误次数
   */
  public String getErrorNum() {
    return errorNum;
  }

  /**
   * 返回初始化日期
   */
  public String getInitDate() {
    return initDate;
  }

  /**
   * 返回状态
   */
  public String getStatus() {
    return status;
  }

  /**
   * 返回任务类型
   */
  public String getTaskType() {
    return taskType;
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
    // Comes from DbEntity together with setUpdateDate, so generic code can set timestamps on any
    // task row.
    this.createDate = createDate;
  }

  /**
   * 设置错误次数上限
   */
  public void setErrorMaxNum(String errorMaxNum) {
    this.errorMaxNum = errorMaxNum;
  }

  /**
   * 设置错误次数
   */
  public void setErrorNum(String errorNum) {
    this.errorNum = errorNum;
  }

  /**
   * 设置初始化日期
   */
  public void setInitDate(String initDate) {
    this.initDate = initDate;
  }

  /**
   * 设置状态
   */
  public void setStatus(String status) {
    this.status = status;
  }

  /**
   * 设置任务类型
   */
  public void setTaskType(String taskType) {
    this.taskType = taskType;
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
    // All nine columns print in schema order, with unset ones as 'null'.
    return TableSchema.formatBean(TableSchema.taskInfo, this);
  }

}
