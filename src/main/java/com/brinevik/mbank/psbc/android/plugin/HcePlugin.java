/*
 * Bridges a WebView page to an HCE cloud-card SDK. Each JavascriptInterface method takes a JSON
 * request or a bare callback name, copies request fields into an SDK parameter object and calls
 * the HceSdk instance got from the activity. The result goes back as JSON to the named JavaScript
 * function through runCallback, always posted to the UI thread. Apply, activate, auth-code, cancel
 * and initialize are asynchronous: each passes a MpaClientInterface listener in which only the
 * matching method builds a reply. Card listing and the default application and card calls return
 * at once and reply right away.
 */
package com.brinevik.mbank.psbc.android.plugin;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import cc.obvito.sdk.trade.client.ActiveCardParam;
import cc.obvito.sdk.trade.client.ApplyCardParam;
import cc.obvito.sdk.trade.client.CardInfoParam;
import cc.obvito.sdk.trade.client.CardParam;
import cc.obvito.sdk.trade.client.HceInitParam;
import cc.obvito.sdk.trade.client.SdkInitParam;
import cc.obvito.sdk.trade.hcesdk.HceSdk;
import cc.obvito.sdk.trade.hcesdk.RspCode;
import cc.obvito.sdk.trade.interfaces.MpaClientInterface;

import com.brinevik.android.js.JsBridge;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * HCE移动支付业务接口 插件
 *
 */
public class HcePlugin extends JsBridge {
    /**
     * Serves as the SDK context, the source of the package manager, and the thread runner for
     * every reply.
     */
    private Activity activity;
    /**
     * Every reply reaches the page through this view's loadUrl in runCallback.
     */
    private WebView webView;

    public HcePlugin(Activity activity, WebView webView) {
        this.activity = activity;
        this.webView = webView;
    }

    //初始化sdk的接口
    public static void initHce(Context context) {
        // An HceInitParam with no fields set is passed straight on. The method is static and needs
        // only a Context, so it can be called before any plugin instance exists.
        HceInitParam hceInitParam = new HceInitParam();
        HceSdk.getInstance(context).initHceSdk(hceInitParam);
    }

