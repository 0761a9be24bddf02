package com.brinevik.android.widget;

import android.content.Context;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;

/**
 * 截屏监听：观察系统图库，新增的图片路径含 "screenshot" 时，把路径交给 MessageListener。
 * Each notifier watches from start (or resume) until stop (or pause).
 */
public class EventNotifier {

    public interface MessageListener {
        void onMessage(String message);
    }

    /** An image counts as just taken when it was added within this many seconds. */
    private static final long RECENT_SECONDS = 10;

    private final Context context;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private MessageListener listener;
    private String lastPath;
    private boolean started;

    private final ContentObserver observer = new ContentObserver(handler) {
        @Override
        public void onChange(boolean selfChange, Uri uri) {
            checkNewest();
        }
    };

    private EventNotifier(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public static EventNotifier create(Context context) {
        return new EventNotifier(context);
    }

    /**
     * A notifier of its own for each caller, so that one caller's stop leaves the others running.
     */
    public static EventNotifier getInstance(Context context) {
        return create(context);
    }

    public void setListener(MessageListener listener) {
        this.listener = listener;
    }

    public void setMessageListener(MessageListener listener) {
        setListener(listener);
    }

    public void start() {
        if (!started) {
            context.getContentResolver().registerContentObserver(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, true, observer);
            started = true;
        }
    }

    public void stop() {
        if (started) {
            context.getContentResolver().unregisterContentObserver(observer);
            started = false;
        }
    }

    public void resume() {
        start();
    }

    public void pause() {
        stop();
    }

    void checkNewest() {
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                    new String[]{MediaStore.Images.Media.DATA, MediaStore.Images.Media.DATE_ADDED},
                    null, null, MediaStore.Images.Media.DATE_ADDED + " DESC");
            if (cursor == null || !cursor.moveToFirst()) {
                return;
            }
            String path = cursor.getString(0);
            long added = cursor.getLong(1);
            boolean recent = System.currentTimeMillis() / 1000 - added <= RECENT_SECONDS;
            if (path != null && recent && path.toLowerCase().contains("screenshot") && !path.equals(lastPath)) {
                lastPath = path;
                if (listener != null) {
                    listener.onMessage(path);
                }
            }
        } catch (Exception e) {
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }
}
