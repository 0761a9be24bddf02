package server;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import server.hce.HceCardHandler;
import server.web.LogUploadHandler;
import server.web.WebCacheHandler;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.security.PrivateKey;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Calendar;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.function.Function;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;
import javax.imageio.ImageIO;

/**
 * Stand-in for the bank's server, on 127.0.0.1 (the JDK's com.sun.net.httpserver). The app
 * reaches it through AppConfig.setEnvironment("http://127.0.0.1:PORT/mbank_f", ...). It answers
 * from its own small store: channel/http.do runs the service named in the request's header on its
 * payload and answers {"success","message","result"} (or "error"), undoing and redoing the app's
 * request encryption (CryptoUtil: "rsa(key)|aes(body)", the answer aes(body) with the same key,
 * the private key in stubs/server/server.p12); appLoad/AppLoad_A.zip is built from the store's
 * menus, hot menus, ads and version; images/ serves each ad's picture, a solid block of its colour.
 * channel/dataTrans.do takes the pages' picture uploads and the voice search's speech in the same envelope.
 * webapp/ serves the web cache's version list and files (server.web.WebCacheHandler), and
 * /acti/channel/http.do takes the user log upload (server.web.LogUploadHandler). Users, the session
 * cookie, CaptchaServlet and the login and password services are server.LoginServices.
 * The third parties' pages' services and the sign-in page's customer parameters are server.ThirdServices.
 * Start: java -cp ... server.BankServer PORT
 */
public class BankServer {
    public static final String BASE = "/mbank_f";
    private static final String IV = "IV_PLACEHOLDER16";
    private static final Gson gson = new Gson();
    private static final Map<String, Function<Map<String, String>, Object>> services = new LinkedHashMap<>();
    private static HttpServer server;
    private static PrivateKey privateKey;

    // ==================== the store ====================
    /** The app version below which an update is forced, and the newest one. */
    public static String minVersion = "1.0";
    public static String newestVersion = "1.0";
    /** Menus by group: id, name, parent, sort, url (empty: native screen, or a parent of other menus), login needed. */
    static final List<Map<String, String>> menus = new ArrayList<>();
    static final List<Map<String, String>> hotMenus = new ArrayList<>();
    /** Ads: id, type (22 splash, 15 home banner, 14 home card, 13 transfer), title, colour, days left. */
    static final List<Map<String, String>> ads = new ArrayList<>();
    static final List<Map<String, String>> notices = new ArrayList<>();
    /** Funds; FUNC_TYPE as the app reads it: 0 money market, 1 stock, 2 bond, 3 mixed; the least a subscription (RG, while issued) and a purchase (SG) take. */
    static final List<Map<String, String>> funds = new ArrayList<>();
    static final List<Map<String, String>> products = new ArrayList<>();
    /** Messages: MSGID rises within each MESSAGE_TYPE. */
    static final List<Map<String, String>> messages = new ArrayList<>();
    static final List<Map<String, String>> creditCards = new ArrayList<>();
    /** Followed funds and products by customer number. */
    static final Map<String, List<String>> attention = new LinkedHashMap<>();
    /** Amounts each customer holds in funds and finance products, by ID number. */
    static final Map<String, List<String>> holdings = new LinkedHashMap<>();
    /** Skins: id, name and the colours of their title bar and background. */
    static final List<Map<String, String>> skins = new ArrayList<>();
    /** Cards whose codes the app shows (NativePlugin.createErCode: "MOBILE", type, card id). */
    static final List<Map<String, String>> mobileCards = new ArrayList<>();
    /** QR business cards the customer made (qrcodeManageService), the newest last. */
    static final List<Map<String, String>> qrCards = new ArrayList<>();
    /** Pictures the pages uploaded (channel/dataTrans.do), by id. */
    static final Map<String, byte[]> images = new LinkedHashMap<>();

