/*
 * Code and message of a response; ResponseCallback treats RspCode.ERROR_NONE's code as success.
 */
package cc.obvito.sdk.net.response;

public interface ResponseBean {

    String getCode();

    void setCode(String responseCode);

    String getMessage();

    void setMessage(String responseMessage);
}
