package com.dordatro.cc.idcard.controler;

import android.content.Context;
import android.graphics.Rect;
import android.os.Handler;

import com.dordatro.cc.idcard.engine.OcrEngine;
import com.dordatro.cc.idcard.vo.IdCardInfo;

/**
 * Hands the ID-card scan's preview frames to the engine. The engine reports to the screen's
 * handler itself: 201 once a card is read, 207 and 208 for the finder and the tips, 203 to 205
 * when it cannot run.
 */
public class OcrManager {

    private final OcrEngine engine;
    private final byte[] result = new byte[1024 * 4];

    public OcrManager(Handler handler, Context context) {
        engine = new OcrEngine(handler);
    }

    /**
     * @param side 1 the front, 2 the back
     */
    public void recognIDCard(byte[] data, int width, int height, Rect rect, int orientation, int side) {
        engine.RecYuvImg(data, width, height, rect, result, side, orientation);
    }

    /**
     * The last card read: its fields, with the card and the face saved as JPEG files.
     */
    public IdCardInfo getResult(String imagePath, String headPath) {
        byte[] charInfo = new byte[1024 * 4];
        engine.GetResult(charInfo);
        engine.saveImgJpg(imagePath);
        engine.saveImgJpg(engine.GetHeadInfo(new int[4]), headPath);
        engine.freeImage();
        return new IdCardInfo(charInfo, imagePath, headPath);
    }
}
