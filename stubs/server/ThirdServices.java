package server;

import java.math.BigInteger;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Function;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * Part of the bank's server stand-in (see BankServer): the services of the third parties' pages
 * (thirdCertifyService: which function of the app a third party may use, and the logged-in user's
 * code for a shop) and the sign-in page's customer parameters (twoBarcodesNewService), from a
 * store of third parties with the functions granted to each.
 */
public class ThirdServices {

    /** Third parties by THIRD_CODE, with the app functions (FUN_CODE) granted to each. */
    static final Map<String, List<String>> thirdParties = new LinkedHashMap<>();
    /** The key the shops' codes are made with. */
    private static final byte[] SHOP_KEY = "stand-in shop key".getBytes(StandardCharsets.UTF_8);

    static {
        thirdParties.put("EXPRESS01", List.of("getLocationInfo", "expressDeliveryPhoneBook", "expressDeliveryGetLocation",
                "expressDeliveryGetPhotos", "getPhoneNo", "getPhoneMD5", "gotoSystemPhone", "imageUpload", "gotoLogin"));
        thirdParties.put("MALL01", List.of("UleGetInfo", "getCustNo", "gotoLogin", "shareToWechatMoments"));
    }

    static void register(Map<String, Function<Map<String, String>, Object>> services) {
        services.put("thirdCertifyService/getApplicationEmpower", ThirdServices::empower);
        services.put("thirdCertifyService/getUniqueCode", ThirdServices::uniqueCode);
        services.put("twoBarcodesNewService/executeSendCustPram", ThirdServices::signInPage);
        services.put("loginService/getCurrentSession", LoginServices::currentSession);
        services.put("qrCodeMobileLoginService/getPhoneMobileLogin", LoginServices::phoneLogin);
    }

    /** thirdCertifyService/getApplicationEmpower: granted when the third party (THIRD_CODE) holds the function (FUN_CODE). */
    static Object empower(Map<String, String> p) {
        List<String> granted = thirdParties.get(p.getOrDefault("THIRD_CODE", ""));
        if (granted == null) throw new BankServer.Refused("该应用未经授权");
        if (!granted.contains(p.getOrDefault("FUN_CODE", ""))) throw new BankServer.Refused("该应用无权使用此功能");
        return row("THIRD_CODE", p.get("THIRD_CODE"), "FUN_CODE", p.get("FUN_CODE"));
    }

    /**
     * thirdCertifyService/getUniqueCode: the logged-in user's code for the shop (shopid), the same
     * each time and another for each shop; fifteen digits, as the app hands it on as a JSON number.
     */
    static Object uniqueCode(Map<String, String> p) {
        LoginServices.User user = LoginServices.loggedIn();
        String shop = p.getOrDefault("shopid", "");
        if (shop.isEmpty()) throw new BankServer.Refused("商户号不能为空");
        try {
            Mac mac = Mac.getInstance("HmacSHA256");
            mac.init(new SecretKeySpec(SHOP_KEY, "HmacSHA256"));
            byte[] digest = mac.doFinal((user.custNo + "|" + shop).getBytes(StandardCharsets.UTF_8));
            return row("mac", String.format("%015d", new BigInteger(1, digest).mod(BigInteger.TEN.pow(15))));
        } catch (java.security.GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    /** twoBarcodesNewService/executeSendCustPram: the sign-in menu's (4322) page with the logged-in customer's number and name. */
    static Object signInPage(Map<String, String> p) {
        LoginServices.User user = LoginServices.loggedIn();
        String url = BankServer.menus.stream().filter(m -> m.get("MENU_ID").equals("4322")).findFirst()
                .orElseThrow(() -> new BankServer.Refused("签到活动未开放")).get("MENU_URL");
        return row("result", url + "?CUST_NO=" + user.custNo + "&CUST_NAME=" + URLEncoder.encode(user.name, StandardCharsets.UTF_8));
    }

    private static Map<String, String> row(String... kv) {
        Map<String, String> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) m.put(kv[i], kv[i + 1]);
        return m;
    }
}