    static {
        // the main menus under the categories All menus lists (32 account ... 43 life); 1005 has children
        menu("109", "1001", "账户查询", "32", "1", "page/account/acct_query/account_L.html", "Y");
        menu("109", "1002", "转账汇款", "33", "2", "page/transfer/smart_phone_transfer/trans.html", "Y");
        menu("109", "1003", "理财产品", "38", "3", "web/finance.html", "N");
        menu("109", "1004", "信用卡", "39", "4", "web/credit.html", "Y");
        menu("109", "1005", "生活缴费", "43", "5", "", "N");
        menu("109", "4301", "水费缴纳", "43", "1", "web/water.html", "N");
        menu("109", "4322", "签到", "43", "2", "web/signin.html", "Y");
        listed("109", "100501", "电费缴纳", "1005", "1", "web/power.html", "N");
        listed("109", "100502", "燃气缴费", "1005", "2", "web/gas.html", "N");
        listed("109", "3406", "个人日历", "34", "1", "", "N");
        listed("109", "3501", "外币转账", "35", "1", "page/personal_forex/currency_transfer/currency_transfer.html", "Y");
        listed("109", "3601", "邮政公告", "36", "1", "page/more/ycNotice/ycNotice.html", "N");
        listed("109", "3701", "贷款申请", "37", "1", "web/loan.html", "Y");
        // the editions' own lists: sale (106, parents 25 and 29), enterprise (107, 26 to 28), new sale (108, 30 and 31)
        menu("106", "2001", "贵宾专享", "29", "2", "web/vip.html", "Y");
        menu("107", "3001", "网点查询", "28", "2", "", "N");
        menu("108", "4001", "手机充值", "31", "2", "web/recharge.html", "N");
        menu("106", "2501", "直销开户", "25", "1", "web/sale/open.html", "N");
        menu("106", "2901", "直销理财", "29", "1", "web/sale/finance.html", "Y");
        menu("107", "2601", "企业账户", "26", "1", "web/corp/account.html", "Y");
        menu("107", "2701", "企业转账", "27", "1", "web/corp/transfer.html", "Y");
        menu("107", "2801", "企业贷款", "28", "1", "web/corp/loan.html", "N");
        menu("108", "3011", "新客开户", "30", "1", "web/newsale/open.html", "N");
        menu("108", "3111", "新客理财", "31", "1", "web/newsale/finance.html", "Y");
        menu("109", "999902", "新直销银行", "23", "2", "", "N");
        for (Map<String, String> m : menus)
            if (menus.stream().anyMatch(c -> c.get("PAR_MENU_ID").equals(m.get("MENU_ID")))) m.put("HAS_CHILD", "Y");
        hotMenus.add(row("MENU_ID", "1002", "MENU_SORT", "1", "APP_TYPE", "001"));
        hotMenus.add(row("MENU_ID", "1003", "MENU_SORT", "2", "APP_TYPE", "001"));
        ads.add(row("ADV_ID", "1", "ADV_TYPE", "22", "ADV_TITLE", "开屏广告", "COLOR", "#1E6FD9", "DAYS", "30"));
        ads.add(row("ADV_ID", "2", "ADV_TYPE", "15", "ADV_TITLE", "新客理财", "COLOR", "#2E8B57", "DAYS", "30"));
        ads.add(row("ADV_ID", "3", "ADV_TYPE", "15", "ADV_TITLE", "信用卡优惠", "COLOR", "#C0392B", "DAYS", "10"));
        ads.add(row("ADV_ID", "4", "ADV_TYPE", "14", "ADV_TITLE", "生活缴费", "COLOR", "#8E44AD", "DAYS", "30"));
        ads.add(row("ADV_ID", "5", "ADV_TYPE", "13", "ADV_TITLE", "转账免费", "COLOR", "#D35400", "DAYS", "30"));
        notices.add(row("id", "1", "title", "系统升级公告", "content", "本周六凌晨系统升级，部分服务暂停。", "url", "", "ext1", "", "ext2", ""));
        notices.add(row("id", "2", "title", "防范电信诈骗", "content", "请勿向陌生人透露验证码。", "url", "", "ext1", "", "ext2", ""));
        funds.add(row("JJDM", "000001", "FUNC_NAME", "稳健增长混合", "FUNC_TYPE", "3", "MONTH_SEVENDAY", "2.15", "YEAR_MILLION", "0.6012", "SSZJ", "1.2350", "JJZT", "0", "YJHJS", "1.20", "TJ", "1", "PER_LOW_RG_SUB", "1000.00", "PER_LOW_SG_SUB", "100.00"));
        funds.add(row("JJDM", "000002", "FUNC_NAME", "货币增利", "FUNC_TYPE", "0", "MONTH_SEVENDAY", "1.85", "YEAR_MILLION", "0.5103", "SSZJ", "1.0000", "JJZT", "0", "YJHJS", "0.15", "TJ", "1", "PER_LOW_RG_SUB", "1000.00", "PER_LOW_SG_SUB", "1.00"));
        funds.add(row("JJDM", "000003", "FUNC_NAME", "科技先锋股票", "FUNC_TYPE", "1", "MONTH_SEVENDAY", "0.00", "YEAR_MILLION", "0.0000", "SSZJ", "0.9870", "JJZT", "0", "YJHJS", "-2.30", "TJ", "0", "PER_LOW_RG_SUB", "1000.00", "PER_LOW_SG_SUB", "10.00"));
        products.add(row("PRODUCT_ID", "LC001", "PRODUCT_NAME", "鑫享90天", "INVEST_DEADLINE", "90", "PRODUCT_TYPE", "02", "ZSBZ", "1000", "START_BUY_AMT", "10000", "YEAR_EARN_RATE", "3.20", "CPYZMS", "R2", "GMZT", "1", "TJ", "1"));
        products.add(row("PRODUCT_ID", "LC002", "PRODUCT_NAME", "稳盈180天", "INVEST_DEADLINE", "180", "PRODUCT_TYPE", "02", "ZSBZ", "0000", "START_BUY_AMT", "50000", "YEAR_EARN_RATE", "3.55", "CPYZMS", "R2", "GMZT", "1", "TJ", "1"));
        products.add(row("PRODUCT_ID", "LC003", "PRODUCT_NAME", "天天利", "INVEST_DEADLINE", "1", "PRODUCT_TYPE", "01", "ZSBZ", "0000", "START_BUY_AMT", "1", "YEAR_EARN_RATE", "2.10", "DQSY", "2.10", "CPYZMS", "R1", "GMZT", "3", "TJ", "1"));

        ads.add(row("ADV_ID", "6", "ADV_TYPE", "0", "ADV_TITLE", "常用功能", "COLOR", "#16A085", "DAYS", "30"));
        ads.add(row("ADV_ID", "7", "ADV_TYPE", "2", "ADV_TITLE", "金融服务", "COLOR", "#2C3E50", "DAYS", "30"));
        ads.add(row("ADV_ID", "8", "ADV_TYPE", "24", "ADV_TITLE", "基金定投", "COLOR", "#B9770E", "DAYS", "30"));
        ads.add(row("ADV_ID", "9", "ADV_TYPE", "4", "ADV_TITLE", "启动页广告", "COLOR", "#117A65", "DAYS", "30"));
        funds.add(row("JJDM", "000004", "FUNC_NAME", "新发债券优选", "FUNC_TYPE", "2", "MONTH_SEVENDAY", "0.00", "YEAR_MILLION", "0.0000", "SSZJ", "1.0000", "JJZT", "1", "YJHJS", "0.00", "TJ", "0", "PER_LOW_RG_SUB", "1000.00", "PER_LOW_SG_SUB", "100.00"));
        message("1", "1001", "账户变动提醒", "您尾号8899的账户收入100.00元。");
        message("1", "1002", "信用卡还款提醒", "您的信用卡本期账单将于10日到期。");
        message("2", "2001", "理财产品上新", "鑫享90天今日开售，欢迎选购。");
        creditCards.add(row("ACCT_NO", "6221880000001234", "SQYHKEWHJE", "3250.00", "MQKYED", "16750.00", "ZDYJK", "3250.00", "HKJZRQ", "20991010", "DAY", "10", "BBZDYE", "3250.00"));
        creditCards.add(row("ACCT_NO", "6221880000005678", "SQYHKEWHJE", "0.00", "MQKYED", "50000.00", "ZDYJK", "0.00", "HKJZRQ", "20991025", "DAY", "25", "BBZDYE", "0.00"));
        attention.put("1000001", new ArrayList<>(List.of("000001", "LC002")));
        holdings.put("110101199001010001", List.of("50000.00", "12345.67"));
        skins.add(row("SKIN_ID", "1", "SKIN_NAME", "海洋蓝", "TITLE", "#1565C0", "BG", "#E3F2FD"));
        skins.add(row("SKIN_ID", "2", "SKIN_NAME", "中国红", "TITLE", "#B71C1C", "BG", "#FFEBEE"));

        services.put("smallPostalNoticeService/queryPostalNotice", p -> list(notices));
        services.put("messageListService/queryMessageList", p -> Map.of("result", newMessages(p.getOrDefault("queryIndex", ""))));
        services.put("myCreditService/getAllCreditInfo", AccountServices::creditCards);
        services.put("fundSelectService/getTotalTreasure", p -> list(List.of(row("ZSY", String.format("%.2f", holdings
                .getOrDefault(p.getOrDefault("IDT_NO", ""), List.of()).stream().mapToDouble(Double::parseDouble).sum())))));
        services.put("fundSelectService/queryAttentionListFund", p -> attentionList(p.get("CUST_NO")));
        services.put("fundMarketService/queryFundListJJ", p -> fundSearch(p.getOrDefault("FUNC_KEY", "")));
        services.put("financialService/queryFinanceListLC", p -> productSearch(p.getOrDefault("PRODUCT_NAME", "")));
        services.put("fundSelectService/queryFuncListKHD", p -> fundList(p));
        services.put("financialService/queryFinanceListVip", p -> list(recommended(products, "GMZT", "1")));
        services.put("systemService/queryBankAdv", p -> list(adsOfType(p.get("ADV_TYPE"))));
        services.put("themeService/getSkin", p -> skinList(p.getOrDefault("ADAP_TYPE", "1")));
        services.put("financialService/queryFinanceListTJS", p -> list(recommended(products, "GMZT", "1")));
        services.put("fundSelectService/queryFuncListTJS", p -> list(recommended(funds, "JJZT", "0")));
        mobileCards.add(row("CARD_ID", "6217000010001234567", "CARD_NAME", "借记卡"));
        services.put("systemService/getQcCode4Client", BankServer::checkQrCode);
        services.put("qrcodeManageService/getQrcodeCard", p -> newestQrCard());
        services.put("qrcodeManageService/executeQrcodeCard", BankServer::makeQrCard);
        services.put("acctManageService/queryAllAssets", AccountServices::allAssets);
        services.put("acctInfoService/getDefualtAcctInfo", AccountServices::defaultAccounts);
        services.put("transPayeeService/queryPayeeByNearestTime", AccountServices::nearestPayees);
        services.put("fundSelectService/getFuncDetailFund", AccountServices::focusDetails);
        services.put("fundSelectService/queryFuncInfo", p -> funds.stream().filter(f -> f.get("JJDM").equals(p.get("JJDM"))).findFirst().orElse(Map.of()));
        services.put("imageService/uploadImage", p -> upload(Base64.getDecoder().decode(p.get("imageData"))));
        services.put("loginService/getCaptchaStatus", LoginServices::captchaStatus);
        services.put("loginService/executeLogin", LoginServices::login);
        services.put("loginService/executeLogout", LoginServices::logout);
        services.put("directBankLoginService/executeLogin", LoginServices::directBankLogin);
        services.put("sysDateService/getSysDateResult", LoginServices::sysDate);
        services.put("systemService/getCheckUserLoginPwd", LoginServices::checkLoginPassword);
        services.put("personalSetService/updateLoginPwd", LoginServices::updateLoginPassword);
        services.put("personalSetService/updateSetTransPwd", LoginServices::setTranPassword);
        services.put("systemService/updateTransPwd", LoginServices::updateTranPassword);
        services.put("systemService/getNetParamCode", MiscServices::paramCodes);
        services.put("systemService/getTipDays", MiscServices::tipDays);
        services.put("systemService/getTipInfos", MiscServices::tipInfos);
        services.put("systemService/insertTipInfo", MiscServices::insertTip);
        services.put("systemService/updateTipInfos", MiscServices::updateTip);
        services.put("systemService/deleteTipInfo", MiscServices::deleteTip);
        services.put("", MiscServices::unnamed);
        services.put("speechService/executeSpeechRecognition", MiscServices::speech);
        ThirdServices.register(services);
        services.put("menuService/queryMenuInfo", p -> new LinkedHashMap<>(Map.of("LIST", menus)));
    }

