package server;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The bank server stand-in's account services (part of stubs/server, the stand-in for the bank's
 * server): each customer's debit accounts, credit card and loan, the payees they last transferred
 * to, and the details of the funds and products they follow. Each answer is computed from this
 * store, BankServer's (funds, products, credit cards, holdings) and the user logged in on the
 * request's session.
 */
public class AccountServices {
    /** Debit accounts by customer number: ACCT_NO, ACCT_CLASS (11 class I, 21 class II), ACCT_TYPE, ACCT_AMT, DEFAULT (Y the default one). */
    static final Map<String, List<Map<String, String>>> accounts = new LinkedHashMap<>();
    /** The credit card (of BankServer.creditCards) each customer holds, by customer number. */
    static final Map<String, String> creditCardOf = new LinkedHashMap<>();
    /** What each customer owes on personal loans, by customer number. */
    static final Map<String, String> loans = new LinkedHashMap<>();
    /** Payees by customer number, with the day of the last transfer to each (LAST_DATE). */
    static final Map<String, List<Map<String, String>>> payees = new LinkedHashMap<>();

    static {
        account("1000001", "6217000010001234567", "11", "12345.00", "Y");
        account("1000005", "6217000010005550011", "11", "200000.00", "Y");
        account("1000005", "6217000010005550022", "21", "3000.00", "N");
        creditCardOf.put("1000001", "6221880000001234");
        creditCardOf.put("1000005", "6221880000005678");
        loans.put("1000001", "150000.00");
        payee("1000001", "李四", "6217000010002222333", "403100000004", "中国邮政储蓄银行", "0", "20240301");
        payee("1000001", "王五", "6222020200112233445", "102100099996", "中国工商银行", "2", "20240315");
        payee("1000001", "赵六", "6227000011112222888", "105100000017", "中国建设银行", "2", "20240210");
        payee("1000001", "钱七", "6228480000009999001", "103100000026", "中国农业银行", "2", "20231120");
    }

    /** acctManageService/queryAllAssets: the user's total assets (accounts and holdings), credit card and loan. */
    static Object allAssets(Map<String, String> p) {
        LoginServices.User user = LoginServices.loggedIn();
        double total = 0;
        for (Map<String, String> a : accounts.getOrDefault(user.custNo, List.of()))
            total += Double.parseDouble(a.get("ACCT_AMT"));
        // the ID number as login reports it
        for (String amount : BankServer.holdings.getOrDefault("11010119900101" + user.custNo.substring(3), List.of()))
            total += Double.parseDouble(amount);
        Map<String, String> answer = new LinkedHashMap<>();
        answer.put("zzc", String.format("%.2f", total));
        for (Map<String, String> card : BankServer.creditCards)
            if (card.get("ACCT_NO").equals(creditCardOf.get(user.custNo))) {
                answer.put("ZHKH", card.get("ACCT_NO"));
                answer.put("SQYHKEWHJE", card.get("SQYHKEWHJE"));
                answer.put("HKJZRQ", card.get("HKJZRQ"));
                answer.put("MQKYED", card.get("MQKYED"));
            }
        answer.put("GRDKWHZE", loans.getOrDefault(user.custNo, "0.00"));
        return answer;
    }

    /** myCreditService/getAllCreditInfo: the credit cards the logged-in user holds. */
    static Object creditCards(Map<String, String> p) {
        String own = creditCardOf.get(LoginServices.loggedIn().custNo);
        List<Map<String, String>> list = new ArrayList<>();
        for (Map<String, String> card : BankServer.creditCards)
            if (card.get("ACCT_NO").equals(own)) list.add(card);
        return new LinkedHashMap<>(Map.of("LIST", list, "TOTAL", String.valueOf(list.size())));
    }

    /** acctInfoService/getDefualtAcctInfo: the user's accounts, the default one first. */
    static Object defaultAccounts(Map<String, String> p) {
        List<Map<String, String>> list = new ArrayList<>(accounts.getOrDefault(LoginServices.loggedIn().custNo, List.of()));
        list.sort(Comparator.comparing(a -> !"Y".equals(a.get("DEFAULT"))));
        return new LinkedHashMap<>(Map.of("list", list));
    }

    /** transPayeeService/queryPayeeByNearestTime: the user's payees, the one paid last first. */
    static Object nearestPayees(Map<String, String> p) {
        List<Map<String, String>> list = new ArrayList<>(payees.getOrDefault(LoginServices.loggedIn().custNo, List.of()));
        list.sort(Comparator.comparing((Map<String, String> a) -> a.get("LAST_DATE")).reversed());
        return new LinkedHashMap<>(Map.of("LIST", list));
    }

    /** fundSelectService/getFuncDetailFund: the fund (JJDM) and the product (PRODUCT_ID) as they stand now, in that order. */
    static Object focusDetails(Map<String, String> p) {
        List<Map<String, String>> list = new ArrayList<>();
        for (Map<String, String> f : BankServer.funds)
            if (f.get("JJDM").equals(p.get("JJDM"))) {
                Map<String, String> vo = new LinkedHashMap<>(f);
                vo.put("ADD_TYP", "0");
                list.add(vo);
            }
        for (Map<String, String> pr : BankServer.products)
            if (pr.get("PRODUCT_ID").equals(p.get("PRODUCT_ID"))) {
                Map<String, String> vo = new LinkedHashMap<>(pr);
                vo.put("ADD_TYP", "2");
                list.add(vo);
            }
        return new LinkedHashMap<>(Map.of("LIST", list, "toatl", String.valueOf(list.size())));
    }

    private static void account(String custNo, String acctNo, String acctClass, String amount, String isDefault) {
        Map<String, String> a = new LinkedHashMap<>();
        a.put("ACCT_NO", acctNo);
        a.put("ACCT_CLASS", acctClass);
        a.put("ACCT_TYPE", "1");
        a.put("ACCT_AMT", amount);
        a.put("DEFAULT", isDefault);
        accounts.computeIfAbsent(custNo, c -> new ArrayList<>()).add(a);
    }

    private static void payee(String custNo, String name, String acctNo, String bankCode, String bankName, String type, String lastDate) {
        Map<String, String> m = new LinkedHashMap<>();
        m.put("PAYEE_NAME", name);
        m.put("PAYEE_ACCT_NO", acctNo);
        m.put("BANK_CODE", bankCode);
        m.put("BANK_NAME", bankName);
        m.put("PAYEE_TYPE", type);
        m.put("LAST_DATE", lastDate);
        payees.computeIfAbsent(custNo, c -> new ArrayList<>()).add(m);
    }
}
