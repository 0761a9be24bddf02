package cc.obvito.sdk.db.schema;

import java.util.List;

/**
 * 功能：SQL语句拼接，取值一律以参数(?)传入
 */
public class SqlBuilder {
    /* 表名 */
    private String tableName;

    public void setTableName(String tableName) {
        this.tableName = tableName;
    }

    /**
     * 建表语句，所有列为TEXT，主键为keyColumns
     */
    public String buildCreateTableSql(String[] columns, String[] keyColumns) {
        StringBuilder sb = new StringBuilder("CREATE TABLE IF NOT EXISTS ").append(tableName).append(" (");
        for (String column : columns) {
            sb.append(column).append(" TEXT, ");
        }
        return sb.append("PRIMARY KEY (").append(join(keyColumns, ", ")).append("))").toString();
    }

    /**
     * 查询语句，条件值为null的列以IS NULL比较，其余值依次加入args
     */
    public String buildSelectSql(String[] columns, String[] whereColumns, String[] whereValues, String[] orderBy, List<String> args) {
        StringBuilder sb = new StringBuilder("SELECT ").append(join(columns, ", ")).append(" FROM ").append(tableName);
        appendWhere(sb, whereColumns, whereValues, args);
        if (orderBy != null && orderBy.length > 0) {
            sb.append(" ORDER BY ").append(join(orderBy, ", "));
        }
        return sb.toString();
    }

    public String buildInsertSql(String[] columns) {
        StringBuilder sb = new StringBuilder("INSERT INTO ").append(tableName).append(" (").append(join(columns, ", ")).append(") VALUES (");
        for (int i = 0; i < columns.length; i++) {
            sb.append(i == 0 ? "?" : ", ?");
        }
        return sb.append(")").toString();
    }

    /**
     * 按主键更新所有列，参数顺序为各列值后接主键值
     */
    public String buildUpdateSql(String[] columns, String[] keyColumns) {
        return "UPDATE " + tableName + " SET " + join(columns, " = ?, ") + " = ? WHERE " + join(keyColumns, " = ? AND ") + " = ?";
    }

    public String buildDeleteSql(String[] whereColumns, String[] whereValues, List<String> args) {
        StringBuilder sb = new StringBuilder("DELETE FROM ").append(tableName);
        appendWhere(sb, whereColumns, whereValues, args);
        return sb.toString();
    }

    private static void appendWhere(StringBuilder sb, String[] columns, String[] values, List<String> args) {
        if (columns == null || columns.length == 0) {
            return;
        }
        for (int i = 0; i < columns.length; i++) {
            sb.append(i == 0 ? " WHERE " : " AND ").append(columns[i]);
            if (values[i] == null) {
                sb.append(" IS NULL");
            } else {
                sb.append(" = ?");
                args.add(values[i]);
            }
        }
    }

    private static String join(String[] items, String separator) {
        StringBuilder sb = new StringBuilder();
        for (String item : items) {
            sb.append(sb.length() == 0 ? "" : separator).append(item);
        }
        return sb.toString();
    }
}
