/*
 * Fills the fixed set of launch extras that the game host intent carries; the game type is the
 * only value the caller supplies.
 */
package com.mivivia.android.game.runtime;

import android.content.Intent;

public final class GameLaunchExtras {

    static final String HALL_NAME = "HallName";
    static final String SHOW_COPYRIGHT = "ShowCopyright";
    static final String GAME_TYPE = "GameType";
    static final String JOYSTICK_TYPE = "JoystickType";
    static final String RESOLUTION = "Resolution";
    static final String IS_HALL = "isHall";
    static final String IS_TEST = "IsTest";
    /**
     * Public so callers outside the package can add or read these keys.
     */
    public static final String GAME_ID = "gameId";
    public static final String GAME_ICON_URL = "gameIconUrl";
    static final String GAME_NAME = "gameName";

    static final String HALL_NAME_VALUE = "SampleHall";

    static final int JOYSTICK_TYPE_PAD = 0;
    static final int RESOLUTION_LANDSCAPE_16_9 = 2;

    private GameLaunchExtras() {
    }

    public static void apply(Intent intent, int gameType) {
        intent.putExtra(HALL_NAME, HALL_NAME_VALUE);
        // IS_HALL and SHOW_COPYRIGHT are stored as ints while IS_TEST is a boolean, so readers
        // must use the matching getter type to see these values.
        intent.putExtra(IS_HALL, 1);
        intent.putExtra(SHOW_COPYRIGHT, 0);
        intent.putExtra(GAME_TYPE, gameType);
        intent.putExtra(JOYSTICK_TYPE, JOYSTICK_TYPE_PAD);
        intent.putExtra(RESOLUTION, RESOLUTION_LANDSCAPE_16_9);
        intent.putExtra(IS_TEST, false);
    }
}
