/*
 * A sticky, bindable service whose only work happens when the user removes the app's task: it
 * clears the app's notifications and then broadcasts the com.psbc.android.notify.dismissed action
 * for other components.
 */
package com.brinevik.mbank.psbc.utils;

import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;

public class KillNotificationsService extends Service {

    private final IBinder binder = new ServiceBinder(this);

    @Override
    public IBinder onBind(Intent i) {
        return this.binder;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // START_STICKY asks the system to recreate the service after it is killed, keeping it
        // alive to receive onTaskRemoved.
        return Service.START_STICKY;
    }

    @Override
    public void onCreate() {
    }

    @Override
    public void onTaskRemoved(Intent rootIntent) {
        NotificationManager mNotificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        // Failures while cancelling are swallowed so the broadcast still goes out.
        try {
            NotificationManager notificationManager = (NotificationManager) getSystemService(
                    Context.NOTIFICATION_SERVICE);
            notificationManager.cancelAll();
            notificationManager.cancel(0);
        } catch (Exception ex) {
        }

        Intent intent = new Intent("com.psbc.android.notify.dismissed");

        sendBroadcast(intent);

    }

    public class ServiceBinder extends Binder {
        public final Service service;

        public ServiceBinder(Service service) {
            this.service = service;
        }
    }

}
