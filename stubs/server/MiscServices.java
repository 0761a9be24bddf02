package server;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Part of the bank's server stand-in (see BankServer): the financial calendar's services, from a
 * store of notes it keeps and the user's credit cards, whose bill and repayment days it marks in
 * each month asked for; the branch search, by area or by distance from a position, page by page,
 * from a store of branches with their coordinates, and the area tree they lie in.
 */
public class MiscServices {

    /** Notes: MSG_ID, TIP_DT (yyyyMMdd), TIP_TIME (HHmmss), TIP_TITLE, TIP_MSG, TIP_TYP (a type's PARAM_ID). */
    static final List<Map<String, String>> notes = new ArrayList<>();
    /** Reminder types: PARAM_ID, PARAM_NAME_CN. */
    static final List<Map<String, String>> tipTypes = new ArrayList<>();
    /** Credit cards: ACCT_NO_FOUR, BILL_DAY, PAY_DAY (dd), PAY_AMT, LOWEST_PAY. */
    static final List<Map<String, String>> cards = new ArrayList<>();
    private static int nextNoteId = 1;
    /** Areas: code, name, parent code ("" for a province). */
    static final List<Map<String, String>> areas = new ArrayList<>();
    /** Branches: branchNo, name, type (0 branch, 1 ATM), area codes, address, tel, latitude, longitude, ... */
    static final List<Map<String, String>> branches = new ArrayList<>();
    static final int PAGE_SIZE = 10;

    static {
        tipTypes.add(row("PARAM_ID", "01", "PARAM_NAME_CN", "还款提醒"));
        tipTypes.add(row("PARAM_ID", "02", "PARAM_NAME_CN", "缴费提醒"));
        tipTypes.add(row("PARAM_ID", "03", "PARAM_NAME_CN", "其他"));
        area("110000", "北京市", "");
        area("110100", "北京市", "110000");
        area("110101", "东城区", "110100");
        area("110105", "朝阳区", "110100");
        area("310000", "上海市", "");
        area("310100", "上海市", "310000");
        area("310115", "浦东新区", "310100");
        branch("11001", "东城支行", "0", "110000", "110100", "110101", "39.9288", "116.4164");
        branch("11002", "王府井ATM", "1", "110000", "110100", "110101", "39.9147", "116.4108");
        branch("11003", "建国门支行", "0", "110000", "110100", "110101", "39.9087", "116.4352");
        branch("11004", "朝阳支行", "0", "110000", "110100", "110105", "39.9219", "116.4432");
        branch("11005", "国贸ATM", "1", "110000", "110100", "110105", "39.9088", "116.4599");
        branch("31001", "浦东支行", "0", "310000", "310100", "310115", "31.2304", "121.5436");
        for (int i = 6; i <= 12; i++)
            branch(String.valueOf(11000 + i), "朝阳第" + i + "ATM", "1", "110000", "110100", "110105", "39.92" + i, "116.45" + i);
        cards.add(row("ACCT_NO_FOUR", "6688", "BILL_DAY", "05", "PAY_DAY", "25", "PAY_AMT", "1200.00", "LOWEST_PAY", "120.00"));
    }

    /** systemService/getNetParamCode: the reminder types (PARAM_TYPE 1001). */
    static Object paramCodes(Map<String, String> p) {
        return data("1001".equals(p.get("PARAM_TYPE")) ? tipTypes : new ArrayList<>());
    }

    /**
     * systemService/getTipDays: the days of TIP_MONTH (yyyyMM) that have notes; with flag 1 also
     * the cards' bill and repayment days of that month.
     */
    static Object tipDays(Map<String, String> p) {
        String month = p.getOrDefault("TIP_MONTH", "");
        List<Map<String, String>> days = new ArrayList<>();
        for (String day : noteDays(month)) days.add(row("TIP_DT", day));
        Map<String, Object> answer = data(days);
        if ("1".equals(p.get("flag"))) {
            List<Map<String, String>> credit = new ArrayList<>();
            for (Map<String, String> card : cards)
                credit.add(row("ACCT_NO_FOUR", card.get("ACCT_NO_FOUR"), "BILL_DATE", card.get("BILL_DAY"),
                        "PAY_DATE", month + card.get("PAY_DAY"), "PAY_AMT", card.get("PAY_AMT"),
                        "LOWEST_PAY", card.get("LOWEST_PAY")));
            answer.put("creditTipDaysList", credit);
            answer.put("manageMoneyList", new ArrayList<>());
            answer.put("manageMoneyList03", new ArrayList<>());
            answer.put("manageMoneyListInner03", new ArrayList<>());
        }
        return answer;
    }

