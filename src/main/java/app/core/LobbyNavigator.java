/*
 * Builds the sign-in intent and runs login navigation through LobbyLauncher. showErrorMessage
 * reads a static dialog host, which must be installed before it is called.
 */
package app.core;

import android.content.Context;
import android.content.Intent;

import com.mivivia.android.auth.LoginWebViewActivity;

/**
 * Sends a user without a session to sign in (through the lobby when one is open) and shows the
 * network error dialog for navigation that needs the network.
 */
public final class LobbyNavigator {
    public final HostFactory hostProvider;

    public LobbyNavigator(HostFactory hostProvider) {
        this.hostProvider = hostProvider;
    }

    /** The sign-in page, told where the user came from and which page to return to. */
    public static Intent createIntent(Context context, String from, String entrySource) {
        // from and entrySource go under the keys login_from and target_pageid; null values are put
        // as they are.
        return new Intent(context, LoginWebViewActivity.class)
                .putExtra("login_from", from)
                .putExtra("target_pageid", entrySource);
    }

    public final void navigate(Context context, String from, String entrySource) {
        // A new launcher is made on each call from this navigator and the arguments, and its
        // invoke does the work.
        new LobbyLauncher(this, context, from, entrySource).invoke();
    }

    /** flags as in {@link ViewLogUtils#showErrorMessage}: bit 0x2 drops the error code. */
    public final void showErrorMessage(Context context, int flags) {
        DialogHost host = UmengBootstrap.errorHost;
        // Without an installed host, this fails fast with an IllegalStateException rather than
        // showing nothing.
        if (host == null) {
            throw new IllegalStateException("NavigationRegistry.install() must be called first");
        }
        ViewLogUtils.showErrorMessage(host, context, flags);
    }
}
