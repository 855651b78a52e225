/*
 * A click handler that opens a destination chosen by kind, always starting from the context of the
 * view it was built with, not the clicked view.
 */
package app.core;

import android.content.Context;
import android.content.Intent;
import android.view.View;

/**
 * Click action of a lobby header chip; the same instance serves the click listener and the
 * Enter/DPAD_CENTER key listener (KeyEnterListener 1 to 3). kind 0 is the sign-in chip, kind 1 the
 * member chip (member centre), kind 2 the controller status chip (controller connect screen).
 */
public final class ClickRunnable implements View.OnClickListener {
    public final View view;
    public final int kind;

    public ClickRunnable(View view, int kind) {
        this.view = view;
        this.kind = kind;
    }

    @Override
    public void onClick(View clicked) {
        Context context = this.view.getContext();
        switch (this.kind) {
            case 0: {
                LobbyNavigator navigator = UmengBootstrap.recorder;
                // The navigator is a static that stays null until installed, so a click before
                // then fails at once with the exception below.
                if (navigator == null) {
                    throw new IllegalStateException("NavigationRegistry.install() must be called first");
                }
                navigator.navigate(context, "top_login", null);
                return;
            }
            case 1:
                AppGraph.Companion.openMemberPage(context, "top_vip_center", null, null);
                return;
            // Every kind other than 0 and 1 opens the controller screen, which is named by a class
            // string, so renaming that activity breaks this only at run time.
            default: {
                Intent intent = new Intent().setClassName(context,
                        "com.mivivia.android.feature.lobby.ControllerConnectActivity");
                context.startActivity(intent);
            }
        }
    }
}
