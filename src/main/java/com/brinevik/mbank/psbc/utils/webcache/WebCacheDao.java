/*
 * Keeps the web-cache manifest in two SQLCipher tables: TWebCacheVersion holds a version/status
 * row and TWebCacheResource holds URL-to-MD5 pairs. Reads return the first row found as a value
 * object, or null. Writes delete the table contents and insert the new rows inside one
 * transaction, so an error rolls back to the previous contents. The query and save methods swallow
 * exceptions and report failure only through null or, for saveResources, false. The clear methods
 * fetch the database outside their try, so an error at that step reaches the caller.
 */
package com.brinevik.mbank.psbc.utils.webcache;

import android.content.ContentValues;

import com.brinevik.mbank.psbc.android.database.DatabaseManager;

import java.util.List;

import net.sqlcipher.Cursor;
import net.sqlcipher.database.SQLiteDatabase;
import net.sqlcipher.database.SQLiteStatement;

public class WebCacheDao {

    /**
     * The URL is passed as a bound argument, not spliced into the SQL. Only the first row is read,
     * so if URLs were duplicated, whichever row SQLite returns first wins. On an error the result
     * stays null, which looks the same as a miss.
     */
    public static WebCacheResourceVo queryResource(final String url) {
        WebCacheResourceVo resourceVo = null;
        Cursor cursor = null;
        try {
            SQLiteDatabase database = DatabaseManager.getInstance().getDatabase();
            String sql = "select * from TWebCacheResource where URL = ?";
            String[] args = { url };
            cursor = database.rawQuery(sql, args);
            if (cursor != null) {
                // On a fresh cursor, moveToNext moves to the first row; it returns false for an
                // empty result, which leaves resourceVo null.
                if (cursor.moveToNext()) {
                    String resourceUrl = cursor.getString(cursor.getColumnIndex("URL"));
                    String fileMd5 = cursor.getString(cursor.getColumnIndex("FILE_MD5"));
                    resourceVo = new WebCacheResourceVo(resourceUrl, fileMd5);
                }
            }
        } catch (Exception e) {
            // 查询失败时返回已取得的结果
        } finally {
            // The cursor is closed on both the success and the exception path.
            if (cursor != null) {
                cursor.close();
            }
        }
        return resourceVo;
    }

    /**
     * The query has no WHERE clause. saveVersion deletes before it inserts, so the table normally
     * holds at most one row; an empty table or a failed query gives null.
     */
    public static WebCacheVersionVo queryVersion() {
        WebCacheVersionVo versionVo = null;
        Cursor cursor = null;
        try {
            SQLiteDatabase database = DatabaseManager.getInstance().getDatabase();
            String sql = "select * from TWebCacheVersion";
            cursor = database.rawQuery(sql, null);
            if (cursor != null) {
                if (cursor.moveToNext()) {
                    String version = cursor.getString(cursor.getColumnIndex("VERSION"));
                    int status = cursor.getInt(cursor.getColumnIndex("STATUS"));
                    versionVo = new WebCacheVersionVo(version, status);
                }
            }
        } catch (Exception e) {
            // 查询失败时返回已取得的结果
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return versionVo;
    }

    /**
     * Replaces the version row with a delete and an insert in one transaction. If anything throws
     * after the delete, for example a null versionVo on getVersion, setTransactionSuccessful is
     * skipped and endTransaction rolls back, so the old row survives. The exception is then
     * ignored.
     */
    public static void saveVersion(final WebCacheVersionVo versionVo) {
        try {
            SQLiteDatabase database = DatabaseManager.getInstance().getDatabase();

            database.beginTransaction(); // 手动设置开始事务
            try {

            database.delete("TWebCacheVersion", null, null);
            ContentValues values = new ContentValues();
            values.put("VERSION", versionVo.getVersion());
            values.put("STATUS", versionVo.getStatus());
            database.insert("TWebCacheVersion", null, values);

            database.setTransactionSuccessful(); // 设置事务处理成功，不设置会自动回滚不提交
            } finally {
                database.endTransaction(); // 处理完成
            }
        } catch (Exception e) {
            // 保存失败时忽略
        }
    }

    /**
     * Replaces the whole resource list. It returns true only after the transaction has ended
     * without throwing. An empty list commits an empty table and still returns true, while any
     * error rolls back to the old rows and returns false.
     */
    public static boolean saveResources(final List<WebCacheResourceVo> resourceVos) {
        boolean result = false;
        try {
            SQLiteDatabase database = DatabaseManager.getInstance().getDatabase();

            database.beginTransaction(); // 手动设置开始事务
            try {

            database.delete("TWebCacheResource", null, null);
            String sql = "INSERT INTO TWebCacheResource (URL, FILE_MD5) VALUES (?, ?)";
            // One compiled INSERT is reused for every row. clearBindings resets both parameters
            // before the next row, and a null URL or MD5 makes bindString throw, which aborts the
            // entire list.
            SQLiteStatement statement = database.compileStatement(sql);
            try {
            for (int i = 0; i < resourceVos.size(); i++) {
                WebCacheResourceVo vo = resourceVos.get(i);
                statement.bindString(1, vo.getUrl());
                statement.bindString(2, vo.getFileMd5());
                statement.execute();
                statement.clearBindings();
            }
            } finally {
                // The statement is closed before endTransaction runs, including when a bind or
                // execute fails partway through.
                statement.close();
            }

            database.setTransactionSuccessful(); // 设置事务处理成功，不设置会自动回滚不提交
            } finally {
                database.endTransaction(); // 处理完成
            }
            // Reached only if endTransaction returned normally, so true means the new rows were
            // committed.
            result = true;
        } catch (Exception e) {
            // 保存失败时返回false
        }
        return result;
    }

    /**
     * If the delete throws, the early return still runs the finally block, and endTransaction then
     * rolls back because the transaction was never marked successful.
     */
    public static void clearVersion() {
        SQLiteDatabase database = DatabaseManager.getInstance().getDatabase();
        try{
            database.beginTransaction();
            database.delete("TWebCacheVersion", null, null);
            database.setTransactionSuccessful();
        }catch(Exception e){
            return;
        }finally{
            database.endTransaction();
        }
    }

    /**
     * Same pattern as clearVersion, applied to the resource table.
     */
    public static void clearResources() {
        SQLiteDatabase database = DatabaseManager.getInstance().getDatabase();
        try{
            database.beginTransaction();
            database.delete("TWebCacheResource", null, null);
            database.setTransactionSuccessful();
        }catch(Exception e){
            return;
        }finally{
            database.endTransaction();
        }
    }
}
