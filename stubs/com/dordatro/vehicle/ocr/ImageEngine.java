package com.dordatro.vehicle.ocr;

/**
 * Stand-in for the vehicle-licence engine's native image decoder, which loads a picture into
 * native memory for the engine. It is not here: init fails, so no image is loaded.
 */
public class ImageEngine {

    public boolean init(int mode, int quality) {
        return false;
    }

    public boolean load(String path) {
        return false;
    }

    public boolean load(byte[] data) {
        return false;
    }

    public int getWidth() {
        return 0;
    }

    public int getHeight() {
        return 0;
    }

    public int getComponent() {
        return 0;
    }

    public long getDataEx() {
        return 0;
    }

    @Override
    public void finalize() {
    }
}
