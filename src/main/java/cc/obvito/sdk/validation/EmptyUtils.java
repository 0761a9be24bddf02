package cc.obvito.sdk.validation;

import java.util.Collection;
import java.util.Map;

/**
 * 判空工具类
 */
public class EmptyUtils {

    /**
     * null、空串、空集合及空Map为空
     */
    public static boolean isEmpty(Object obj) {
        return obj == null
                || (obj instanceof CharSequence && ((CharSequence) obj).length() == 0)
                || (obj instanceof Collection && ((Collection<?>) obj).isEmpty())
                || (obj instanceof Map && ((Map<?, ?>) obj).isEmpty());
    }

    /**
     * null或仅含空白的字符串为空
     */
    public static boolean isBlank(String str) {
        return str == null || str.trim().isEmpty();
    }
}
