/*
 * Defines response codes that pair an H- or S-prefixed code with a user-facing message and an
 * optional custom message. Public constants report local conditions directly; server failures go
 * through fromResult, which maps the server's errorCode to a private H06 constant via
 * fromErrorCode and returns a new instance carrying that constant's code and content plus a
 * diagnostic text from buildFailureMessage. equals compares only the code string, so such a new
 * instance equals the constant it was copied from, and getMessage prefers the custom message over
 * the formatted code and content.
 */
package cc.obvito.sdk.trade.hcesdk;

import cc.obvito.sdk.net.response.ResponseCallback;

/**
 * @func 失败原因码
 */
public final class RspCode {
    // BEGIN - 以下00~09默认不报文号自定义，不通过`errorCode`服务端传过来的码转成`RspCode`对象

    // HCE成功响应码定义
    public final static RspCode ERROR_NONE = new RspCode("S0000000", "交易成功");

    // HCE初始化相关响应码定义
    public final static RspCode HCE_UNSUPPORTED = new RspCode("H0000010", "设备不支持HCE，请使用带NFC功能，且Android 4.4以上的手机使用HCE");
    public final static RspCode ROOT_OR_DEBUG = new RspCode("H0000020", "设备ROOT，或处在调试模式中时，无法使用HCE");
    public final static RspCode NO_DEVICE_ID_PERMISSION = new RspCode("H0000030", "请赋予应用以下权限：读取本机识别码");

    public final static RspCode INVALID_PARAM = new RspCode("H0100010", "输入参数不正确");
    public final static RspCode BANK_CARD_IN_USE = new RspCode("H0100020", "当前银行卡已被使用，请选择另一张银行卡");
    public final static RspCode APP_INIT_ERROR = new RspCode("H0100030", "应用初始化异常（错误），请向客服反馈");

    // 网络请求相关响应码定义
    public final static RspCode NETWORK_UNAVAILABLE = new RspCode("H0200010", "接网络链接不可用，请开启网络链");
    public final static RspCode NETWORK_TIMEOUT = new RspCode("H0200020", "网络链接不畅，请求超时");
    public final static RspCode NETWORK_UNKNOWN_ERROR = new RspCode("H0200021", "网络未知异常");
    public final static RspCode NETWORK_REQUEST_CANCELLED = new RspCode("H0200030", "取消网络请求");
    public final static RspCode SERVER_REJECTED = new RspCode("H0200040", "服务端拒绝访问");
    public final static RspCode SERVER_ERROR = new RspCode("H0200050", "服务端错误");
    public final static RspCode RESPONSE_PARSE_ERROR = new RspCode("H0200060", "网络响应报文解析不正确");

    // HCE系统相关响应码定义
    public final static RspCode HCE_SYSTEM_NOT_INITIALIZED = new RspCode("H0300010", "HCE系统初始化不正确，请重新进行初始化操作");
    /**
     * Shares its message with HCE_SYSTEM_NOT_INITIALIZED; only the code differs, and equals treats
     * the two as different.
     */
    public final static RspCode HCE_SYSTEM_INIT_INVALID = new RspCode("H0300020", "HCE系统初始化不正确，请重新进行初始化操作");
    public final static RspCode DEVICE_CARD_NOT_FOUND = new RspCode("H0300030", "该设备卡不存在，请重新进行刷新设备卡列表");
    public final static RspCode DEVICE_CARD_ACTIVATION_INVALID = new RspCode("H0300040", "该设备卡激活不正确，请重新激活该设备卡");

    // 数据持久层相关响应码定义
    public final static RspCode DB_INSERT_FAILED = new RspCode("H0400010", "系统异常（错误），请稍后重试", "手机数据库插入失败");
    public final static RspCode DB_UPDATE_FAILED = new RspCode("H0400020", "系统异常（错误），请稍后重试", "手机数据库更新失败");
    public final static RspCode DB_DELETE_FAILED = new RspCode("H0400030", "系统异常（错误），请稍后重试", "手机数据库删除失败");

    /**
     * Locally raised counterpart of CARD_NOT_ACTIVATED_CANNOT_CANCEL, which has a near-identical
     * message but code H0600070 and is only produced from a server errorCode.
     */
    public final static RspCode DEVICE_CARD_NOT_ACTIVATED_CANNOT_CANCEL = new RspCode("H0500010", "该设备卡未激活，无法注销该卡。该卡未激活时间超过24小时，将自动删除该卡，请等候");
    // END - 以上00~09默认不报文号自定义，不通过`errorCode`服务端传过来的码转成`RspCode`对象

    // 以下从H06起通过`errorCode`服务端传过来的码转成`RspCode`对象
    private final static RspCode SYSTEM_ERROR = new RspCode("H0600010", "系统异常（错误），请稍后重试");