    private static synchronized List<String> noteDays(String month) {
        List<String> days = new ArrayList<>();
        for (Map<String, String> n : notes)
            if (n.get("TIP_DT").startsWith(month) && !days.contains(n.get("TIP_DT"))) days.add(n.get("TIP_DT"));
        return days;
    }

    /** systemService/getTipInfos: the notes of TIP_DT, by time. */
    static synchronized Object tipInfos(Map<String, String> p) {
        List<Map<String, String>> list = new ArrayList<>();
        for (Map<String, String> n : notes)
            if (n.get("TIP_DT").equals(p.get("TIP_DT"))) list.add(n);
        list.sort((a, b) -> a.get("TIP_TIME").compareTo(b.get("TIP_TIME")));
        return data(list);
    }

    /** systemService/insertTipInfo; it and the update and delete answer with no result, as the app's untyped handlers read them. */
    static synchronized Object insertTip(Map<String, String> p) {
        check(p);
        if (p.getOrDefault("TIP_DT", "").length() != 8) throw new BankServer.Refused("提示日期有误");
        Map<String, String> n = row("MSG_ID", String.valueOf(nextNoteId++), "TIP_DT", p.get("TIP_DT"));
        fill(n, p);
        notes.add(n);
        return null;
    }

    /** systemService/updateTipInfos */
    static synchronized Object updateTip(Map<String, String> p) {
        check(p);
        fill(note(p.get("MSG_ID")), p);
        return null;
    }

    /** systemService/deleteTipInfo */
    static synchronized Object deleteTip(Map<String, String> p) {
        notes.remove(note(p.get("MSG_ID")));
        return null;
    }

    /**
     * speechService/executeSpeechRecognition: the words in speechData (the recorder stand-in's
     * text, Base64) and the first home menu (group 109) whose name they hold; none is refused.
     */
    static Object speech(Map<String, String> p) {
        String words = new String(java.util.Base64.getDecoder().decode(p.getOrDefault("speechData", "")), java.nio.charset.StandardCharsets.UTF_8);
        for (Map<String, String> m : BankServer.menus)
            if ("109".equals(m.get("MENU_IN_GROUPS")) && words.contains(m.get("MENU_NAME")))
                return row("id", m.get("MENU_ID"), "recognitionResult", words, "questionStd", m.get("MENU_NAME"));
        throw new BankServer.Refused("不好意思，没有找到“" + words + "”相关的功能");
    }

    /** Requests that name no service: an area or distance branch search, else the area tree. */
    static Object unnamed(Map<String, String> p) {
        return p.containsKey("RANGE") || p.containsKey("PROV_ID") ? branchPage(p) : areaTree();
    }

    /** The provinces, each with its cities and their towns. */
    static Map<String, Object> areaTree() {
        List<Map<String, Object>> provinces = new ArrayList<>();
        for (Map<String, String> prov : children("")) {
            List<Map<String, Object>> cities = new ArrayList<>();
            for (Map<String, String> city : children(prov.get("code"))) {
                Map<String, Object> c = new LinkedHashMap<>(city);
                c.put("towns", children(city.get("code")));
                cities.add(c);
            }
            Map<String, Object> p = new LinkedHashMap<>(prov);
            p.put("cities", cities);
            provinces.add(p);
        }
        Map<String, Object> tree = new LinkedHashMap<>();
        tree.put("provinces", provinces);
        return tree;
    }

