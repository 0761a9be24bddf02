/*
 * Callbacks that turn a received APDU command into the response bytes returned to the reader.
 */
package cc.obvito.sdk.hce.api;

import android.os.Bundle;

public interface ApduHandler {

    byte[] handleSelect(byte[] apdu);

    byte[] handleFallback(byte[] apdu, Bundle extras);

    byte[] handleReadRecord(byte[] apdu);

    byte[] handleGetProcessingOptions(byte[] apdu);

}
