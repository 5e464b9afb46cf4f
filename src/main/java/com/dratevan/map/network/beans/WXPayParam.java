/*
 * Read-only set of WeChat app-pay fields as Gson fills them from the response data: app and
 * partner ids, prepay id, nonce, timestamp, package value and signature, all kept as strings.
 */
package com.dratevan.map.network.beans;

/**
 * WeChat app-pay parameters (the whole response data). Field names match the JSON keys.
 */
public class WXPayParam {
    private String appid;
    private String partnerid;
    private String prepayid;
    private String noncestr;
    private String timestamp;
    /**
     * Named package_value because package is a Java keyword; Gson fills it from a JSON key of that
     * same name.
     */
    private String package_value;
    private String sign;

    public String getAppid() {
        return appid;
    }

    public String getPartnerid() {
        return partnerid;
    }

    public String getPrepayid() {
        return prepayid;
    }

    public String getNoncestr() {
        return noncestr;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public String getPackage_value() {
        return package_value;
    }

    public String getSign() {
        return sign;
    }
}
