package com.gardanex.ocr.idcard;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.View;

/**
 * The ID-card finder: a card-shaped frame (1.58 : 1) centred on the screen, its corners drawn red,
 * or green once the engine reports the card's edges (setLineRect), and the rest darkened.
 */
public class IDViewfinderView extends View {

    protected final Paint paint = new Paint();
    protected int width;
    protected int height;
    protected float lineLeft;
    protected float lineTop;
    protected float lineRight;
    protected float lineBottom;
    private int lineModel = 0;
    private float[] flashPoint = new float[3];

    public IDViewfinderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        initFinder((int) (dm.widthPixels * 0.7), (int) (dm.heightPixels * 0.5), null, 1);
    }

    /**
     * Fits the frame inside the preview of the given size, 0.8 of its height (narrower if the
     * width asks for it), and returns where the side's tip picture goes, as y then x: the face on
     * the front's right half, the emblem at the back's top left.
     */
    public float[] initFinder(int imageWidth, int imageHeight, Handler handler, int side) {
        DisplayMetrics dm = getResources().getDisplayMetrics();
        width = dm.widthPixels;
        height = dm.heightPixels;
        float g = imageHeight * 0.8f;
        float m = g * 1.58f;
        if (m > imageWidth * 0.9f) {
            m = imageWidth * 0.9f;
            g = m / 1.58f;
        }
        lineLeft = (width - m) / 2;
        lineRight = lineLeft + m;
        lineTop = (height - g) / 2;
        lineBottom = lineTop + g;

        // Buttons sit in the margin right of the frame: three sevenths of it wide.
        float margin = (width - m) / 2;
        flashPoint = new float[]{lineRight + margin * 2 / 7, lineTop, margin * 3 / 7};
        if (side == 2) {
            return new float[]{lineTop + g * 0.08f, lineLeft + m * 0.05f};
        }
        return new float[]{lineTop + g * 0.15f, lineLeft + m * 0.62f};
    }

    public Rect getFinder() {
        return new Rect((int) lineLeft, (int) lineTop, (int) lineRight, (int) lineBottom);
    }

    /**
     * x, y and side of the square buttons.
     */
    public float[] getFlashPoint() {
        return flashPoint;
    }

    public void setLineRect(int lineModel) {
        this.lineModel = lineModel;
        invalidate();
    }

    @Override
    public void draw(Canvas canvas) {
        super.draw(canvas);
        paint.setColor(Color.BLACK);
        paint.setAlpha(100);
        canvas.drawRect(0, 0, width, lineTop, paint);
        canvas.drawRect(0, lineTop, lineLeft, lineBottom, paint);
        canvas.drawRect(lineRight, lineTop, width, lineBottom, paint);
        canvas.drawRect(0, lineBottom, width, height, paint);

        paint.setColor(lineModel == 0 ? Color.RED : Color.GREEN);
        paint.setStrokeWidth(5);
        float len = (lineRight - lineLeft) / 8;
        canvas.drawLine(lineLeft, lineTop, lineLeft + len, lineTop, paint);
        canvas.drawLine(lineLeft, lineTop, lineLeft, lineTop + len, paint);
        canvas.drawLine(lineRight, lineTop, lineRight - len, lineTop, paint);
        canvas.drawLine(lineRight, lineTop, lineRight, lineTop + len, paint);
        canvas.drawLine(lineLeft, lineBottom, lineLeft + len, lineBottom, paint);
        canvas.drawLine(lineLeft, lineBottom, lineLeft, lineBottom - len, paint);
        canvas.drawLine(lineRight, lineBottom, lineRight - len, lineBottom, paint);
        canvas.drawLine(lineRight, lineBottom, lineRight, lineBottom - len, paint);
    }
}
