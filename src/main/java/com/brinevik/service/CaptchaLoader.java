/*
 * Downloads an image from a URL on a background thread using HttpHelper's shared client, decodes
 * it into a Bitmap and reports the outcome to a callback through a Handler. One shared instance
 * serves all callers, and its state field lets only one download run at a time.
 */
package com.brinevik.service;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Message;

import com.brinevik.service.http.HttpHelper;

import java.io.ByteArrayInputStream;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.util.EntityUtils;

public class CaptchaLoader {
    /**
     * 1 means idle, 0 means a download is in progress.
     */
    private int state = 1;
    private String url;
    private CaptchaCallback callback;
    private static CaptchaLoader instance = null;

    private CaptchaLoader() {
    }

    public static CaptchaLoader getInstance() {
        if (instance == null) {
            instance = new CaptchaLoader();
        }
        return instance;
    }

    /**
     * Handler() binds to the Looper of the thread that creates the instance, so getInstance must
     * first be called on a thread that has one; callbacks then run on that thread.
     */
    final Handler handler = new Handler() {

        @Override
        public void handleMessage(Message message) {
            if (message.what > 0) {
                Bitmap obj = (Bitmap) message.obj;
                if (callback != null) {
                    callback.onSuccess(url, obj);
                }
            } else {// 下载失败
                if (callback != null) {
                    callback.onError(url, -1, "验证码下载失败");
                }
            }
        }

    };

    public void load(String url, CaptchaCallback callback) {
        // Calls made while a download runs, or with a null or empty URL, are dropped without any
        // callback.
        if (this.state != 1 || url == null || url.equals("")) return;
        this.state = 0;
        this.url = url;
        this.callback = callback;

        new Thread(new Runnable() {

            @Override
            public void run() {
                CaptchaLoader.this.state = 0; // 开始下载
                Bitmap bitmap = null;

                try {
                    HttpGet m = new HttpGet(CaptchaLoader.this.url);
                    HttpResponse response = HttpHelper.getSession().getHttpClient()
                            .execute(m);

                    HttpEntity entity = response.getEntity();
                    ByteArrayInputStream is = new ByteArrayInputStream(
                            EntityUtils.toByteArray(entity));
                    bitmap = BitmapFactory.decodeStream(is);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // Reset before posting so the callback may start the next load; any exception
                // leaves bitmap null, which gives what -1 and therefore onError.
                CaptchaLoader.this.state = 1;
                if (bitmap != null) {
                    Message message = handler.obtainMessage(1, bitmap);
                    handler.sendMessage(message);
                } else {
                    Message message = handler.obtainMessage(-1, bitmap);
                    handler.sendMessage(message);
                }
            }

        }).start();
    }

    public interface CaptchaCallback {
        void onSuccess(String url, Bitmap bitmap);

        void onError(String url, int statusCode, String message);
    }
}