    // 服务端错误码
    private final static RspCode VERIFY_CODE_INVALID = new RspCode("H0600020", "验证码输入不正确，请重新输入");
    /**
     * The H06 constants are private, so outside this class they appear only as the copies that
     * fromResult builds from them.
     */
    private final static RspCode VERIFY_CODE_EXPIRED = new RspCode("H0600030", "验证码已过期，请重新申请验证码");
    private final static RspCode VERIFY_CODE_NOT_REQUESTED = new RspCode("H0600040", "验证码未申请，请申请验证码");
    private final static RspCode DEVICE_CARD_CANCELLED = new RspCode("H0600050", "设备卡已注销");
    private final static RspCode SYSTEM_BUSY = new RspCode("H0600060", "系统繁忙，请隔日再试");
    private final static RspCode CARD_NOT_ACTIVATED_CANNOT_CANCEL = new RspCode("H0600070", "当前设备卡未激活，无法注销该卡。该卡未激活时间超过24小时，将自动删除该卡，请等候");
    private final static RspCode BANK_CARD_PASSWORD_WRONG = new RspCode("H0600080", "银行卡密码输入错误");
    private final static RspCode DEVICE_CARD_LIMIT_EXCEEDED = new RspCode("H0600090", "当前设备绑定设备卡数量超过上限，无法申请");
    private final static RspCode BANK_CARD_DEVICE_LIMIT_EXCEEDED = new RspCode("H0600100", "当前银行卡绑定设备卡数量超过上限，无法申请");
    private final static RspCode BANK_CARD_ACTIVATE_LIMIT_EXCEEDED = new RspCode("H0600110", "当前银行卡绑定设备卡数量超过上限，无法激活");
    private final static RspCode DEVICE_ACTIVATE_LIMIT_EXCEEDED = new RspCode("H0600120", "当前设备绑定设备卡数量超过上限，无法激活");
    private final static RspCode DEVICE_DAILY_ACTIVATE_LIMIT = new RspCode("H0600130", "当前设备当日激活次数超过上限，请隔日激活");
    private final static RspCode VERIFY_CODE_ATTEMPTS_EXCEEDED = new RspCode("H0600140", "验证码输入错误次数超过上限，请隔日再试");
    private final static RspCode DEVICE_DAILY_ACTIVATE_CODE_LIMIT = new RspCode("H0600150", "当前设备卡当日获取激活码次数超过上限，请隔日再试");
    private final static RspCode BANK_CARD_DAILY_APPLY_LIMIT = new RspCode("H0600160", "当前银行卡当日申请次数超过上限，请隔日再试或选择另一张银行卡");
    private final static RspCode DEVICE_DAILY_APPLY_LIMIT = new RspCode("H0600170", "当前设备当日申请次数超过上限，请隔日再试");
    private final static RspCode BANK_CARD_PASSWORD_LIMIT_EXCEEDED = new RspCode("H0600180", "银行卡密码输入错误次数超过上限，请隔日再试");
    private final static RspCode IDENTITY_CHECK_FAILED = new RspCode("H0600190", "身份信息校验失败");
    private final static RspCode ACCOUNT_NOT_EXIST = new RspCode("H0600200", "账户不存在或销户");
    private final static RspCode SYSTEM_TESTING = new RspCode("H0600210", "目前系统内部测试中，请稍等...");
    private final static RspCode DEVICE_BLACKLISTED = new RspCode("H0600220", "您的设备处在黑名单中，请联系客服");

    // APP应用错误
    public final static RspCode APP_ERROR = new RspCode("H0700000", "应用异常（错误），请向客服反馈");
    /**
     * Same message as APP_ERROR; callers can tell them apart only by code.
     */
    public final static RspCode APP_ERROR_GENERIC = new RspCode("H0700010", "应用异常（错误），请向客服反馈");

    /**
     * Assigned only in the constructors and never changed afterwards, so every shared constant
     * keeps its values.
     */
    private String code;
    private String content;
    private String customMessage;

    // impl: constructor 1
    private RspCode(String code, String message) {
        // A null customMessage makes getMessage fall back to the formatted code and content.
        this.code = code;
        this.content = message;
        this.customMessage = null;
    }

    // impl: constructor 2
    private RspCode(String code, String message, String customMessage) {
        this.code = code;
        this.content = message;
        this.customMessage = customMessage;
    }

    /**
     * @func Result to Code
     */
    public static RspCode fromResult(ResponseCallback callback, String errorCode, String errorMsg) {
        RspCode rspCode;
        // Calling equals on the constant's code means a null errorCode does not throw here;
        // "S0000000" returns the shared ERROR_NONE with no custom message and the callback is not
        // used.
        if (RspCode.ERROR_NONE.getCode().equals(errorCode)) {
            rspCode = ERROR_NONE;
        } else {
            // Example: errorCode "F2990012" with errorMsg "bad" from a callback class whose simple
            // name is X gives a new RspCode with code H0600020, the verification-code content and
            // custom message [X][交易失败]: RspCode{'F2990012', 'bad'}; an unlisted code such as
            // "F0000000" gives H0600010 with the system-error content. A fresh object is built so
            // the shared constant's customMessage is left untouched.
            RspCode mapped = fromErrorCode(errorCode);
            String message = buildFailureMessage(callback, errorCode, errorMsg);
            rspCode = new RspCode(mapped.getCode(), mapped.getContent(), message);
        }
        return rspCode;
    }

