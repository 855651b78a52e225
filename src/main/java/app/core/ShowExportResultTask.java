/*
 * Runs one of many small tasks chosen by kind, each reading payload and target as the two objects
 * it needs. This one Runnable serves many jobs: export toasts, transaction chaining, player event
 * forwarding, fragment state changes, playback-info updates, image loading, lobby and grid
 * updates, a socket greeting, surface swaps and game start-up reporting. The general constructor
 * takes the kind in the middle. Callers must pair each kind with the right object types, since run
 * casts without checks and a mismatch throws ClassCastException. Kinds outside 0 to 28 fall to the
 * default branch, which forwards a video codec error.
 */
package app.core;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.SurfaceTexture;
import android.graphics.Typeface;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Handler;
import android.view.Surface;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.SpecialEffectsController;
import androidx.media3.common.VideoSize;
import androidx.media3.ui.PlayerView;
import androidx.viewpager.widget.ViewPager;

import com.mivivia.android.R;
import com.mivivia.android.core.ui.tv.widget.TvVerticalGridView;
import com.mivivia.android.feature.lobby.AboutUsActivity;
import com.mivivia.android.feature.lobby.LobbyActivity;
import com.mivivia.android.feature.lobby.ui.LobbyWifiStatusBinder;
import com.mivivia.android.game.runtime.UnityGameHostActivity;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;

import java.io.File;
import java.io.OutputStream;
import java.net.Socket;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicBoolean;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;

/**
 * Runnable that performs one of several small tasks, selected by {@code kind}.
 */
public final class ShowExportResultTask implements Runnable {
    /**
     * Picks the branch in run: values 0 to 28 have their own case and anything else takes the
     * default.
     */
    public final int kind;
    /**
     * First object each case casts, usually the owner acted on; target is the second, usually the
     * value handed to that owner.
     */
    public final Object payload;
    public final Object target;

    /**
     * Fixes kind 6; the third argument is not stored, so only the list and the operation reach
     * run.
     */
    public ShowExportResultTask(ArrayList pendingOperations, SpecialEffectsController.Operation operation, Object marker) {
        this.kind = 6;
        this.payload = pendingOperations;
        this.target = operation;
    }

    public ShowExportResultTask(Object obj, int i10, Object obj2) {
        this.kind = i10;
        this.payload = obj;
        this.target = obj2;
    }

