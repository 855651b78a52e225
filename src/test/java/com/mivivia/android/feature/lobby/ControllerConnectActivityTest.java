/*
 * Starts the controller connect activity from the help page's controller chip and checks that it
 * shows the device server's endpoint as text and as a QR code that decodes back to the same
 * string. The test sets the app graph's device socket coordinator and its initialized flag
 * directly instead of building the graph. clearGraph resets the flag afterwards so other tests
 * build it again.
 */
package com.mivivia.android.feature.lobby;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.mivivia.android.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import app.core.ApiGateway;
import app.core.AppGraph;
import app.core.ClickRunnable;
import app.core.LanIpResolver;
import app.core.LocalDeviceServer;
import app.core.OpenIdProvider;

/**
 * The controller connect screen, started behind the app graph (which the missing runtime
 * credentials keep from building): the lobby's controller chip opens it, and it shows the device
 * server's LAN endpoint as a QR code.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w960dp-h540dp-land-television-mdpi")
public class ControllerConnectActivityTest {

    @After
    public void clearGraph() {
        AppGraph.initialized = false;
    }

    @Test
    public void showsTheServerEndpointAsAQrCode() throws Exception {
        LocalDeviceServer server = new LocalDeviceServer(new OpenIdProvider(3));
        // The expected endpoint is the resolved LAN address with port 9528, the exact string both
        // the hint text and the QR code must carry.
        String endpoint = LanIpResolver.resolveLanIp() + ":9528";
        AppGraph.deviceSocketCoordinator = new ApiGateway(server, null);
        AppGraph.initialized = true;

        HelpFeedbackActivity front = Robolectric.buildActivity(HelpFeedbackActivity.class).setup().get();
        View chip = front.findViewById(R.id.help_feedback_title);
        // The click handler is built for the chip with 2 and invoked directly; the intent it
        // starts is read from the help activity's shadow.
        new ClickRunnable(chip, 2).onClick(chip);
        Intent open = shadowOf(front).getNextStartedActivity();
        assertNotNull("declared in the manifest", front.getPackageManager().resolveActivity(open, 0));
        ControllerConnectActivity activity = Robolectric.buildActivity(ControllerConnectActivity.class, open).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        // Views are found by position under the content root, child 1 the QR image and child 2 the
        // status text, so reordering that layout breaks these casts.
        ViewGroup root = (ViewGroup) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
        TextView status = (TextView) root.getChildAt(2);
        assertEquals(activity.getString(R.string.controller_connect_hint, endpoint), status.getText().toString());
        Bitmap qr = ((BitmapDrawable) ((ImageView) root.getChildAt(1)).getDrawable()).getBitmap();
        assertNotNull(qr);
        int[] pixels = new int[qr.getWidth() * qr.getHeight()];
        qr.getPixels(pixels, 0, qr.getWidth(), 0, 0, qr.getWidth(), qr.getHeight());
        // ZXing decodes the bitmap's actual pixels, so the test checks what a scanner would read,
        // not just that a bitmap exists.
        String scanned = new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
                new RGBLuminanceSource(qr.getWidth(), qr.getHeight(), pixels)))).getText();
        assertEquals(endpoint, scanned);
    }
}
