/*
 * Runnable that carries a target, an argument, an extra object and an int code, and acts by kind.
 * Kind 0 turns an OperationResult and its message into a numeric error code, then resumes a
 * pending auth continuation with an AuthResult. Every other kind clears a library fragment's
 * deferred adapter task and applies the adapter one position past code, but only while the
 * fragment still has a binding.
 */
package app.core;

import kotlin.NoWhenBranchMatchedException;
import kotlin.text.StringsKt;
import kotlinx.coroutines.CancellableContinuation;

public final class CallbackTask implements Runnable {
    public final int kind;
    public final Object target;
    public final Object argument;
    public final int code;
    public final Object extra;

    public CallbackTask(int code, int kind, Object target, Object argument, Object extra) {
        this.kind = kind;
        this.target = target;
        this.argument = argument;
        this.code = code;
        this.extra = extra;
    }

    @Override
    public final void run() {
        int kind = this.kind;
        Object extra = this.extra;
        int code = this.code;
        Object argument = this.argument;
        Object target = this.target;
        switch (kind) {
            case 0: {
                AuthResultListener callback = (AuthResultListener) target;
                OperationResult result = (OperationResult) argument;
                String message = (String) extra;
                callback.getClass();
                // The singleton's listener is cleared before the active check, so it is released
                // even when the result is then dropped.
                BestvAuthManager.INSTANCE.listener = null;
                CancellableContinuation<AuthResult> scheduler = callback.continuation;
                // Only a continuation that is still active is resumed. A callback that arrives
                // after it completed or was cancelled is dropped.
                if (!scheduler.isActive()) {
                    return;
                }
                // 6299 is the fallback. It stays for ordinal 0 and for any ordinal-2 code not
                // matched below.
                int errorCode = 6299;
                switch (result.ordinal()) {
                    case 0:
                        break;
                    case 1:
                        errorCode = 6201;
                        break;
                    case 2:
                        // The trimmed message is searched for the two fixed phrases before any
                        // code is examined, so a phrase match wins. Example: code -95 with a
                        // message containing the first phrase gives 6210, not 6217.
                        String trimmed = StringUtils2.trim(message).toString();
                        if (StringsKt.contains(trimmed, "包名错误", false)) {
                            errorCode = 6210;
                        } else if (StringsKt.contains(trimmed, "网络连接错误", false)) {
                            errorCode = 6211;
                        } else if (code == 403006) {
                            errorCode = 6201;
                        } else if (code != -1) {
                            switch (code) {
                                case -99:
                                    errorCode = 6220;
                                    break;
                                case -98:
                                    errorCode = 6219;
                                    break;
                                case -97:
                                    errorCode = 6223;
                                    break;
                                case -96:
                                    errorCode = 6218;
                                    break;
                                case -95:
                                    errorCode = 6217;
                                    break;
                                case -94:
                                    errorCode = 6222;
                                    break;
                                case -93:
                                    errorCode = 6216;
                                    break;
                                case -92:
                                    errorCode = 6215;
                                    break;
                                case -91:
                                    errorCode = 6214;
                                    break;
                                case -90:
                                    errorCode = 6213;
                                    break;
                                case -89:
                                    errorCode = 6212;
                                    break;
                                default:
                                    break;
                            }
                        } else {
                            errorCode = 6221;
                        }
                        break;
                    // Any ordinal other than 0, 1 or 2 throws instead of resuming.
                    default:
                        throw new NoWhenBranchMatchedException();
                }
                scheduler.resumeWith(new AuthResult(result, code, message, errorCode));
                return;
            }
            default: {
                GameLibraryFragment lib = (GameLibraryFragment) target;
                androidx.recyclerview.widget.RecyclerView.Adapter extras = (androidx.recyclerview.widget.RecyclerView.Adapter) argument;
                Task task2 = (Task) extra;
                // Clearing the deferred task first marks it consumed even when the binding is gone
                // and nothing is applied.
                lib.deferredAdapterTask = null;
                if (lib.binding != null) {
                    // The adapter is applied at code + 1. With a null binding the task ends
                    // without effect.
                    lib.applyAdapter(extras, code + 1, task2);
                    return;
                }
                return;
            }
        }
    }
}
