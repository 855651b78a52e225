/*
 * Turns every page console message into a diagnostic log entry. ERROR maps to 6, WARNING to 5 and
 * the rest to 3, which are android.util.Log's ERROR, WARN and DEBUG values.
 */
package app.core;

import android.app.Activity;
import android.webkit.ConsoleMessage;
import android.webkit.WebChromeClient;

/**
 * Chrome client of the app's H5 screens; kind 1 is the member centre. Page console output goes to
 * the diagnostic log (which drops sensitive lines).
 */
public final class ActivityChromeClient extends WebChromeClient {
    public final Activity activity;
    public final int kind;

    public ActivityChromeClient(Activity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public boolean onConsoleMessage(ConsoleMessage message) {
        int level;
        switch (message.messageLevel()) {
            case ERROR:
                level = 6;
                break;
            case WARNING:
                level = 5;
                break;
            default:
                level = 3;
                break;
        }
        DiagLog.log(level, "WpsUdpDiag", "H5 console " + message.sourceId() + ":" + message.lineNumber() + " " + message.message(), null);
        // Returning true marks the message as handled, so WebView does not log it again itself.
        return true;
    }
}
