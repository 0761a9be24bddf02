/*
 * Callbacks a custom scan view implements: the card-detection result, denied camera access, and a
 * frame rectangle and redraw for each of the three orientation constants.
 */
package dalravex.engine;

import android.graphics.Rect;

public interface ViewEvent {
    int ORIENTATION_PORTRAIT = 0x01;
    int ORIENTATION_LANDSCOPE_LEFT = 0x02;
    int ORIENTATION_LANDSCOPE_RIGHT = 0x03;

    void onCardDetected(boolean status);

    /**
     * 相机权限被禁
     */
    void onCameraDenied();

    Rect getRectByOrientation(int orientation);

    void invalideView(int orientation);
}
