package app.core;

import android.os.Bundle;

/**
 * WeChat sign-in request (the SDK's SendAuth.Req, whose scope and state it sets). All five auth
 * fields are written into the Bundle. Extension data is always null and both flags are always
 * false.
 */
public final class WxSendAuthRequest extends com.tencent.mm.opensdk.modelmsg.SendAuth.Req {
    public WxSendAuthRequest() {
        super();
    }

    @Override
    public final int getType() {
        return 1;
    }

    @Override
    public final void toBundle(Bundle bundle) {
        super.toBundle(bundle);
        // A null scope or state is stored as a null value.
        bundle.putString("_wxapi_sendauth_req_scope", scope);
        bundle.putString("_wxapi_sendauth_req_state", state);
        bundle.putString("_wxapi_sendauth_req_ext_data", null);
        bundle.putBoolean("_wxapi_sendauth_req_isoption1", false);
        bundle.putBoolean("_wxapi_sendauth_req_non_automatic", false);
    }
}
