/*
 * Holds app-wide settings as mutable static fields: type codes, server URLs, preference keys,
 * request codes and runtime flags. The URL fields reach PathConfig and the HCE SDK's AppConfig
 * only through configureServiceUrls, so setEnvironment reassigns them, sets the user log upload
 * URL and then calls it. Preference keys built from PREF_PREFIX are fixed when the class loads, so
 * the fingerprint key is "001FINGER_STATUS", and a later change to PREF_PREFIX does not alter it.
 */
package com.brinevik.mbank.psbc.config;

import com.brinevik.android.config.AppConstants;
import com.brinevik.service.PathConfig;
import com.brinevik.userlog.UserLog;

import java.net.URI;

/**
 * App定制配置文件。<br/>
 * 每个app的定制相关的配置包括：<br/>
 * 1、SharedPreferences<br/>
 * 2、环境配置<br/>
 * 3、系统配置<br/>
 */
public class AppConfig {

    // ==================== app ====================
    // app类型
    public static String APP_TYPE = "001";
    // 首选项前缀
    public static String PREF_PREFIX = "001";
    // 首选项名称
    public static String SHARED_PREFS_NAME = AppConstants.DEFAULT_TYPE;
    // app业务类型
    public static String SERVICE_TYPE = "003";
    // 子业务TAG
    public static String SUB_SERVICE_TYPE = "0030";

    // ==================== 发布环境 ====================
    /**
     * Points the app at another server: SetIpActivity passes the service, image and default image
     * URLs, in that order. The service URL serves as the backup service too, and its host takes
     * the user log's uploads.
     */
    public static void setEnvironment(String serviceMode, String server, String appMode) {
        BASE_URL = serviceMode;
        BACKUP_BASE_URL = serviceMode;
        IMAGE_URL = server;
        DEFAULT_IMAGE_URL = appMode;
        USER_LOG_URL = URI.create(serviceMode).resolve("/acti/channel/http.do").toString();
        // This is set here and not in configureServiceUrls, so calling that method on its own
        // leaves UserLog.uploadUrl as it was.
        UserLog.uploadUrl = USER_LOG_URL;
        configureServiceUrls();
    }

    // ==================== 配置地址 ====================
    public static String BASE_URL = "https://mbank.bank.example:80/mbank_f";
    public static String IMAGE_URL = "https://mbank.bank.example:80/mbank_f/images";
    public static String DEFAULT_IMAGE_URL = "https://mbank.bank.example:80/mbank_f/images/default";
    /**
     * By default the backup differs from BASE_URL only in port; after setEnvironment both are
     * equal, so the backup paths point at the same server.
     */
    public static String BACKUP_BASE_URL = "https://mbank.bank.example:8090/mbank_f";
    // 用户日志上传地址
    public static String USER_LOG_URL = "https://mobile.bank.example:7001/acti/channel/http.do";

    public static void configureServiceUrls() {
        // 服务地址
        PathConfig.setInternalDir(BASE_URL);
        // 图片地址
        PathConfig.setCacheDir(IMAGE_URL);
        // 默认图片地址
        PathConfig.setRootDir(DEFAULT_IMAGE_URL);
        // 备用服务地址
        PathConfig.setExternalDir(BACKUP_BASE_URL);
        // 备用图片地址
        PathConfig.setSdDir(BACKUP_BASE_URL + "/images");
        // 备用默认图片地址
        PathConfig.setTempDir(BACKUP_BASE_URL + "/images/default");
        // 云卡（HCE）服务地址
        cc.obvito.sdk.constants.AppConfig.setBaseUrl(BASE_URL + "/hce");
    }

    // ==================== SharedPreferences ====================
    // 指纹验证状态
    public static String FINGER_STATUS_KEY = AppConfig.PREF_PREFIX + "FINGER_STATUS";
    // 是否已经显示过功能提示
    public static String FINGER_TIPS_SHOWN_KEY = AppConfig.PREF_PREFIX + "HAS_SHOW_FINGER_TIPS";
    // 手势验证状态
    public static String PATTERN_STATUS_KEY = AppConfig.PREF_PREFIX + "PATTERN_STATUS";
    // 手势密码
    public static String PATTERN_TRACK_KEY = AppConfig.PREF_PREFIX + "PATTERN_TRACK";

