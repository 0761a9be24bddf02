/*
 * Validates the request objects handed to the SDK's card operations by length and format rules,
 * and copies stored card rows into the outward-facing CardInfoParam. isValidParam is the single
 * public entry point: it picks a per-type check by instanceof and returns false for null or
 * unrecognised types. The per-type checks share three length helpers in which -1 turns a bound
 * off, and a blank string fails every helper except isNullOrLengthInRange, where blank passes.
 */
package cc.obvito.sdk.trade.hcesdk;

import cc.obvito.sdk.db.tblbean.TblCardInfo;
import cc.obvito.sdk.trade.client.ActiveCardParam;
import cc.obvito.sdk.trade.client.ApplyCardParam;
import cc.obvito.sdk.trade.client.CardInfoParam;
import cc.obvito.sdk.trade.client.CardParam;
import cc.obvito.sdk.trade.client.HceInitParam;
import cc.obvito.sdk.trade.client.SdkInitParam;
import cc.obvito.sdk.trade.interfaces.CardRequest;
import cc.obvito.sdk.validation.EmptyUtils;
import cc.obvito.sdk.util.regex.RegexUtils;

/**
 * @func 参数验证器
 */
public class ParamValidator {

    /**
     * @func 卡信息入参转出参
     */
    public static CardInfoParam toCardInfoParam(TblCardInfo cardInfo) {
        // Copies nine fields one by one into a new object; cardInfo must be non-null or the first
        // getter call throws NullPointerException.
        CardInfoParam cardInfoParam = new CardInfoParam();
        cardInfoParam.setToken(cardInfo.getToken());
        cardInfoParam.setTokenSn(cardInfo.getTokenSn());
        cardInfoParam.setPanLast4(cardInfo.getPanLast4());
        cardInfoParam.setStatus(cardInfo.getStatus());
        cardInfoParam.setEffectiveDate(cardInfo.getEffectiveDate());
        cardInfoParam.setExpiryDate(cardInfo.getExpiryDate());
        cardInfoParam.setDefaultCard(cardInfo.getDefaultCard());
        cardInfoParam.setMainCardNum(cardInfo.getMainCardNum());
        cardInfoParam.setApplyDateTime(cardInfo.getApplyDateTime());
        return cardInfoParam;
    }

    /**
     * @func 参数验证
     */
    private static boolean isValidActiveCardParam(ActiveCardParam param) {
        // Token must be exactly 19 characters, token serial exactly 2 and activation code exactly
        // 6, each non-blank.
        return (null != param) && hasLength(param.getToken(), 19) && hasLength(param.getTokenSn(), 2)
                && hasLength(param.getActivateCode(), 6);
    }

    /**
     * @func 参数验证
     */
    private static boolean isValidApplyCardParam(ApplyCardParam param) {
        // Email is optional: a blank email sets result to true, otherwise it must be at most 50
        // characters and pass the email regex; result stays false for a null param.
        boolean result = null != param;
        if (null != param) {
            String email = param.getEmail();
            result = EmptyUtils.isBlank(email) || (isLengthInRange(email, -1, 50) && RegexUtils.isValidEmail(email));
        }
        // Required: user name non-blank and at most 30, phone exactly 11 and matching the phone
        // regex, main card number at most 19, ID type exactly 2, ID value at most 18, password 6
        // to 255; the card expiry date may be blank but otherwise must be exactly 8 characters.
        return (null != param) && isLengthInRange(param.getUserName(), -1, 30) && hasLength(param.getTelNo(), 11)
                && RegexUtils.isValidPhone(param.getTelNo()) && result && isLengthInRange(param.getMainCardNum(), -1, 19)
                && isNullOrLengthInRange(param.getMainCardExpDate(), 8, 8) && hasLength(param.getIdType(), 2)
                && isLengthInRange(param.getIdValue(), -1, 18) && isLengthInRange(param.getPassword(), 6, 255);
    }

    /**
     * 参数验证
     */
    private static boolean isValidCardParam(CardParam param) {
        return (null != param) && hasLength(param.getToken(), 19) && hasLength(param.getTokenSn(), 2);
    }

    /**
     * @func 参数验证
     */
    private static boolean isValidHceInitParam(HceInitParam param) {
        String hostUrl = null != param ? param.getUrl() : null;
        return (null != param) && (EmptyUtils.isBlank(hostUrl) || hostUrl.startsWith("https://"));
    }

    /**
     * @func 参数验证
     */
    private static boolean isValidSdkInitParam(SdkInitParam param) {
        return (null != param) && isLengthInRange(param.getUserId(), -1, 50);
    }

    /**
     * @func 参数验证
     */
    public static boolean isValidParam(CardRequest param) {
        // The first matching instanceof branch wins, so a class that passes more than one test is
        // checked only by the earliest one; null matches no branch and yields false.
        return (param instanceof HceInitParam) ? isValidHceInitParam((HceInitParam) param)
                : (param instanceof SdkInitParam) ? isValidSdkInitParam((SdkInitParam) param)
                : (param instanceof ApplyCardParam) ? isValidApplyCardParam((ApplyCardParam) param)
                : (param instanceof ActiveCardParam) ? isValidActiveCardParam((ActiveCardParam) param)
                : (param instanceof CardParam) ? isValidCardParam((CardParam) param) : false;
    }

    /**
     * @func 判断输入项长度符合校验
     */
    private static boolean hasLength(String value, int length) {
        // Blank input fails before the length test, so hasLength("  ", 2) is false while
        // hasLength("12", 2) is true.
        return !EmptyUtils.isBlank(value) && (value.length() == length);
    }

    /**
     * @func 判断输入项长度符合校验
     */
    private static boolean isLengthInRange(String value, int minLength, int maxLength) {
        // A bound of -1 is skipped: isLengthInRange(s, -1, 30) accepts any non-blank s of up to 30
        // characters.
        return !EmptyUtils.isBlank(value) && (-1 == minLength || value.length() >= minLength)
                && (-1 == maxLength || value.length() <= maxLength);
    }

    /**
     * @func 判断输入项长度符合校验
     */
    private static boolean isNullOrLengthInRange(String value, int minLength, int maxLength) {
        // Because && binds tighter than ||, this reads blank OR (min ok AND max ok); with (8, 8) a
        // blank value or an 8-character one passes and a 7-character one fails.
        return EmptyUtils.isBlank(value) || (-1 == minLength || value.length() >= minLength)
                && (-1 == maxLength || value.length() <= maxLength);
    }
}
