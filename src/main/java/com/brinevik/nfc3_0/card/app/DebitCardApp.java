/*
 * Binds the IccSession flow to one fixed application identifier and otherwise keeps the inherited
 * initialization.
 */
package com.brinevik.nfc3_0.card.app;

import com.brinevik.nfc3_0.card.session.IccSession;
import com.brinevik.nfc3_0.reader.CardReader;
import com.brinevik.nfc3_0.status.CardException;
import com.brinevik.nfc3_0.status.channel.IsoDepChannel;

import java.io.IOException;

public class DebitCardApp extends IccSession {

    public DebitCardApp(CardReader context) {
        super(context);
    }

    @Override
    protected String getAid2() {
        // Hex string that IccSession.initialize converts to bytes for SELECT.
        return "A000000333010102";
    }

    @Override
    public void initialize(IsoDepChannel channel) throws CardException, IOException {
        super.initialize(channel);
    }

}
