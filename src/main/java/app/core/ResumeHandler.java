/*
 * Single-method hook that receives the activity being resumed.
 */
package app.core;

import android.app.Activity;

/**
 * Takes over an activity's resume once, in place of recording it as the pending activity.
 */
public interface ResumeHandler {
    void handle(Activity activity);
}
