/*
 * Answers the SELECT of the payment system environment by returning the session's stored "PPSE"
 * DGI entry with a 9000 trailer, or 6983 when the session is not ready or has no such entry.
 */
package cc.obvito.sdk.hce.handler;

import android.os.Bundle;

import cc.obvito.sdk.util.BytesUtils;
import cc.obvito.sdk.util.HexUtils;
import cc.obvito.sdk.hce.api.ApduHandler;
import cc.obvito.sdk.hce.service.CardSession;
import cc.obvito.sdk.hce.service.TlvElement;

public class PpseApduHandler implements ApduHandler {

    private CardSession session;

    /**
     * Constructor.
     */
    public PpseApduHandler(CardSession session) {
        this.session = session;
    }

    @Override
    public byte[] handleSelect(byte[] apdu) {
        // CardService sends only the PPSE SELECT here, via handleFallback, so the other methods
        // return empty arrays.
        return new byte[0];
    }

    /**
     * Returns the stored PPSE response when the session is ready.
     */
    @Override
    public byte[] handleFallback(byte[] apdu, Bundle extras) {
        if (session.isReady()) {
            String ppse = session.getDgiMap().get("PPSE");
            if (ppse != null) {
                return BytesUtils.appendTrailer(HexUtils.hexToBytes(ppse), TlvElement.SW_SUCCESS);
            }
        }
        return TlvElement.SW_BLOCKED;
    }

    @Override
    public byte[] handleReadRecord(byte[] apdu) {
        return new byte[0];
    }

    @Override
    public byte[] handleGetProcessingOptions(byte[] apdu) {
        return new byte[0];
    }
}
