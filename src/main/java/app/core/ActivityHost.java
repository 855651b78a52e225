package app.core;

import androidx.fragment.app.FragmentActivity;

/**
 * Base of the app's screens (splash, lobby, topic detail, game detail, member centre). It is the
 * AndroidX FragmentActivity, so the screens get lifecycleScope, view models, fragments and activity
 * results.
 */
public class ActivityHost extends FragmentActivity {
}
