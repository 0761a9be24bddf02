package com.brinevik.service;

/**
 * The older screens' request parameters: the request path's parameters under their old name. The
 * service is named when RequestBuilder builds the request.
 */
public class RequestParams extends com.brinevik.service.params.RequestParams {

    public RequestParams(int version) {
        super("");
    }

    public RequestParams(String service) {
        super(service);
    }
}
