package com.brinevik.nfc3_0;

import android.nfc.tech.IsoDep;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowIsoDep;

import device.nfc.StandInCard;

/**
 * Robolectric's IsoDep with the stand-in card on the far side: what the app sends goes to the card.
 */
@Implements(IsoDep.class)
public class CardIsoDepShadow extends ShadowIsoDep {

    static StandInCard card;

    @Implementation
    @Override
    protected byte[] transceive(byte[] data) {
        return card.transceive(data);
    }
}
