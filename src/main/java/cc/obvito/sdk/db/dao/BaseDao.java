package cc.obvito.sdk.db.dao;

import android.content.Context;
import android.util.Log;

import cc.obvito.sdk.db.helper.DatabaseHelper;
import cc.obvito.sdk.db.schema.SqlBuilder;
import cc.obvito.sdk.db.schema.TableSchema;
import cc.obvito.sdk.util.DbKeyProvider;
import cc.obvito.sdk.util.ExceptionLogger;
import cc.obvito.sdk.util.LocationUtils;

import net.sqlcipher.Cursor;
import net.sqlcipher.database.SQLiteDatabase;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

/**
 * 功能：DAO基类，按表结构读写映射对象；数据库须先由openDatabase打开
 */
public class BaseDao<T extends DbEntity> {
    private static final String TAG = "ObviToHce";
    private final Context context;
    private final TableSchema tableSchema;
    private final Class<T> entityClass;
    private final SqlBuilder sqlBuilder = new SqlBuilder();

    public BaseDao(Context context, TableSchema tableSchema, Class<T> entityClass) {
        this.context = context;
        this.tableSchema = tableSchema;
        this.entityClass = entityClass;
        sqlBuilder.setTableName(tableSchema.getTableName());
    }

    /**
     * 数据库是否已打开
     */
    public static boolean isDatabaseOpen(Context context) {
        return DatabaseHelper.getInstance(context).isOpen();
    }

    /**
     * 打开数据库(计数加一)
     */
    public static void openDatabase(Context context) {
        DatabaseHelper.getInstance(context).openWithPassword(DbKeyProvider.getDatabasePassword(context));
    }

    /**
     * 关闭数据库(计数减一)
     */
    public static void closeDatabase(Context context) {
        DatabaseHelper.getInstance(context).release();
    }

    /**
     * 记录数据变更时点
     */
    public static void logChangePoint(Context context, String tag) {
        Log.d(TAG, "[" + tag + "]");
    }

    /**
     * 记录数据变更时点及该表当前记录
     */
    public static void logTableRecords(Context context, BaseDao<?> dao, String tag) {
        Log.d(TAG, "[" + tag + "] " + (isDatabaseOpen(context) ? dao.queryAll() : "database not open"));
    }

    public String getTableName() {
        return tableSchema.getTableName();
    }

    public String[] getColumnNames() {
        return tableSchema.getColumns();
    }

    protected static boolean isEmptyList(List<?> list) {
        return list == null || list.isEmpty();
    }

    public List<T> queryAll() {
        return queryFiltered(null, null, null);
    }

    public List<T> queryByColumns(String[] columns, String[] values) {
        return queryFiltered(columns, values, null);
    }

    public List<T> queryFiltered(String[] columns, String[] values, String[] orderBy) {
        List<String> args = new ArrayList<>();
        String sql = sqlBuilder.buildSelectSql(getColumnNames(), columns, values, orderBy, args);
        return queryList(sql, args.toArray(new String[0]));
    }

    public T findOne(String[] columns, String[] values) {
        return queryOne(columns, values, null);
    }

    public T queryOne(String[] columns, String[] values, String[] orderBy) {
        List<T> list = queryFiltered(columns, values, orderBy);
        return isEmptyList(list) ? null : list.get(0);
    }

    /**
     * 执行查询语句，按表结构的列名取值
     */
    public List<T> queryList(String sql, String[] args) {
        List<T> list = new ArrayList<>();
        Cursor cursor = DatabaseHelper.getInstance(context).query(sql, args);
        try {
            String[] columns = getColumnNames();
            while (cursor.moveToNext()) {
                T entity = entityClass.newInstance();
                for (String column : columns) {
                    setter(column).invoke(entity, cursor.getString(cursor.getColumnIndexOrThrow(column)));
                }
                list.add(entity);
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        } finally {
            cursor.close();
        }
        return list;
    }

    public boolean insert(T entity) {
        List<T> list = new ArrayList<>();
        list.add(entity);
        return insertAll(list);
    }

    /**
     * 在一个事务中插入全部记录，任一失败则全部回滚
     */
    public boolean insertAll(List<T> list) {
        String now = LocationUtils.getCurrentTimestamp();
        List<Object[]> rows = new ArrayList<>();
        for (T entity : list) {
            entity.setCreateDate(now);
            entity.setUpdateDate(now);
            rows.add(entity.getValues());
        }
        return execInTransaction(sqlBuilder.buildInsertSql(getColumnNames()), rows);
    }

    public boolean update(T entity) {
        List<T> list = new ArrayList<>();
        list.add(entity);
        return updateAll(list);
    }

    /**
     * 在一个事务中按主键更新全部记录
     */
    public boolean updateAll(List<T> list) {
        String now = LocationUtils.getCurrentTimestamp();
        List<Object[]> rows = new ArrayList<>();
        for (T entity : list) {
            entity.setUpdateDate(now);
            String[] values = entity.getValues();
            String[] keys = entity.getKeyValues();
            Object[] args = new Object[values.length + keys.length];
            System.arraycopy(values, 0, args, 0, values.length);
            System.arraycopy(keys, 0, args, values.length, keys.length);
            rows.add(args);
        }
        return execInTransaction(sqlBuilder.buildUpdateSql(getColumnNames(), tableSchema.getKeyColumns()), rows);
    }

    /**
     * 按条件删除，条件为null时删除全表；未删到记录也视为成功
     */
    public boolean deleteWhere(String[] columns, String[] values) {
        List<String> args = new ArrayList<>();
        String sql = sqlBuilder.buildDeleteSql(columns, values, args);
        List<Object[]> rows = new ArrayList<>();
        rows.add(args.toArray());
        return execInTransaction(sql, rows);
    }

    /**
     * 在事务中执行一条完整的SQL语句
     */
    public boolean executeStatement(String sql) {
        try {
            DatabaseHelper.getInstance(context).execInTransaction(sql);
            return true;
        } catch (RuntimeException e) {
            ExceptionLogger.logException(e);
            return false;
        }
    }

    private boolean execInTransaction(String sql, List<Object[]> rows) {
        DatabaseHelper helper = DatabaseHelper.getInstance(context);
        if (!helper.isOpen()) {
            throw new IllegalStateException("database not open");
        }
        SQLiteDatabase database = helper.getWritableDatabase(DbKeyProvider.getDatabasePassword(context));
        helper.beginTransaction();
        try {
            for (Object[] args : rows) {
                database.execSQL(sql, args);
            }
            helper.markTransactionSuccessful();
            return true;
        } catch (RuntimeException e) {
            ExceptionLogger.logException(e);
            return false;
        } finally {
            helper.finishTransaction();
        }
    }

    private Method setter(String column) throws NoSuchMethodException {
        return entityClass.getMethod("set" + Character.toUpperCase(column.charAt(0)) + column.substring(1), String.class);
    }
}
