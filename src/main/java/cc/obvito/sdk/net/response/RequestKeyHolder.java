/*
 * Lets a request carry a key that SdkInfoSender.postSigned reads and clears before encryption.
 */
package cc.obvito.sdk.net.response;

public interface RequestKeyHolder {

    String getRequestKey();

    void setRequestKey(String requestKey);
}
