/*
 * Custom view that paints a progress ring with the current progress number at its center.
 * setProgress, used on the UI thread, and setProgressNotInUiThread, used from other threads, both
 * store the value and request a redraw. onDraw sizes the ring from the view, draws a background
 * circle and an arc for the share not yet reached, then writes the number. The color setters and
 * setMaxProgress only store their value, so the change shows on the next redraw.
 */
package com.meldavik.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.meldavik.phoneface.ui.view.Tools;
import com.meldavik.utils.Logs;

public class CircleProgressBar extends View {
    /**
     * Ring stroke width in pixels, set in both constructors from Tools.dipToPx(context, 4).
     */
    private int progressStrokeWidth;
    RectF oval = new RectF();
    Paint paint = new Paint();
    /**
     * Last value passed to setMaxProgress. It starts at 0, so a first call with 0 is ignored and
     * maxProgress stays 10.
     */
    private int mTempMaxProgress;
    private int maxProgress = 10;
    private int progress = 10;
    private int mTextColor = 0XFFFFFFFF;
    private int mCircleColor = 0XFF63B8FF;
    private int mCircleRollColor = Color.parseColor("#0039ff");
    private int mCircleBgColor = Color.parseColor("#55e4eaff");
    public CircleProgressBar(Context context) {
        super(context);
        progressStrokeWidth = Tools.dipToPx(context, 4);
        Logs.i("info","dipToPx(context, 3):"+progressStrokeWidth);
    }

    public CircleProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        progressStrokeWidth = Tools.dipToPx(context, 4);
        Logs.i("info","dipToPx(context, 3):"+progressStrokeWidth);
    }

    public int getMaxProgress() {
        return maxProgress;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int x = getWidth();
        int y = getHeight();
        int radius;
        // A non-square view is drawn in a square whose side is the shorter dimension, anchored at
        // the top-left. A 200 by 120 view uses 120 for both.
        if (x != y) {
            radius = Math.min(x, y);
            x = y = radius;
        } else {
            radius = x;
        }

        paint.setAntiAlias(true);
        // 圆圈背景颜色值
        paint.setColor(mCircleBgColor);
        canvas.drawColor(Color.TRANSPARENT);
        paint.setStrokeWidth(progressStrokeWidth);
        paint.setStyle(Paint.Style.STROKE);
        // Insetting by half the stroke keeps the stroke inside the square. With an 8 px stroke and
        // side 120, the oval spans 4 to 116.
        oval.left = progressStrokeWidth / 2;// 圆开始的x位置
        oval.top = progressStrokeWidth / 2;// 圆开始的y位置
        oval.right = radius - progressStrokeWidth / 2; // 圆结束的x位置
        oval.bottom = x - progressStrokeWidth / 2;// 圆结束的y位置
        // 背景圆
        paint.setColor(mCircleBgColor);
        canvas.drawArc(oval, -90, 360, true, paint);
        paint.setStrokeCap(Paint.Cap.ROUND);
        canvas.drawArc(oval, -90, 360, true, paint);
        // 剩余部分的弧线
        paint.setColor(mCircleColor);
        paint.setStrokeCap(Paint.Cap.ROUND);
        // Sweeps clockwise from the top by the share not reached. Multiplying before dividing
        // keeps integer precision, so progress 3 of 10 gives 360 - 108 = 252 degrees.
        canvas.drawArc(oval, -90, 360 - (progress * 360 / maxProgress), false, paint);
        paint.setStrokeWidth(getContext().getResources().getDisplayMetrics().density);
        String progressStr = "" + progress;
        // Text size is a third of the side, 40 for side 120. The baseline falls at 60 + 13 = 73,
        // and the text is centered horizontally by subtracting half its measured width.
        int textSize = x / 3;
        //字体大小
        paint.setTextSize(textSize);
        paint.setColor(mTextColor);
        int strLen = (int) paint.measureText(progressStr, 0, progressStr.length());
        //画进度
        paint.setStyle(Paint.Style.FILL_AND_STROKE);
        canvas.drawText(progressStr, radius / 2 - strLen / 2, x / 2 + textSize / 3, paint);
        paint.setStrokeWidth(1);
        // 百分号只测量，不绘制
        int progressSymbolLen = x / 4;
        String progressSymbolStr = "%";
        strLen = (int) paint.measureText(progressSymbolStr, 0, progressSymbolStr.length());
        paint.setTextSize(x / 4);
        paint.setStyle(Paint.Style.FILL);
    }

    public void setCircleColor(int circleColor) {
        mCircleColor = circleColor;
    }

    public void setCircleRollColor(int circleRollColor) {
        mCircleRollColor = circleRollColor;
    }

    /**
     * 设置进度最大值
     *
     * @param maxProgress
     */
    public void setMaxProgress(int maxProgress) {
        if (mTempMaxProgress != maxProgress) {
            mTempMaxProgress = maxProgress;
            this.maxProgress = mTempMaxProgress;
        }
    }

    public void setProgress(int progress) {
        this.progress = progress;
        invalidate();
    }
    public void setProgressNotInUiThread(int progress) {
        this.progress = progress;
        this.postInvalidate();
    }

    public void setTextColor(int textColor) {
        this.mTextColor = textColor;
    }
}
