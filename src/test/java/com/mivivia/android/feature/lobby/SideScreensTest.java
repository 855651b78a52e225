/*
 * Exercises the Mine page's side screens and the lobby's web page in Robolectric on a landscape TV
 * configuration. Each test builds an activity, pokes its views and checks what it shows, loads or
 * toasts. The about-screen test seeds a log file in app storage, triggers the export, then reads
 * the exported copy back from the path the toast names. It also switches the static ExportFlag off
 * and restores it afterwards. The legal and H5 screens are checked through the shadow WebView's
 * last loaded URL.
 */
package com.mivivia.android.feature.lobby;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.Button;
import android.widget.TextView;

import com.mivivia.android.R;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import app.core.ExportFlag;
import app.core.LegalLink;
import app.core.Navigator;

/** The Mine page's side screens (about, legal documents, help) and the lobby's H5 page. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w960dp-h540dp-land-television-mdpi")
public class SideScreensTest {

    @Test
    public void aboutUsShowsVersionAndExportsTheLogs() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The log directory under the app's files dir is created and filled before the activity is
        // built, so the export has one known file to copy: run.log containing "line".
        File logs = new File(app.getFilesDir(), "runtime-logs");
        logs.mkdirs();
        Files.write(new File(logs, "run.log").toPath(), "line".getBytes(StandardCharsets.UTF_8));
        AboutUsActivity activity = Robolectric.buildActivity(AboutUsActivity.class).setup().get();
        assertEquals("Version 1.0.3", ((TextView) activity.findViewById(R.id.about_version)).getText().toString());

        ((Button) activity.findViewById(R.id.about_export_log)).performClick();
        // The export finishes asynchronously, so this polls up to 500 times at 20 ms each, about
        // ten seconds at most. Each pass drains the main looper so a posted toast can surface. If
        // no toast ever appears, the assertNotNull below fails.
        for (int i = 0; i < 500 && ShadowToast.getLatestToast() == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        String text = ShadowToast.getTextOfLatestToast();
        assertNotNull(text);
        assertTrue(text, text.startsWith("Logs exported to "));
        // The toast text after the fixed prefix is taken as the export directory. Reading run.log
        // from it and matching "line" proves the file was really copied, not only announced.
        File exported = new File(text.substring("Logs exported to ".length()), "run.log");
        assertEquals("line", new String(Files.readAllBytes(exported.toPath()), StandardCharsets.UTF_8));

        // ExportFlag.enabled is static state shared across tests. The finally block sets it back
        // to true even when the assertion fails, so exporting stays enabled for whatever runs
        // next.
        ExportFlag.enabled.set(false);
        try {
            ((Button) activity.findViewById(R.id.about_export_log)).performClick();
            assertEquals(activity.getString(R.string.about_export_log_disabled), ShadowToast.getTextOfLatestToast());
        } finally {
            ExportFlag.enabled.set(true);
        }
    }

    @Test
    public void agreementShowsTheDocumentTheMinePageAsksFor() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AgreementWebViewActivity.class)
                .putExtra("extra_legal_document_kind", "PRIVACY_POLICY");
        AgreementWebViewActivity activity = Robolectric.buildActivity(AgreementWebViewActivity.class, intent).setup().get();
        assertEquals(LegalLink.PRIVACY_POLICY.url, shadowOf(activity.webView).getLastLoadedUrl());
        assertEquals(activity.getString(R.string.mine_privacy_policy), activity.getTitle().toString());
        // Built with no document-kind extra, the screen falls back to the user agreement URL.
        AgreementWebViewActivity unknown = Robolectric.buildActivity(AgreementWebViewActivity.class).setup().get();
        assertEquals(LegalLink.USER_AGREEMENT.url, shadowOf(unknown.webView).getLastLoadedUrl());
    }

    @Test
    public void featuredH5OpensTheCardUrl() {
        Application app = RuntimeEnvironment.getApplication();
        Navigator.openWebPage(app, "https://h5.example/event");
        Intent started = shadowOf(app).getNextStartedActivity();
        // resolveActivity returns null when no manifest entry matches the intent. This checks that
        // the intent Navigator started can really be launched, not only built.
        assertNotNull("declared in the manifest", app.getPackageManager().resolveActivity(started, 0));
        FeaturedH5Activity activity = Robolectric.buildActivity(FeaturedH5Activity.class, started).setup().get();
        assertEquals("https://h5.example/event", shadowOf(activity.webView).getLastLoadedUrl());
        // Without an intent carrying a URL, the activity is expected to finish itself during
        // setup.
        assertTrue("no url: closes", Robolectric.buildActivity(FeaturedH5Activity.class).setup().get().isFinishing());
    }

    @Test
    public void helpFeedbackShowsTheHelpText() {
        HelpFeedbackActivity activity = Robolectric.buildActivity(HelpFeedbackActivity.class).setup().get();
        assertEquals(activity.getString(R.string.mine_help_feedback), ((TextView) activity.findViewById(R.id.help_feedback_title)).getText().toString());
        assertEquals(activity.getString(R.string.help_feedback_text), ((TextView) activity.findViewById(R.id.help_feedback_text)).getText().toString());
    }
}
