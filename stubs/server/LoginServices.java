package server;

import com.sun.net.httpserver.HttpExchange;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.imageio.ImageIO;

/**
 * The bank server stand-in's login and security services (part of stubs/server, the stand-in for
 * the bank's server): its users, the session cookie, the captcha images (CaptchaServlet) and the
 * login, logout, current session, system date and password services of loginService, sysDateService,
 * systemService and personalSetService, and the phone's login by code (qrCodeMobileLoginService). Passwords arrive as the app sends them (CryptoUtil.encryptPassword: RSA
 * with assets/UserCert.der) and are decrypted with the key in stubs/server/server.p12.
 */
public class LoginServices {
    public static final String COOKIE = "JSESSIONID";

    /** A user of the store: mobile number, login and transaction passwords, and the flags login reports. */
    public static class User {
        public final String mobile;
        public String password;
        public String tranPassword;
        public final String custNo;
        public final String name;
        /** BIND_STATUS "0": the device is not bound. */
        public boolean unbound;
        /** LOGON_RESULT "0": a first login, that must change the password. */
        public boolean firstTime;
        /** riskState "2": the risk assessment has run out. */
        public boolean risky;
        /** QZKHDJ, the customer's grade: "3" and "9" are offered the VIP skin. */
        public String grade = "1";
        /** MD5 of the gesture pattern, once the user has set one. */
        public String gesture = "";

        User(String mobile, String password, String tranPassword, String custNo, String name) {
            this.mobile = mobile;
            this.password = password;
            this.tranPassword = tranPassword;
            this.custNo = custNo;
            this.name = name;
        }
    }

    /** A session: the captcha last shown and the user logged in on it. */
    static class Session {
        String captcha = "";
        User user;
    }

    public static final Map<String, User> users = new ConcurrentHashMap<>();
    static final Map<String, Session> sessions = new ConcurrentHashMap<>();
    /** The request being answered on this thread, for its session cookie. */
    static final ThreadLocal<HttpExchange> exchange = new ThreadLocal<>();
    private static final SecureRandom random = new SecureRandom();

    static {
        // the gesture 0-3-6-7-8 (down the left column, along the bottom row), as the app sends it: MD5 of the cells' digits
        add(new User("13800138000", "abc12345", "135790", "1000001", "张三")).gesture = "f2033fe2c7efa446e48ed20416c727b6";
        add(new User("13900139000", "xyz12345", "246801", "1000002", "李四")).unbound = true;
        add(new User("13700137000", "qwe12345", "112233", "1000003", "王五")).firstTime = true;
        add(new User("13600136000", "asd12345", "445566", "1000004", "赵六")).risky = true;
        add(new User("13500135000", "vip12345", "778899", "1000005", "钱七")).grade = "3";
    }

    private static User add(User user) {
        users.put(user.mobile, user);
        return user;
    }

    /** The code of the captcha last shown on the session of the cookie given. */
    public static String captchaOf(String sessionId) {
        Session s = sessions.get(sessionId);
        return s == null ? "" : s.captcha;
    }

    /** The mobile of the user logged in on the session of the cookie given, or "" if none. */
    public static String userOf(String sessionId) {
        Session s = sessions.get(sessionId);
        return s == null || s.user == null ? "" : s.user.mobile;
    }

    // ==================== the captcha image ====================

