package com.brinevik.service.http;

import android.content.Context;

import com.brinevik.net.ResponseCallback;
import com.brinevik.net.SessionClient;
import com.brinevik.service.params.RequestParams;

import java.io.IOException;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpResponseException;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpRequestBase;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.cookie.Cookie;
import org.apache.http.protocol.HttpContext;
import org.apache.http.util.EntityUtils;

/**
 * Sends requests through one session on a small pool of threads. A body sent with a key goes
 * through the interceptor (the app's request encryption) first; the answer, or the error, goes to
 * the callback.
 */
public class ConfiguredHttpClient {
    /**
     * Rewrites a request body before it is sent, given the request's key.
     */
    public interface RequestInterceptor {
        String intercept(String src, String key);
    }

    private final SessionClient session;
    private final ExecutorService executor;
    private RequestInterceptor interceptor;

    /**
     * maxConnections requests run at once; the others wait for a free thread.
     */
    public ConfiguredHttpClient(int connectTimeout, int socketTimeout, int maxConnections) {
        session = new SessionClient(connectTimeout, socketTimeout, maxConnections);
        executor = Executors.newFixedThreadPool(maxConnections);
    }

    public void setInterceptor(RequestInterceptor ri) {
        interceptor = ri;
    }

    public void setSocketFactory(SSLSocketFactory factory) {
        session.setSocketFactory(factory);
    }

    public void request(String url, RequestParams params, ResponseCallback callback) {
        requestUrl(null, url, "POST", params, callback, null);
    }

    public void requestTagged(String url, RequestParams params, ResponseCallback callback, String key) {
        requestUrl(null, url, "POST", params, callback, key);
    }

    public void requestWithContext(Context context, String url, RequestParams params,
                                   ResponseCallback callback, String key) {
        requestUrl(context, url, "POST", params, callback, key);
    }

    /**
     * A GET sends no body; params may be null.
     */
    public void requestUrl(Context context, String url, String method, RequestParams params,
                           ResponseCallback callback, String key) {
        send(url, method, params == null ? null : params.toJson(), callback, key);
    }

    /**
     * Posts a body given as text, such as a page's own request.
     */
    public void post(String url, String body, ResponseCallback callback, String key) {
        send(url, "POST", body, callback, key);
    }

    private void send(String url, String method, String body, final ResponseCallback callback, String key) {
        if (body != null && key != null && interceptor != null)
            body = interceptor.intercept(body, key);
        final HttpRequestBase request;
        if ("GET".equalsIgnoreCase(method)) {
            request = new HttpGet(url);
        } else {
            HttpPost post = new HttpPost(url);
            post.setEntity(StringEntityFactory.toEntity(body));
            request = post;
        }
        final HttpContext context = session.cookiesNow();
        executor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    HttpResponse response = session.getHttpClient().execute(request, context);
                    int status = response.getStatusLine().getStatusCode();
                    byte[] bytes = response.getEntity() == null ? new byte[0]
                            : EntityUtils.toByteArray(response.getEntity());
                    if (status >= 300)
                        callback.sendFailure(status, response.getAllHeaders(), bytes,
                                new HttpResponseException(status, response.getStatusLine().getReasonPhrase()));
                    else
                        callback.sendSuccess(status, response.getAllHeaders(), bytes);
                } catch (IOException e) {
                    callback.sendFailure(0, null, null, e);
                }
            }
        });
    }

    public SessionClient getSession() {
        return session;
    }

    public List<Cookie> getCookies() {
        return session.getCookies();
    }

    public void clearCookies() {
        session.clearCookies();
    }
}
