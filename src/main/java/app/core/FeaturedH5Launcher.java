/*
 * Runs as a Task callback for the lobby. When the flag is set, it opens the featured H5 screen
 * with the entry's jump URL. Unless the entry is a forced update, it then clears the activity's
 * upgrade popup reference.
 */
package app.core;

import android.content.Intent;

import com.mivivia.android.feature.lobby.FeaturedH5Activity;
import com.mivivia.android.feature.lobby.LobbyActivity;

public final class FeaturedH5Launcher implements Task {
   public final boolean openFeaturedH5;
   public final LobbyActivity activity;
   public final HomeUpgradePopup entry;

   public FeaturedH5Launcher(boolean openFeaturedH5, LobbyActivity activity, HomeUpgradePopup entry) {
      this.openFeaturedH5 = openFeaturedH5;
      this.activity = activity;
      this.entry = entry;
   }

   @Override
   public final Object invoke() {
      if (openFeaturedH5) {
         activity.startActivity(
            new Intent(activity, FeaturedH5Activity.class)
               .putExtra("extra_featured_h5_url", entry.getJumpUrl())
         );
      }

      // A forced upgrade keeps the popup in place.
      if (!entry.isForceUpdate()) {
         // Clearing the reference is skipped for forced updates, so the popup stays attached.
         activity.upgradePopup = null;
      }
      return kotlin.Unit.INSTANCE;
   }
}