    // 客户号
    public static String CUST_NO_KEY = "CUST_NO";
    // 本行客户号
    public static String PSBC_CUST_NO_KEY = "PSBC_CUST_NO";
    // 账户注册日期
    public static String ACCOUNT_REGIST_DATE_KEY = "ACOOUNT_REGIST_DATE";

    // 界面是否已锁定
    public static boolean IS_LOCKED = false;
    // 设备是否支持指纹
    public static boolean IS_FINGER_ENABLED = false;
    // 是否设置手势
    public static boolean IS_PATTERN_ENABLED = false;

    // 页面请求码
    public static int REQUEST_CODE_273 = 0x111;
    /**
     * Each name holds the decimal value of its hex literal, for example 0x112 is 274.
     */
    public static int REQUEST_CODE_274 = 0x112;
    public static int REQUEST_CODE_275 = 0x113;

    public static int REQUEST_CODE_291 = 0x123;
    public static int REQUEST_CODE_529 = 0x211;
    public static int REQUEST_CODE_2048 = 0x800;
    public static int REQUEST_CODE_2049 = 0x801;
    public static int REQUEST_CODE_2050 = 0x802;
    public static int REQUEST_CODE_2051 = 0x803;
    public static int REQUEST_CODE_2052 = 0x804;
    public static int REQUEST_CODE_2053 = 0x805;
    public static int REQUEST_CODE_2054 = 0x806;
    public static int REQUEST_CODE_2055 = 0x807;
    public static int REQUEST_CODE_2056 = 0x808;
    public static int REQUEST_CODE_2057 = 0x809;
    /**
     * Codes run 0x800 to 0x809 and then 0x810, so 2058 to 2063 are unused.
     */
    public static int REQUEST_CODE_2064 = 0x810;

    // 扫一扫、拨打电话权限
    public static int REQUEST_CODE_SCAN = 0x401;
    /**
     * Permission and picker codes 0x401 to 0x40D form one consecutive block clear of the page
     * codes above, so a result handler can tell them apart by value.
     */
    public static int REQUEST_CODE_CALL_PHONE = 0x402;
    // 网页插件：拍照、图库，人脸识别、扫银行卡、扫身份证的相机权限
    public static int REQUEST_CAMERA = 0x403;
    public static int REQUEST_GALLERY = 0x404;
    public static int PERMISSION_FACE_CHECK = 0x405;
    public static int PERMISSION_BANK_CARD = 0x406;
    public static int PERMISSION_ID_CARD = 0x407;
    // 在线客服、第三方页面：相机权限、拍照、图库、选择文件、扫一扫的相机权限
    public static int REQUEST_CAMERA_PERMISSION = 0x408;
    public static int REQUEST_TAKE_PHOTO = 0x409;
    public static int REQUEST_PICK_PHOTO = 0x40A;
    public static int REQUEST_FILE_CHOOSER = 0x40B;
    public static int REQUEST_SCAN_PERMISSION = 0x40C;
    // 销售版：头像裁剪
    public static int REQUEST_CROP_PHOTO = 0x40D;

    // ==================== 系统配置 ====================
    // 是否调试模式
    public static boolean IS_DEBUG_MODE = false;
    // 启用发布
    public static boolean IS_RELEASE_ENABLED = true;
    // 会话凭证
    public static String SESSION_TOKEN = "";
    // 缩放系数
    public static float SCALE_FACTOR = 0.0f;
    // 最后使用的用户账号
    public static String LAST_USER_ID = "";
    // 最后使用的手机号
    public static String LAST_LOGIN_NAME = "";
    // 拨打电话权限获准后拨打的客服电话（与“联系我们”同一号码）
    public static String THIRD_TEL_NO = "55501";
    // 最后使用的设备号
    public static String LAST_DEVICE_ID = "";

}
