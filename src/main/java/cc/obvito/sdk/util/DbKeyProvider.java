package cc.obvito.sdk.util;

import android.content.Context;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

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
     * 数据库口令取设备摘要
     */
    public static String getDatabasePassword(Context context) {
        return getDeviceHash(context);
    }
}