    @Override // java.lang.Runnable
    public final void run() {
        switch (this.kind) {
            case 0: {
                ExportResult info = (ExportResult) this.payload;
                AboutUsActivity activity = (AboutUsActivity) this.target;
                File file = info.file;
                // Success needs both the flag and a file. Otherwise a reason of exactly "empty"
                // picks the empty-log text, and any other reason is filled into the failure text,
                // e.g. reason "io" gives the failed message containing "io".
                String string = (info.success && file != null) ? activity.getString(R.string.about_export_log_success, new Object[]{file.getAbsolutePath()}) : info.reason.equals("empty") ? activity.getString(R.string.about_export_log_empty) : activity.getString(R.string.about_export_log_failed, new Object[]{info.reason});
                // 1 is Toast.LENGTH_LONG.
                Toast.makeText(activity, string, 1).show();
                return;
            }
            case 1: {
                androidx.room.TransactionExecutor callback = (androidx.room.TransactionExecutor) this.payload;
                Runnable runnable = (Runnable) this.target;
                // The finally block moves the executor on to its next task even when the runnable
                // throws; the exception still propagates afterwards.
                try {
                    runnable.run();
                } finally {
                    callback.scheduleNext();
                }
                return;
            }
            case 2: {
                ErrorHandler errorHandler = (ErrorHandler) this.payload;
                String name = (String) this.target;
                // The listener reports the release to analytics (event 1012, audio decoder
                // released).
                errorHandler.listener.onAudioDecoderReleased(name);
                return;
            }
            case 3: {
                TransformingTask task = (TransformingTask) this.payload;
                GridLayoutManager2 layoutManager = (GridLayoutManager2) this.target;
                // Relayout is optional, but children are refreshed in either case.
                if (task.options.layoutOnChange) {
                    layoutManager.requestLayout();
                }
                layoutManager.refreshChildren();
                return;
            }
            case 4:
                PlayerSlotController.showImmediately((AtomicBoolean) this.payload, (PlayerSlotController) this.target);
                return;
            case 5: {
                ViewDispatcher viewDispatcher = (ViewDispatcher) this.payload;
                ZlAppAdapter value = (ZlAppAdapter) this.target;
                // The event goes to the audio renderer host's error handler and is posted to its
                // handler; with no handler it is dropped.
                ErrorHandler errorHandler = ((AudioRendererHost) viewDispatcher.target).errorHandler;
                Handler handler = errorHandler.handler;
                if (handler != null) {
                    handler.post(new DeferredEvent(errorHandler, value, 0));
                }
                return;
            }
            case 6: {
                ArrayList pendingOperations = (ArrayList) this.payload;
                SpecialEffectsController.Operation item = (SpecialEffectsController.Operation) this.target;
                // Checking membership first makes a second run for the same operation a no-op,
                // since the first run removed it.
                if (pendingOperations.contains(item)) {
                    pendingOperations.remove(item);
                    View view = item.getFragment().getView();
                    // The fragment's view is passed with its parent so the operation's final state
                    // is applied within the container.
                    item.getFinalState().applyState(view, (ViewGroup) view.getParent());
                }
                return;
            }
            case 7: {
                PlayerImpl player = (PlayerImpl) this.payload;
                PlaybackInfoUpdate playbackInfoUpdate = (PlaybackInfoUpdate) this.target;
                // Each update acknowledges some outstanding operations and the counter falls by
                // that many, e.g. 3 pending minus 2 acknowledged leaves 1, so the update waits.
                int i12 = player.pendingOperationAcks -= playbackInfoUpdate.operationAcks;
                if (playbackInfoUpdate.positionDiscontinuity) {
                    // A later update's reason overwrites an earlier one, so the reason applied is
                    // the last one reported before the counter reaches zero.
                    player.pendingDiscontinuityReason = playbackInfoUpdate.discontinuityReason;
                    player.pendingDiscontinuity = true;
                }
                // The update is applied only once all pending operations are acknowledged.
                if (i12 == 0) {
                    Timeline2 timeline2 = playbackInfoUpdate.playbackInfo.timeline;
                    // Moving from a non-empty to an empty timeline clears the masked seek target
                    // to index -1 and 0 ms.
                    if (!player.playbackInfo.timeline.isEmpty() && timeline2.isEmpty()) {
                        player.maskingWindowIndex = -1;
                        player.maskingWindowPositionMs = 0L;
                    }
                    if (!timeline2.isEmpty()) {
                        List list2 = Arrays.asList(((PlaylistTimeline) timeline2).childTimelines);
                        // Child timelines are copied into the snapshots by index, so their counts
                        // must match or checkState throws.
                        Assertions2.checkState(list2.size() == player.mediaSourceHolderSnapshots.size());
                        for (int i13 = 0; i13 < list2.size(); i13++) {
                            ((ValueHolder2) player.mediaSourceHolderSnapshots.get(i13)).timeline = (Timeline2) list2.get(i13);
                        }
                    }
                    // Long.MIN_VALUE + 1 is the sentinel left in place when no discontinuity
                    // position is reported.
                    long j10 = -9223372036854775807L;
                    boolean positionDiscontinuity = true;
                    if (player.pendingDiscontinuity) {
                        PlayerState playerState = playbackInfoUpdate.playbackInfo;
                        // A pending discontinuity is dropped when the new info keeps the same
                        // period and starts exactly at the current position, since nothing moved.
                        if (playerState.periodId.equals(player.playbackInfo.periodId) && playerState.discontinuityStartPositionUs == player.playbackInfo.positionUs) {
                            positionDiscontinuity = false;
                        }
                        if (positionDiscontinuity) {
                            if (!timeline2.isEmpty() && !playbackInfoUpdate.playbackInfo.periodId.isAd()) {
                                PlayerState playerState2 = playbackInfoUpdate.playbackInfo;
                                long discontinuityStartPositionUs = playerState2.discontinuityStartPositionUs;
                                Object obj = playerState2.periodId.periodUid;
                                Period period = player.period;
                                timeline2.getPeriodByUid(obj, period);
                                // Converts the period-relative start into a window position, e.g.
                                // a start of 5,000,000 µs in a period beginning 1,000,000 µs into
                                // the window gives 6,000,000 µs.
                                j10 = discontinuityStartPositionUs + period.positionInWindowUs;
                            } else {
                                // Ads and empty timelines use the start position as reported.
                                j10 = playbackInfoUpdate.playbackInfo.discontinuityStartPositionUs;
                            }
                        }
                    } else {
                        j10 = -9223372036854775807L;
                        positionDiscontinuity = false;
                    }
                    // Cleared whether or not a discontinuity was reported, so the next batch of
                    // updates starts fresh.
                    player.pendingDiscontinuity = false;
                    player.updatePlaybackInfo(playbackInfoUpdate.playbackInfo, 1, positionDiscontinuity, player.pendingDiscontinuityReason, j10, -1, false);
                }
                return;
            }
            case 8: {
                TextView textView = (TextView) this.payload;
                textView.setText((CharSequence) this.target);
                // Fades the new text in to full opacity over 200 ms.
                textView.animate().alpha(1.0f).setDuration(200L).start();
                return;
            }
            case 9: {
                FullscreenViews host1 = (FullscreenViews) this.payload;
                View trail = (View) this.target;
                ((ScrollAnchor) host1.anchor).attach(trail);
                return;
            }
            case 10: {
                ImageLoadRequest request = (ImageLoadRequest) this.payload;
                Object source = this.target;
                Function0 shouldLoad = request.shouldLoad;
                Priority priority = request.priority;
                ImageView imageView = request.imageView;
                // shouldLoad is checked when the task runs, not when it was queued, so a request
                // that went stale in between loads nothing.
                if ((Boolean) shouldLoad.invoke()) {
                    // The size is fitted from the view and the requested target dimensions and
                    // then passed to override.
                    kotlin.Pair<Integer, Integer> size = Assertions2.fitSize(imageView, request.targetWidth, request.targetHeight);
                    int width = size.getFirst();
                    int height = size.getSecond();
                    RequestBuilder builder = Glide.with(imageView).load(source);
                    Priority loadPriority = priority == null ? Priority.LOW : priority;
                    // RGB_565 uses 2 bytes per pixel instead of 4 for ARGB_8888 and keeps no
                    // alpha, and lock() freezes these options. A missing priority defaults to LOW.
                    RequestOptions options = new RequestOptions().priority(loadPriority).format(DecodeFormat.PREFER_RGB_565).dontAnimate().lock();
                    // Center-crop runs before rounding, so the corners are cut from the cropped
                    // image.
                    RequestBuilder requestBuilder = (RequestBuilder) builder.apply(options).override(width, height).placeholder(request.placeholder)
                            .transform(new CenterCrop(), new RoundedCorners(request.cornerRadius));
                    // An explicit priority is set again on the builder, so it applies whatever the
                    // shared options hold.
                    if (priority != null) {
                        requestBuilder = (RequestBuilder) requestBuilder.priority(priority);
                    }
                    Function0 onLoaded = request.onLoaded;
                    if (onLoaded != null) {
                        // A listener is attached only when a completion callback was given.
                        requestBuilder = requestBuilder.addListener(new ImageLoadListener(onLoaded));
                    }
                    requestBuilder.into(imageView);
                }
                return;
            }
            case 11: {
                ImageLoader this$03 = (ImageLoader) this.payload;
                String imageUrl = (String) this.target;
                // Skipped when the loader has moved to another URL since this task was queued.
                if (Intrinsics.areEqual(this$03.currentUrl, imageUrl)) {
                    View view = (ImageView) this$03.targetHolder.view;
                    // Older platforms need hardware-layer ancestors invalidated explicitly.
                    if (Build.VERSION.SDK_INT <= 23) {
                        while (view != null) {
                            if (view.getLayerType() == 2) {
                                view.invalidate();
                            }
                            ViewParent parent = view.getParent();
                            // The walk ends at the first parent that is not a View, such as the
                            // view root.
                            view = parent instanceof View ? (View) parent : null;
                        }
                    }
                }
                return;
            }
            case 12: {
                GameLibraryFragment this$04 = (GameLibraryFragment) this.payload;
                FrameLayout root = (FrameLayout) this.target;
                // A null binding means the fragment's view is gone, so nothing is prewarmed.
                if (this$04.getBinding() != null) {
                    GpuCardPrewarmer.prewarm(root);
                }
                return;
            }
            case 13: {
                GameLibraryFragment this$05 = (GameLibraryFragment) this.payload;
                GameLibraryAdapter gameLibraryAdapter1 = (GameLibraryAdapter) this.target;
                // Clearing filterGate lets another gate be scheduled.
                this$05.setFilterGate(null);
                // The wait grows by 16 ms on each run, e.g. 32 ms becomes 48 ms.
                this$05.setFilterWaitedMs(this$05.getFilterWaitedMs() + 16L);
                if (this$05.getBinding() != null) {
                    // The gate is only re-armed while the view exists, so the growing wait stops
                    // once the fragment's view is destroyed.
                    this$05.ensureFilterGate(gameLibraryAdapter1);
                }
                return;
            }
            case 14: {
                LobbyActivity this$06 = (LobbyActivity) this.payload;
                SwitchFunction onHeadBlock = (SwitchFunction) this.target;
                LobbyPagerAdapter lobbyContentController = this$06.pagerAdapter;
                // Reports false when no content pager exists yet; the head is the first page.
                onHeadBlock.invoke(lobbyContentController != null && this$06.viewPager != null ? this$06.viewPager.getCurrentItem() == 0 : false);
                return;
            }
            case 15: {
                LobbyActivity this$07 = (LobbyActivity) this.payload;
                List items = (List) this.target;
                // Nothing happens until the featured data is ready and the featured section has
                // been shown.
                if (((FeaturedState) this$07.getLobbyViewModel().uiState.getValue()).featuredReady && this$07.featuredShown) {
                    this$07.startFeaturedReveal();
                    if (this$07.featuredBackgroundInflated) {
                        FeaturedBackgroundAdapter featuredBackgroundAdapter = this$07.featuredBackgroundAdapter;
                        if (featuredBackgroundAdapter == null) {
                            // A lateinit adapter that was never set throws
                            // UninitializedPropertyAccessException here, so the throw null is
                            // never reached.
                            Intrinsics.throwUninitializedPropertyAccessException("featuredBackgroundAdapter");
                            throw null;
                        }
                        featuredBackgroundAdapter.setFeaturedItems(items);
                        ViewPager viewPager = this$07.viewPager;
                        if (viewPager != null && this$07.isFeaturedTab(viewPager.getCurrentItem())) {
                            EventLogger requestTracker = this$07.featuredController;
                            LobbyChromeState tabState = requestTracker != null ? (LobbyChromeState) requestTracker.state : null;
                            // Dispatches only when the chrome state is missing or not yet
                            // featured, so no repeat event is sent while already on the featured
                            // tab.
                            if (tabState == null || !tabState.tabIsFeatured) {
                                this$07.dispatchEvent(new TabIsFeatured(true));
                            }
                        }
                    }
                }
                return;
            }
            case 16:
                ((LobbyWifiStatusBinder) this.payload).updateVisibility((Context) this.target);
                return;
            case 17: {
                Socket socket = (Socket) this.payload;
                LocalDeviceServer this$08 = (LocalDeviceServer) this.target;
                // Sends the handshake, then keeps the socket open while the server runs.
                try {
                    OutputStream outputStream = socket.getOutputStream();
                    byte[] bytes = "WpsForTv\n".getBytes(java.nio.charset.StandardCharsets.UTF_8);
                    outputStream.write(bytes);
                    socket.getOutputStream().flush();
                    // Polls once a second. The loop ends when the server's running flag clears or
                    // the socket closes, and an interruption during sleep lands in the catch.
                    while (this$08.running.get() && !socket.isClosed()) {
                        Thread.sleep(1000L);
                    }
                } catch (Exception unused) {
                } finally {
                    try {
                        // Close runs in every case, and any failure while closing is ignored.
                        socket.close();
                    } catch (Exception unused) {
                    }
                }
                return;
            }
            case 18: {
                NetworkStateMonitor networkStateMonitor = (NetworkStateMonitor) this.payload;
                ((Callback5) this.target).accept(networkStateMonitor.getState());
                return;
            }
            case 19: {
                // A decoded image from the player's image output is shown in the view's image view.
                ImageView playerImage = ((PlayerView) this.payload).findViewById(androidx.media3.ui.R.id.exo_image);
                // If the layout has no exo_image view, the bitmap is dropped.
                if (playerImage != null) {
                    playerImage.setImageBitmap((Bitmap) this.target);
                    playerImage.setVisibility(View.VISIBLE);
                }
                return;
            }
            case 20: {
                Media3Holder media3Holder = (Media3Holder) this.payload;
                StreamSource streamSource = (StreamSource) this.target;
                // When ICY headers are present, the stream's own seek map is replaced by a
                // SeekableSource built with the sentinel time.
                media3Holder.seekMap = media3Holder.icyHeaders == null ? streamSource : new SeekableSource(-9223372036854775807L);
                media3Holder.durationUs = streamSource.getTimestamp();
                // Live means the length is unknown and the stream reports the sentinel timestamp;
                // dataType then becomes 7, and 1 otherwise.
                media3Holder.isLive = !media3Holder.isLengthKnown && streamSource.getTimestamp() == -9223372036854775807L;
                media3Holder.dataType = media3Holder.isLive ? 7 : 1;
                // Before preparation completes, the info goes to maybeFinishPrepare instead of a
                // refresh callback.
                if (media3Holder.prepared) {
                    media3Holder.listener.onSourceInfoRefreshed(media3Holder.durationUs, streamSource.isActive(), media3Holder.isLive);
                } else {
                    media3Holder.maybeFinishPrepare();
                }
                return;
            }
            case 21:
                ((TextView) this.payload).setTypeface((Typeface) this.target);
                return;
            case 22: {
                SurfaceHolder2 surfaceHolder2 = (SurfaceHolder2) this.payload;
                SurfaceTexture surfaceTexture = (SurfaceTexture) this.target;
                SurfaceTexture surfaceTexture2 = surfaceHolder2.surfaceTexture;
                Surface surface = surfaceHolder2.surface;
                // The new Surface is installed and handed to every player before the old texture
                // and surface are released, so no player is left holding a released surface.
                Surface surface2 = new Surface(surfaceTexture);
                surfaceHolder2.surfaceTexture = surfaceTexture;
                surfaceHolder2.surface = surface2;
                // Iterating a CopyOnWriteArrayList walks a snapshot, so listeners added or removed
                // meanwhile don't break the loop.
                for (PlayerSurfaceListener holder : (CopyOnWriteArrayList<PlayerSurfaceListener>) surfaceHolder2.listeners) {
                    holder.player.setVideoOutputInternal(surface2);
                }
                if (surfaceTexture2 != null) {
                    surfaceTexture2.release();
                }
                if (surface != null) {
                    surface.release();
                }
                return;
            }
            case 23: {
                SplashVideoPlayer this$09 = (SplashVideoPlayer) this.payload;
                MediaPlayer mediaPlayer = (MediaPlayer) this.target;
                // Any released, completed or failed state makes the deferred start a no-op.
                if (this$09.released || this$09.completed || this$09.failed) {
                    return;
                }
                this$09.start(mediaPlayer);
                return;
            }
            case 24: {
                TvVerticalGridView tvVerticalGridView = (TvVerticalGridView) this.payload;
                Runnable runnable3 = (Runnable) this.target;
                // Run now when idle; otherwise defer until scrolling settles.
                if (tvVerticalGridView.getScrollState() != 0 || PerfUtils.scrollBusy) {
                    // One ConnectionState2 is shared by the listener and the posted task.
                    ConnectionState2 threadState = new ConnectionState2();
                    GridScrollListener gridScrollListener = new GridScrollListener(threadState, tvVerticalGridView, runnable3);
                    tvVerticalGridView.addOnScrollListener(gridScrollListener);
                    // When the grid is idle and only scrollBusy delays the task, no scroll-state
                    // change may arrive, so a posted task is queued as well.
                    if (tvVerticalGridView.getScrollState() == 0) {
                        tvVerticalGridView.post(new MultiArgTask(threadState, tvVerticalGridView, gridScrollListener, runnable3, 2));
                    }
                    return;
                }
                runnable3.run();
                return;
            }
            case 25: {
                List pendingLayoutRunnables = (List) this.payload;
                TvVerticalGridView this$010 = (TvVerticalGridView) this.target;
                for (Runnable runnable4 : (Iterable<Runnable>) pendingLayoutRunnables) {
                    // Runnables removed from pendingViews since being queued are skipped.
                    if (this$010.pendingViews.contains(runnable4)) {
                        // Runnables run in their queued list order.
                        runnable4.run();
                    }
                }
                return;
            }
            case 26:
                ((UdpNavigator) this.payload).process((InputEvent) this.target);
                return;
            case 27: {
                GameActivityBase host = (GameActivityBase) this.payload;
                View view3 = (View) this.target;
                // The overlay may already be detached, in which case only the bookkeeping below
                // runs.
                ViewGroup viewGroup = (ViewGroup) view3.getParent();
                if (viewGroup != null) {
                    viewGroup.removeView(view3);
                }
                // The field is cleared only if it still points at this overlay.
                if (host.loadingOverlay == view3) {
                    host.loadingOverlay = null;
                }
                // Reports the game as playable once per session.
                if (!host.playableReported && !host.isFinishing()) {
                    host.playableReported = true;
                    // A session id is created on demand if none exists yet.
                    if (host.sessionId == null) {
                        host.sessionId = UUID.randomUUID().toString();
                    }
                    Intent intent = new Intent("com.mivivia.android.action.GAME_RUNTIME_PLAYABLE");
                    // Limiting the broadcast to this package keeps it to the app's own receivers.
                    intent.setPackage(host.getPackageName());
                    // The host must be a UnityGameHostActivity to supply the game id; any other
                    // subclass throws ClassCastException.
                    UnityGameHostActivity activity = (UnityGameHostActivity) host;
                    intent.putExtra("extra_game_id", activity.gameId);
                    intent.putExtra("extra_session_id", host.sessionId);
                    host.sendBroadcast(intent);
                    DiagnosticLog.logFailureMessage(activity.gameId, "BILLING_PLAYABLE", "session=" + host.sessionId);
                }
                return;
            }
            case 28: {
                ErrorHandler this$011 = (ErrorHandler) this.payload;
                VideoSize videoSize = (VideoSize) this.target;
                // The listener stores the new size on the player before its own listeners hear of
                // it (event 25, video size changed).
                this$011.listener.onVideoSizeChanged(videoSize);
                return;
            }
            default: {
                // Every kind without its own case lands here.
                ErrorHandler this$012 = (ErrorHandler) this.payload;
                Exception e3 = (Exception) this.target;
                // The listener reports the error to analytics (event 1030, video codec error).
                this$012.listener.onVideoCodecError(e3);
                return;
            }
        }
    }
}
