/*
 * Response type whose body parsing only logs the received JSON at verbose level and stores no
 * fields, leaving callers to read the header.
 */
package com.fentenix.openid.channel.ipay.response;

import com.fentenix.interfaces.network.framwork.Response;
import com.fentenix.utils.Logger;

import org.json.JSONObject;

public class JsonResponse extends Response {
    private final String TAG = CommonResponse.class.getSimpleName();
    
    public JsonResponse() {
        super();
    }

    @Override
    public void bodyReadFrom(JSONObject json) {
        if (json != null) {
            Logger.verbose("json :" + json.toString());
        }
    }
}
