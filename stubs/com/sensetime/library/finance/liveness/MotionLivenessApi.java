package com.sensetime.library.finance.liveness;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the SenseTime motion-liveness engine (a native library, not here). It detects
 * nothing and holds no licence: init answers that the licence file is missing, so no detection
 * runs and there are no detected images.
 */
public class MotionLivenessApi {

    private static final MotionLivenessApi INSTANCE = new MotionLivenessApi();

    public static MotionLivenessApi getInstance() {
        return INSTANCE;
    }

    public LivenessCode init(Context context) {
        return LivenessCode.ERROR_LICENSE_FILE_NOT_FOUND;
    }

    public List<byte[]> getLastDetectImages() {
        return new ArrayList<byte[]>();
    }
}