    public static void main(String[] args) throws IOException {
        int port = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("bank server stand-in on http://127.0.0.1:" + port + BASE);
    }

    /**
     * Starts the server on 127.0.0.1 and returns its port (any free one for port 0).
     */
    public static synchronized int start(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext(BASE + "/channel/http.do", BankServer::channel);
        server.createContext(BASE + "/channel/dataTrans.do", BankServer::channel);
        server.createContext(BASE + "/appLoad/AppLoad_A.zip", BankServer::appLoad);
        server.createContext(BASE + "/download/app.apk", BankServer::appPackage);
        server.createContext(BASE + "/images/", BankServer::image);
        server.createContext(BASE + "/CaptchaServlet", LoginServices::captcha);
        server.createContext(BASE + "/images/skins/", BankServer::skin);
        server.createContext(BASE + "/images/default/R.zip", BankServer::resources);
        server.createContext(BASE + "/hce", HceCardHandler.SERVER);
        server.createContext(BASE + "/webapp/", WebCacheHandler.SERVER);
        server.createContext("/acti/channel/http.do", LogUploadHandler.SERVER);
        server.setExecutor(Executors.newCachedThreadPool());
        server.start();
        return server.getAddress().getPort();
    }

    public static synchronized void stop() {
        if (server != null) server.stop(0);
        server = null;
    }

