/*
 * Interface through which lobby code reaches the header's LinearLayout.
 */
package app.core;

import android.widget.LinearLayout;

/** Host of the lobby header (member chip, controller and Wi-Fi status, header buttons). */
public interface LobbyHeaderHost {
    LinearLayout getHeaderView();
}
