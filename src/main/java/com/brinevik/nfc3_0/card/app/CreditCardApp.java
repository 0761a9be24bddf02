package com.brinevik.nfc3_0.card.app;

import com.brinevik.nfc3_0.card.session.IccSession;
import com.brinevik.nfc3_0.reader.CardReader;

/**
 * 贷记卡应用
 */
public class CreditCardApp extends IccSession {

    public CreditCardApp(CardReader context) {
        super(context);
    }

    @Override
    protected String getAid2() {
        return "A000000333010101";
    }

}
