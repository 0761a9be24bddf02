package cc.obvito.sdk.constants;

/**
 * 云卡服务地址配置
 */
public class AppConfig {
    /* 服务地址，未设置时为空 */
    private static String baseUrl = "";

    /**
     * 初始化服务地址，传入null时保留当前地址
     */
    public static void init(String url) {
        setBaseUrl(url);
    }

    /**
     * 设置服务地址，传入null时保留当前地址
     */
    public static void setBaseUrl(String url) {
        if (url != null) {
            baseUrl = url;
        }
    }

    /**
     * 服务地址拼接交易路径
     */
    public static String getBaseUrl(String path) {
        return baseUrl + path;
    }
}
