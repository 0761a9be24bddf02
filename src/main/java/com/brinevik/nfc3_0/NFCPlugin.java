/*
 * Lets page script in a WebView drive an NFC card: the @JavascriptInterface methods run card
 * commands through stored session objects and answer by loading "javascript:name('...')" URLs on
 * the UI thread. queryCardInfo uses the tag given to setTag, reads the card in a CardReadTask and
 * keeps the result as either a CardSession or an IccSession. The load, record and script-notice
 * methods then operate on that stored session, so the read must finish first. Success replies are
 * JSON with state "0"; most failures send ErrorResult JSON with code 2455, 2456 or 2457.
 */
package com.brinevik.nfc3_0;

import android.app.Activity;
import android.nfc.Tag;
import android.util.Log;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.brinevik.nfc3_0.card.session.CardSession;
import com.brinevik.nfc3_0.card.session.IccSession;
import com.brinevik.nfc3_0.dialog.NfcWaitingDialog;
import com.brinevik.nfc3_0.reader.task.CardReadTask;
import com.brinevik.nfc3_0.reader.task.ReaderCallback;
import com.brinevik.nfc3_0.reader.task.ReaderState;
import com.brinevik.nfc3_0.status.CardException;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * NFC
 */
public class NFCPlugin {

    /**
     * Created on the first showNfcWaiting and reused afterwards; only touched inside UI-thread
     * runnables.
     */
    private NfcWaitingDialog waitingDialog;

    /**
     * Card tag for the next queryCardInfo; while it is null, that method does nothing.
     */
    private Tag tag;

    /**
     * CPU、ED卡信息会话
     */
    private CardSession cardSession;

    /**
     * IC卡信息会话
     */
    private IccSession iccSession;

    /**
     * Page function that receives the queryCardInfo result; it is set from checkNfcState's second
     * argument or by queryCardInfo(String).
     */
    private String callbackName;

    private String oillPayQuery;

    private Activity activity;

    /**
     * Every reply goes through activity.runOnUiThread because the WebView must be driven from the
     * UI thread, while script-called methods run on another thread.
     */
    private WebView webView;

    public NFCPlugin(Activity activity, WebView webView) {
        this.activity = activity;
        this.webView = webView;
    }

    /**
     * 查询APP NFC能力
     * 
     * @param callbackName
     */
    @JavascriptInterface
    public void checkNfcState(final String callbackName, String nfc) {
        // The second argument is kept for the later card-read reply, while the first receives the
        // NFC state right away.
        this.callbackName = nfc;
        // The state is read on the calling thread and captured as a final local for the UI
        // runnable.
        final NfcStateChecker.NfcState state = NfcStateChecker.getInstance(activity).getNfcState();
        activity.runOnUiThread(new Runnable() {

            @Override
            public void run() {
                // NFC_NONE sends '0', NFC_CLOSE sends '2', and NFC_OPEN sends '1' and also shows
                // the waiting dialog; any other state sends nothing.
                if (state == NfcStateChecker.NfcState.NFC_NONE)
                {
                    webView.loadUrl("javascript:" + callbackName + "('0')");
                } else if (state == NfcStateChecker.NfcState.NFC_CLOSE) {
                    webView.loadUrl("javascript:" + callbackName + "('2')");
                } else if (state == NfcStateChecker.NfcState.NFC_OPEN) {
                    webView.loadUrl("javascript:" + callbackName + "('1')");
                    showNfcWaiting();
                }
            }
        });
    }

