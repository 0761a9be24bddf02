/*
 * Card failure carrying either a plain message or a status word shown as hex, a colon and its
 * description.
 */
package com.brinevik.nfc3_0.status;

import com.brinevik.nfc3_0.HexConverter;

public class CardException extends Exception {
    public CardException(String str) {
        super(str);
    }

    public CardException(short status) {
        super(HexConverter.shortToHex(status) + ":" + StatusWord.getStatusMessage(status));
    }
}
