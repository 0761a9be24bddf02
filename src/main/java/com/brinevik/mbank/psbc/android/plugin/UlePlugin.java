/*
 * Exposes JavaScript-callable methods to a WebView that pass session, customer, version and login
 * data back to page scripts and forward navigation or share requests to the host through a
 * Handler. Results reach the page by loading a javascript: URL that calls a page-supplied function
 * name with one single-quoted string argument, and these loads run on the UI thread. Each method
 * that takes a third code first asks the server through requestSafe and, only when that request
 * succeeds, runs mostly the same steps as its overload without the code. Several methods clear or
 * set fields on the shared SessionManager singleton before messaging the handler, so the handler's
 * owner can read that state afterwards.
 */
package com.brinevik.mbank.psbc.android.plugin;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.brinevik.android.entity.TransResultVo;
import com.brinevik.android.js.JsBridge;
import com.brinevik.mbank.psbc.config.AppConfig;
import com.brinevik.mbank.psbc.utils.SessionManager;
import com.brinevik.mbank.psbc.utils.menu.entity.DynamicMenuVo;
import com.brinevik.mbank.psbc.utils.webview.WebViewActivity;
import com.brinevik.mbank.util.security.CryptoUtil;
import com.brinevik.service.PathConfig;
import com.brinevik.service.request.ServiceRequest;
import com.brinevik.service.http.HttpHelper;
import com.brinevik.service.http.JsonResponseHandler;
import com.brinevik.utils.DeviceInfo;
import com.brinevik.utils.SecurePrefs;
import com.brinevik.utils.StringUtils2;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Ule插件
 */
public class UlePlugin extends JsBridge
{
    /**
     * Host activity; supplies the UI thread for WebView calls and the context for device, version
     * and logout lookups.
     */
    private Activity activity;
    /**
     * Page whose scripts call these methods and receive results through javascript: URLs.
     */
    private WebView webView;
    /**
     * Receives the numeric message codes 999, 3 and 9; this class only sends them, and their
     * handling lives with the handler's owner.
     */
    private Handler handler;

    public UlePlugin(Activity activity, WebView webView, Handler handler)
    {
        this.activity = activity;
        this.webView = webView;
        this.handler = handler;
    }

