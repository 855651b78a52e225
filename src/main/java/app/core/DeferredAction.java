/*
 * A Task that does one of three jobs, chosen by its constructor and dispatched in invoke. The
 * login gate records the navigation trace and then runs the next task or redirects to login. The
 * game-end job settles duration billing for a package and user inside a broadcast. The carousel
 * job binds a featured row to its grid and attaches listeners.
 */
package app.core;

import android.content.BroadcastReceiver;
import android.content.Context;

import com.mivivia.android.R;
import com.mivivia.android.core.ui.tv.widget.TvHorizontalGridView;

import java.io.Serializable;
import java.util.ArrayList;

import kotlin.Unit;

/**
 * Which fields are used depends on kind. Kind 0 holds trace, next task, from and entry source.
 * Kind 1 holds user id, pending result, package and source. Kind 2 holds the hero carousel
 * holder, grid, rows and adapter.
 */
public final class DeferredAction implements Task {
    /**
     * Set to 0, 1 or 2 by the constructors; invoke runs the carousel branch for any value other
     * than 0 and 1.
     */
    public final int kind;
    public final Context context;
    public final Object first;
    public final Object second;
    /**
     * Typed Serializable because every constructor stores a String or an ArrayList here.
     */
    public final Serializable third;
    public final Object fourth;

    /**
     * Builds kind 2; the holder, grid, row list and adapter go to first through fourth in that
     * order.
     */
    public DeferredAction(Context context, CarouselViewHolder holder, TvHorizontalGridView grid, ArrayList featuredRows, LobbyCardAdapter adapter) {
        this.kind = 2;
        this.context = context;
        this.first = holder;
        this.second = grid;
        this.third = featuredRows;
        this.fourth = adapter;
    }

    /**
     * Builds kind 1 with its own slot order: package to third, user id to first, source to fourth
     * and pending result to second, matching the casts in invoke.
     */
    public DeferredAction(String packageName, Integer userId, String source, Context context, BroadcastReceiver.PendingResult pendingResult) {
        this.kind = 1;
        this.third = packageName;
        this.first = userId;
        this.fourth = source;
        this.context = context;
        this.second = pendingResult;
    }

    /**
     * Builds kind 0; the next task runs only if a user session is active when invoke is called.
     */
    public DeferredAction(NavigationTraceContext trace, Task next, String from, String entrySource, Context context) {
        this.kind = 0;
        this.first = trace;
        this.second = next;
        this.third = from;
        this.fourth = entrySource;
        this.context = context;
    }

    @Override
    public Object invoke() {
        switch (kind) {
            case 0 -> {
                NavigationTraceContext trace = (NavigationTraceContext) this.first;
                Task next = (Task) this.second;
                String from = (String) this.third;
                String entrySource = (String) this.fourth;
                // The trace is optional; when it is null the common params keep their previous
                // values and no button click is reported.
                if (trace != null) {
                    CommonParams.update(trace.sourcePageId, trace.sourceModuleKey, trace.sourceButtonId,
                            trace.sourcePosition, trace.sourceGameId, trace.sourceTopicKey);
                    AnalyticsReporter.reportButtonClick(trace.buttonId, trace.buttonExtras);
                }

                // Both UmengBootstrap statics must be set before this runs; if either is null the
                // error is logged, invoke returns null instead of Unit and the next task is not
                // run.
                SessionManager store = UmengBootstrap.secondaryStore;
                if (store == null) {
                    Log2.error("NavigationRegistry.install() must be called first");
                    return null;
                } else if (store.isUserSessionActive()) {
                    next.invoke();
                } else {
                    // With no active session the redirect is reported first, and then the recorder
                    // navigates using the same from and entry source values.
                    AnalyticsReporter.reportLoginResult("redirect", from, entrySource, 18, null);

                    LobbyNavigator recorder = UmengBootstrap.recorder;
                    if (recorder != null) {
                        recorder.navigate(context, from, entrySource);
                    } else {
                        Log2.error("NavigationRegistry.install() must be called first");
                        return null;
                    }
                }
                return Unit.INSTANCE;
            }
            case 1 -> {
                String packageName = (String) this.third;
                Integer userId = (Integer) this.first;
                String source = (String) this.fourth;
                BroadcastReceiver.PendingResult pendingResult = (BroadcastReceiver.PendingResult) this.second;
                // The finally block finishes the pending result even if billing or notification
                // throws, so the broadcast's asynchronous result is released on every path.
                try {
                    CallStatus status = GameDurationBilling.onGameEnded(packageName, userId, "manifest_background", source);
                    // Only a HANDLED status triggers the game-ended notification, which is given
                    // the application context rather than the receiver's context.
                    if (status == CallStatus.HANDLED) {
                        Context applicationContext = context.getApplicationContext();
                        Coroutines.notifyGameEnded(applicationContext, userId, packageName);
                    } else {
                        status.toString();
                    }
                } finally {
                    pendingResult.finish();
                }
                return Unit.INSTANCE;
            }
            default -> {
                CarouselViewHolder binder = (CarouselViewHolder) this.first;
                TvHorizontalGridView grid = (TvHorizontalGridView) this.second;
                ArrayList rows = (ArrayList) this.third;
                LobbyCardAdapter buffer = (LobbyCardAdapter) this.fourth;
                // The spacing is read in pixels and passed to bindRow as its last argument.
                int cardSpacing = context.getResources().getDimensionPixelSize(R.dimen.featured_card_spacing);

                // The bind result is kept on the holder as its carousel state. The row height
                // leaves room for the card's focus zoom.
                binder.carouselState = RowBinder.bindRow(
                        binder.binding.rootView,
                        grid,
                        rows,
                        (LobbyCardAdapter) buffer.listener,
                        ViewFocusFinder.clampedDimension(context, R.dimen.game_card_height, 1),
                        1,
                        cardSpacing);

                // The selection listener receives the same adapter, holder, rows and grid that
                // were just bound.
                grid.setOnChildSelectedListener(new FeaturedChildSelectedListener(buffer, binder, rows, grid));

                grid.setOnUnhandledKeyListener(new DelegatingListener(16, grid));

                // This branch returns View.post's boolean result (whether the task was queued)
                // instead of Unit.
                return grid.post(new DispatchTask2(buffer, rows, grid, binder, 4));
            }
        }
    }
}
