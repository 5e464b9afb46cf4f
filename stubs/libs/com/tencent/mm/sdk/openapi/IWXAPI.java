// Stand-in for the com.tencent.mm.sdk WeChat SDK (not served by any registry): the app's handle on the WeChat app.
package com.tencent.mm.sdk.openapi;

import com.tencent.mm.sdk.modelbase.BaseReq;

public interface IWXAPI {

    boolean registerApp(String appId);

    /** True when the WeChat app took the request. */
    boolean sendReq(BaseReq req);
}