    @JavascriptInterface
    public void initHCESDK(String json){
        try {
            JSONObject jo = new JSONObject(json);
            // optString turns a missing key into an empty string instead of throwing. A missing
            // callback then fails the name check in runCallback, so the SDK call still happens but
            // no reply is sent.
            final String callback = jo.optString("callback");
            String userId = jo.optString("userId");
            SdkInitParam sdkInitParam = new SdkInitParam();
            sdkInitParam.setUserId(userId);
            // The SDK result arrives later on the listener. Only sdkInitialize reacts; results
            // delivered to the other four methods are dropped.
            HceSdk.getInstance(activity).sdkInitialize(sdkInitParam, new MpaClientInterface() {

                               @Override
                               public void activateCloudCardForGetMsgAuthCode(RspCode rspCode) {
                               }

                               @Override
                               public void activateCloudCardForSubmit(RspCode rspCode) {
                               }

                               @Override
                               public void applyCloudCardForSubmit(RspCode rspCode, CardInfoParam cardInfoParam) {
                               }

                               @Override
                               public void cancelCloudCard(RspCode rspCode) {
                               }

                               @Override
                               public void sdkInitialize(RspCode rspCode) {
                                   String code = rspCode.getCode();
                                   String content = rspCode.getContent();

                                   // Same reply shape as the activate, auth-code and cancel
                                   // requests: a JSON object with the response's code and content.
                                   final JSONObject json = new JSONObject();
                                   try {
                                       json.put("code", code);
                                       json.put("content", content);
                                        // runCallback calls WebView.loadUrl, which belongs on the
                                        // UI thread, while the thread that runs this listener is
                                        // chosen by the SDK; posting here keeps the reply safe
                                        // from thread errors either way.
                                        activity.runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                runCallback(callback, json.toString());
                                            }
                                        });
                                   } catch (JSONException e) {
                                   }

                               }
                           }
            );
        } catch (JSONException e) {
        }
    }

    @JavascriptInterface
    public void applyCloudCardForSubmit(String json){
        try{
            JSONObject jo = new JSONObject(json);
            final String callback = jo.optString("callback");
            // The eight applicant fields are copied one to one into ApplyCardParam, each
            // defaulting to an empty string when its key is absent.
            String userName = jo.optString("userName");
            String telNo = jo.optString("telNo");
            String email = jo.optString("email");
            String mainCardNum = jo.optString("mainCardNum");
            String mainCardExpDate = jo.optString("mainCardExpDate");
            String idType = jo.optString("idType");
            String idValue = jo.optString("idValue");
            String password = jo.optString("password");
            ApplyCardParam applyCardParam = new ApplyCardParam();
            applyCardParam.setUserName(userName);
            applyCardParam.setTelNo(telNo);
            applyCardParam.setEmail(email);
            applyCardParam.setMainCardNum(mainCardNum);
            applyCardParam.setMainCardExpDate(mainCardExpDate);
            applyCardParam.setIdType(idType);
            applyCardParam.setIdValue(idValue);
            applyCardParam.setPassword(password);
            // Only applyCloudCardForSubmit in this listener builds a reply; the other four methods
            // ignore what reaches them.
            HceSdk.getInstance(activity).applyCloudCardForSubmit(applyCardParam, new MpaClientInterface() {
                @Override
                public void applyCloudCardForSubmit(RspCode rspCode, final CardInfoParam cardInfoParam) {
                    String code = rspCode.getCode();
                    String content = rspCode.getContent();
                    // These defaults cover a null cardInfoParam: the reply then carries code and
                    // content plus nine card keys, each an empty string.
                    String token = "";
                    String tokenSn = "";
                    String panLast4 = "";
                    String status = "";
                    String effectiveDate = "";
                    String expiryDate = "";
                    String defaultCard = "";
                    String mainCardNum = "";
                    String applyDateTime = "";
                    if(cardInfoParam != null) {
                        token = cardInfoParam.getToken();
                        tokenSn = cardInfoParam.getTokenSn();
                        panLast4 = cardInfoParam.getPanLast4();
                        status = cardInfoParam.getStatus();
                        effectiveDate = cardInfoParam.getEffectiveDate();
                        expiryDate = cardInfoParam.getExpiryDate();
                        defaultCard = cardInfoParam.getDefaultCard();
                        mainCardNum = cardInfoParam.getMainCardNum();
                        applyDateTime = cardInfoParam.getApplyDateTime();
                    }
                    // org.json drops a key whose value is null, so a card getter that returns null
                    // leaves that key out of the reply rather than sending null.
                    final JSONObject json = new JSONObject();
                    try {
                        json.put("code", code);
                        json.put("content", content);
                        json.put("token", token);
                        json.put("tokenSn", tokenSn);
                        json.put("panLast4", panLast4);
                        json.put("status", status);
                        json.put("effectiveDate", effectiveDate);
                        json.put("expiryDate", expiryDate);
                        json.put("defaultCard", defaultCard);
                        json.put("mainCardNum", mainCardNum);
                        json.put("applyDateTime", applyDateTime);
                        activity.runOnUiThread(new Runnable(){
                            @Override
                            public void run() {
                                runCallback(callback, json.toString());
                            }
                        });
                    } catch (JSONException e) {
                    }
                }

                @Override
                public void activateCloudCardForSubmit(RspCode rspCode) {

                }

                @Override
                public void activateCloudCardForGetMsgAuthCode(RspCode rspCode) {

                }

                @Override
                public void sdkInitialize(RspCode rspCode) {

                }

                @Override
                public void cancelCloudCard(RspCode rspCode) {

                }
            });
        }catch (JSONException e){
        }

    }

    @JavascriptInterface
    public void activateCloudCardForSubmit(String json){
        try {
            JSONObject jo = new JSONObject(json);
            final String callback = jo.optString("callback");
            // The token and tokenSn keys match the card objects in the apply and getAllCloudCards
            // replies, so a page can pass a card's values straight back. activateCode is sent
            // along unchanged.
            String token = jo.optString("token");
            String tokenSn = jo.optString("tokenSn");
            String activateCode = jo.optString("activateCode");
            ActiveCardParam activeCardParam = new ActiveCardParam();
            activeCardParam.setToken(token);
            activeCardParam.setTokenSn(tokenSn);
            activeCardParam.setActivateCode(activateCode);
            // Only activateCloudCardForSubmit answers here; the reply holds the code and content
            // of the result.
            HceSdk.getInstance(activity).activateCloudCardForSubmit(activeCardParam, new MpaClientInterface() {
                @Override
                public void activateCloudCardForSubmit(RspCode rspCode) {
                    String code = rspCode.getCode();
                    String content = rspCode.getContent();
                    final JSONObject json = new JSONObject();
                    try {
                        json.put("code", code);
                        json.put("content", content);
                        activity.runOnUiThread(new Runnable(){
                            @Override
                            public void run() {
                                runCallback(callback, json.toString());
                            }
                        });
                    } catch (JSONException e) {
                    }
                }

                @Override
                public void activateCloudCardForGetMsgAuthCode(RspCode rspCode) {
                }

                @Override
                public void applyCloudCardForSubmit(RspCode rspCode, CardInfoParam cardInfoParam) {

                }

                @Override
                public void sdkInitialize(RspCode rspCode) {

                }

                @Override
                public void cancelCloudCard(RspCode rspCode) {

                }
            });
        } catch (JSONException e) {
        }
    }

    @JavascriptInterface
    public void activateCloudCardForGetMsgAuthCode(String json){
        try {
            JSONObject jo = new JSONObject(json);
            final String callback = jo.optString("callback");
            // Takes the same token pair as activation, but no activateCode.
            String token = jo.optString("token");
            String tokenSn = jo.optString("tokenSn");
            CardParam getMsgAuthCodeParam = new CardParam();
            getMsgAuthCodeParam.setToken(token);
            getMsgAuthCodeParam.setTokenSn(tokenSn);
            // Only activateCloudCardForGetMsgAuthCode answers in this listener; calls to the other
            // methods are ignored.
            HceSdk.getInstance(activity).activateCloudCardForGetMsgAuthCode(getMsgAuthCodeParam, new MpaClientInterface() {
                @Override
                public void activateCloudCardForGetMsgAuthCode(RspCode rspCode) {

                    String code = rspCode.getCode();
                    String content = rspCode.getContent();
                    final JSONObject json = new JSONObject();
                    try {
                        json.put("code", code);
                        json.put("content", content);
                        activity.runOnUiThread(new Runnable(){
                            @Override
                            public void run() {
                                runCallback(callback, json.toString());
                            }
                        });
                    } catch (JSONException e) {
                    }
                }

                @Override
                public void activateCloudCardForSubmit(RspCode rspCode) {

                }

                @Override
                public void applyCloudCardForSubmit(RspCode rspCode, CardInfoParam cardInfoParam) {

                }

                @Override
                public void sdkInitialize(RspCode rspCode) {

                }

                @Override
                public void cancelCloudCard(RspCode rspCode) {

                }
            });
        } catch (JSONException e) {
        }
    }

    @JavascriptInterface
    public void cancelCloudCard(String json){
        try {
            JSONObject jo = new JSONObject(json);
            final String callback = jo.optString("callback");
            String token = jo.optString("token");
            String tokenSn = jo.optString("tokenSn");
            // Cancelling sends only the card's token pair, in the same CardParam type used for the
            // auth-code request.
            CardParam cancleCloudCardParam = new CardParam();
            cancleCloudCardParam.setToken(token);
            cancleCloudCardParam.setTokenSn(tokenSn);
            // Only cancelCloudCard in this listener replies; the other four methods stay empty.
            HceSdk.getInstance(activity).cancelCloudCard(cancleCloudCardParam, new MpaClientInterface() {
                @Override
                public void cancelCloudCard(RspCode rspCode) {
                    String code = rspCode.getCode();
                    String content = rspCode.getContent();
                    final JSONObject json = new JSONObject();
                    try {
                        json.put("code", code);
                        json.put("content", content);
                        activity.runOnUiThread(new Runnable(){
                            @Override
                            public void run() {
                                runCallback(callback, json.toString());
                            }
                        });
                    } catch (JSONException e) {
                    }
                }

                @Override
                public void sdkInitialize(RspCode rspCode) {

                }

                @Override
                public void applyCloudCardForSubmit(RspCode rspCode, CardInfoParam cardInfoParam) {

                }

                @Override
                public void activateCloudCardForSubmit(RspCode rspCode) {

                }

                @Override
                public void activateCloudCardForGetMsgAuthCode(RspCode rspCode) {

                }
            });
        } catch (JSONException e) {
        }
    }

    @JavascriptInterface
    public void getAllCloudCards(final String callback) {
        // The argument here is the callback name itself, not JSON. The SDK call is synchronous, so
        // the list is read on the bridge thread before anything is posted.
        List<CardInfoParam> cardInfoParamList = HceSdk.getInstance(activity).getAllCloudCards();
        final JSONArray jsonArray=new JSONArray();
        try {
        // Each card becomes an object with the nine card keys and no code or content. An empty
        // list yields the reply "[]".
        for(int i= 0 ; i < cardInfoParamList.size(); i++) {
                CardInfoParam cardInfoParam = cardInfoParamList.get(i);
                String token = cardInfoParam.getToken();
                String tokenSn = cardInfoParam.getTokenSn();
                String panLast4 = cardInfoParam.getPanLast4();
                String status = cardInfoParam.getStatus();
                String effectiveDate = cardInfoParam.getEffectiveDate();
                String expiryDate = cardInfoParam.getExpiryDate();
                String defaultCard = cardInfoParam.getDefaultCard();
                String mainCardNum = cardInfoParam.getMainCardNum();
                String applyDateTime = cardInfoParam.getApplyDateTime();
                JSONObject json = new JSONObject();
                json.put("token", token);
                json.put("tokenSn", tokenSn);
                json.put("panLast4", panLast4);
                json.put("status", status);
                json.put("effectiveDate", effectiveDate);
                json.put("expiryDate", expiryDate);
                json.put("defaultCard", defaultCard);
                json.put("mainCardNum", mainCardNum);
                json.put("applyDateTime", applyDateTime);
                jsonArray.put(json);
            }
            // One reply is sent after the loop. A JSONException on any card skips the whole reply,
            // so the page gets no partial list.
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    runCallback(callback, jsonArray.toString());
                }
            });
        }catch (JSONException e){
        }
    }

    @SuppressWarnings({"deprecation", "null"})
    @JavascriptInterface
    public void checkSystemVersion(final String callback) {
        // Reads only platform data and never touches the SDK. The reply carries the device's API
        // level under "version" and whether the NFC system feature is present under "nfc".
        int sdkVersionInt = Build.VERSION.SDK_INT;
        PackageManager pm = activity.getPackageManager();
        boolean isSupportNFC = pm.hasSystemFeature(PackageManager.FEATURE_NFC);
        String k = "";
        final JSONObject resultJson = new JSONObject();
        try {
            resultJson.put("version", sdkVersionInt + k);
            resultJson.put("nfc", isSupportNFC + k);
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    runCallback(callback, resultJson.toString());
                }
            });
        } catch (JSONException e) {
        }
    }

    @JavascriptInterface
    public void setDefaultPayApplication(final String callback){
        // Synchronous like the query below; the boolean goes into the reply as a JSON boolean,
        // giving {"result":true} or {"result":false}.
        boolean result = HceSdk.getInstance(activity).setDefaultPayApplication();
        final JSONObject resultJson = new JSONObject();
        try {
            resultJson.put("result", result);
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    runCallback(callback, resultJson.toString());
                }
            });
        } catch (JSONException e) {
        }
    }

    @JavascriptInterface
    public void isDefaultPayApplication(final String callback){
        // Same reply shape as setDefaultPayApplication, but this only reads the current state.
        boolean result = HceSdk.getInstance(activity).isDefaultPayApplication();
        final JSONObject resultJson = new JSONObject();
        try {
            resultJson.put("result", result);
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    runCallback(callback, resultJson.toString());
                }
            });
        } catch (JSONException e) {
        }
    }

    @JavascriptInterface
    public void setDefaultPayCard(String json) {
        try{
            JSONObject jo = new JSONObject(json);
            final String callback = jo.optString("callback");
            String token = jo.optString("token");
            String tokenSn = jo.optString("tokenSn");
            CardParam defaultPayCardParam = new CardParam();
            defaultPayCardParam.setToken(token);
            defaultPayCardParam.setTokenSn(tokenSn);
            // Unlike the other calls that take a token pair, this one returns a boolean directly
            // instead of using a listener, so the reply is built right after the call.
            boolean result = HceSdk.getInstance(activity).setDefaultPayCard(defaultPayCardParam);
            final JSONObject resultJson = new JSONObject();
                resultJson.put("result", result);
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        runCallback(callback, resultJson.toString());
                    }
                });
        } catch (JSONException e){
        }
    }

    private void runCallback(String callback, String data) {
        // The name must be one or more JavaScript identifiers joined by dots. For example,
        // "app.onCard" passes, while "alert(1)" or an empty name fails and sends nothing, so only
        // a plain function reference reaches the script text.
        if (callback == null || !callback.matches("[A-Za-z_$][\\w$]*(\\.[A-Za-z_$][\\w$]*)*")) {
            return;
        }
        // The data is wrapped as a single-quoted JavaScript string. Backslashes are doubled before
        // quotes are escaped; the reverse order would double the backslashes just added. For
        // example, it's becomes it\'s, and a\b becomes a\\b.
        webView.loadUrl("javascript:" + callback + "('" + data.replace("\\", "\\\\").replace("'", "\\'") + "')");
    }

}
