package com.gardanex.ocr.drivercard;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Handler;
import android.util.AttributeSet;

import com.gardanex.ocr.idcard.IDViewfinderView;

/**
 * The ID-card finder with a scan line that runs down the frame: initFinder starts the screen's
 * message 100, which calls scan every 8 ms.
 */
public class DriverViewfinderView extends IDViewfinderView {

    private float scanY;

    public DriverViewfinderView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public float[] initFinder(int imageWidth, int imageHeight, Handler handler, int side) {
        float[] tips = super.initFinder(imageWidth, imageHeight, handler, side);
        scanY = lineTop;
        if (handler != null) {
            handler.removeMessages(100);
            handler.sendEmptyMessage(100);
        }
        return tips;
    }

    public void scan() {
        scanY = scanY + 4 > lineBottom ? lineTop : scanY + 4;
        invalidate();
    }

    @Override
    public void draw(Canvas canvas) {
        super.draw(canvas);
        paint.setColor(Color.GREEN);
        paint.setStrokeWidth(3);
        canvas.drawLine(lineLeft, scanY, lineRight, scanY, paint);
    }
}
