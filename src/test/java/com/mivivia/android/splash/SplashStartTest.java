/*
 * Drives the splash start under Robolectric in a landscape 960x540 television configuration. The
 * activity is built, and the paused main looper is run forward so that timed posts fire. The
 * consent dialog is then accepted through its agree view, and the looper is run again so the step
 * after consent gets its turn. Shared preferences and the latest dialog are the only state read
 * back.
 */
package com.mivivia.android.splash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.os.Looper;
import android.view.View;

import com.mivivia.android.R;
import com.mivivia.android.WpsApplication;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/** The app's start: consent first, then the licence check, which the stand-in refuses. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w960dp-h540dp-land-television-mdpi")
public class SplashStartTest {

    @Test
    public void startAsksConsentThenReportsTheRefusedLicence() {
        Context app = RuntimeEnvironment.getApplication();
        assertTrue(app instanceof WpsApplication);
        SplashActivity activity = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // idleFor moves the paused looper's clock ten seconds ahead, so posts delayed up to that
        // long run as well as those already queued.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));

        Dialog consent = ShadowDialog.getLatestDialog();
        assertTrue(consent.isShowing());
        View agree = consent.findViewById(R.id.privacy_consent_agree);
        assertNotNull(agree);
        agree.performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));

        assertFalse(consent.isShowing());
        assertTrue(app.getSharedPreferences("privacy_consent", 0).getBoolean("accepted", false));
        // By now getLatestDialog returns the dialog shown after consent, not the consent dialog,
        // and the cast needs that dialog to be an AlertDialog.
        AlertDialog refused = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(refused.isShowing());
        assertEquals(app.getString(R.string.splash_signature_invalid), shadowOf(refused).getMessage().toString());
    }
}
