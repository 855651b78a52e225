/*
 * A Task whose invoke dispatches on the kind fixed at construction to one UserApi method and
 * returns that method's result as is.
 */
package app.core;

/**
 * Builds (without sending) a user-service call, so Retrofit parses the method ahead of first use:
 * kind 0 user/info, 1 user/token/verify, any other kind user/token/refresh (empty token).
 */
public final class UserCallable implements Task {
    public final UserApi api;
    public final int kind;

    public UserCallable(UserApi api, int kind) {
        this.api = api;
        this.kind = kind;
    }

    @Override
    public Object invoke() {
        // Only 0 and 1 are matched; every other value, negatives included, falls to the refresh
        // call.
        switch (this.kind) {
            case 0:
                return this.api.getUserInfo();
            case 1:
                return this.api.verifyToken();
            default:
                // The request is built with an empty token string.
                return this.api.refreshToken(new RefreshRequest(""));
        }
    }
}
