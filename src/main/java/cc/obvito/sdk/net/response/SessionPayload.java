/*
 * Request body for SdkInfoSender; isSessionRequired selects the encrypted session path.
 */
package cc.obvito.sdk.net.response;

public interface SessionPayload {

    boolean isSessionRequired();

    void setSessionKey(String sessionId);
}
