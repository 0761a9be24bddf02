package com.brinevik.service;

/**
 * A channel request as the older screens make it: no service named at first. RequestBuilder names
 * one later; a request that never gets one goes without (the branch queries). The number given is
 * not read.
 */
public class RequestParams extends com.brinevik.service.params.RequestParams {

    public RequestParams(int type) {
        super(null);
    }

    /**
     * Ready to be sent again: the time of sending, which keeps answers from being cached, is
     * taken anew each time it is sent (toJson).
     */
    public void refresh() {
    }
}
