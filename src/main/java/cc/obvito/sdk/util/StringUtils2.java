package cc.obvito.sdk.util;

public class StringUtils2 {

    public static boolean isBlank(String str) {
        return str == null || str.trim().isEmpty();
    }
}
