package com.dordatro.cc.vehicle.controler;

import android.content.Context;
import android.os.Handler;

/**
 * The same camera as the ID-card scan's.
 */
public class CameraManager extends com.dordatro.cc.idcard.controler.CameraManager {

    public CameraManager(Context context, Handler handler) {
        super(context, handler);
    }
}
