package server;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Part of the bank's server stand-in (see BankServer): the financial calendar's services, from a
 * store of notes it keeps and the user's credit cards, whose bill and repayment days it marks in
 * each month asked for.
 */
public class MiscServices {

    /** Notes: MSG_ID, TIP_DT (yyyyMMdd), TIP_TIME (HHmmss), TIP_TITLE, TIP_MSG, TIP_TYP (a type's PARAM_ID). */
    static final List<Map<String, String>> notes = new ArrayList<>();
    /** Reminder types: PARAM_ID, PARAM_NAME_CN. */
    static final List<Map<String, String>> tipTypes = new ArrayList<>();
    /** Credit cards: ACCT_NO_FOUR, BILL_DAY, PAY_DAY (dd), PAY_AMT, LOWEST_PAY. */
    static final List<Map<String, String>> cards = new ArrayList<>();
    private static int nextNoteId = 1;

    static {
        tipTypes.add(row("PARAM_ID", "01", "PARAM_NAME_CN", "还款提醒"));
        tipTypes.add(row("PARAM_ID", "02", "PARAM_NAME_CN", "缴费提醒"));
        tipTypes.add(row("PARAM_ID", "03", "PARAM_NAME_CN", "其他"));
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
            answer.put("creditList", credit);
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

    /** systemService/insertTipInfo */
    static synchronized Object insertTip(Map<String, String> p) {
        check(p);
        if (p.getOrDefault("TIP_DT", "").length() != 8) throw new IllegalArgumentException("提示日期有误");
        Map<String, String> n = row("MSG_ID", String.valueOf(nextNoteId++), "TIP_DT", p.get("TIP_DT"));
        fill(n, p);
        notes.add(n);
        return row("MSG_ID", n.get("MSG_ID"));
    }

    /** systemService/updateTipInfos */
    static synchronized Object updateTip(Map<String, String> p) {
        check(p);
        fill(note(p.get("MSG_ID")), p);
        return row("MSG_ID", p.get("MSG_ID"));
    }

    /** systemService/deleteTipInfo */
    static synchronized Object deleteTip(Map<String, String> p) {
        notes.remove(note(p.get("MSG_ID")));
        return row("MSG_ID", p.get("MSG_ID"));
    }

    private static void check(Map<String, String> p) {
        if (p.getOrDefault("TIP_TITLE", "").trim().isEmpty()) throw new IllegalArgumentException("标题不能为空");
        boolean known = false;
        for (Map<String, String> t : tipTypes) known |= t.get("PARAM_ID").equals(p.get("TIP_TYP"));
        if (!known) throw new IllegalArgumentException("提示类型有误");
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
        throw new IllegalArgumentException("事项不存在");
    }

    private static Map<String, Object> data(List<?> list) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("dataList", list);
        return m;
    }

    static Map<String, String> row(String... kv) {
        Map<String, String> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) m.put(kv[i], kv[i + 1]);
        return m;
    }
}
