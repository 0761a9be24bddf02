/*
 * Bridges page script in a WebView to the KeySign secure-element component for PIN handling,
 * certificate and key queries, signing and certificate updates. Each bridge method takes the name
 * of a JavaScript function, runs its card call on the activity's UI thread, and builds a JSON
 * object with STATUS ("1" success, "0" failure), MSG and sometimes data. It returns that object by
 * loading a javascript: URL that calls the named function with the JSON text as a single-quoted
 * string. The keySign field is shared state that checkSignCard creates, so it must run before the
 * other card methods. genRadom has no @JavascriptInterface annotation, so page script cannot call
 * it.
 */
package com.brinevik.openmobile;

import android.app.Activity;
import android.util.Log;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.taisys.model.KeySign;
import com.brinevik.nfc3_0.HexConverter;

import org.bouncycastle.util.encoders.Base64;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * description:手机银行与h5交互插件类
 */
public class OpenMobilePlugin {

    /**
     * Every result goes back through this WebView's loadUrl, and each call is made on the UI
     * thread, because WebView methods must be called on the thread that owns them.
     */
    private WebView webView;//页面
    /**
     * Stays null until checkSignCard runs, because the constructor does not create it. Only
     * closeSignCard checks it for null; the other methods get a NullPointerException, which their
     * catch blocks turn into an error reply.
     */
    private KeySign keySign;
    /**
     * Used for runOnUiThread in every bridge method and passed to openSEService as the context for
     * opening the SE service.
     */
    private Activity activity;


    /**
     * Only stores the references; the card component is created later by checkSignCard.
     */
    public OpenMobilePlugin(Activity activity,WebView webView) {
        this.webView = webView;
        this.activity = activity;
    }