    /**
     * The branches in the area (PROV_ID, CITY_ID, TOWN_ID) or within RANGE metres of POS_X
     * (latitude), POS_Y (longitude), nearest first, of type BRCH_TYPE if given; page PAGE_NO.
     */
    static Map<String, Object> branchPage(Map<String, String> p) {
        List<Map<String, String>> found = new ArrayList<>();
        boolean byArea = p.containsKey("PROV_ID");
        double lat = Double.parseDouble(p.getOrDefault("POS_X", "0"));
        double lng = Double.parseDouble(p.getOrDefault("POS_Y", "0"));
        double range = Double.parseDouble(p.getOrDefault("RANGE", "0"));
        for (Map<String, String> b : branches) {
            if (p.get("BRCH_TYPE") != null && !p.get("BRCH_TYPE").equals(b.get("type"))) continue;
            double metres = distance(lat, lng, Double.parseDouble(b.get("latitude")), Double.parseDouble(b.get("longitude")));
            if (byArea ? !(same(p.get("PROV_ID"), b.get("prov")) && same(p.get("CITY_ID"), b.get("city")) && same(p.get("TOWN_ID"), b.get("town")))
                    : metres > range) continue;
            Map<String, String> row = new LinkedHashMap<>(b);
            row.put("distance", byArea ? "" : Math.round(metres) + "米");
            row.put("metres", String.valueOf(metres));
            found.add(row);
        }
        if (!byArea) found.sort((a, b) -> Double.compare(Double.parseDouble(a.get("metres")), Double.parseDouble(b.get("metres"))));
        int pageCount = Math.max(1, (found.size() + PAGE_SIZE - 1) / PAGE_SIZE);
        int pageNo = Math.min(Integer.parseInt(p.getOrDefault("PAGE_NO", "1")), pageCount);
        Map<String, Object> page = new LinkedHashMap<>();
        page.put("pageNo", String.valueOf(pageNo));
        page.put("pageCount", String.valueOf(pageCount));
        page.put("branches", found.subList((pageNo - 1) * PAGE_SIZE, Math.min(found.size(), pageNo * PAGE_SIZE)));
        return page;
    }

    private static boolean same(String asked, String code) {
        return asked == null || asked.isEmpty() || asked.equals(code);
    }

    /** Metres between two points on the earth (haversine). */
    static double distance(double lat1, double lng1, double lat2, double lng2) {
        double dLat = Math.toRadians(lat2 - lat1), dLng = Math.toRadians(lng2 - lng1);
        double a = Math.pow(Math.sin(dLat / 2), 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.pow(Math.sin(dLng / 2), 2);
        return 6371000 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }

    private static List<Map<String, String>> children(String parent) {
        List<Map<String, String>> list = new ArrayList<>();
        for (Map<String, String> a : areas)
            if (a.get("parent").equals(parent)) list.add(row("code", a.get("code"), "name", a.get("name")));
        return list;
    }

    private static void area(String code, String name, String parent) {
        areas.add(row("code", code, "name", name, "parent", parent));
    }

    private static void branch(String no, String name, String type, String prov, String city, String town, String lat, String lng) {
        branches.add(row("branchNo", no, "name", name, "type", type, "prov", prov, "city", city, "town", town,
                "address", name + "营业地址", "tel", "010-" + no + "00", "line", "公交" + no.substring(3) + "路",
                "businessHours", "09:00-17:00", "latitude", lat, "longitude", lng));
    }

    private static void check(Map<String, String> p) {
        if (p.getOrDefault("TIP_TITLE", "").trim().isEmpty()) throw new BankServer.Refused("标题不能为空");
        boolean known = false;
        for (Map<String, String> t : tipTypes) known |= t.get("PARAM_ID").equals(p.get("TIP_TYP"));
        if (!known) throw new BankServer.Refused("提示类型有误");
    }

    private static void fill(Map<String, String> n, Map<String, String> p) {
        n.put("TIP_TITLE", p.get("TIP_TITLE"));
        n.put("TIP_MSG", p.getOrDefault("TIP_MSG", ""));
        n.put("TIP_TIME", p.getOrDefault("TIP_TIME", "000000"));
        n.put("TIP_TYP", p.get("TIP_TYP"));
    }

    private static Map<String, String> note(String id) {
        for (Map<String, String> n : notes)
            if (n.get("MSG_ID").equals(id)) return n;
        throw new BankServer.Refused("事项不存在");
    }

    private static Map<String, Object> data(List<?> list) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("LIST", list);
        return m;
    }

    static Map<String, String> row(String... kv) {
        Map<String, String> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) m.put(kv[i], kv[i + 1]);
        return m;
    }
}
