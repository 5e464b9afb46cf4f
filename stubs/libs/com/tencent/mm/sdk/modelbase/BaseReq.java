// Stand-in for the com.tencent.mm.sdk WeChat SDK (not served by any registry): a request sent to the WeChat app.
package com.tencent.mm.sdk.modelbase;

public abstract class BaseReq {
    public String transaction;
}
