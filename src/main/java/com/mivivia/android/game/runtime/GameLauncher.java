/*
 * Builds the intent that starts UnityGameHostActivity for a catalog entry, recording it as the
 * pending launch first.
 */
package com.mivivia.android.game.runtime;

import android.content.Context;
import android.content.Intent;

import java.io.IOException;

import app.core.GameCatalogEntry;

public final class GameLauncher {

    private GameLauncher() {
    }

    public static Intent createLaunchIntent(Context context, GameCatalogEntry game) {
        try {
            GameLaunchContext.writePending(context, game);
        } catch (IOException e) {
            // A failed write stops the launch here, though writePending also returns silently when
            // it cannot create its directory.
            throw new IllegalStateException("Cannot write pending launch for " + game.getId(), e);
        }

        Intent intent = new Intent(context, UnityGameHostActivity.class);
        GameLaunchExtras.apply(intent, game.getGameType());
        intent.putExtra(GameLaunchExtras.GAME_ID, game.getId());
        intent.putExtra(GameLaunchExtras.GAME_NAME, game.getName());
        return intent;
    }
}