    // ==================== requests ====================

    private static void channel(HttpExchange ex) throws IOException {
        String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        String key = null;
        Map<String, Object> answer = new LinkedHashMap<>();
        try {
            if (!body.startsWith("{")) {
                int bar = body.indexOf('|');
                key = new String(rsaDecrypt(body.substring(0, bar)), StandardCharsets.UTF_8);
                body = new String(aes(Cipher.DECRYPT_MODE, key, base64(body.substring(bar + 1))), StandardCharsets.UTF_8);
            }
            JsonObject request = JsonParser.parseString(body).getAsJsonObject();
            JsonObject header = request.getAsJsonObject("header");
            String service = header != null && header.has("service") ? header.get("service").getAsString() : "";
            Map<String, String> payload = new LinkedHashMap<>();
            if (request.has("payload"))
                request.getAsJsonObject("payload").entrySet().forEach(e -> payload.put(e.getKey(), e.getValue().getAsString()));
            Function<Map<String, String>, Object> handler = services.get(service);
            LoginServices.exchange.set(ex);
            if (handler == null) {
                answer.put("success", false);
                answer.put("error", "404");
                answer.put("message", "未知的服务：" + service);
            } else {
                answer.put("success", true);
                answer.put("message", "");
                answer.put("result", handler.apply(payload));
            }
        } catch (Refused e) {
            answer.put("success", false);
            answer.put("message", e.getMessage());
        } catch (Exception e) {
            answer.put("success", false);
            answer.put("error", "400");
            answer.put("message", "请求格式错误");
        }
        String text = gson.toJson(answer);
        if (key != null) {
            try {
                text = Base64.getEncoder().encodeToString(aes(Cipher.ENCRYPT_MODE, key, text.getBytes(StandardCharsets.UTF_8)));
            } catch (Exception e) {
                throw new IOException(e);
            }
        }
        send(ex, 200, key != null ? "text/plain; charset=UTF-8" : "application/json; charset=UTF-8",
                text.getBytes(StandardCharsets.UTF_8));
    }

