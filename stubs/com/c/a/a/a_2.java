package com.c.a.a;

import android.os.Handler;
import android.os.Looper;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import a.aa;
import a.e;
import a.z;

/**
 * Stand-in for the obfuscated HTTP utility that posts a JSON string: c() starts a post, a(url) and
 * b(content) fill it, a() builds the call, a(long) sets the timeout in milliseconds, a(int) the
 * retry count, and b(callback) sends it on a worker thread through the JDK's HttpURLConnection.
 */
public class a_2 {

    public static Post c() {
        return new Post();
    }

    public static class Post {
        private String url;
        private String content;

        public Post a(String url) {
            this.url = url;
            return this;
        }

        public Post b(String content) {
            this.content = content;
            return this;
        }

        public Call a() {
            return new Call(url, content);
        }
    }

    public static class Call {
        private final String url;
        private final String content;
        private long timeout = 10000;
        private int retryCount;

        Call(String url, String content) {
            this.url = url;
            this.content = content;
        }

        public Call a(long timeout) {
            this.timeout = timeout;
            return this;
        }

        public Call a(int retryCount) {
            this.retryCount = retryCount;
            return this;
        }

        public void b(final com.c.a.a.b.a_2 callback) {
            final Handler main = new Handler(Looper.getMainLooper());
            final e call = new e(url);
            new Thread(new Runnable() {
                @Override
                public void run() {
                    z response = null;
                    IOException failure = null;
                    for (int i = 0; i <= retryCount && response == null; i++) {
                        try {
                            response = post();
                        } catch (IOException ex) {
                            failure = ex;
                        }
                    }
                    if (response == null) {
                        deliverError(main, callback, call, failure, failure instanceof SocketTimeoutException ? 0 : 1);
                    } else if (response.code() != 200) {
                        deliverError(main, callback, call, new IOException("HTTP " + response.code()), response.code());
                    } else {
                        final int code = response.code();
                        try {
                            final Object parsed = callback.b(response, code);
                            main.post(new Runnable() {
                                @Override
                                public void run() {
                                    callback.a(parsed, code);
                                }
                            });
                        } catch (Exception ex) {
                            deliverError(main, callback, call, ex, -2);
                        }
                    }
                }
            }).start();
        }

        private z post() throws IOException {
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout((int) timeout);
            connection.setReadTimeout((int) timeout);
            connection.setDoOutput(true);
            connection.setRequestMethod("POST");
            connection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
            try (OutputStream out = connection.getOutputStream()) {
                out.write(content.getBytes(StandardCharsets.UTF_8));
            }
            int code = connection.getResponseCode();
            InputStream in = code < 400 ? connection.getInputStream() : connection.getErrorStream();
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            if (in != null) {
                try (InputStream stream = in) {
                    byte[] buffer = new byte[4096];
                    for (int n; (n = stream.read(buffer)) > 0; ) {
                        body.write(buffer, 0, n);
                    }
                }
            }
            connection.disconnect();
            return new z(code, new aa(body.toString("UTF-8")));
        }

        private static void deliverError(Handler main, final com.c.a.a.b.a_2 callback, final e call,
                                         final Exception exception, final int status) {
            main.post(new Runnable() {
                @Override
                public void run() {
                    callback.a(call, exception, status);
                }
            });
        }
    }
}
