package device.camera;

import android.graphics.Bitmap;

/**
 * Stand-in for the camera's sensor (a device, not here): a picture held in front of the lens. It
 * gives the preview frames that the camera hands to Camera.PreviewCallback, in the camera's NV21
 * format at the preview's size: the picture scaled to fill half of the shorter side, in the middle of
 * a white field. Under Robolectric, android.hardware.Camera is Robolectric's shadow, which makes no
 * frames; a test's shadow of the Camera hands these to the app's preview callback, so that the
 * app's decoding runs on the picture's pixels.
 */
public final class PictureInFront {

    private PictureInFront() {
    }

    public static byte[] previewFrame(Bitmap picture, int width, int height) {
        int pw = picture.getWidth();
        int ph = picture.getHeight();
        int[] pixels = new int[pw * ph];
        picture.getPixels(pixels, 0, pw, 0, 0, pw, ph);
        float scale = Math.min(width, height) / 2f / Math.max(pw, ph);
        int w = Math.round(pw * scale);
        int h = Math.round(ph * scale);
        int left = (width - w) / 2;
        int top = (height - h) / 2;
        // Y plane, then the interleaved V and U samples at a quarter of it: no colour (128).
        byte[] frame = new byte[width * height * 3 / 2];
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                int luma = 255;
                if (x >= left && x < left + w && y >= top && y < top + h) {
                    int c = pixels[Math.min(ph - 1, (int) ((y - top) / scale)) * pw
                            + Math.min(pw - 1, (int) ((x - left) / scale))];
                    luma = (((c >> 16) & 0xFF) * 299 + ((c >> 8) & 0xFF) * 587 + (c & 0xFF) * 114) / 1000;
                }
                frame[y * width + x] = (byte) luma;
            }
        }
        for (int i = width * height; i < frame.length; i++) {
            frame[i] = (byte) 128;
        }
        return frame;
    }
}
