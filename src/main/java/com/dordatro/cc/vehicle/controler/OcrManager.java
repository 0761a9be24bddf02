package com.dordatro.cc.vehicle.controler;

import android.content.Context;
import android.graphics.ImageFormat;
import android.graphics.Rect;
import android.graphics.YuvImage;
import android.os.Handler;

import com.dordatro.cc.vehicle.vo.VehicleInfo;
import com.dordatro.vehicle.ocr.OcrEngine;
import com.dordatro.vehicle.vo.VehicleInfo2;

import java.io.ByteArrayOutputStream;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Reads the vehicle licence in the finder of each preview frame and tells the screen's handler:
 * 201 once read, 204 with the state when the licence is refused, 203 when the engine has expired,
 * 205 when it cannot start. Other states wait for the next frame.
 */
public class OcrManager {

    private final Handler handler;
    private final Context context;
    private final OcrEngine engine = new OcrEngine();
    private VehicleInfo2 lastInfo;
    private byte[] lastImage;

    public OcrManager(Handler handler, Context context) {
        this.handler = handler;
        this.context = context;
    }

    public void recognBC(byte[] data, int width, int height, Rect rect) {
        ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
        new YuvImage(data, ImageFormat.NV21, width, height, null).compressToJpeg(rect, 90, jpeg);
        VehicleInfo2 info = engine.getVehicleInfo(context, jpeg.toByteArray(), "");
        switch (info.getYMRecognState()) {
            case OcrEngine.RECOGN_OK:
                lastInfo = info;
                lastImage = jpeg.toByteArray();
                handler.sendEmptyMessage(201);
                break;
            case OcrEngine.RECOGN_OCRMSG_ERROR:
                handler.obtainMessage(204, info.getYMRecognState()).sendToTarget();
                break;
            case OcrEngine.RECOGN_LOCAL_TIME_OUT:
                handler.sendEmptyMessage(203);
                break;
            case OcrEngine.RECOGN_ENGINE_INIT_ERROR:
                handler.sendEmptyMessage(205);
                break;
            default:
                break;
        }
    }

    /**
     * The last licence read, its image saved at path.
     */
    public VehicleInfo getResult(String path) {
        try {
            try (FileOutputStream out = new FileOutputStream(path)) {
                out.write(lastImage);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        VehicleInfo info = new VehicleInfo();
        info.setCharInfo(lastInfo.getCharInfo());
        info.setRecognState(lastInfo.getYMRecognState());
        return info;
    }
}
