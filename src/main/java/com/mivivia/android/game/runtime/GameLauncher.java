package com.mivivia.android.game.runtime;

import android.content.Context;
import android.content.Intent;

import java.io.IOException;

import app.core.Callback;

public final class GameLauncher {

    private GameLauncher() {
    }

    /**
     * The pending file is written before the intent is built; a write failure is rethrown
     * unchecked, so no intent is returned.
     */
    public static Intent createLaunchIntent(Context context, Callback game) {
        try {
            GameLaunchContext.writePending(context, game);
        } catch (IOException e) {
            throw new IllegalStateException("Cannot write pending launch for " + game.id, e);
        }

        Intent intent = new Intent(context, UnityGameHostActivity.class);
        GameLaunchExtras.apply(intent, game.gameType);
        intent.putExtra(GameLaunchExtras.GAME_ID, game.id);
        intent.putExtra(GameLaunchExtras.GAME_NAME, game.name);
        return intent;
    }
}
