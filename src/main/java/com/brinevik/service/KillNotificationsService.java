/*
 * A sticky service that exposes itself to bound clients through ServiceBinder. When the app's task
 * is removed, it cancels the app's notifications and sends a broadcast with a fixed action so
 * receivers can react.
 */
package com.brinevik.service;

import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;

public class KillNotificationsService extends Service {

    private final IBinder mBinder;

    public KillNotificationsService() {
        mBinder = new ServiceBinder(this);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return mBinder;
    }

    public class ServiceBinder extends Binder {
        public final KillNotificationsService service;

        public ServiceBinder(KillNotificationsService service) {
            this.service = service;
        }
    }

    @Override
    public void onCreate() {
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // START_STICKY asks the system to recreate the service after it is killed.
        return Service.START_STICKY;
    }

    /**
     * Runs when the user removes the task; failures from the notification manager are ignored so
     * the broadcast is still sent.
     */
    @Override
    public void onTaskRemoved(Intent rootIntent) {
        NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        try {
            notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            notificationManager.cancelAll();
            notificationManager.cancel(0);
        } catch (Exception e) {
            //do nothing
        }
        Intent intent = new Intent("com.psbc.android.notify.dismissed");
        sendBroadcast(intent);
    }
}
