/*
 * Stand-in for the request builders of the outside HTTP client that the user log uploads through
 * (UserLog names them only by these short names): a text body is posted to the URL on a worker
 * thread with HttpURLConnection, and the JSON answer (or the failure) goes to the callback.
 */
package com.b.b.b;

import com.b.a.b.f;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class b_2 {

    public static class a_2 {

        /** A request to a URL, before its body is set. */
        public static class a_3 {
            private final String url;

            public a_3(String url) {
                this.url = url;
            }

            /** Sets the text body that is posted. */
            public b_3 c(String body) {
                return new b_3(url, body);
            }
        }

        /** A request with its body. */
        public static class b_3 {
            private final String url;
            private final String body;

            b_3(String url, String body) {
                this.url = url;
                this.body = body;
            }

            /** The answer is read as a JSON object. */
            public b_3 a() {
                return this;
            }

            /** Sends the request; the callback gets the answer or the failure. */
            public void a(final f<JsonObject> callback) {
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        JsonObject result = null;
                        Exception error = null;
                        try {
                            result = post();
                        } catch (Exception e) {
                            error = e;
                        }
                        callback.a(error, result);
                    }
                }).start();
            }

            private JsonObject post() throws Exception {
                HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
                conn.setConnectTimeout(10 * 1000);
                conn.setReadTimeout(10 * 1000);
                conn.setDoOutput(true);
                conn.setRequestMethod("POST");
                conn.setRequestProperty("Content-Type", "text/plain; charset=UTF-8");
                OutputStream out = conn.getOutputStream();
                out.write(body.getBytes("UTF-8"));
                out.close();
                if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                    throw new java.io.IOException("HTTP " + conn.getResponseCode());
                }
                InputStream in = conn.getInputStream();
                ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                byte[] buffer = new byte[4096];
                int len;
                while ((len = in.read(buffer)) != -1) {
                    bytes.write(buffer, 0, len);
                }
                in.close();
                return JsonParser.parseString(bytes.toString("UTF-8")).getAsJsonObject();
            }
        }
    }
}
