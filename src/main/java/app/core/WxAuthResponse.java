package app.core;

import android.os.Bundle;

/**
 * Auth response built from a Bundle. Its reading extends the base class's bundle parsing.
 */
public final class WxAuthResponse extends WxBaseResponse {
    public WxAuthResponse(Bundle bundle) {
        super(bundle);
    }

    @Override
    public final void readAuthBundle(Bundle bundle) {
        super.readAuthBundle(bundle);
        bundle.getByteArray("_wxapi_sendauth_resp_tdi_buffer");
    }
}
