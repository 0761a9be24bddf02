package com.brinevik.userlog;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;

/**
 * 用户日志服务，绑定后通过LogBinder取得
 * @see UserLog
 */
public class LogService extends Service {

    private final LogBinder binder = new LogBinder();

    public class LogBinder extends Binder {
        public LogService getService() {
            return LogService.this;
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }
}
