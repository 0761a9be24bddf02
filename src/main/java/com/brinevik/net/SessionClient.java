package com.brinevik.net;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.HttpException;
import org.apache.http.HttpRequest;
import org.apache.http.HttpRequestInterceptor;
import org.apache.http.client.CookieStore;
import org.apache.http.client.HttpClient;
import org.apache.http.client.protocol.ClientContext;
import org.apache.http.conn.params.ConnManagerParams;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.cookie.Cookie;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.protocol.BasicHttpContext;
import org.apache.http.protocol.HttpContext;

/**
 * One HTTP session: a client whose cookies, default headers, timeouts and TLS sockets every request
 * of the process shares.
 */
public class SessionClient {
    private final Map<String, String> headers = new LinkedHashMap<String, String>();
    private final DefaultHttpClient client;

    public SessionClient(int connectTimeout, int socketTimeout, int maxConnections) {
        HttpParams params = new BasicHttpParams();
        HttpConnectionParams.setConnectionTimeout(params, connectTimeout);
        HttpConnectionParams.setSoTimeout(params, socketTimeout);
        ConnManagerParams.setMaxTotalConnections(params, maxConnections);
        SchemeRegistry schemes = new SchemeRegistry();
        schemes.register(new Scheme("http", PlainSocketFactory.getSocketFactory(), 80));
        schemes.register(new Scheme("https", SSLSocketFactory.getSocketFactory(), 443));
        client = new DefaultHttpClient(new ThreadSafeClientConnManager(params, schemes), params);
        client.addRequestInterceptor(new HttpRequestInterceptor() {
            @Override
            public void process(HttpRequest request, HttpContext context) throws HttpException, IOException {
                synchronized (headers) {
                    for (Map.Entry<String, String> h : headers.entrySet())
                        request.setHeader(h.getKey(), h.getValue());
                }
            }
        });
    }

    /**
     * Sets a header sent with every later request.
     */
    public void setHeader(String name, String value) {
        synchronized (headers) {
            headers.put(name, value);
        }
    }

    public void setSocketFactory(SSLSocketFactory factory) {
        client.getConnectionManager().getSchemeRegistry().register(new Scheme("https", factory, 443));
    }

    public HttpClient getHttpClient() {
        return client;
    }

    public List<Cookie> getCookies() {
        return client.getCookieStore().getCookies();
    }

    /**
     * A context for one request that sends the cookies as they stand now, so that a request made just
     * before the cookies are cleared (a logout) still names its session; cookies its answer sets go to
     * the session.
     */
    public HttpContext cookiesNow() {
        final CookieStore store = client.getCookieStore();
        final List<Cookie> now = new ArrayList<Cookie>(store.getCookies());
        HttpContext context = new BasicHttpContext();
        context.setAttribute(ClientContext.COOKIE_STORE, new CookieStore() {
            public void addCookie(Cookie cookie) {
                store.addCookie(cookie);
            }

            public List<Cookie> getCookies() {
                return now;
            }

            public boolean clearExpired(Date date) {
                return store.clearExpired(date);
            }

            public void clear() {
                store.clear();
            }
        });
        return context;
    }

    public void clearCookies() {
        client.getCookieStore().clear();
    }
}
