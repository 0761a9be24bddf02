/*
 * Draws the image normally, then paints a cover over the parts outside a circle or a rounded
 * rectangle, so the image appears round or round-cornered. init reads shape, cover color and
 * corner radius from layout attributes and prepares two paints and two paths. onDraw clears the
 * paths and chooses a cover by shape. Each setter changes one value and calls invalidate so the
 * view redraws.
 */
package com.brinevik.mbank.psbc.android.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.ImageView;

import com.brinevik.mbank.psbc.R;

/**
 * 可以设置成圆形或固定倒角的ImageView
 */
public class RoundCornersImageView extends ImageView {

    /**  圆形 */
    public static final int CIRCLE = 0;

    /**  固定倒角 */
    public static final int FILLET = 1;

    /**
     * In dp; init converts it to pixels, so on a screen with density 2 it becomes 20 px.
     */
    private static final int DEFAULT_RADIUS = 10;

    private Paint paint;
    private Paint circlePaint;
    private Path path;
    private Path circlePath;

    private int coverColor;
    /**
     * This default is replaced in init, which falls back to FILLET when the attribute is absent.
     */
    private int shape = CIRCLE;
    private int radius;

    public RoundCornersImageView(final Context context) {
        super(context);
        init(context, null);
    }

    public RoundCornersImageView(final Context context,
                                 final AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public RoundCornersImageView(final Context context,
                                 final AttributeSet attrs, final int defStyle) {
        super(context, attrs, defStyle);
        init(context, attrs);
    }

    /**
     * The rectangle is added counter-clockwise and the circle clockwise, so under the path's
     * default nonzero fill the circle's inside cancels out and only the area outside it gets the
     * cover color. The radius is half the shorter side: a 200×100 view gets radius 50, centred at
     * (100, 50). A white stroke then outlines the circle.
     */
    private void drawCircleCover(final Canvas canvas) {
        int radius = Math.min(getWidth(), getHeight()) / 2;

        path.addRect(0, 0, getWidth(), getHeight(), Path.Direction.CCW);
        path.addCircle(getWidth() / 2, getHeight() / 2, radius, Path.Direction.CW);
        canvas.drawPath(path, paint);

        circlePath.addCircle(getWidth() / 2, getHeight() / 2, radius,
                Path.Direction.CW);
        canvas.drawPath(circlePath, circlePaint);
    }

    /**
     * Uses the same opposite-direction trick with a rounded rectangle of the set radius, so only
     * the four corners are covered and no outline is drawn.
     */
    private void drawFilletCover(final Canvas canvas) {
        RectF rect = new RectF(0, 0, getWidth(), getHeight());

        path.addRect(rect, Path.Direction.CCW);
        path.addRoundRect(rect, radius, radius, Path.Direction.CW);
        canvas.drawPath(path, paint);
    }

    private void init(final Context context, final AttributeSet attrs) {
        TypedArray array = context.obtainStyledAttributes(attrs,
                R.styleable.RoundCornersImageView);
        // 属性索引：0 倒角大小，1 形状，2 覆盖颜色
        shape = array.getInt(1, FILLET);
        // Read with getInt; when the attribute is absent, the window_bg resource color is used.
        coverColor = array.getInt(2,
                context.getResources().getColor(R.color.window_bg));
        radius = array.getDimensionPixelOffset(
                0,
                (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                        DEFAULT_RADIUS, getResources().getDisplayMetrics()));
        array.recycle();

        paint = new Paint();
        paint.setColor(coverColor);
        paint.setAntiAlias(true);

        circlePaint = new Paint();
        circlePaint.setColor(Color.WHITE);
        circlePaint.setStyle(Paint.Style.STROKE);
        circlePaint.setAntiAlias(true);

        path = new Path();
        circlePath = new Path();
    }

    @Override
    protected void onDraw(final Canvas canvas) {
        super.onDraw(canvas);

        // The paths are reset on every draw; otherwise each frame would add more shapes to the
        // same paths. A shape value other than CIRCLE or FILLET draws no cover.
        path.reset();
        circlePath.reset();
        switch (shape) {
            case CIRCLE:
                drawCircleCover(canvas);
                break;
            case FILLET:
                drawFilletCover(canvas);
                break;
            default:
                break;
        }
    }

    /**
     * 设置覆盖颜色
     *
     * @param color 覆盖颜色
     */
    public void setCoverColor(final int color) {
        coverColor = color;
        paint.setColor(coverColor);
        invalidate();
    }

    /**
     * 设置倒角大小
     *
     * @param radius 倒角大小
     */
    public void setRadius(final int radius) {
        // Only the FILLET cover uses this value.
        this.radius = radius;
        invalidate();
    }

    /**
     * 设置形状
     *
     * @param shape CIRCLE 或 FILLET
     */
    public void setShape(final int shape) {
        this.shape = shape;
        invalidate();
    }
}
