/*
 * Recognizes a driver card from an image file without any UI and returns a DriverCardBean or null.
 * importPhoto and takePhoto both delegate to recognize. recognize runs the engine on the file's
 * bytes with savePath and decodes the GBK JSON result.
 */
package com.gardanex.ocr.drivercard;

import android.content.Context;

import com.google.gson.Gson;
import com.dordatro.vehicle.ocr.OcrEngine;
import com.dordatro.vehicle.vo.VehicleInfo2;

import java.io.UnsupportedEncodingException;

public class DriverOcrManager {

    OcrEngine ocrEngine  = new OcrEngine();
    Context context;

    public DriverOcrManager(Context context) {
        this.context = context;
    }

    public DriverCardBean importPhoto(final String inpath,String savePath){
        return recognize(inpath,savePath);
    }

    /**
     * Returns null when the engine state is not 1 or when any exception occurs, so callers must
     * check for null; on success the bean's image path is savePath.
     */
    public DriverCardBean recognize(String inpath,String savePath){
        DriverCardBean driverCardBean = null;
        try {
            VehicleInfo2 vehicleInfo2 = ocrEngine.getVehicleInfo(context, ImageUtil.readStream(inpath), savePath);
            if (vehicleInfo2.getYMRecognState() == 1) {
                String charinfo=null;
                try {
                    charinfo = new String(vehicleInfo2.getCharInfo(),"gbk");
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
                charinfo = charinfo.trim();
                driverCardBean = new Gson().fromJson(charinfo,DriverCardBean.class);
                driverCardBean.setImgPath(savePath);
            }
        } catch (Exception e) {
            //识别失败
        }
        return driverCardBean;
    }

    public DriverCardBean takePhoto(final String dirPicture,String savePath){
        return recognize(dirPicture,savePath);
    }

}
