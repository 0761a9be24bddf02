/*
 * Holds one SystemParameter entry, a key and value pair plus timestamps, and exposes it through
 * DbEntity in the order of TableSchema.systemParameter. dataKey alone is the key, so each key
 * names at most one row.
 */
package cc.obvito.sdk.db.tblbean;

import cc.obvito.sdk.db.dao.DbEntity;
import cc.obvito.sdk.db.schema.TableSchema;

/**
 * SystemParameter 表映射
 */
public class TblSysParam implements DbEntity {
  /**
   * Field order mirrors the systemParameter columns; dataValue is an uninterpreted string.
   */
  private String dataKey;
  private String dataValue;
  private String createDate;
  private String updateDate;

  /**
   * Four entries in schema order, matched to column names by index.
   */
  @Override
  public String[] getValues() {
    return new String[]{this.getDataKey(), this.getDataValue(), this.getCreateDate(), this.getUpdateDate()};
  }

  /**
   * One element, because dataKey is the only key column.
   */
  @Override
  public String[] getKeyValues() {
    return new String[]{this.getDataKey()};
  }

  /**
   * 返回创建时间
   */
  public String getCreateDate() {
    return createDate;
  }

  /**
   * 返回数据键
   */
  public String getDataKey() {
    return dataKey;
  }

  /**
   * 返回数据值
   */
  public String getDataValue() {
    return dataValue;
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
    this.createDate = createDate;
  }

  /**
   * 设置数据键
   */
  public void setDataKey(String dataKey) {
    this.dataKey = dataKey;
  }

  /**
   * 设置数据值
   */
  public void setDataValue(String dataValue) {
    this.dataValue = dataValue;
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
    // Gives, for example, {dataKey='k', dataValue='v', createDate='null', updateDate='null'}
    // before the timestamps are set.
    return TableSchema.formatBean(TableSchema.systemParameter, this);
  }

}
