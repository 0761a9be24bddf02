package com.dordatro.android.engine;

import android.content.Context;

import com.dordatro.android.vo.IDCard;

/**
 * Stand-in for the ID-card engine that reads an image file (a native library, not here). It does
 * no recognition and holds no licence: each card comes back unrecognised, with the status of a
 * refused licence.
 */
public class OcrEngine {

    private static final int NOT_LICENSED = -1;

    public IDCard recognize(Context context, String imagePath, String outPath, String headPath) {
        IDCard card = new IDCard();
        card.setRecogStatus(NOT_LICENSED);
        return card;
    }
}
