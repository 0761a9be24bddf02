package com.brinevik.service;

/**
 * The older screens' request parameters: the request path's parameters under their old name. The
 * service is named when RequestBuilder builds the request; a request that never gets one names
 * none (the branch queries). The number given is not read.
 */
public class RequestParams extends com.brinevik.service.params.RequestParams {

    public RequestParams(int version) {
        super("");
    }

    public RequestParams(String service) {
        super(service);
    }

    /**
     * Ready to be sent again: the time of sending, which keeps answers from being cached, is
     * taken anew each time it is sent (toJson).
     */
    public void refresh() {
    }
}