    /**
     * 1、初始化安全组件服务，检测安全元件
     *
     * @param callback 回调函数
     */
    @JavascriptInterface
    public void checkSignCard(final String callback) {

        // Creates the component once, so later calls to checkSignCard reuse the same instance and
        // only reopen the service.
        if (keySign == null) {
            keySign = new KeySign();
        }
        // The support flag comes back through the listener, and the listener switches to the UI
        // thread before it touches the WebView.
        keySign.openSEService(activity, new KeySign.ServiceSupported() {
            @Override
            public void isServiceSupported(boolean flag) {
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (keySign == null) {
                            keySign = new KeySign();
                        }
                        try {
                            JSONObject jsonObject = new JSONObject();
                            // A false flag gives STATUS "0" with the unsupported message, and true
                            // gives STATUS "1"; neither case adds a data field.
                            if (!flag) {
                                jsonObject.put("STATUS", "0");
                                jsonObject.put("MSG", "不支持贴膜卡");

                            } else {
                                jsonObject.put("STATUS", "1");
                                jsonObject.put("MSG", "贴膜卡初始化成功");

                            }
                            // With callback "onCheck" this loads
                            // javascript:onCheck('{"STATUS":"1","MSG":"…"}'), so the page gets a
                            // string and must parse it as JSON itself.
                            webView.loadUrl("javascript:" + callback + "('" + jsonObject.toString() + "')");
                            Log.d("TAG", "javascript:" + callback + "('" + jsonObject.toString() + "')");

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
            }
        });
    }


    /**
     * 2、手机银行关闭SE服务
     */
    @JavascriptInterface
    public void closeSignCard() {
        // Sends no callback. If checkSignCard never ran it does nothing, and it leaves keySign
        // set, so a later call to checkSignCard reopens the same instance.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (keySign != null) {
                    keySign.closeSEService();
                }
            }
        });
    }

    /**
     * 3、手机银行判断是否已设置 PIN 码
     *
     * @param callback 回调函数
     */
    @JavascriptInterface
    public void hasSetPin(final String callback) {
        // Page calls need the card set up by checkSignCard first; otherwise keySign.hasSetPin
        // throws and the catch below sends the 报文异常 reply.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                JSONObject jsonObject = new JSONObject();
                try {
                    boolean result = keySign.hasSetPin();
                    if (result) {
                        jsonObject.put("STATUS", "1");
                        jsonObject.put("MSG", "交易成功");
                        // The data field is added only when a PIN exists, so the page should read
                        // STATUS and not rely on data.
                        jsonObject.put("data", "设置过pin码");
                    } else {
                        jsonObject.put("STATUS", "0");
                        jsonObject.put("MSG", "未设置pin码");
                    }
                    webView.loadUrl("javascript:" + callback + "('" + jsonObject.toString() + "')");
                    Log.d("TAG", "javascript:" + callback + "('" + jsonObject.toString() + "')");

                } catch (Exception e) {
                    e.printStackTrace();
                    // The catch reuses the same jsonObject, so any fields already put stay in
                    // place and only STATUS and MSG are overwritten.
                    try {
                        jsonObject.put("STATUS", "0");
                        jsonObject.put("MSG", "报文异常");
                        webView.loadUrl("javascript:" + callback + "('" + jsonObject.toString() + "')");
                        Log.d("TAG", "javascript:" + callback + "('" + jsonObject.toString() + "')");
                    } catch (Exception e1) {
                        e1.printStackTrace();
                    }
                }
            }
        });
    }

    /**
     * 设置安全卡PIN码
     *
     * @param pin      第一次输入的pin码
     * @param setAgan  第二次输入的pin码
     * @param callback 回调函数
     */
    @JavascriptInterface
    public void setSignCardPin(String pin, String setAgan, final String callback) {
        // Both entries go to the card, and the card's result code reports whether they were
        // accepted.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                JSONObject jsonObject = new JSONObject();
                try {
                    // String.getBytes uses the platform default charset, UTF-8 on Android, so
                    // "1234" gives the bytes 0x31 0x32 0x33 0x34 before HexConverter turns them
                    // into text for setPin.
                    String pin1 = HexConverter.bytesToHexString(pin.getBytes());
                    String pin2 = HexConverter.bytesToHexString(setAgan.getBytes());
                    String returnTransactionMsg = keySign.setPin(pin1, pin2);
                    // "0" means success. A positive number is the count of tries left. "-3" and
                    // "-2" have their own messages, and any other negative value gets the plain
                    // failure text. For example, "2" parses to 2, which is greater than 0, so MSG
                    // becomes 设置pin码失败剩余2次.
                    if (returnTransactionMsg == null || !returnTransactionMsg.equals("0")) {
                        // A null or non-numeric code makes parseInt throw NumberFormatException,
                        // and the catch below then reports 设置pin码失败.
                        if (Integer.parseInt(returnTransactionMsg) > 0) {
                            jsonObject.put("STATUS", "0");
                            jsonObject.put("MSG", "设置pin码失败" + "剩余" + returnTransactionMsg + "次");
                        } else if (returnTransactionMsg.equals("-3"))//已经设置过pin码
                        {
                            jsonObject.put("STATUS", "0");
                            jsonObject.put("MSG", "已经设置过pin码");

                        } else if (returnTransactionMsg.equals("-2"))//pin码已锁
                        {
                            jsonObject.put("STATUS", "0");
                            jsonObject.put("MSG", "pin码已锁");

                        } else {
                            jsonObject.put("STATUS", "0");
                            jsonObject.put("MSG", "设置pin码失败");
                        }
                    } else {
                        // Only the exact string "0" reaches this success branch.
                        jsonObject.put("STATUS", "1");
                        jsonObject.put("MSG", "交易成功");
                    }
                    webView.loadUrl("javascript:" + callback + "('" + jsonObject.toString() + "')");
                    Log.d("TAG", "javascript:" + callback + "('" + jsonObject.toString() + "')");
                } catch (Exception e) {
                    // Exceptions here, including a null keySign or an unparsable code, send the
                    // same failure text as an unrecognised negative code.
                    e.printStackTrace();
                    try {
                        jsonObject.put("STATUS", "0");
                        jsonObject.put("MSG", "设置pin码失败");
                        webView.loadUrl("javascript:" + callback + "('" + jsonObject.toString() + "')");
                        Log.d("TAG", "javascript:" + callback + "('" + jsonObject.toString() + "')");
                    } catch (JSONException e1) {
                        e1.printStackTrace();
                    }
                }
            }
        });
    }

    /**
     * 5、重置PIN码
     */
    @JavascriptInterface
    public void resetSignCardPin(final String callback) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                JSONObject jsonObject = new JSONObject();
                try {
                    // resetKey reports only true or false, so failures carry no code in the reply.
                    boolean returnTransactionMsg = keySign.resetKey();
                    if (returnTransactionMsg) {
                        jsonObject.put("STATUS", "1");
                        jsonObject.put("MSG", "交易成功");
                    } else {
                        jsonObject.put("STATUS", "0");
                        jsonObject.put("MSG", "重置pin码失败");
                    }
                    webView.loadUrl("javascript:" + callback + "('" + jsonObject.toString() + "')");
                    Log.d("TAG", "javascript:" + callback + "('" + jsonObject.toString() + "')");
                } catch (Exception e) {
                    // Unlike the other handlers, this catch logs nothing. It just sends 报文异常
                    // through the same callback.
                    try {
                        jsonObject.put("STATUS", "0");
                        jsonObject.put("MSG", "报文异常");
                        webView.loadUrl("javascript:" + callback + "('" + jsonObject.toString() + "')");
                        Log.d("TAG", "javascript:" + callback + "('" + jsonObject.toString() + "')");
                    } catch (JSONException e1) {
                        e1.printStackTrace();
                    }
                }
            }
        });
    }

    /**
     * 2.	手机银行获取证书信息
     *
     * @param callback 回调函数
     */
    @JavascriptInterface
    public void getCertInfo(final String callback) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                JSONObject jsonObject = new JSONObject();
                try {
                    // Element 0 is the result code and element 1 is the certificate as hex;
                    // element 1 is read only when the code is "0".
                    String[] resultArry = keySign.getCert();
                    if (resultArry != null && resultArry[0].equals("0")) {
                        jsonObject.put("STATUS", "1");
                        jsonObject.put("MSG", "交易成功");
                        // The hex from the card is turned into bytes and then into Base64 text, so
                        // the page never sees the raw hex. For example, bytes 0x0A 0x0B become
                        // "Cgs=".
                        jsonObject.put("data", new String(Base64.encode(HexConverter.hexToBytes(resultArry[1]))));

                    } else {
                        jsonObject.put("STATUS", "0");
                        // If getCert returns null, reading resultArry[0] throws, and the page gets
                        // 报文异常 from the catch instead of this message.
                        jsonObject.put("MSG", "获取证书信息失败：" + resultArry[0]);
                    }
                    webView.loadUrl("javascript:" + callback + "('" + jsonObject.toString() + "')");
                    Log.d("TAG", "javascript:" + callback + "('" + jsonObject.toString() + "')");
                } catch (Exception e) {
                    e.printStackTrace();
                    try {
                        jsonObject.put("STATUS", "0");
                        jsonObject.put("MSG", "报文异常");
                        webView.loadUrl("javascript:" + callback + "('" + jsonObject.toString() + "')");
                        Log.d("TAG", "javascript:" + callback + "('" + jsonObject.toString() + "')");
                    } catch (JSONException e1) {
                        e1.printStackTrace();
                    }
                }
            }
        });
    }

    /**
     * 3.	手机银行获取证书ID
     *
     * @param callback 回调函数
     */
    @JavascriptInterface
    public void getKeyId(final String callback) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                JSONObject jsonObject = new JSONObject();
                try {
                    // Same array shape as getCert, with code first and value second, but the key
                    // ID is passed to the page exactly as returned, with no Base64 step.
                    String[] resultArry = keySign.getKeyID();
                    if (resultArry != null && resultArry[0].equals("0")) {
                        jsonObject.put("STATUS", "1");
                        jsonObject.put("MSG", "交易成功");
                        jsonObject.put("data", resultArry[1]);

                    } else {
                        jsonObject.put("STATUS", "0");
                        // The card's code is added to MSG so the page can show why it failed; a
                        // null array goes to the catch instead.
                        jsonObject.put("MSG", "获取 key id 失败:" + resultArry[0]);
                    }
                    webView.loadUrl("javascript:" + callback + "('" + jsonObject.toString() + "')");
                    Log.d("TAG", "javascript:" + callback + "('" + jsonObject.toString() + "')");

                } catch (Exception e) {
                    e.printStackTrace();
                    try {
                        jsonObject.put("STATUS", "0");
                        jsonObject.put("MSG", "报文异常");
                        webView.loadUrl("javascript:" + callback + "('" + jsonObject.toString() + "')");
                        Log.d("TAG", "javascript:" + callback + "('" + jsonObject.toString() + "')");
                    } catch (Exception e1) {
                        e1.printStackTrace();
                    }
                }
            }
        });
    }

    /**
     * 4.获取签名数据
     *
     * @param callback 回调函数
     */
    @JavascriptInterface
    public void getSignData(final String signinfo, final String callback) {
        // signinfo goes to the card unchanged. The page must send it in whatever form signData
        // expects.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                JSONObject jsonObject = new JSONObject();
                try {
                    // The second argument is fixed at 2 for every request made through this
                    // bridge.
                    String[] resultArry = keySign.signData(signinfo, 2);
                    if (resultArry != null && resultArry[0].equals("0")) {
                        jsonObject.put("STATUS", "1");
                        jsonObject.put("MSG", "交易成功");
                        // The signature string is returned as the card gave it, with no
                        // conversion.
                        jsonObject.put("data", resultArry[1]);

                    } else {
                        jsonObject.put("STATUS", "0");
                        jsonObject.put("MSG", "获取签名数据失败:" + resultArry[0]);
                    }
                    webView.loadUrl("javascript:" + callback + "('" + jsonObject.toString() + "')");
                    Log.d("TAG", "javascript:" + callback + "('" + jsonObject.toString() + "')");

                } catch (Exception e) {
                    e.printStackTrace();
                    try {
                        jsonObject.put("STATUS", "0");
                        jsonObject.put("MSG", "报文异常");
                        webView.loadUrl("javascript:" + callback + "('" + jsonObject.toString() + "')");
                        Log.d("TAG", "javascript:" + callback + "('" + jsonObject.toString() + "')");
                    } catch (Exception e1) {
                        e1.printStackTrace();
                    }
                }
            }
        });
    }

    /**
     * 5.获取CSR证书
     *
     * @param callback 回调函数
     */
    @JavascriptInterface
    public void getCSR(final String callback) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                JSONObject jsonObject = new JSONObject();
                try {
                    // Uses the same code-then-value array rule as the other getters; a CSR is
                    // returned only when element 0 is "0".
                    String[] resultArry = keySign.getCSR();
                    if (resultArry != null && resultArry[0].equals("0")) {//成功
                        jsonObject.put("STATUS", "1");
                        jsonObject.put("MSG", "交易成功");
                        jsonObject.put("data", resultArry[1]);

                    } else {
                        jsonObject.put("STATUS", "0");
                        jsonObject.put("MSG", "获取 csr 证书失败:" + resultArry[0]);
                    }
                    webView.loadUrl("javascript:" + callback + "('" + jsonObject.toString() + "')");
                    Log.d("TAG", "javascript:" + callback + "('" + jsonObject.toString() + "')");

                } catch (Exception e) {
                    e.printStackTrace();
                    try {
                        jsonObject.put("STATUS", "0");
                        jsonObject.put("MSG", "报文异常");
                        webView.loadUrl("javascript:" + callback + "('" + jsonObject.toString() + "')");
                        Log.d("TAG", "javascript:" + callback + "('" + jsonObject.toString() + "')");
                    } catch (Exception e1) {
                        e1.printStackTrace();
                    }
                }
            }
        });
    }


    /**
     * 6.更新证书
     *
     * @param callback 回调函数
     */
    @JavascriptInterface
    public void updateCert(final String cert, final String callback) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                JSONObject jsonObject = new JSONObject();
                try {
                    // updCert returns a single code string rather than an array. "0" means
                    // success, and any other value is added to MSG.
                    String updCertResult = keySign.updCert(cert);
                    // A null code throws here, and the page then gets 報文异常 from the catch.
                    if (updCertResult.equals("0")) {
                        jsonObject.put("STATUS", "1");
                        jsonObject.put("MSG", "交易成功");
                    } else {
                        jsonObject.put("STATUS", "0");
                        jsonObject.put("MSG", "更新证书失败：" + updCertResult);
                    }
                    webView.loadUrl("javascript:" + callback + "('" + jsonObject.toString() + "')");
                    Log.d("TAG", "javascript:" + callback + "('" + jsonObject.toString() + "')");

                } catch (Exception e) {
                    e.printStackTrace();
                    try {
                        jsonObject.put("STATUS", "0");
                        jsonObject.put("MSG", "报文异常");
                        webView.loadUrl("javascript:" + callback + "('" + jsonObject.toString() + "')");
                        Log.d("TAG", "javascript:" + callback + "('" + jsonObject.toString() + "')");
                    } catch (Exception e1) {
                        e1.printStackTrace();
                    }
                }
            }
        });
    }

    /**
     * 7.验证安全卡PIN码
     *
     * @param pin      pin码
     * @param callback 回调函数
     */
    @JavascriptInterface
    public void verifySignCardPin(final String pin, final String callback) {
        // Two nested tries. The outer one covers the hex conversion and verifyPin, and a failure
        // there is only logged, so the callback never runs. The inner one covers building the
        // reply and reports 报文异常.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    // Uses the same default-charset-then-hex encoding as setSignCardPin, so a PIN
                    // set through that method is encoded the same way here.
                    String pin1 = HexConverter.bytesToHexString(pin.getBytes());
                    String returnTransactionMsg = keySign.verifyPin(pin1);
                    JSONObject jsonObject = new JSONObject();
                    try {
                        // Maps codes the same way as setSignCardPin. For example, "1" becomes
                        // 校验pin码失败,剩余1次, "-2" means locked, and "-3" reuses the already-set text.
                        if (returnTransactionMsg == null || !returnTransactionMsg.equals("0")) {
                            // A null or non-numeric code throws NumberFormatException here, and
                            // the inner catch turns it into 报文异常.
                            if (Integer.parseInt(returnTransactionMsg) > 0) {
                                jsonObject.put("STATUS", "0");
                                jsonObject.put("MSG", "校验pin码失败," + "剩余" + returnTransactionMsg + "次");
                            } else if (returnTransactionMsg.equals("-3"))//已经设置过pin码
                            {
                                jsonObject.put("STATUS", "0");
                                jsonObject.put("MSG", "已经设置过pin码");

                            } else if (returnTransactionMsg.equals("-2"))//pin码已锁
                            {
                                jsonObject.put("STATUS", "0");
                                jsonObject.put("MSG", "pin码已锁");

                            } else {
                                jsonObject.put("STATUS", "0");
                                jsonObject.put("MSG", "校验pin码失败");
                            }
                        } else {
                            // Only the exact code "0" counts as a correct PIN.
                            jsonObject.put("STATUS", "1");
                            jsonObject.put("MSG", "交易成功");
                        }
                        webView.loadUrl("javascript:" + callback + "('" + jsonObject.toString() + "')");
                        Log.d("TAG", "javascript:" + callback + "('" + jsonObject.toString() + "')");
                    } catch (Exception e) {
                        e.printStackTrace();
                        try {
                            jsonObject.put("STATUS", "0");
                            jsonObject.put("MSG", "报文异常");
                            webView.loadUrl("javascript:" + callback + "('" + jsonObject.toString() + "')");
                            Log.d("TAG", "javascript:" + callback + "('" + jsonObject.toString() + "')");
                        } catch (Exception e1) {
                            e1.printStackTrace();
                        }
                    }
                } catch (Exception e) {
                    // Errors before the reply object exists end here and are only logged, so the
                    // page waits with no callback.
                    e.printStackTrace();
                }
            }
        });
    }


    /**
     * 产生随机数
     *
     * @param len      产生长度
     * @param bDupData true, 表示可重复, false, 表示不能重复
     * @return 随机数
     */
    public byte[] genRadom(int len, boolean bDupData) {
        // Fills len bytes at random. With bDupData false, each new byte is checked against all
        // earlier ones and drawn again on a match, so len must be at most 256 or the loop can
        // never finish. len 0 gives an empty array, and a negative len throws
        // NegativeArraySizeException.
        int i = 0, j = 0;
        byte[] ret = new byte[len];

        if (bDupData) {
            for (i = 0; i < len; i++) {
                // Math.random()*256 falls in [0,256), and the byte cast wraps 128–255 to negative
                // values. For example, 0.7*256=179.2 becomes int 179 and then byte -77.
                ret[i] = (byte) (Math.random() * 256);
            }
        } else {
            for (i = 0; i < len; i++) {
                // A draw is written first and then checked, so index i holds a candidate until it
                // proves unique.
                ret[i] = (byte) (Math.random() * 256);
                for (j = 0; j < i; j++) {
                    if (ret[j] == ret[i]) {
                        // Decrementing i cancels the outer loop's i++, so the same index is drawn
                        // again until it differs from every earlier byte.
                        i--;
                        break;
                    }
                }
            }
        }

        // The array is sized exactly len, and every index has been filled by the loops above.
        return ret;
    }

}
