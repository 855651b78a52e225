/*
 * WebView ValueCallback that, when a value comes back, writes the length of the nonce it was built
 * with to the activity's log tag at error level.
 */
package app.core;

import android.util.Log;
import android.webkit.ValueCallback;

import com.mivivia.android.auth.MemberCenterWebViewActivity;

public final class MemberCenterNonceCallback implements ValueCallback {

    public final MemberCenterWebViewActivity activity;
    public final String nonce;

    public MemberCenterNonceCallback(MemberCenterWebViewActivity activity, String nonce) {
        this.activity = activity;
        this.nonce = nonce;
    }

    @Override
    public void onReceiveValue(Object issued) {
        String str = (String) issued;
        String TAG = this.activity.logTag;
        // Only the length is logged, not the nonce text.
        int length = this.nonce.length();
        Log.e(TAG, "bridgeNonce issued len=" + length);
    }
}
