/*
 * Pre-draw listener with two roles chosen by kind. Kind 0 records a MyGamesFragment's first draw
 * in StartupTracer once and detaches from its container. Any other kind uses holder as an
 * ApiGateway whose source is a FrameLayout and whose cache is a TextureView, and target as the
 * SplashActivity. On the first frame it detaches, marks the startup trace, runs analytics setup,
 * refreshes the cached privacy consent, launches background work and starts the splash video. Both
 * branches return true, so drawing goes ahead.
 */
package app.core;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.view.KeyEvent;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

import androidx.lifecycle.LifecycleCoroutineScope;

import com.mivivia.android.splash.SplashActivity;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.ListIterator;

public final class SplashPreDrawListener implements ViewTreeObserver.OnPreDrawListener {
    public final KeyEvent.Callback target;
    public final Object holder;
    /**
     * 0 for the fragment first-draw role; any other value for the splash first-frame role.
     */
    public final int kind;

    public SplashPreDrawListener(Object holder, KeyEvent.Callback target, int kind) {
        this.kind = kind;
        this.holder = holder;
        this.target = target;
    }

    @Override
    public final boolean onPreDraw() {
        int i = this.kind;
        if (i == 0) {
            // Kind 0: records the first draw of the fragment once.
            View container = (ViewGroup) this.target;
            MyGamesFragment fragment = (MyGamesFragment) this.holder;
            // tabFlagD keeps the milestone one-shot, since the listener is removed only while the
            // observer is still alive.
            if (!fragment.tabFlagD) {
                fragment.tabFlagD = true;
                if (container.getViewTreeObserver().isAlive()) {
                    container.getViewTreeObserver().removeOnPreDrawListener(this);
                }
                StartupTracer startupTracer = StartupTracer.INSTANCE;
                startupTracer.recordTabMilestone("first_draw");
                startupTracer.dumpTabMilestones();
            }
            return true;
        }
        // Other kinds: first splash frame; starts deferred work and the splash video.
        ((FrameLayout) ((ApiGateway) this.holder).source).getViewTreeObserver().removeOnPreDrawListener(this);
        StartupTrace.mark("splash_first_frame");

        ArrayList events = StartupTrace.events;
        if (!events.isEmpty()) {
            // Looks up the recorded milestones; the results are not used further.
            TimelineEvent splashFirstEvent = null;
            ListIterator reverse = events.listIterator(events.size());
            while (reverse.hasPrevious()) {
                TimelineEvent event = (TimelineEvent) reverse.previous();
                if (event.name.equals("splash_first_frame")) {
                    splashFirstEvent = event;
                    break;
                }
            }
            TimelineEvent appOnCreateEvent = null;
            Iterator it = events.iterator();
            while (it.hasNext()) {
                TimelineEvent event = (TimelineEvent) it.next();
                if (event.name.equals("app_onCreate_return")) {
                    appOnCreateEvent = event;
                    break;
                }
            }
            TimelineEvent deferredMainEvent = null;
            it = events.iterator();
            while (it.hasNext()) {
                TimelineEvent event = (TimelineEvent) it.next();
                if (event.name.equals("deferred_main_start")) {
                    deferredMainEvent = event;
                    break;
                }
            }
            TimelineEvent deferredDoneEvent = null;
            it = events.iterator();
            while (it.hasNext()) {
                TimelineEvent event = (TimelineEvent) it.next();
                if (event.name.equals("deferred_all_done")) {
                    deferredDoneEvent = event;
                    break;
                }
            }
            events.size();
            int size = events.size();
            for (int index = 0; index < size; index++) {
                long time = ((TimelineEvent) events.get(index)).time;
            }
        }

        UmengBootstrap.ensureReady((SplashActivity) this.target);
        AnalyticsConfig.INSTANCE.attach((SplashActivity) this.target);
        Context context = (SplashActivity) this.target;
        // Consent is looked up in PrivacyConsent.accepted, then ObjectUtils.privacyAccepted, then
        // the accepted key of the privacy_consent preferences, which defaults to false. Only a
        // true answer is cached, so a missing or false value is read from preferences again next
        // time.
        if (!PrivacyConsent.accepted) {
            boolean accepted;
            if (ObjectUtils.privacyAccepted) {
                accepted = true;
            } else {
                accepted = context.getApplicationContext().getSharedPreferences("privacy_consent", 0)
                        .getBoolean("accepted", false);
                if (accepted) {
                    ObjectUtils.privacyAccepted = true;
                }
            }
            if (accepted) {
                PrivacyConsent.accepted = true;
            }
        }

        SplashActivity splashActivity = (SplashActivity) this.target;
        ApiGateway binding = (ApiGateway) this.holder;
        LifecycleCoroutineScope scope = Coroutines.lifecycleScope(splashActivity);
        // Background startup work runs as a CoroutineTask on the Default dispatcher within the
        // activity's lifecycle scope.
        Coroutines.launch(scope, kotlinx.coroutines.Dispatchers.getDefault(), new CoroutineTask(splashActivity, binding, 13), 2);
        SplashHooks.onFirstFrame((SplashActivity) this.target);

        SplashActivity activity = (SplashActivity) this.target;
        TextureView textureView = (TextureView) ((ApiGateway) this.holder).cache;
        SplashVideoPlayer videoPlayer = new SplashVideoPlayer(activity, textureView, new SplashTaskRunner(activity, 4));
        // A player that has already finished is not attached. Otherwise it becomes the surface
        // listener, and a surface created before that is handed over at once with the view's
        // current size.
        if (!videoPlayer.finished) {
            textureView.setSurfaceTextureListener(videoPlayer);
            SurfaceTexture surface = textureView.getSurfaceTexture();
            if (surface != null) {
                videoPlayer.onSurfaceTextureAvailable(surface, textureView.getWidth(), textureView.getHeight());
            }
        }
        // The controller is stored on the activity even when the player had already finished.
        activity.videoController = videoPlayer;

        return true;
    }
}
