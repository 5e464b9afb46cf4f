// Stand-in for the com.tencent.mm.sdk WeChat SDK (not served by any registry): WeChat Pay is a billing service, so sendReq only records the request and answers false (not taken, unpaid).
package com.tencent.mm.sdk.openapi;

import android.content.Context;

import com.tencent.mm.sdk.modelbase.BaseReq;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class WXAPIFactory {

    private static final List<BaseReq> sSentRequests = Collections.synchronizedList(new ArrayList<>());

    /**
     * Ignores context and appId, which the SDK's factory keeps for the handle it returns.
     */
    public static IWXAPI createWXAPI(Context context, String appId) {
        return new IWXAPI() {
            @Override
            public boolean registerApp(String id) {
                return id != null && !id.isEmpty();
            }

            @Override
            public boolean sendReq(BaseReq req) {
                sSentRequests.add(req);
                return false;
            }
        };
    }

    /** For tests: the requests sent so far, oldest first. */
    public static List<BaseReq> sentRequests() {
        synchronized (sSentRequests) {
            return new ArrayList<>(sSentRequests);
        }
    }
}
