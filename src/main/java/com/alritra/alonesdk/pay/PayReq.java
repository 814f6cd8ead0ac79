/*
 * Public mutable order fields filled by PayUtil.buildPayReq; counts, prices and time are kept as
 * strings.
 */
package com.alritra.alonesdk.pay;

import java.util.HashMap;

/**
 * An order request; params may be null.
 */
public class PayReq {
    public String sdkName;
    public String prodId;
    public String prodName;
    public String prodCount;
    public String prodPrice;
    public String time;
    public String clientId;
    public String extra;
    public HashMap<String, String> params;
}
