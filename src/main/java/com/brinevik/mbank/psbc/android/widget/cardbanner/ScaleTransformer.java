/*
 * Shrinks and fades ViewPager pages by their offset from the centre, and holds both at their
 * minimums once a page is more than one page away.
 */
package com.brinevik.mbank.psbc.android.widget.cardbanner;

import android.support.v4.view.ViewPager;
import android.view.View;

public class ScaleTransformer implements ViewPager.PageTransformer{
    @Override
    public void transformPage(View view, float position) {
        if (position < -1) {
            // 远离屏幕左侧
            view.setAlpha(MIN_ALPHA);
            view.setScaleX(MIN_SCALE_X);
            view.setScaleY(MIN_SCALE_Y);
        }else if (position > 1) {
            // 远离屏幕右侧
            view.setAlpha(MIN_ALPHA);
            view.setScaleX(MIN_SCALE_X);
            view.setScaleY(MIN_SCALE_Y);
        } else if (position <= 1) {
            // -1 ~ 1 变化
            float scaleFactor = Math.max(MIN_SCALE_Y, 1 - Math.abs(position));
            if (position <= 0) {
                // -1 ~ 0 放大
                view.setScaleX(MIN_SCALE_X);
                // The height scale drops 0.35 per page of offset and reaches 0.65 at ±1, equal to
                // MIN_SCALE_Y, so there is no jump at the edges.
                view.setScaleY(1 + position * 0.35f);
            }else {
                // 0 ~ 1 缩小
                view.setScaleX(MIN_SCALE_X);
                view.setScaleY(1 - position * 0.35f);
            }
            // Alpha runs from 1 at the centre down to MIN_ALPHA at offset 0.35; for example,
            // offset 0.2 gives scaleFactor 0.8 and alpha 0.5 + 0.15/0.35 × 0.5 ≈ 0.71.
            view.setAlpha(MIN_ALPHA + (scaleFactor - MIN_SCALE_Y)
                    / (1 - MIN_SCALE_Y) * (1 - MIN_ALPHA));
        }

    }

    //缩放倍数
    private static final float MIN_SCALE_X   = 0.95f;
    private static final float MIN_SCALE_Y   = 0.65f;
    //透明度
    private static final float MIN_ALPHA     = 0.5f;
}