    /**
     * The start's download: the menus by group, hot menus, ads and version, one JSON file each.
     */
    private static void appLoad(HttpExchange ex) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
            entry(zip, "AppLoad_MenuCHange_A", gson.toJson(menuChanges()));
            entry(zip, "AppLoad_HotMenu_A", gson.toJson(hotMenus));
            entry(zip, "AppLoad_BankAdv", gson.toJson(adList()));
            entry(zip, "AppLoad_AppVersion_A", gson.toJson(row("AVC_VER_MIN", minVersion, "AVC_VER_NO", newestVersion,
                    "VER_DESC", "新版本" + newestVersion,
                    "VER_URL", "http://" + ex.getRequestHeaders().getFirst("Host") + BASE + "/download/app.apk")));
        }
        send(ex, 200, "application/zip", bytes.toByteArray());
    }

    /** The update's package that the version names: a stand-in archive that holds the newest version, not a build of the app. */
    private static void appPackage(HttpExchange ex) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
            entry(zip, "version", newestVersion);
        }
        send(ex, 200, "application/vnd.android.package-archive", bytes.toByteArray());
    }

    /** images/default/R.zip, the static resources that the network check downloads to time: the ads' pictures. */
    private static void resources(HttpExchange ex) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
            for (Map<String, String> ad : ads) {
                zip.putNextEntry(new ZipEntry(adPath(ad)));
                zip.write(png(ad.get("COLOR"), 72, 128));
                zip.closeEntry();
            }
        }
        send(ex, 200, "application/zip", bytes.toByteArray());
    }

    private static void image(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath().substring((BASE + "/images/").length());
        for (Map<String, String> ad : ads) {
            if (path.equals(adPath(ad))) {
                send(ex, 200, "image/png", png(ad.get("COLOR"), 72, 128));
                return;
            }
        }
        send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
    }

    // ==================== answers ====================

    private static List<Map<String, Object>> menuChanges() {
        Map<String, Map<String, Object>> groups = new LinkedHashMap<>();
        for (Map<String, String> m : menus) {
            Map<String, Object> group = groups.computeIfAbsent(m.get("MENU_IN_GROUPS"), g -> new LinkedHashMap<>(Map.of(
                    "MENU_GROUP", g, "MENU_VERSION", "1", "ADD_MENU_LIST", new ArrayList<>(),
                    "UPDATE_MENU_LIST", new ArrayList<>(), "HIDE_MENU_LIST", new ArrayList<>())));
            @SuppressWarnings("unchecked")
            List<Object> add = (List<Object>) group.get("ADD_MENU_LIST");
            add.add(m);
        }
        return new ArrayList<>(groups.values());
    }

    /**
     * Each ad runs from yesterday for its number of days.
     */
    private static List<Map<String, String>> adList() {
        SimpleDateFormat day = new SimpleDateFormat("yyyy-MM-dd");
        List<Map<String, String>> list = new ArrayList<>();
        for (Map<String, String> ad : ads) {
            Calendar c = Calendar.getInstance();
            c.add(Calendar.DAY_OF_MONTH, -1);
            String start = day.format(c.getTime());
            c.add(Calendar.DAY_OF_MONTH, Integer.parseInt(ad.get("DAYS")) + 1);
            list.add(row("ADV_ID", ad.get("ADV_ID"), "SORT", ad.get("ADV_ID"), "ADV_TYPE", ad.get("ADV_TYPE"),
                    "ADV_TITLE", ad.get("ADV_TITLE"), "FILE_PATH", adPath(ad), "ADV_CLICK_URL", "",
                    "START_DATE", start, "END_DATE", day.format(c.getTime())));
        }
        return list;
    }

    private static String adPath(Map<String, String> ad) {
        return "ad/" + ad.get("ADV_ID") + ".png";
    }

    /**
     * The recommended ones (TJ 1) that can be bought now (field equal to open).
     */
    private static List<Map<String, String>> recommended(List<Map<String, String>> items, String field, String open) {
        List<Map<String, String>> list = new ArrayList<>();
        for (Map<String, String> item : items)
            if ("1".equals(item.get("TJ")) && open.equals(item.get(field))) list.add(item);
        return list;
    }

    private static synchronized Map<String, String> upload(byte[] image) {
        String id = String.valueOf(images.size() + 1);
        images.put(id, image);
        return row("IMAGE_ID", id, "SIZE", String.valueOf(image.length));
    }

    private static Map<String, Object> list(List<?> items) {
        return new LinkedHashMap<>(Map.of("LIST", items, "TOTAL", String.valueOf(items.size())));
    }

    /**
     * The messages newer than the app's queryIndex ("TYPE=MSGID|TYPE=MSGID", or "00000000" when it
     * holds none): for each type, those whose MSGID is above the one given for it.
     */
    private static List<Map<String, String>> newMessages(String queryIndex) {
        Map<String, Long> last = new LinkedHashMap<>();
        for (String pair : queryIndex.split("\\|")) {
            String[] kv = pair.split("=");
            if (kv.length == 2) last.put(kv[0], Long.parseLong(kv[1].trim()));
        }
        List<Map<String, String>> list = new ArrayList<>();
        for (Map<String, String> m : messages)
            if (Long.parseLong(m.get("MSGID")) > last.getOrDefault(m.get("MESSAGE_TYPE"), 0L)) list.add(m);
        return list;
    }

    /**
     * The customer's followed funds (JJDM, ADD_TYP 0) and products (PRODUCT_ID, ADD_TYP 2), as
     * the app tells them apart.
     */
    private static Map<String, Object> attentionList(String custNo) {
        List<Map<String, String>> list = new ArrayList<>();
        for (String code : attention.getOrDefault(custNo == null ? "" : custNo, List.of())) {
            for (Map<String, String> f : funds)
                if (code.equals(f.get("JJDM"))) {
                    Map<String, String> vo = new LinkedHashMap<>(f);
                    vo.put("ADD_TYP", "0");
                    list.add(vo);
                }
            for (Map<String, String> p : products)
                if (code.equals(p.get("PRODUCT_ID"))) {
                    Map<String, String> vo = new LinkedHashMap<>(p);
                    vo.put("ADD_TYP", "2");
                    list.add(vo);
                }
        }
        return new LinkedHashMap<>(Map.of("LIST", list, "toatl", String.valueOf(list.size())));
    }

    /** Funds whose code or name holds the key, echoing the key as the app matches answers by it. */
    private static Map<String, Object> fundSearch(String key) {
        List<Map<String, String>> list = new ArrayList<>();
        for (Map<String, String> f : funds)
            if (!key.isEmpty() && (f.get("JJDM").contains(key) || f.get("FUNC_NAME").contains(key)))
                list.add(row("JJDM", f.get("JJDM"), "JJMC", f.get("FUNC_NAME"), "FUNC_TYPE", f.get("FUNC_TYPE"), "JJZT", f.get("JJZT")));
        return new LinkedHashMap<>(Map.of("LIST", list, "FUNC_KEY", key));
    }

    /** Products whose name or id holds the key. */
    private static Map<String, Object> productSearch(String key) {
        List<Map<String, String>> list = new ArrayList<>();
        for (Map<String, String> p : products)
            if (!key.isEmpty() && (p.get("PRODUCT_ID").contains(key) || p.get("PRODUCT_NAME").contains(key)))
                list.add(row("PRODUCT_ID", p.get("PRODUCT_ID"), "PRODUCT_NAME", p.get("PRODUCT_NAME"), "PRODUCT_TYPE", p.get("PRODUCT_TYPE")));
        return new LinkedHashMap<>(Map.of("LIST", list, "PRODUCT_NAME", key));
    }

    /**
     * Funds on the client's lists: FUNC_STATUS 1 those being issued (JJZT 1), IS_USELECT 1 the
     * recommended ones; ORDER_FLAG 1 by yield, highest first, else by code. BUY_STATUS 1: bought
     * by subscription (while issued), 2 by purchase.
     */
    private static Map<String, Object> fundList(Map<String, String> p) {
        List<Map<String, String>> list = new ArrayList<>();
        for (Map<String, String> f : funds) {
            if ("1".equals(p.get("FUNC_STATUS")) && !"1".equals(f.get("JJZT"))) continue;
            if ("1".equals(p.get("IS_USELECT")) && !"1".equals(f.get("TJ"))) continue;
            list.add(row("FUNC_CODE", f.get("JJDM"), "FUNC_NAME", f.get("FUNC_NAME"), "FUNC_TYPE", f.get("FUNC_TYPE"),
                    "JJZT", f.get("JJZT"), "UNIT_NET", f.get("SSZJ"), "YJHJS", f.get("YJHJS"),
                    "MONTH_SEVENDAY", f.get("MONTH_SEVENDAY"), "YEAR_MILLION", f.get("YEAR_MILLION"),
                    "BUY_STATUS", "1".equals(f.get("JJZT")) ? "1" : "2", "PER_LOW_RG_SUB", f.get("PER_LOW_RG_SUB"),
                    "PER_LOW_SG_SUB", f.get("PER_LOW_SG_SUB")));
        }
        if ("1".equals(p.get("ORDER_FLAG")))
            list.sort((a, b) -> Double.compare(Double.parseDouble(b.get("YJHJS")), Double.parseDouble(a.get("YJHJS"))));
        else
            list.sort((a, b) -> a.get("FUNC_CODE").compareTo(b.get("FUNC_CODE")));
        return new LinkedHashMap<>(Map.of("result", list));
    }

    /** The current ads of one type, as the start's download lists them. */
    private static List<Map<String, String>> adsOfType(String type) {
        List<Map<String, String>> list = new ArrayList<>();
        for (Map<String, String> ad : adList())
            if (ad.get("ADV_TYPE").equals(type)) list.add(ad);
        return list;
    }

    /** The skins, each with its thumbnail for the screen density (ADAP_TYPE) and its package. */
    private static Map<String, Object> skinList(String adapType) {
        List<Map<String, String>> list = new ArrayList<>();
        for (Map<String, String> s : skins) {
            String md5;
            try {
                md5 = md5Hex(skinZip(s));
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
            list.add(row("SKIN_ID", s.get("SKIN_ID"), "SKIN_NAME", s.get("SKIN_NAME"), "SKIN_TYPE", "1",
                    "SKIN_FILE_ID", s.get("SKIN_ID"), "FILE_PATH", "skins/" + s.get("SKIN_ID") + ".zip",
                    "MENU_ICON_PATH", "skins/" + s.get("SKIN_ID") + "_" + adapType + ".png", "MD5_VALUE", md5));
        }
        return new LinkedHashMap<>(Map.of("list", list));
    }

    /** images/skins/ID.zip (under the image server, where the app fetches them): the skin package (main_title_bg.png, main_bg.png); skins/ID_N.png: its thumbnail. */
    private static void skin(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath().substring((BASE + "/images/skins/").length());
        for (Map<String, String> s : skins) {
            if (path.equals(s.get("SKIN_ID") + ".zip")) {
                send(ex, 200, "application/zip", skinZip(s));
                return;
            }
            if (path.matches(s.get("SKIN_ID") + "_[123]\\.png")) {
                int scale = path.charAt(path.length() - 5) - '0';
                send(ex, 200, "image/png", png(s.get("TITLE"), 60 * scale, 90 * scale));
                return;
            }
        }
        send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
    }

    private static byte[] skinZip(Map<String, String> s) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
            for (String[] part : new String[][] { { "main_title_bg.png", "TITLE" }, { "main_bg.png", "BG" } }) {
                ZipEntry e = new ZipEntry(part[0]);
                e.setTime(0);
                zip.putNextEntry(e);
                zip.write(png(s.get(part[1]), 72, 72));
                zip.closeEntry();
            }
        }
        return bytes.toByteArray();
    }

    private static byte[] png(String colour, int w, int h) throws IOException {
        BufferedImage img = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
        java.awt.Graphics g = img.getGraphics();
        g.setColor(Color.decode(colour));
        g.fillRect(0, 0, w, h);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(img, "png", png);
        return png.toByteArray();
    }

    private static String md5Hex(byte[] data) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : java.security.MessageDigest.getInstance("MD5").digest(data)) sb.append(String.format("%02x", b));
            return sb.toString();
        } catch (java.security.NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    private static final String QR_CARD = "psbc://pmbank=QC";

    /**
     * What a scanned text opens: a web address as it is; the code of a card in the store, its card
     * page after login; a business card in the store (QR_CARD, its ID, the customer number), a
     * transfer to its account, after login. Any other text is refused.
     */
    private static Object checkQrCode(Map<String, String> p) {
        String text = p.getOrDefault("qcCodeTxt", "");
        if (text.startsWith("http://") || text.startsWith("https://"))
            return row("GO_URL", text, "IS_NEED_LGN", "N", "RET_TYP", "", "SUC_LGN_FlAG", "");
        String[] parts = text.split("\u001d");
        if (parts.length == 3 && parts[0].equals("MOBILE")) {
            for (Map<String, String> card : mobileCards)
                if (card.get("CARD_ID").equals(parts[2]))
                    return row("GO_URL", "page/card/cardCode.html?CARD_ID=" + parts[2] + "&CODE_TYPE=" + parts[1],
                            "IS_NEED_LGN", "Y", "RET_TYP", "1", "SUC_LGN_FlAG", "1");
            throw new Refused("该卡不存在，二维码无效");
        }
        if (text.startsWith(QR_CARD)) {
            String rest = text.substring(QR_CARD.length());
            synchronized (qrCards) {
                for (Map<String, String> card : qrCards)
                    if (rest.startsWith(card.get("ID")))
                        return row("GO_URL", "page/transfer/transfer.html?ACCT_NO=" + card.get("ACCT_NO") + "&CUST_NAME="
                                + URLEncoder.encode(card.get("CUST_NAME"), StandardCharsets.UTF_8),
                                "IS_NEED_LGN", "Y", "RET_TYP", "", "SUC_LGN_FlAG", "0");
            }
            throw new Refused("二维码名片已失效");
        }
        throw new Refused("不支持此类型二维码");
    }

    private static Map<String, String> newestQrCard() {
        synchronized (qrCards) {
            return qrCards.isEmpty() ? row() : qrCards.get(qrCards.size() - 1);
        }
    }

    /**
     * A new business card for the account given, numbered in the order they are made.
     */
    private static Map<String, String> makeQrCard(Map<String, String> p) {
        if (p.getOrDefault("ACCT_NO", "").isEmpty())
            throw new Refused("请选择收款账户");
        synchronized (qrCards) {
            Map<String, String> card = row("ID", String.format("%06d", qrCards.size() + 1),
                    "CUST_NAME", p.getOrDefault("CUST_NAME", ""), "ACCT_NO", p.get("ACCT_NO"),
                    "OPEN_CODE", p.getOrDefault("OPEN_CODE", ""), "OPEN_NAME", p.getOrDefault("OPEN_NAME", ""),
                    "ACCT_PROPECT_STATUS", "0", "CREATE_DATE", new SimpleDateFormat("yyyyMMdd").format(new Date()));
            qrCards.add(card);
            return card;
        }
    }

    // ==================== helpers ====================

    private static void message(String type, String id, String title, String content) {
        messages.add(row("MSGID", id, "MESSAGE_TYPE", type, "MSGSORT", type, "RECEIVESORT", "1", "RECEIVEOBJECT", "",
                "MSGTITLE", title, "MSGABSTRACT", content.length() > 12 ? content.substring(0, 12) : content,
                "MSGCONTENT", content, "URL", "", "BEGINDATE", "20240101", "ENDDATE", "20991231"));
    }

    /** A service's refusal, answered as success false with its message. */
    static class Refused extends RuntimeException {
        Refused(String message) {
            super(message);
        }
    }

    private static void menu(String group, String id, String name, String parent, String sort, String url, String login) {
        menus.add(row("MENU_IN_GROUPS", group, "MENU_ID", id, "MENU_NAME", name, "PAR_MENU_ID", parent, "MENU_SORT", sort,
                "MENU_URL", url, "HAS_CHILD", "N", "MENU_LVL", "1", "MENU_CLASS", url.isEmpty() ? "1" : "2",
                "FUNC_DO_WAY", url.isEmpty() ? "N" : "H", "IS_NEED_LOGIN", login, "IS_FAV", "Y",
                "VIP_IS_FAV", "Y", "GROUP_SHOW", "1,2"));
    }

    /** A menu listed in its category but not among the Home's favourites by default. */
    private static void listed(String group, String id, String name, String parent, String sort, String url, String login) {
        menu(group, id, name, parent, sort, url, login);
        menus.get(menus.size() - 1).putAll(Map.of("IS_FAV", "N", "VIP_IS_FAV", "N"));
    }

    private static Map<String, String> row(String... kv) {
        Map<String, String> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) m.put(kv[i], kv[i + 1]);
        return m;
    }

    private static void entry(ZipOutputStream zip, String name, String json) throws IOException {
        zip.putNextEntry(new ZipEntry(name));
        zip.write(json.getBytes(StandardCharsets.UTF_8));
        zip.closeEntry();
    }

    private static void send(HttpExchange ex, int status, String type, byte[] bytes) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static byte[] base64(String s) {
        return Base64.getDecoder().decode(s.replaceAll("\\s", ""));
    }

    private static byte[] aes(int mode, String key, byte[] data) throws Exception {
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        cipher.init(mode, new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "AES"),
                new IvParameterSpec(IV.getBytes(StandardCharsets.UTF_8)));
        return cipher.doFinal(data);
    }

    /**
     * The app's request crypto undone: "rsa(key)|aes(body)" gives the body.
     */
    public static String decrypt(String text) throws Exception {
        int bar = text.indexOf('|');
        String key = new String(rsaDecrypt(text.substring(0, bar)), StandardCharsets.UTF_8);
        return new String(aes(Cipher.DECRYPT_MODE, key, base64(text.substring(bar + 1))), StandardCharsets.UTF_8);
    }

    /**
     * The app sends RSA in blocks of one key length each (RsaEncryptor).
     */
    static synchronized byte[] rsaDecrypt(String text) throws Exception {
        if (privateKey == null) {
            KeyStore store = KeyStore.getInstance("PKCS12");
            try (InputStream in = new FileInputStream("stubs/server/server.p12")) {
                store.load(in, "standin".toCharArray());
            }
            privateKey = (PrivateKey) store.getKey("server", "standin".toCharArray());
        }
        byte[] data = base64(text);
        Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        cipher.init(Cipher.DECRYPT_MODE, privateKey);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (int off = 0; off < data.length; off += 256)
            out.write(cipher.doFinal(Arrays.copyOfRange(data, off, Math.min(off + 256, data.length))));
        return out.toByteArray();
    }
}
