package cc.obvito.sdk.util;

import android.content.Context;
import android.content.SharedPreferences;

import cc.obvito.sdk.db.helper.DatabaseHelper;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;

/**
 * 设备摘要及数据库口令
 */
public class DbKeyProvider {

    /**
     * 设备摘要：设备标识与包名的MD5(十六进制)
     */
    public static String getDeviceHash(Context context) {
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            byte[] hash = md.digest((DeviceInfo.getDeviceId(context) + context.getPackageName()).getBytes(StandardCharsets.UTF_8));
            return HexCodec.encode(hash);
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * 数据库口令：首次使用时随机生成，存于SDK私有配置；此前已以设备摘要建成的数据库仍用设备摘要
     */
    public static synchronized String getDatabasePassword(Context context) {
        SharedPreferences prefs = context.getSharedPreferences("ObviToHce", Context.MODE_PRIVATE);
        String password = prefs.getString("db_password", null);
        if (password == null) {
            if (context.getDatabasePath(DatabaseHelper.getInstance(context).getDatabaseName()).exists()) {
                password = getDeviceHash(context);
            } else {
                byte[] key = new byte[32];
                new SecureRandom().nextBytes(key);
                password = HexCodec.encode(key);
            }
            prefs.edit().putString("db_password", password).commit();
        }
        return password;
    }
}
