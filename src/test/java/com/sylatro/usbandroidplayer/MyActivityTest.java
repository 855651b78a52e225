/*
 * Launches MyActivity with game-type and hall-name extras and checks that its accessors read them
 * back. It then checks that OpenGame starts the given component only once its package is installed
 * in Robolectric's package manager.
 */
package com.sylatro.usbandroidplayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MyActivityTest {

    @Test
    public void unityHostGivesLaunchParametersAndOpensOnlyInstalledGames() {
        Application app = RuntimeEnvironment.getApplication();
        Intent launch = new Intent(app, MyActivity.class).putExtra("GameType", 4).putExtra("HallName", "Hall");
        MyActivity activity = Robolectric.buildActivity(MyActivity.class, launch).setup().get();
        assertEquals(4, activity.GetGameType());
        assertEquals("Hall", activity.HallName());
        // ShowCopyright is not in the intent, so the 1 comes from the activity itself. With no USB
        // device attached, IsUsbConnect gives 0.
        assertEquals(1, activity.GetIntParameter("ShowCopyright"));
        assertEquals(0, activity.GetDongle().IsUsbConnect());

        activity.OpenGame("com.other.game", "com.other.game.Main");
        // For a package that is not installed, OpenGame starts nothing and does not throw.
        assertNull(shadowOf(app).getNextStartedActivity());

        PackageInfo other = new PackageInfo();
        other.packageName = "com.other.game";
        shadowOf(app.getPackageManager()).installPackage(other);
        activity.OpenGame("com.other.game", "com.other.game.Main");
        // Once the package is installed, the started intent names the exact package and class
        // passed to OpenGame.
        assertEquals(new ComponentName("com.other.game", "com.other.game.Main"),
                shadowOf(activity).getNextStartedActivity().getComponent());
    }
}
