/*
 * Copies its arguments field by field into a new PayReq, without validating or converting any of
 * them.
 */
package com.alritra.alonesdk.internal.pay;

import com.alritra.alonesdk.pay.PayReq;

import java.util.HashMap;

/**
 * Builds order requests.
 */
public class PayUtil {

    public static PayReq buildPayReq(String sdkName, String prodId, String prodName, String prodCount,
                                     String prodPrice, String time, String clientId, String extra,
                                     HashMap<String, String> params) {
        PayReq req = new PayReq();
        req.sdkName = sdkName;
        req.prodId = prodId;
        req.prodName = prodName;
        req.prodCount = prodCount;
        req.prodPrice = prodPrice;
        req.time = time;
        req.clientId = clientId;
        req.extra = extra;
        // The caller's map is stored by reference, so later changes to it show in the request.
        req.params = params;
        return req;
    }
}
