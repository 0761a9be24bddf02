/*
 * Defines, as fixed static constants, every table schema the SDK uses: a table name, the ordered
 * column names and the ordered key columns. Entity beans pair their value arrays with these names
 * by position, so the order of each column list must match what the matching bean's getValues and
 * getKeyValues return. formatBean relies on that pairing to render any bean as text, which every
 * bean's toString uses.
 */
package cc.obvito.sdk.db.schema;

import cc.obvito.sdk.db.dao.DbEntity;

public final class TableSchema {

  /**
   * SdkInfo 表信息
   */
  public final static TableSchema sdkInfo = new TableSchema("SdkInfo",
      new String[]{"userId", "deviceHash", "mpaId", "status", "createDate", "updateDate"},
      new String[]{"userId", "deviceHash"});
  /**
   * SystemParameter 表信息
   */
  public final static TableSchema systemParameter = new TableSchema("SystemParameter",
      new String[]{"dataKey", "dataValue", "createDate", "updateDate"}, new String[]{"dataKey"});
  /**
   * CardInfo 表信息
   */
  public final static TableSchema cardInfo = new TableSchema("CardInfo", new String[]{"token", "tokenSn", "status", "panLast4", "effectiveDate", "expiryDate", "defaultCard", "priority", "cardPrn", "mainCardNum", "paramUpdNum", "applyDateTime", "createDate", "updateDate"}, new String[]{"token", "tokenSn"});
  /**
   * CardKey 表信息
   */
  public final static TableSchema cardKey = new TableSchema("CardKey", new String[]{"token", "tokenSn", "keyIndex", "status", "credentialIndex", "clUmd", "clMd", "version", "expiryDate", "atc", "createDate", "updateDate"}, new String[]{"token", "tokenSn", "keyIndex"});
  /**
   * CardDgi 表信息
   */
  public final static TableSchema cardDgi = new TableSchema("CardDgi", new String[]{"token", "tokenSn", "dgiNo", "status", "dgiValue", "createDate", "updateDate"}, new String[]{"token", "tokenSn", "dgiNo"});
  /**
   * CardKeyRiskCtrl 表信息
   */
  public final static TableSchema cardKeyRiskCtrl = new TableSchema("CardKeyRiskCtrl", new String[]{"riskId", "status", "dayInAdvance", "downloadNum", "updateThreshold", "createDate", "updateDate"}, new String[]{"riskId"});
  /**
   * RiskParam 表信息
   */
  public final static TableSchema riskParam = new TableSchema("RiskParam", new String[]{"riskId", "status", "oneLmt", "createDate", "updateDate"}, new String[]{"riskId"});
  /**
   * TaskInfo 表信息
   */
  public final static TableSchema taskInfo = new TableSchema("TaskInfo", new String[]{"taskType", "token", "tokenSn", "initDate", "status", "errorNum", "errorMaxNum", "createDate", "updateDate"}, new String[]{"taskType", "token", "tokenSn"});
  /**
   * Only the constants above ever create instances, because the constructor is private; no setter
   * exists, so a schema keeps its name and arrays once built.
   */
  private String tableName;
  private String[] columns;
  private String[] keyColumns;

  private TableSchema(String tableName, String[] columns, String[] keyColumns) {
    this.tableName = tableName;
    this.columns = columns;
    this.keyColumns = keyColumns;
  }

  /**
   * 格式化bean
   */
  public static String formatBean(TableSchema tableSchema, DbEntity instance) {
    // Each pass adds a leading separator, and the first two characters are cut at the end; for
    // columns {dataKey, dataValue} and values {a, b} the loop builds ", dataKey='a',
    // dataValue='b'" and the result is {dataKey='a', dataValue='b'}.
    String value = "";
    String[] columns = tableSchema.getColumns();
    String[] values = instance.getValues();
    // Values are read by column index, so the bean must return at least as many values as the
    // schema has columns or an ArrayIndexOutOfBoundsException follows; a null value is printed as
    // 'null' by string concatenation.
    for (int i = 0; i < columns.length; i++) {
      value += ", " + columns[i] + "='" + values[i] + "'";
    }
    // With an empty column list the string stays empty and substring(2) throws
    // StringIndexOutOfBoundsException, so every schema needs at least one column.
    return "{" + value.substring(2) + "}";
  }

  /**
   * The getters return the schema's own arrays rather than copies, so a caller that changes an
   * element changes the shared constant for every user.
   */
  public String[] getKeyColumns() {
    return keyColumns;
  }

  public String getTableName() {
    return tableName;
  }

  public String[] getColumns() {
    return columns;
  }

}
