/*
 * Draws the "back" drawable onto a Canvas, scaled to the given width and height and centred on the
 * canvas's current origin. draw resolves the resource by name through ViewUtil, using the package
 * name held by IDCardManager, then decodes it, shifts the canvas and hands the bitmap to
 * drawImage.
 */
package dalravex.idcard;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Rect;

class Back {
    private static final String TAG = Back.class.getSimpleName();

    private static final int BG_ALPHA = 96;
    private static final float CORNER_RADIUS = 5.0f;
    private float mWidth, mHeight;
    private boolean mOn = false;

    public Back(float width, float height) {
        mWidth = width;
        mHeight = height;
    }

    /**
     * Decodes the bitmap again on every call; the save/restore pair keeps the translation from
     * affecting later drawing on the same canvas.
     */
    public void draw(Canvas canvas, Context context) {
        canvas.save();
        int resourceId = ViewUtil.getResourseIdByName(IDCardManager.getInstance().getPackageName(), "drawable", "back");
        Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), resourceId);
        // Shifting by half the size puts the image's centre on the origin: a 200x100 image spans
        // -100..100 horizontally and -50..50 vertically.
        canvas.translate(-mWidth / 2.0f, -mHeight / 2.0f);
        drawImage(canvas, bitmap, 0, 0, (int) mWidth, (int) mHeight, 0, 0);
        canvas.restore();
    }

    public void drawImage(Canvas canvas, Bitmap bmp, int scr_x, int scr_y, int scr_width, int scr_height, int des_x, int des_y) {
        Rect src = new Rect();// 图片 >>原矩形
        Rect dst = new Rect();// 屏幕 >>目标矩形
        src.left = des_x;
        src.top = des_y;
        src.right = des_x + scr_width;
        src.bottom = des_y + scr_height;

        dst.left = scr_x;
        dst.top = scr_y;
        dst.right = scr_x + scr_width;
        dst.bottom = scr_y + scr_height;
        // With a null source rectangle the whole bitmap is scaled into dst, so the drawn result
        // depends only on scr_x, scr_y, scr_width and scr_height.
        canvas.drawBitmap(bmp, null, dst, null);
    }
}
