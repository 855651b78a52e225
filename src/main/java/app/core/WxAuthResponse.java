package app.core;

import android.os.Bundle;

/**
 * Auth response built from a Bundle (the SDK's SendAuth.Resp, which reads code). Its reading
 * extends the base class's bundle parsing.
 */
public final class WxAuthResponse extends com.tencent.mm.opensdk.modelmsg.SendAuth.Resp {
    public WxAuthResponse(Bundle bundle) {
        super(bundle);
    }

    @Override
    public final void fromBundle(Bundle bundle) {
        super.fromBundle(bundle);
        bundle.getByteArray("_wxapi_sendauth_resp_tdi_buffer");
    }
}