    /**
     * @func Errcode to code
     */
    private static RspCode fromErrorCode(String errorCode) {
        RspCode rspCode;
        // A null errorCode throws NullPointerException here, since switching on a String calls its
        // hashCode.
        switch (errorCode) {
            case "F2990012": {
                rspCode = VERIFY_CODE_INVALID;
                break;
            }
            case "F2990015": {
                rspCode = VERIFY_CODE_EXPIRED;
                break;
            }
            case "F2990022": {
                rspCode = VERIFY_CODE_NOT_REQUESTED;
                break;
            }
            case "F2990070": {
                rspCode = DEVICE_CARD_CANCELLED;
                break;
            }
            case "F2990113": {
                rspCode = SYSTEM_BUSY;
                break;
            }
            case "F2990979": {
                rspCode = CARD_NOT_ACTIVATED_CANNOT_CANCEL;
                break;
            }
            case "F2990980": {
                rspCode = BANK_CARD_PASSWORD_WRONG;
                break;
            }
            case "F2990983": {
                rspCode = DEVICE_CARD_LIMIT_EXCEEDED;
                break;
            }
            case "F2990984": {
                rspCode = BANK_CARD_DEVICE_LIMIT_EXCEEDED;
                break;
            }
            case "F2990985": {
                rspCode = BANK_CARD_ACTIVATE_LIMIT_EXCEEDED;
                break;
            }
            case "F2990987": {
                rspCode = DEVICE_ACTIVATE_LIMIT_EXCEEDED;
                break;
            }
            case "F2990988": {
                rspCode = DEVICE_DAILY_ACTIVATE_LIMIT;
                break;
            }
            case "F2990990": {
                rspCode = VERIFY_CODE_ATTEMPTS_EXCEEDED;
                break;
            }
            case "F2990991": {
                rspCode = DEVICE_DAILY_ACTIVATE_CODE_LIMIT;
                break;
            }
            case "F2990992": {
                rspCode = BANK_CARD_DAILY_APPLY_LIMIT;
                break;
            }
            case "F2990993": {
                rspCode = DEVICE_DAILY_APPLY_LIMIT;
                break;
            }
            case "F2990994": {
                rspCode = BANK_CARD_PASSWORD_LIMIT_EXCEEDED;
                break;
            }
            case "F2990005": {
                rspCode = IDENTITY_CHECK_FAILED;
                break;
            }
            case "FF400298": {
                rspCode = ACCOUNT_NOT_EXIST;
                break;
            }
            case "F2990058": {
                rspCode = SYSTEM_TESTING;
                break;
            }
            case "F2990996": {
                rspCode = DEVICE_BLACKLISTED;
                break;
            }
            default: {
                // Any server code not listed above falls back to SYSTEM_ERROR instead of failing.
                rspCode = SYSTEM_ERROR;
                break;
            }
        }
        return rspCode;
    }

    /**
     * @func 返回失败消息
     */
    public static String buildFailureMessage(ResponseCallback callback, String errorCode, String errorMsg) {
        // callback must be non-null; the text embeds the raw server errorCode and errorMsg, not
        // the mapped H code.
        return "[" + callback.getClass().getSimpleName() + "]" + "[交易失败]: " + RspCode.class.getSimpleName() + "{'"
                + errorCode + "', '" + errorMsg + "'}";
    }

    /**
     * @func 获取消息
     */
    public String getMessage() {
        // A null, empty or whitespace-only customMessage falls back to the RspCode{'code',
        // 'content'} form, the same text toString produces.
        return null != customMessage && !customMessage.trim().isEmpty() ? customMessage
                : RspCode.class.getSimpleName() + "{'" + code + "', '" + content + "'}";
    }

    /**
     * @func getter
     */
    public String getCode() {
        return code;
    }

    public String getContent() {
        return content;
    }

    /**
     * @func equals
     */
    @Override
    public boolean equals(Object rspCode) {
        // Equality rests on the code string alone, so a fromResult copy with code H0600020 equals
        // VERIFY_CODE_INVALID despite its different customMessage.
        return this == rspCode || (rspCode instanceof RspCode) && code.equals(((RspCode) rspCode).getCode());
    }

    // toString
    @Override
    public String toString() {
        // getClass().getSimpleName() always yields RspCode because the class is final, so this
        // matches the getMessage fallback text.
        return this.getClass().getSimpleName() + "{'" + code + "', '" + content + "'}";
    }
}
