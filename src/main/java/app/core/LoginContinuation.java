/*
 * A continuation for a suspending login-success handler, keeping the resume result and its state
 * label between suspensions.
 */
package app.core;

import com.mivivia.android.auth.LoginWebViewActivity;

public final class LoginContinuation extends ContinuationBase {
    public Object result;
    public int label;
    public final LoginWebViewActivity activity;

    public LoginContinuation(LoginWebViewActivity activity, ContinuationBase completion) {
        super(completion);
        this.activity = activity;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // Setting the sign bit marks a resumed call, so the handler picks up from the saved label
        // rather than starting over.
        this.label |= Integer.MIN_VALUE;
        // The handler is re-entered with this continuation and with null, null and 0 in place of
        // its other arguments.
        return LoginWebViewActivity.Companion.handleLoginSuccess(this.activity, null, null, 0L, this);
    }
}
