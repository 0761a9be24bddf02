/*
 * A sticky service that, on creation, attaches a listener to the shared EventNotifier and starts
 * it. It rebroadcasts each message it receives as an intent with a fixed action, carrying the
 * message text under the extra "path".
 */
package com.brinevik.service;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;

import com.brinevik.android.widget.EventNotifier;

public class ScreenShotService extends Service {

    private ScreenShotListener listener;

    public void setListener(ScreenShotListener listener) {
        this.listener = listener;
    }

    @Override
    public IBinder onBind(Intent intent) {
        // A new binder is made on each bind.
        return new LocalBinder();
    }

    @Override
    public void onCreate() {
        // Any failure while setting up the notifier is only printed, and the service keeps running
        // without forwarding messages.
        try {
            EventNotifier notifier = EventNotifier.getInstance(this);
            notifier.setMessageListener(new EventNotifier.MessageListener() {

                @Override
                public void onMessage(String message) {
                    Intent intent = new Intent("com.psbc.android.screen.shot");
                    intent.putExtra("path", message);
                    sendBroadcast(intent);
                }
            });
            notifier.start();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return Service.START_STICKY;
    }

    @Override
    public void onTaskRemoved(Intent rootIntent) {
    }

    public interface ScreenShotListener {
    }

    /**
     * Gives bound clients in the same process the service instance itself.
     */
    public class LocalBinder extends Binder {
        public ScreenShotService getService() {
            return ScreenShotService.this;
        }
    }
}