    /** CaptchaServlet: a new four-digit code for the session, drawn on a small PNG. */
    static void captcha(HttpExchange ex) throws IOException {
        Session session = session(ex);
        StringBuilder code = new StringBuilder();
        for (int i = 0; i < 4; i++) code.append(random.nextInt(10));
        session.captcha = code.toString();
        BufferedImage img = new BufferedImage(80, 30, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = img.createGraphics();
        g.setColor(Color.WHITE);
        g.fillRect(0, 0, 80, 30);
        g.setColor(new Color(0x1E6FD9));
        g.setFont(new Font(Font.MONOSPACED, Font.BOLD, 20));
        g.drawString(session.captcha, 10, 22);
        g.dispose();
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(img, "png", png);
        ex.getResponseHeaders().set("Content-Type", "image/png");
        ex.sendResponseHeaders(200, png.size());
        try (OutputStream out = ex.getResponseBody()) {
            out.write(png.toByteArray());
        }
    }

    // ==================== services ====================

    /** loginService/getCaptchaStatus: whether CAPTCHA is the code the session was shown. */
    static Object captchaStatus(Map<String, String> p) {
        Session s = session(exchange.get());
        boolean valid = !s.captcha.isEmpty() && s.captcha.equalsIgnoreCase(p.getOrDefault("CAPTCHA", ""));
        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put("validateResult", valid);
        return answer;
    }

    /**
     * loginService/executeLogin: by password (LOGIN_TYPE 1), fingerprint (2: no password, the phone
     * has checked the finger; for a bound mobile number) or gesture (3), with the captcha when one
     * is sent; the user's flags as the store holds them.
     */
    static Object login(Map<String, String> p) {
        Session s = session(exchange.get());
        if (p.containsKey("CAPTCHA")) {
            boolean valid = !s.captcha.isEmpty() && s.captcha.equalsIgnoreCase(p.get("CAPTCHA"));
            s.captcha = "";
            if (!valid) throw new BankServer.Refused("验证码错误，请重新输入");
        }
        User user = users.get(p.getOrDefault("MOBILE", ""));
        if (user == null) throw new BankServer.Refused("该手机号尚未注册手机银行");
        if ("3".equals(p.get("LOGIN_TYPE"))) {
            if (user.gesture.isEmpty() || !user.gesture.equalsIgnoreCase(p.getOrDefault("GESTURE", "")))
                throw new BankServer.Refused("手势密码错误，请重新绘制");
        } else if ("2".equals(p.get("LOGIN_TYPE"))) {
            if (user.unbound) throw new BankServer.Refused("该手机号未绑定本设备，请使用密码登录");
        } else if (!user.password.equals(password(p.get("PWD")))) {
            throw new BankServer.Refused("登录密码错误，请重新输入");
        }
        s.user = user;
        SimpleDateFormat day = new SimpleDateFormat("yyyyMMdd");
        Map<String, String> info = new LinkedHashMap<>();
        info.put("MOBILENO", user.mobile);
        info.put("CUST_NO", user.custNo);
        info.put("CUST_NAME", user.name);
        info.put("CUST_TYPE", "00");
        info.put("QZKHDJ", user.grade);
        info.put("MENU_GRP_ID", "109");
        info.put("IDT_TYPE", "01");
        info.put("IDT_NO", "11010119900101" + user.custNo.substring(3));
        info.put("BIND_STATUS", user.unbound ? "0" : "1");
        info.put("LOGON_RESULT", user.firstTime ? "0" : "1");
        info.put("riskState", user.risky ? "2" : "1");
        info.put("riskType", "2");
        info.put("TRAN_PWD_FLAG", user.tranPassword.isEmpty() ? "0" : "1");
        info.put("CUST_MESSAGE", "1");
        info.put("LOGINDATE", "20200101");
        info.put("SYSTEM_DATE", day.format(new Date()));
        return info;
    }

    /** directBankLoginService/executeLogin: the direct bank's login, its mobile and password under their own keys. */
    static Object directBankLogin(Map<String, String> p) {
        Map<String, String> q = new LinkedHashMap<>(p);
        q.put("MOBILE", p.getOrDefault("mobileNo", ""));
        q.put("PWD", p.get("password"));
        return login(q);
    }

    /** loginService/executeLogout: the session forgets its user. */
    static Object logout(Map<String, String> p) {
        Session s = session(exchange.get());
        boolean was = s.user != null;
        s.user = null;
        return row("LOGOUT", was ? "1" : "0");
    }

    /** sysDateService/getSysDateResult: the server's date and time. */
    static Object sysDate(Map<String, String> p) {
        Date now = new Date();
        return row("CUR_DATE", new SimpleDateFormat("yyyy-MM-dd").format(now),
                "CUR_TIME", new SimpleDateFormat("HHmmss").format(now));
    }

    /**
     * systemService/getCheckUserLoginPwd: MMJYBZ "1" when the login password (MM) is too weak to
     * keep (digits or letters only), "0" when it is strong enough.
     */
    static Object checkLoginPassword(Map<String, String> p) {
        String pwd = password(p.get("MM"));
        return row("MMJYBZ", weak(pwd) ? "1" : "0", "MMXGBZ", "0");
    }

    /** personalSetService/updateLoginPwd: ORIGIN_PWD, NEW_PWD and CONFIRM_PWD. */
    static Object updateLoginPassword(Map<String, String> p) {
        User user = loggedIn();
        if (!user.password.equals(password(p.get("ORIGIN_PWD")))) throw new BankServer.Refused("原登录密码错误");
        String pwd = newPassword(p.get("NEW_PWD"), p.get("CONFIRM_PWD"));
        user.password = pwd;
        return row("success", "00000000");
    }

    /** personalSetService/updateSetTransPwd: a first transaction password, NEW_PWD and CONFIRM_PWD. */
    static Object setTranPassword(Map<String, String> p) {
        User user = loggedIn();
        user.tranPassword = newPassword(p.get("NEW_PWD"), p.get("CONFIRM_PWD"));
        return row("TRAN_PWD_FLAG", "1");
    }

    /** systemService/updateTransPwd: the old transaction password TYMM, the new TXMM and TQRMM. */
    static Object updateTranPassword(Map<String, String> p) {
        User user = loggedIn();
        if (!user.tranPassword.equals(password(p.get("TYMM")))) throw new BankServer.Refused("原交易密码错误");
        user.tranPassword = newPassword(p.get("TXMM"), p.get("TQRMM"));
        return row("TRAN_PWD_FLAG", "1");
    }

    // ==================== the session and the phone login ====================

    /** The branch (OPEN_ORG) where each customer opened the account, by customer number. */
    static final Map<String, String> openOrgs = new ConcurrentHashMap<>(Map.of("1000001", "11001", "1000002", "11004",
            "1000003", "31001", "1000004", "11003", "1000005", "11001"));
    /** Login codes waiting for a phone (qrCodeMobileLoginService): QR_CODE, the mobile number it logs in; each good once. */
    public static final Map<String, String> loginCodes = new ConcurrentHashMap<>(Map.of("QL20240001", "13800138000"));

    /** loginService/getCurrentSession: the user logged in on the session, or nothing when none is. */
    static Object currentSession(Map<String, String> p) {
        User user = session(exchange.get()).user;
        if (user == null) return new LinkedHashMap<String, String>();
        return row("MOBILENO", user.mobile, "CUST_NO", user.custNo, "CUST_NAME", user.name,
                "OPEN_ORG", openOrgs.getOrDefault(user.custNo, ""), "CUST_MESSAGE", "1");
    }

    /** qrCodeMobileLoginService/getPhoneMobileLogin: the mobile number that the login code (QR_CODE) is for. */
    static Object phoneLogin(Map<String, String> p) {
        String mobile = loginCodes.remove(p.getOrDefault("QR_CODE", ""));
        if (mobile == null) throw new BankServer.Refused("二维码已失效，请重新扫描");
        return row("phone", mobile);
    }

    // ==================== helpers ====================

    private static String newPassword(String encrypted, String confirmEncrypted) {
        String pwd = password(encrypted);
        if (!pwd.equals(password(confirmEncrypted))) throw new BankServer.Refused("两次密码输入不一致");
        if (weak(pwd)) throw new BankServer.Refused("密码过于简单，请重新输入");
        return pwd;
    }

    /** Too simple: digits only or letters only. */
    private static boolean weak(String pwd) {
        return pwd.matches("\\d+") || pwd.matches("[A-Za-z]+");
    }

    static User loggedIn() {
        User user = session(exchange.get()).user;
        if (user == null) throw new BankServer.Refused("您的登录信息已经超时，请重新登录");
        return user;
    }

    /** A password as the app sends it, RSA-encrypted, in plain text ("" when it can't be read). */
    private static String password(String encrypted) {
        try {
            return new String(BankServer.rsaDecrypt(encrypted), StandardCharsets.UTF_8);
        } catch (Exception e) {
            return "";
        }
    }

    /** The session of the request's cookie; a new one, with its cookie set, when there is none. */
    private static Session session(HttpExchange ex) {
        String cookies = ex.getRequestHeaders().getFirst("Cookie");
        if (cookies != null) {
            for (String c : cookies.split(";")) {
                String[] kv = c.trim().split("=", 2);
                if (kv.length == 2 && kv[0].equals(COOKIE) && sessions.containsKey(kv[1])) return sessions.get(kv[1]);
            }
        }
        String id = Long.toHexString(random.nextLong()) + Long.toHexString(random.nextLong());
        Session s = new Session();
        sessions.put(id, s);
        ex.getResponseHeaders().add("Set-Cookie", COOKIE + "=" + id + "; Path=/");
        return s;
    }

    private static Map<String, String> row(String... kv) {
        Map<String, String> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) m.put(kv[i], kv[i + 1]);
        return m;
    }
}