    /**
     * 圈存(IC卡)
     */
    @JavascriptInterface
    public void creaditLoadForAcct(String amount, final String scriptResult, String cpuTacStr, final String callback) {
        try {
            final JSONObject json = new JSONObject();
            // Without an IC card session from a prior read, no callback is made.
            if (iccSession != null) {
                String result = iccSession.creditLoad(amount);
                Log.d("TAG", "field55:" + result);

                JSONObject iccInfo = iccSession.getIccInfo();
                // The prefix is the byte count of the hex result written as three ASCII digits and
                // then hex-encoded: 100 hex characters give 50, then "050", then "303530"; counts
                // over 999 keep only their last three digits.
                String length = "000" + String.valueOf(result.length() / 2);
                iccInfo.put("pboc", String
                        .format("%s%s", HexConverter.bytesToHexString(length.substring(length.length() - 3).getBytes()),
                                result));
                json.put("iccData", iccInfo);
                json.put("state", "0");

                activity.runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                        webView.loadUrl("javascript:" + callback + "('" + escapeJs(json.toString()) + "')");
                    }
                });
            }
        } catch (JSONException jsonException) {
        } catch (final CardException cardException) {
            // Card errors report code 2456 with the exception text escaped; a JSONException above
            // ends without any reply.
            activity.runOnUiThread(new Runnable() {

                @Override
                public void run() {
                    webView.loadUrl("javascript:" + callback + "('"
                            + escapeJs(new ErrorResult(2456, cardException.toString())) + "')");
                }
            });
        } catch (IOException ioException) {
            // Communication failures report 2457 with a fixed message.
            activity.runOnUiThread(new Runnable() {

                @Override
                public void run() {
                    webView.loadUrl("javascript:" + callback + "('"
                            + new ErrorResult(2457, "NFC通信异常") + "')");
                }
            });
        }

    }

    /**
     * 圈存(CPU、ED卡)
     * 
     * @param cardcode
     *            卡代码
     * @param scriptResult
     *            脚本结果
     */
    @JavascriptInterface
    public void creditForLoad(String cardcode, final String scriptResult, final String callback) {
        try {
            // The first 8 characters are the serial number and the rest is the date-time; a
            // shorter cardcode throws StringIndexOutOfBoundsException, which these catches do not
            // handle.
            String serialNum = cardcode.substring(0, 8);
            String dateTime = cardcode.substring(8);
            cardSession.creditForLoad(serialNum, dateTime, scriptResult);
            final JSONObject json = new JSONObject();
            // Only a TAC of exactly 8 characters counts as a completed load; otherwise code 2455
            // is sent.
            if (cardSession.getTransTac() != null && cardSession.getTransTac().length() == 8) {
                json.put("transNo", cardSession.getTransNo());
                json.put("transTAC", cardSession.getTransTac());
                json.put("state", "0");
                json.put("balance", cardSession.getBalance(true));

                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        webView.loadUrl("javascript:" + callback + "('" + escapeJs(json.toString()) + "')");
                    }
                });

            } else {
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        webView.loadUrl("javascript:" + callback + "('"
                                + new ErrorResult(2455, "圈存结果返回异常") + "')");
                    }
                });
            }
        } catch (IOException e) {
            activity.runOnUiThread(new Runnable() {

                @Override
                public void run() {
                    webView.loadUrl("javascript:" + callback + "('"
                            + new ErrorResult(2457, "NFC通信异常") + "')");
                }
            });
        } catch (JSONException e) {
        } catch (final CardException cardException) {
            // Card errors here report 2455, where the other load methods use 2456; a JSONException
            // sends nothing.
            activity.runOnUiThread(new Runnable() {

                @Override
                public void run() {
                    webView.loadUrl("javascript:" + callback + "('"
                            + escapeJs(new ErrorResult(2455, cardException.toString())) + "')");
                }
            });
        }
    }

    @JavascriptInterface
    public void dismissNfcWaiting() {
        // Posted to the UI thread; it does nothing if the dialog was never made or is already
        // hidden.
        activity.runOnUiThread(new Runnable() {

            @Override
            public void run() {
                if (waitingDialog != null && waitingDialog.isShowing()) {
                    waitingDialog.dismiss();
                }
            }
        });
    }

    /**
     * 交易初始化(CPU、ACCT卡)
     * 
     * @param amount
     * @param money
     * @param date
     * @param callback
     */
    @JavascriptInterface
    public void initializeForLoad(String amount, final String money, String date, final String callback) {
        try {
            cardSession.initializeForLoad(amount, money, date);
            // A null TAC string from the session is treated as a failed initialization and
            // reported as 2455.
            if (cardSession.getTacStr() != null) {
                final JSONObject jsonObject = new JSONObject();
                jsonObject.put("cpuCardNo", cardSession.getCardNo());
                jsonObject.put("cardInnerNo", cardSession.getCardInnerNo());
                jsonObject.put("balance", cardSession.getBalance(false));
                jsonObject.put("tacStr", cardSession.getTacStr());
                jsonObject.put("money", money);// 交易金额
                jsonObject.put("state", "0");

                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        webView.loadUrl("javascript:" + callback + "('" + escapeJs(jsonObject.toString()) + "')");
                    }
                });
            } else {
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        webView.loadUrl("javascript:" + callback + "('"
                                + new ErrorResult(2455, "初始化圈存返回结果不正确") + "')");
                    }
                });
            }
        } catch (final CardException cardException) {
            // Card errors report 2456 with the escaped exception text; JSON failures are swallowed
            // with no reply.
            activity.runOnUiThread(new Runnable() {

                @Override
                public void run() {
                    webView.loadUrl("javascript:" + callback + "('"
                            + escapeJs(new ErrorResult(2456, cardException.toString())) + "')");
                }
            });
        } catch (IOException e) {
            activity.runOnUiThread(new Runnable() {

                @Override
                public void run() {
                    webView.loadUrl("javascript:" + callback + "('"
                            + new ErrorResult(2457, "NFC通信异常") + "')");
                }
            });
        } catch (JSONException e) {
        }
    }

    /**
     * 查询卡信息(CPU、ED、Iccard卡)
     */
    public void queryCardInfo() {

        // No tag means no read and no callback at all.
        if (tag != null) {
            // The task reports through ReaderCallback; each state change is moved to the UI thread
            // before the page or the fields are touched.
            CardReadTask readTask = new CardReadTask(new ReaderCallback() {
                @Override
                public void onStateChange(final ReaderState state, final Object... obj) {
                    activity.runOnUiThread(new Runnable() {

                        @Override
                        public void run() {
                            // This posts a second runnable, so the dialog closes just after the
                            // current one finishes.
                            dismissNfcWaiting();

                            // ERROR and FINISHED act only when at least one object is passed; any
                            // other state just closes the dialog.
                            if (state == ReaderState.ERROR && obj.length > 0) {
                                webView.loadUrl("javascript:" + callbackName + "('"
                                        + new ErrorResult(2455, "读卡信息发生异常,请重新贴卡") + "')");
                            } else if (state == ReaderState.FINISHED && obj.length > 0) {
                                // The session's class decides which field is replaced; the other
                                // session field keeps whatever an earlier read stored.
                                if (obj[0] instanceof CardSession) {
                                    cardSession = (CardSession) obj[0];
                                    webView.loadUrl(
                                            "javascript:" + callbackName + "('" + escapeJs(cardSession.getCardInfo()) + "')");
                                } else if (obj[0] instanceof IccSession) {
                                    iccSession = (IccSession) obj[0];

                                    webView.loadUrl(
                                            "javascript:" + callbackName + "('" + escapeJs(iccSession.getCardInfo()) + "')");
                                }
                            }
                        }
                    });
                }
            });
            // Starts the read with the stored tag; results come back through the callback above,
            // not here.
            readTask.execute(tag);
        }

    }

    public void queryCardInfo(String callbackName) {
        // Stores the page callback before reading, so the read result goes to it.
        this.callbackName = callbackName;
        queryCardInfo();
    }

    /**
     * 读取交易记录(CPU、ED卡)
     * 
     * @param number
     * @param callbackName
     */
    @JavascriptInterface
    public void queryTransInfo(String number, final String callbackName) {
        try {
            oillPayQuery = number;

            // The record number must be set before readTransRecords, whose output getTransInfo
            // then returns; a null result becomes error 2455.
            cardSession.setRecordNumber(number);
            cardSession.readTransRecords();
            final JSONObject transInfo = cardSession.getTransInfo();
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (transInfo != null) {
                        webView.loadUrl("javascript:" + callbackName + "('" + escapeJs(transInfo.toString()) + "')");
                    } else {
                        webView.loadUrl("javascript:" + callbackName + "('"
                                + new ErrorResult(2455, "读交易记录异常") + "')");
                    }

                }
            });
        } catch (IOException e) {
            activity.runOnUiThread(new Runnable() {

                @Override
                public void run() {
                    webView.loadUrl("javascript:" + callbackName + "('"
                            + new ErrorResult(2457, "NFC通信异常") + "')");
                }
            });
        } catch (final CardException cardException) {
            activity.runOnUiThread(new Runnable() {

                @Override
                public void run() {
                    webView.loadUrl("javascript:" + callbackName + "('"
                            + escapeJs(new ErrorResult(2456, cardException.toString())) + "')");
                }
            });
        } catch (final JSONException jsonException) {
            // Unlike the load methods, a JSONException here is reported to the page as 2455.
            activity.runOnUiThread(new Runnable() {

                @Override
                public void run() {
                    webView.loadUrl("javascript:" + callbackName + "('"
                            + escapeJs(new ErrorResult(2455, jsonException.toString())) + "')");
                }
            });
        }
    }

    /**
     * 脚本通知(Iccard)
     * 
     * @param scriptResult
     * @param callback
     */
    @JavascriptInterface
    public void scriptResultNotice(final String scriptResult, final String callback) {
        final JSONObject json = new JSONObject();

        // Without an IC card session, nothing runs and no callback is made.
        if (iccSession != null) {
            try {
                // Only the last 62 characters are sent to the card; a shorter scriptResult throws
                // inside substring and lands in the generic catch, giving state "1".
                iccSession.scriptNotice(scriptResult.substring(scriptResult.length() - 62));
                try {
                    json.put("state", "0");
                } catch (JSONException jsonException) {
                    jsonException.printStackTrace();
                }
            } catch (CardException cardException) {
                try {
                    json.put("state", "1");
                } catch (JSONException jsonException) {
                    jsonException.printStackTrace();
                }
            } catch (IOException ioException) {
                try {
                    json.put("state", "1");
                } catch (JSONException jsonException) {
                    jsonException.printStackTrace();
                }
            } catch (Exception e) {
                try {
                    json.put("state", "1");
                } catch (JSONException jsonException) {
                    jsonException.printStackTrace();
                }
            } finally {
                // Runs whether or not the notice succeeded, so field 55 and the card info go back
                // with whichever state was set above.
                try {
                    String result = iccSession.getField55();
                    Log.d("TAG", "field55:" + result);

                    JSONObject iccInfo = iccSession.getIccInfo();
                    // Uses the same three-digit length prefix as creaditLoadForAcct: 20 bytes of
                    // hex become "020", encoded as "303230".
                    String length = "000" + String.valueOf(result.length() / 2);
                    iccInfo.put("pboc", String.format("%s%s",
                            HexConverter.bytesToHexString(length.substring(length.length() - 3).getBytes()), result));
                    json.put("iccData", iccInfo);

                    activity.runOnUiThread(new Runnable() {

                        @Override
                        public void run() {
                            webView.loadUrl("javascript:" + callback + "('" + escapeJs(json.toString()) + "')");

                        }
                    });
                } catch (JSONException jsonException) {
                }
            }
        }
    }

    /**
     * Only stores the tag; the card is read when queryCardInfo is next called.
     */
    public void setTag(Tag tag) {
        this.tag = tag;
    }

    private static String escapeJs(Object value) {
        // String.valueOf lets an ErrorResult pass in its JSON through toString, and null becomes
        // "null".
        String s = String.valueOf(value);
        StringBuilder sb = new StringBuilder(s.length());
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            if (c < 0x20 || c == '\\' || c == '\'' || c == '"' || c == '%' || c == '<' || c == '>'
                    || c == '\u2028' || c == '\u2029') {
                sb.append(String.format("\\u%04x", (int) c));
            } else {
                sb.append(c);
            }
        }
        return sb.toString();
    }

    /**
     * 显示 NFC 等待对话框
     */
    @JavascriptInterface
    public void showNfcWaiting() {
        // Dialog creation and display are posted to the UI thread; the dialog is built once and
        // shown only if it is hidden.
        activity.runOnUiThread(new Runnable() {

            @Override
            public void run() {
                if (waitingDialog == null) {
                    waitingDialog = new NfcWaitingDialog(activity);
                }
                if (!waitingDialog.isShowing()) {
                    waitingDialog.show();
                }
            }
        });
    }

}