    /**
     * Resets four session fields, then either returns customer data to the page callback when the
     * session is valid, or stores the call arguments in the session and sends 999 to the handler.
     */
    @JavascriptInterface
    public void UleGetInfo(final String callback, final String url, final boolean reload)
    {
        //清楚session状态
        SessionManager.getInstance().setUserPhone("");
        SessionManager.getInstance().setFaceIdStatus(false);
        SessionManager.getInstance().setUserNo("");
        SessionManager.getInstance().setUserEmail("");

        // Only a valid session has user info to read; the else branch covers the logged-out case.
        if (SessionManager.getInstance().isSessionValid()) {

            String acctNos = "";
            List<String> list = new ArrayList<String>() {
            };
            JSONObject jObject = new JSONObject();
            String userName = SessionManager.getInstance().getUserInfo().getCUST_NAME();
            String idtType = SessionManager.getInstance().getUserInfo().getIDT_TYPE();
            String idtNo = SessionManager.getInstance().getUserInfo().getIDT_NO();

            // Joins the numbers of type "2" accounts with "|": accounts A1 (type 2), B2 (type 1),
            // C3 (type 2) give "A1|C3"; the first match is appended without a separator because
            // acctNos is still empty.
            Iterator iterator = SessionManager.getInstance().getUserInfo().getList().listIterator();
            while (iterator.hasNext()) {
                TransResultVo transResultVo = (TransResultVo) iterator.next();
                if (transResultVo.getACCT_TYPE().equals("2")) {
                    list.add(transResultVo.getACCT_NO());
                    acctNos = (StringUtils2.isEmpty(acctNos) ? acctNos + transResultVo.getACCT_NO() : acctNos + "|" + transResultVo.getACCT_NO());
                }
            }
            try {
                // putOpt skips null values, so a missing name or ID leaves its key out instead of
                // failing; CLIENT_OS is fixed at "A".
                jObject.putOpt("CUST_NAME", userName);
                jObject.putOpt("IDT_TYPE", idtType);
                jObject.putOpt("IDT_NO", idtNo);
                jObject.putOpt("ACCT_NOS", acctNos);
                jObject.putOpt("CLIENT_OS", "A");
            } catch (JSONException e) {

            }

            final String result = jObject.toString();
            // WebView calls must happen on the UI thread, while JavaScript interface methods are
            // invoked on a background thread.
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Produces for example javascript:cb('{"CLIENT_OS":"A",...}'); the JSON sits
                    // inside single quotes so the page receives it as one string argument.
                    webView.loadUrl("javascript:" + callback + "('" + result + "')");
                    // After the callback, either reload the current page or load url if non-empty;
                    // with reload false and an empty url the page stays as it is.
                    if (reload) {
                        webView.reload();
                    } else {
                        if (!StringUtils2.isEmpty(url)) {
                            webView.loadUrl(url);
                        }
                    }
                }
            });
        } else {
            // Keeps the callback name, reload flag and url through these session setters; the
            // overload with a third code stores that code through setUserEmail instead of an empty
            // string.
            SessionManager.getInstance().setUserPhone(callback);
            SessionManager.getInstance().setFaceIdStatus(reload);
            SessionManager.getInstance().setUserNo(url);
            SessionManager.getInstance().setFundShown(true);
            //记录
            SessionManager.getInstance().setUserEmail("");
            // Sent after the session fields are written, so the handler's owner can read them when
            // it handles 999.
            handler.sendEmptyMessage(999);
        }
    }
    /**
     * Same flow as the three-argument UleGetInfo, but run only after requestSafe succeeds; a
     * failed check does nothing and the page callback is never invoked.
     */
    @JavascriptInterface
    public void UleGetInfo(final String callback, final String url, final boolean reload,String thirdCode)
    {
       requestSafe("UleGetInfo",thirdCode, new UlePlugin.ResponseCallback() {

           @Override
           public void onResponse(String response) {
               // requestSafe reports "0" when the authorization request fails, and then none of
               // the steps below run.
               if("1".equals(response)){
                  //清楚session状态
                  SessionManager.getInstance().setUserPhone("");
                  SessionManager.getInstance().setFaceIdStatus(false);
                  SessionManager.getInstance().setUserNo("");
                  SessionManager.getInstance().setUserEmail("");

                  if (SessionManager.getInstance().isSessionValid()) {

                      String acctNos = "";
                      List<String> list = new ArrayList<String>() {
                      };
                      JSONObject jObject = new JSONObject();
                      String userName = SessionManager.getInstance().getUserInfo().getCUST_NAME();
                      String idtType = SessionManager.getInstance().getUserInfo().getIDT_TYPE();
                      String idtNo = SessionManager.getInstance().getUserInfo().getIDT_NO();

                      Iterator iterator = SessionManager.getInstance().getUserInfo().getList().listIterator();
                      while (iterator.hasNext()) {
                          TransResultVo transResultVo = (TransResultVo) iterator.next();
                          if (transResultVo.getACCT_TYPE().equals("2")) {
                              list.add(transResultVo.getACCT_NO());
                              acctNos = (StringUtils2.isEmpty(acctNos) ? acctNos + transResultVo.getACCT_NO() : acctNos + "|" + transResultVo.getACCT_NO());
                          }
                      }
                      try {
                          jObject.putOpt("CUST_NAME", userName);
                          jObject.putOpt("IDT_TYPE", idtType);
                          jObject.putOpt("IDT_NO", idtNo);
                          jObject.putOpt("ACCT_NOS", acctNos);
                          jObject.putOpt("CLIENT_OS", "A");
                      } catch (JSONException e) {

                      }

                      final String result = jObject.toString();
                      activity.runOnUiThread(new Runnable() {
                          @Override
                          public void run() {
                              webView.loadUrl("javascript:" + callback + "('" + result + "')");
                              if (reload) {
                                  webView.reload();
                              } else {
                                  if (!StringUtils2.isEmpty(url)) {
                                      webView.loadUrl(url);
                                  }
                              }
                          }
                      });
                  } else {
                      SessionManager.getInstance().setUserPhone(callback);
                      SessionManager.getInstance().setFaceIdStatus(reload);
                      SessionManager.getInstance().setUserNo(url);
                      SessionManager.getInstance().setFundShown(true);
                      //记录
                      SessionManager.getInstance().setUserEmail(thirdCode);
                      handler.sendEmptyMessage(999);
                  }
              }

           }
       });
    }
    /**
     * Reads the stored customer number, an empty string when none is stored, and passes it to the
     * page callback as a quoted string.
     */
    @JavascriptInterface
    public void getCustNo(final String callback){
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Read inside run(), so the value is whatever is stored when the UI thread
                // executes this, not when the page called.
                String psbc_cust_no=SecurePrefs.getPrefString(AppConfig.PSBC_CUST_NO_KEY, "");
                webView.loadUrl("javascript:"+callback+"('"+ psbc_cust_no+"')");
            }
        });
    }
    /**
     * Gated by requestSafe like the other third-code overloads; on failure the page callback is
     * never called.
     */
    @JavascriptInterface
    public void getCustNo(final String callback,String thirdCode){
        requestSafe("getCustNo",thirdCode, new UlePlugin.ResponseCallback() {

            @Override
            public void onResponse(String response) {
                if("1".equals(response)){
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            String psbc_cust_no=SecurePrefs.getPrefString(AppConfig.PSBC_CUST_NO_KEY, "");
                            webView.loadUrl("javascript:"+callback+"('"+ psbc_cust_no+"')");
                        }
                    });
                }
            }
        });
    }
    /**
     * Returns {"CLIENT_VER":<app version>,"CLIENT_OS":"A"} to the page callback; a JSONException
     * is swallowed and whatever the object holds by then is still sent.
     */
    @JavascriptInterface
    public void getSystemVersion(final String callback)
    {
        String clientVer = DeviceInfo.getAppVersion(activity);
        //CLIENT_VER客户端版本 CLIENT_OS客户端系统
        JSONObject jSObject = new JSONObject();
        try
        {
            jSObject.put("CLIENT_VER", clientVer);
            jSObject.put("CLIENT_OS", "A");
        }
        catch (JSONException e)
        {

        }
        final String result = jSObject.toString();
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                webView.loadUrl("javascript:" + callback + "('" + result + "')");
            }
        });
    }

    /**
     * Posts an authorization request naming the calling function and third code along with device
     * context, then reduces the outcome to "1" or "0" for the callback; the response body is
     * ignored, so any successful response counts as granted.
     */
    public void requestSafe(String FUN_CODE, String THIRD_CODE, final UlePlugin.ResponseCallback callback) {
        ServiceRequest request = new ServiceRequest("thirdCertifyService/getApplicationEmpower");
        // A fresh key per request tags both the response handler and the request itself.
        String flowId = CryptoUtil.generateKey();
        // Root status is sent as "1" for rooted and "0" otherwise.
        String ROOT_FLAG = DeviceInfo.isRooted()?"1":"0";
        String NET_TYPE = DeviceInfo.getNetworkType(activity);
        request.put("APP_TYPE", "001");
        request.put("CLIENT_TYPE", "AD");
        request.put("FUN_TYPE", "01");
        request.put("FUN_CODE", FUN_CODE);
        request.put("THIRD_CODE", THIRD_CODE);
        request.put("NET_TYPE", NET_TYPE);
        request.put("ROOT_FLAG", ROOT_FLAG);
        HttpHelper.requestTagged(PathConfig.internalPath("channel/http.do"), request,
                new JsonResponseHandler<Object>(Object.class, flowId) {

                    @Override
                    public void onFailure(int statusCode, String errorMsg) {
                        // Status code and message are dropped; callers only learn that the request
                        // failed.
                        callback.onResponse("0");
                    }

                    @Override
                    public void onSuccess(Object obj) {
                        callback.onResponse("1");
                    }


                }, flowId);
    }

    public interface ResponseCallback {
        /**
         * 请求成功时返回"1"，失败时返回"0"
         */
        void onResponse(String response);
    }
    /**
     * Marks the user logged out, flushes cookies and logs out the session, then decides from the
     * JSON argument which handler message to send.
     */
    @JavascriptInterface
    public void gotoLogin(final String json)
    {
        SessionManager.getInstance().updateLoginState(false);


        CookieSyncManager cookieSyncManager = CookieSyncManager.createInstance(webView.getContext());  //Create a singleton CookieSyncManager within a context
        CookieManager cookieManager = CookieManager.getInstance(); // the singleton CookieManager instance
        cookieManager.setAcceptCookie(true);
        cookieSyncManager.sync(); // forces sync manager to sync now
        // Logout runs before the JSON is parsed, so it takes effect even when parsing fails or the
        // pinless-page check returns early.
        SessionManager.getInstance().logout(activity);
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    JSONObject jsonObject = new JSONObject(json);
                    // Missing keys default to an empty url and false flags.
                    String url = jsonObject.optString("url", "");
                    boolean isReload = jsonObject.optBoolean("reload", false);
                    boolean isRegist = jsonObject.optBoolean("isRegist", false);
                    // On the device pinless page, under either the internal or the external path,
                    // the method returns without sending any handler message, after logout has
                    // already run.
                    if (activity instanceof WebViewActivity) {
                        WebViewActivity wvActivity = (WebViewActivity) activity;
                        String currentUrl = wvActivity.getCurrentUrl();
                        if (currentUrl.equals(PathConfig.internalPath("page/more/equipment_pinless/equipment_pinless2.html"))
                                || currentUrl.equals(PathConfig.externalPath("page/more/equipment_pinless/equipment_pinless2.html"))) {
                            return;
                        }
                    }

                    // A registration request sends message 3 instead of 999 and skips the url and
                    // reload handling.
                    if (isRegist) {
                        handler.sendEmptyMessage(3);
                        return;
                    }

                    // A non-empty url takes priority over reload: {"url":"u","reload":true} only
                    // sets the dynamic menu, while {"reload":true} only sets the new-version flag.
                    if (!StringUtils2.isEmpty(url)) {
                        DynamicMenuVo menuVo = new DynamicMenuVo();
                        menuVo.setMenuUrl(url);
                        SessionManager.getInstance().setDynamicMenu(menuVo);
                    } else if (isReload) {
                        SessionManager.getInstance().setNewVersionFound(true);
                    }
                } catch (JSONException e) {

                }
                // Also reached when the JSON fails to parse, so malformed input still sends 999
                // with no menu or reload state set.
                handler.sendEmptyMessage(999);
            }
        });
    }
    /**
     * Runs the gotoLogin steps only after requestSafe reports "1"; otherwise nothing is cleared
     * and the user stays logged in.
     */
    @JavascriptInterface
    public void gotoLogin(final String json,String THIRD_CODE)
    {

        requestSafe("gotoLogin",THIRD_CODE, new UlePlugin.ResponseCallback() {

            @Override
            public void onResponse(String response) {
                if("1".equals(response)){
                    SessionManager.getInstance().updateLoginState(false);


                    CookieSyncManager cookieSyncManager = CookieSyncManager.createInstance(webView.getContext());  //Create a singleton CookieSyncManager within a context
                    CookieManager cookieManager = CookieManager.getInstance(); // the singleton CookieManager instance
                    cookieManager.setAcceptCookie(true);
                    cookieSyncManager.sync(); // forces sync manager to sync now
                    SessionManager.getInstance().logout(activity);
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                JSONObject jsonObject = new JSONObject(json);
                                String url = jsonObject.optString("url", "");
                                boolean isReload = jsonObject.optBoolean("reload", false);
                                boolean isRegist = jsonObject.optBoolean("isRegist", false);
                                if (activity instanceof WebViewActivity) {
                                    WebViewActivity wvActivity = (WebViewActivity) activity;
                                    String currentUrl = wvActivity.getCurrentUrl();
                                    if (currentUrl.equals(PathConfig.internalPath("page/more/equipment_pinless/equipment_pinless2.html"))
                                            || currentUrl.equals(PathConfig.externalPath("page/more/equipment_pinless/equipment_pinless2.html"))) {
                                        return;
                                    }
                                }

                                if (isRegist) {
                                    handler.sendEmptyMessage(3);
                                    return;
                                }

                                if (!StringUtils2.isEmpty(url)) {
                                    DynamicMenuVo menuVo = new DynamicMenuVo();
                                    menuVo.setMenuUrl(url);
                                    SessionManager.getInstance().setDynamicMenu(menuVo);
                                } else if (isReload) {
                                    SessionManager.getInstance().setNewVersionFound(true);
                                }
                            } catch (JSONException e) {

                            }
                            handler.sendEmptyMessage(999);
                        }
                    });
                }
            }
        });
    }
    /**
     * Reads the callback name from "fn" and passes isSessionValid() as the string 'true' or
     * 'false'; a missing "fn" yields an empty function name, and malformed JSON is swallowed so
     * nothing is called.
     */
    @JavascriptInterface
    public void loginStatus(final String json)
    {
        try {
            JSONObject jObject = new JSONObject(json);
            final String functionName = jObject.optString("fn");

            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Session validity is checked when the UI thread runs this, not when the page
                    // made the call.
                    webView.loadUrl("javascript:" + functionName + "('" + SessionManager.getInstance().isSessionValid() + "')");
                }
            });
        } catch (Exception e) {

        }
    }

    /**
     * Copies the share fields into a Bundle under the handler's key names, upper case except
     * callback, and sends it as message 9; absent fields become empty strings and malformed JSON
     * sends nothing.
     */
    @JavascriptInterface
    public void shareToWechatMoments(final String json){

        try {
            JSONObject jsonObject = new JSONObject(json);
            String title = jsonObject.optString("title", "");
            String msg = jsonObject.optString("msg", "");
            String url = jsonObject.optString("url", "");
            String imgUrl = jsonObject.optString("imgUrl", "");
            String shareType = jsonObject.optString("shareType","");
            String data = jsonObject.optString("data","");
            String callback = jsonObject.optString("callback","");
            // The handler receives only this Bundle, so every field it needs must be copied here.
            Message message = new Message();
            Bundle bundle = new Bundle();
            bundle.putString("URL", url);
            bundle.putString("TITLE", title);
            bundle.putString("MSG", msg);
            bundle.putString("IMG_URL", imgUrl);
            bundle.putString("SHARE_TYPE",shareType);
            bundle.putString("DATA",data);
            bundle.putString("callback",callback);
            message.setData(bundle);
            message.what = 9;
            handler.sendMessage(message);
        }catch (Exception e){

        }

    }
    /**
     * Third-code overload: the share message is sent only when requestSafe reports "1".
     */
    @JavascriptInterface
    public void shareToWechatMoments(final String json,String THIRD_CODE){

        requestSafe("shareToWechatMoments",THIRD_CODE, new UlePlugin.ResponseCallback() {

            @Override
            public void onResponse(String response) {
                if("1".equals(response)){
                    try {
                        JSONObject jsonObject = new JSONObject(json);
                        String title = jsonObject.optString("title", "");
                        String msg = jsonObject.optString("msg", "");
                        String url = jsonObject.optString("url", "");
                        String imgUrl = jsonObject.optString("imgUrl", "");
                        String shareType = jsonObject.optString("shareType","");
                        String data = jsonObject.optString("data","");
                        String callback = jsonObject.optString("callback","");
                        Message message = new Message();
                        Bundle bundle = new Bundle();
                        bundle.putString("URL", url);
                        bundle.putString("TITLE", title);
                        bundle.putString("MSG", msg);
                        bundle.putString("IMG_URL", imgUrl);
                        bundle.putString("SHARE_TYPE",shareType);
                        bundle.putString("DATA",data);
                        bundle.putString("callback",callback);
                        message.setData(bundle);
                        message.what = 9;
                        handler.sendMessage(message);
                    }catch (Exception e){

                    }
                }
            }
        });
    }
}
