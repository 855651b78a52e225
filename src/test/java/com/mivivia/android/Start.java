/*
 * Boots the app's manifest application on a TV-sized landscape screen and sets up the splash
 * activity. It then advances the paused main looper by ten simulated seconds so that delayed posts
 * due in that span run, and passes the top window to report. report and the click step both read
 * ShadowDialog's latest dialog, which is global to the run. If the privacy dialog is still up
 * after the first report, the click's follow-up work is drained the same way and the second report
 * shows whatever replaced it. The PNGs are written relative to the working directory, so the
 * target folder must already exist.
 */
package com.mivivia.android;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.mivivia.android.splash.SplashActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

/**
 * The start, with Robolectric as the host on a TV-sized screen: creates the application from the
 * manifest, launches the launcher activity through create, start and resume, lets its queued work
 * run, saves what the window shows to target/start.png and prints the screen and state reached;
 * then presses Agree on the privacy dialog and does the same into target/start-agreed.png.
 * Run: mvn test -Dtest=Start
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w960dp-h540dp-land-television-mdpi")
public class Start {

    @Test
    public void start() throws Exception {
        // Fetching the application here makes Robolectric build the manifest's application class
        // before any activity exists, and the printed class name shows which one was used.
        Application application = RuntimeEnvironment.getApplication();
        System.out.println("application: " + application.getClass().getName());
        ActivityController<SplashActivity> controller = Robolectric.buildActivity(SplashActivity.class).setup();
        // idleFor moves the looper clock forward and runs everything due within ten seconds.
        // Anything posted with a longer delay stays queued and is not shown in the first picture.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        Activity activity = controller.get();
        report(activity, "target/start.png");
        android.app.Dialog dialog = ShadowDialog.getLatestDialog();
        // The dialog is null when nothing was ever shown. agree is null when the latest dialog's
        // layout has no privacy_consent_agree view, so the click branch is skipped in both cases.
        View agree = dialog == null ? null : dialog.findViewById(R.id.privacy_consent_agree);
        // isShowing rules out a dialog that was dismissed during the idle, so a stale dialog is
        // never clicked.
        if (agree != null && dialog.isShowing()) {
            System.out.println("pressing Agree");
            agree.performClick();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
            report(activity, "target/start-agreed.png");
        }
    }

    private static void report(Activity activity, String path) throws Exception {
        // A showing dialog draws in its own window, so its decor view replaces the activity's.
        // Otherwise the picture would miss the dialog.
        View window = activity.getWindow().getDecorView();
        android.app.Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            window = dialog.getWindow().getDecorView();
        }
        // A window that is not laid out reports 0 by 0, and createBitmap rejects zero sizes. The
        // max(1, …) turns that case into a blank 1 by 1 picture instead of an exception.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, window.getWidth()), Math.max(1, window.getHeight()), Bitmap.Config.ARGB_8888);
        window.draw(new Canvas(bitmap));
        File png = new File(path);
        // FileOutputStream throws if the parent directory is missing. Try-with-resources closes
        // the stream even when compress fails.
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // The status view is looked up on the activity even when a dialog was drawn. It is null if
        // the current layout lacks it, which prints "-".
        TextView status = activity.findViewById(R.id.splashStatus);
        System.out.println("screen: " + activity.getClass().getName() + (activity.isFinishing() ? " (finishing)" : ""));
        System.out.println("status: " + (status == null ? "-" : status.getText()));
        // Only an AlertDialog's message can be read through its shadow. Any other showing dialog
        // is reported by class name alone.
        if (dialog instanceof AlertDialog && dialog.isShowing()) {
            System.out.println("dialog: " + shadowOf((AlertDialog) dialog).getMessage());
        } else if (dialog != null && dialog.isShowing()) {
            System.out.println("dialog: " + dialog.getClass().getName());
        }
        System.out.println("saved: " + png.getAbsolutePath());
    }
}
