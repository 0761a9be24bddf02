package com.brinevik.service.request;

import com.brinevik.service.params.RequestParams;

/**
 * A call of one channel service ("loginService/executeLogin") with its parameters.
 */
public class ServiceRequest extends RequestParams {
    public ServiceRequest(String service) {
        super(service);
    }
}
