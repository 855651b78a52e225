/*
 * Routes many unrelated callbacks through one class: each instance carries a `kind` tag and an
 * untyped `target`, and each method casts `target` to the type it needs and works on it or
 * forwards to it. The work covers several areas: placing and measuring grid children, focus and
 * scroll coordination, reading Matroska EBML element values and block payloads into a parser,
 * media renderer and DRM callbacks, WebView setup, Glide stream buffering and request options, a
 * billing foreground service, and coroutine hand-offs. The constructors fix the pairing of `kind`
 * and `target`. A method called on an instance whose `target` has another type fails with
 * ClassCastException. Only the int constructor, `create` and `process` branch on `kind`.
 */
package app.core;

import android.content.ClipDescription;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.SystemClock;
import android.util.SparseArray;
import android.view.Surface;
import android.view.View;
import android.view.inputmethod.InputContentInfo;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.emoji2.viewsintegration.EmojiTextViewHelper;
import androidx.media3.common.C;
import androidx.media3.decoder.CryptoConfig;
import androidx.media3.exoplayer.drm.DrmSession;
import androidx.media3.exoplayer.drm.DrmSessionEventListener;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.bitmap_recycle.ArrayPool;
import com.bumptech.glide.load.resource.bitmap.RecyclableBufferedInputStream;
import com.bumptech.glide.request.RequestOptions;
import com.mivivia.android.WpsApplication;
import com.mivivia.android.feature.gamelaunch.billing.GameBillingForegroundService;

import java.util.Optional;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicBoolean;

import kotlin.Unit;
import kotlin.coroutines.intrinsics.IntrinsicsKt;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.Dispatchers;

public final class ViewDispatcher implements ObjectFactory, SessionHandle, ResultProcessor, RenderCallback, ResponseConverter, ResultHolder, WebViewCallback, TaskWorker, OptionalWrapper, Glide.RequestOptionsFactory {
    /**
     * The object every method casts and works on; its runtime type must match the method being
     * called. Constructors set it, but it is public and not final, so other code can replace it.
     */
    public Object target;

    /**
     * Tag fixed at construction. `create` tells 1 apart from all other values, `process` tells 6
     * apart from all others, and the int constructor acts on 14 and 25.
     */
    public final int kind;

    /**
     * Builds an instance from the tag alone. Kind 14 nests a kind-25 instance, and kind 25 owns a
     * new EvictingCache. For example, new ViewDispatcher(14).target is a ViewDispatcher whose own
     * target is an EvictingCache. Every other value leaves target null.
     */
    public ViewDispatcher(int i) {
        this.kind = i;
        switch (i) {
            case 14:
                this.target = new ViewDispatcher(25);
                return;
            case 25:
                this.target = new EvictingCache();
                return;
            default:
                this.target = null;
                return;
        }
    }

    /**
     * Returns the same view as `primaryButton`, the `primary` slot of the ActionModeAdapter
     * target.
     */
    public LinearLayout getPanelView() {
        return (LinearLayout) ((ActionModeAdapter) (this.target)).primary;
    }

    /**
     * Prefers the loading flag of the launch tracker's policy. When the tracker has no policy it
     * falls back to the view model's started flag. Both are AtomicBoolean, so callers share and
     * mutate the live flag, not a copy.
     */
    public AtomicBoolean getLoadingFlag() {
        LaunchPolicy policy = (LaunchPolicy) ((GameLaunchViewModel) (this.target)).getLaunchTracker().policy;
        if (policy != null) {
            return policy.loadingFlag;
        } else {
            return ((GameLaunchViewModel) (this.target)).getStarted();
        }
    }

    /**
     * `index` is in adapter terms, so positionDelta is subtracted to get the child index. The
     * bounds go into the static TEMP_RECT, so the result must be taken before any other use of
     * that rect. Orientation 0 returns the width; any other value returns the height.
     */
    public int getChildSize(int index) {
        GridLayoutController layout = (GridLayoutController) (this.target);
        View child = layout.childAt(index - layout.positionDelta);
        Rect rect = GridLayoutController.TEMP_RECT;
        layout.decoratedBounds(rect, child);
        return layout.orientation == 0 ? rect.width() : rect.height();
    }

    /**
     * Gets the view for `position`, attaches it unless its item is marked removed, stores it in
     * outView[0] and returns its size along the main axis including margins. A removed item is
     * still returned and measured, but it is not attached and none of the focus handling below
     * runs for it.
     */
    public int fillChildView(int position, boolean append, Object[] outView, boolean disappearing) {
        int size;
        GridLayoutController layout = (GridLayoutController) (this.target);
        View child = layout.obtainView(position - layout.positionDelta);
        if (!((GridChildParams) child.getLayoutParams()).isItemRemoved()) {
            if (disappearing) {
                // Disappearing views go through the flagged addViewAt path: index -1 appends at
                // the end and index 0 prepends. Views that are not disappearing append through
                // appendView or prepend at index 0.
                if (append) {
                    layout.addViewAt(child, -1, true);
                } else {
                    layout.addViewAt(child, 0, true);
                }
            } else if (append) {
                layout.appendView(child);
            } else {
                layout.addViewAt(child, 0, false);
            }

            // The value -1 means the layout imposes no visibility, so the view keeps its own.
            int visibility = layout.childVisibility;
            if (visibility != -1) {
                child.setVisibility(visibility);
            }
            PendingMoveScroller scroller = layout.pendingScroller;
            if (scroller != null) {
                GridLayoutController owner = scroller.owner;
                // Only a non-staggered scroller moves focus here; a staggered one is handled in
                // layoutChild.
                if (!scroller.staggered) {
                    int moves = scroller.pendingMoves;
                    if (moves != 0) {
                        int focus = owner.focusPosition;
                        // Candidates lie one full row group (numRows) apart in the direction of
                        // the pending moves. For example, focus 5, numRows 3 and pendingMoves 2
                        // probe position 8 and then 11.
                        int nextPosition = moves > 0 ? focus + owner.numRows : focus - owner.numRows;
                        View newSelected = null;
                        // Advance focus over the pending moves as far as views already exist
                        while (scroller.pendingMoves != 0) {
                            View candidate = scroller.findViewByPosition(nextPosition);
                            if (candidate == null) {
                                // Stops at the first position with no view yet, so unused moves
                                // stay pending for later fills.
                                break;
                            }
                            // A candidate needs visibility 0 (View.VISIBLE). While focus is inside
                            // the grid it must also contain something focusable. An accepted
                            // candidate becomes focusPosition and moves pendingMoves one step
                            // toward zero.
                            if (candidate.getVisibility() == 0 && (!owner.hasFocusInside() || candidate.hasFocusable())) {
                                owner.focusPosition = nextPosition;
                                int remaining = scroller.pendingMoves;
                                if (remaining > 0) {
                                    scroller.pendingMoves = remaining - 1;
                                } else {
                                    scroller.pendingMoves = remaining + 1;
                                }
                                newSelected = candidate;
                            }
                            // The probe advances whether or not the candidate was taken, so a
                            // skipped view does not stall the walk. The sign of the remaining
                            // moves picks the direction, and the loop ends once they reach zero.
                            int remaining = scroller.pendingMoves;
                            if (remaining > 0) {
                                nextPosition += owner.numRows;
                            } else {
                                nextPosition -= owner.numRows;
                            }
                        }
                        if (newSelected != null && owner.hasFocusInside()) {
                            // Bit 32 is raised only around requestFocus and cleared right after
                            // (-33 is ~32), so code reached during that focus change can tell it
                            // came from here.
                            owner.flags |= 32;
                            newSelected.requestFocus();
                            owner.flags &= -33;
                        }
                    }
                }
            }

            if (child.findFocus() != null) {
                ((GridChildParams) child.getLayoutParams()).getClass();
            }
            // The low two flag bits form a mode. Outside mode 1, a child is reported as selected
            // only when it sits at the focus position and no pending scroll is running.
            int flags = layout.flags;
            if ((flags & 3) != 1) {
                if (position == layout.focusPosition && layout.pendingScroller == null) {
                    layout.dispatchChildSelected();
                }

            } else if ((flags & 4) == 0) {
                // In mode 1 with bit 4 clear: with bit 16 clear, the exact focus position is
                // selected. With bit 16 set, the first focusable child at or past focusPosition
                // claims focus, and bit 16 is cleared (-17 is ~16) so no later child claims it
                // too.
                if ((flags & 16) == 0 && position == layout.focusPosition) {
                    layout.dispatchChildSelected();

                } else if ((flags & 16) != 0 && position >= layout.focusPosition && child.hasFocusable()) {
                    layout.focusPosition = position;
                    layout.flags &= -17;
                    layout.dispatchChildSelected();

                }

            }

            layout.updateChildAlignment(child);

        }

        // Set for removed items as well, so the caller always receives a view.
        outView[0] = child;

        if (layout.orientation == 0) {
            size = layout.widthWithMargin(child);
        } else {
            size = layout.heightWithMargin(child);
        }
        return size;

    }

    /**
     * Places a child along both axes. An `edge` of Integer.MIN_VALUE or MAX_VALUE means no
     * neighbour edge is known, so it starts from the padding of the primary axis
     * (alignment.fourth): paddingMin going forward, or size minus paddingMax when the flow is
     * reversed.
     */
    public void layoutChild(Object obj, int position, int width, int rowIndex, int edge) {

        GridLayoutController layout = (GridLayoutController) (this.target);
        WindowAlignment alignment = layout.windowAlignment;
        View view = (View) obj;

        if (edge == Integer.MIN_VALUE || edge == Integer.MAX_VALUE) {

            if (!layout.flowState.reversed) {

                edge = ((AlignmentAxis) alignment.fourth).paddingMin;

            } else {

                AlignmentAxis axis = (AlignmentAxis) alignment.fourth;
                edge = axis.size - axis.paddingMax;

            }

        }

        int start;

        // Forward flow puts the child at [edge, edge + width]; reversed flow puts it at [edge -
        // width, edge]. For example, forward edge 16 with width 100 gives 16..116, and reversed
        // edge 500 gives 400..500.
        if (!layout.flowState.reversed) {

            start = edge;
            edge += width;

        } else {

            start = edge - width;

        }

        // Cross-axis start is the row's start, plus the secondary axis's paddingMin, minus the
        // current secondary scroll offset.
        int secondaryStart = layout.rowStart(rowIndex) + ((AlignmentAxis) alignment.fifth).paddingMin - layout.secondaryScrollOffset;
        SampleTable childStates = layout.childStates;
        // Saved view state is keyed by the decimal string of the position and is restored before
        // placement. Positions with no saved entry, or a table with no cache at all, skip the
        // restore.
        if (((androidx.collection.LruCache) childStates.data) != null) {

            String key = Integer.toString(position);
            androidx.collection.LruCache dispatcher = (androidx.collection.LruCache) childStates.data;
            SparseArray sparseArray = (SparseArray) dispatcher.get(key);
            if (sparseArray != null) {

                view.restoreHierarchyState(sparseArray);

            }

        }

        layout.placeChild(view, rowIndex, start, edge, secondaryStart);

        // Scroll limits are recomputed only during a real layout, not during pre-layout.
        if (!layout.layoutState.preLayout) {

            layout.updateScrollLimits();

        }

        if ((layout.flags & 3) != 1) {

            PendingMoveScroller scroller = layout.pendingScroller;
            if (scroller != null) {

                GridLayoutController owner = scroller.owner;

                // A staggered scroller consumes its pending moves through processPendingMovement,
                // which returns the moves still left.
                if (scroller.staggered) {

                    int moves = scroller.pendingMoves;
                    if (moves != 0) {

                        scroller.pendingMoves = owner.processPendingMovement(moves, true);

                    }

                }

                int moves = scroller.pendingMoves;
                // The scroller stops when no moves remain, when moving forward and the last item
                // exists, or when moving backward and either there are no children or adapter
                // position 0 has a view holder. Before stopping, it records the current focus as
                // its target position.
                if (moves == 0 || moves > 0 && owner.hasCreatedLastItem() || moves < 0 && (owner.childCount() == 0 || owner.recyclerView.findViewHolderForAdapterPosition(0) != null)) {

                    scroller.targetPosition = owner.focusPosition;
                    scroller.stop();

                }

            }

        }

    }

    /**
     * Casts the argument to an OkHttp ResponseBody, forwards it to the target's wrapOptional and
     * wraps the result with Optional.ofNullable, so a null result becomes an empty Optional.
     */
    @Override
    public Object wrapOptional(Object obj) {
        okhttp3.ResponseBody closeable2 = (okhttp3.ResponseBody) obj;
        return Optional.ofNullable(((OptionalWrapper) (this.target)).wrapOptional(closeable2));
    }

    /**
     * Asks the launch tracker of the GameLaunchViewModel target whether flag `i` is set.
     */
    public boolean isReady(int i) {
        return ((GameLaunchViewModel) (this.target)).getLaunchTracker().hasFlag(i);
    }

    /** Whether launch generation i is still the current one. */
    public boolean isCurrent(int i) {
        return ((GameLaunchViewModel) (this.target)).getLaunchTracker().isCurrentGeneration(i);
    }

    public void flush() {
        ((ActivityHostDelegate) (this.target)).helper.flush();
    }

    /**
     * Stores one unsigned-integer EBML element value into the MatroskaParser target, chosen by
     * element id. Ids that describe a track call requireTrackEntry before writing to currentTrack.
     * Time values go through scaleTimecode. The remaining cases either set parser state or
     * validate a header value and throw a malformed BaseMessage for unsupported ones. Ids that
     * match no case are ignored without error.
     */
    public void applyElementValue(int id, long value) throws BaseMessage {
        MatroskaParser parser = (MatroskaParser) (this.target);

        switch (id) {

            case 131: {
                parser.requireTrackEntry(id);
                // Values are narrowed with a plain (int) cast here and in the other int fields, so
                // any value above Integer.MAX_VALUE wraps.
                parser.currentTrack.type = (int) value;
                break;
            }

            case 136: {
                parser.requireTrackEntry(id);
                // Only the value 1 sets the flag; any other value, including 2, clears it.
                parser.currentTrack.flagDefault = value == 1;
                break;
            }

            case 155: {
                parser.blockDurationUs = parser.scaleTimecode(value);
                break;
            }

            case 159: {
                parser.requireTrackEntry(id);
                parser.currentTrack.channelCount = (int) value;
                break;
            }

            case 176: {
                parser.requireTrackEntry(id);
                parser.currentTrack.width = (int) value;
                break;
            }

            case 179: {
                parser.requireCues(id);
                parser.cueTimesUs.add(parser.scaleTimecode(value));
                break;
            }

            case 186: {
                parser.requireTrackEntry(id);
                parser.currentTrack.height = (int) value;
                break;
            }

            case 215: {
                parser.requireTrackEntry(id);
                parser.currentTrack.number = (int) value;
                break;
            }

            case 231: {
                parser.clusterTimecodeUs = parser.scaleTimecode(value);
                break;
            }

            case 238: {
                parser.blockAdditionalId = (int) value;
                break;
            }

            case 241: {
                // Only the first cluster position of a cue point is recorded. The flag set here
                // makes later ones be ignored until other code clears it.
                if (!parser.seenClusterPositionForCuePoint) {
                    parser.requireCues(id);
                    parser.cueClusterPositions.add(value);
                    parser.seenClusterPositionForCuePoint = true;
                }
                break;
            }

            case 251: {
                parser.blockHasReferenceBlock = true;
                break;
            }

            case 16871: {
                parser.requireTrackEntry(id);
                parser.currentTrack.blockAddIdType = (int) value;
                break;
            }

            case 16980: {
                // The validation cases below accept exactly one value each, except
                // DocTypeReadVersion, which accepts 1 or 2. Anything else aborts parsing with a
                // malformed BaseMessage whose text carries the element name and the value.
                if (value != 3L) {
                    throw BaseMessage.malformed(null, "ContentCompAlgo " + value + " not supported");
                }
                break;
            }

            case 17029: {
                if (value < 1 || value > 2) {
                    throw BaseMessage.malformed(null, "DocTypeReadVersion " + value + " not supported");
                }
                break;
            }

            case 17143: {
                if (value != 1L) {
                    throw BaseMessage.malformed(null, "EBMLReadVersion " + value + " not supported");
                }
                break;
            }

            case 18401: {
                if (value != 5L) {
                    throw BaseMessage.malformed(null, "ContentEncAlgo " + value + " not supported");
                }
                break;
            }

            case 18408: {
                if (value != 1L) {
                    throw BaseMessage.malformed(null, "AESSettingsCipherMode " + value + " not supported");
                }
                break;
            }

            case 21420: {
                // The stored value is relative to the segment's content, so the absolute position
                // adds segmentContentPosition. For example, 1000 with content starting at 4096
                // gives 5096.
                parser.seekEntryPosition = value + parser.segmentContentPosition;
                break;
            }

            case 21432: {
                // Maps the file's stereo value: 0 to 0, 1 to 2, 3 to 1 and 15 to 3. Any other
                // value leaves the track's stereoMode unchanged.
                int stereoMode = (int) value;
                parser.requireTrackEntry(id);
                if (stereoMode != 0) {
                    if (stereoMode == 1) {
                        parser.currentTrack.stereoMode = 2;
                    } else if (stereoMode != 3) {
                        if (stereoMode == 15) {
                            parser.currentTrack.stereoMode = 3;
                        }
                    } else {
                        parser.currentTrack.stereoMode = 1;
                    }
                } else {
                    parser.currentTrack.stereoMode = 0;
                }
                break;
            }

            case 21680: {
                parser.requireTrackEntry(id);
                parser.currentTrack.displayWidth = (int) value;
                break;
            }

            case 21682: {
                parser.requireTrackEntry(id);
                parser.currentTrack.displayUnit = (int) value;
                break;
            }

            case 21690: {
                parser.requireTrackEntry(id);
                parser.currentTrack.displayHeight = (int) value;
                break;
            }

            case 21930: {
                parser.requireTrackEntry(id);
                parser.currentTrack.flagForced = value == 1;
                break;
            }

            case 21938: {
                parser.requireTrackEntry(id);
                MatroskaTrack track = parser.currentTrack;
                track.hasColorInfo = true;
                // Reading bits per channel also marks that the track has colour information, as
                // the colour-primaries case does.
                track.bitsPerChannel = (int) value;
                break;
            }

            case 21998: {
                parser.requireTrackEntry(id);
                parser.currentTrack.maxBlockAdditionId = (int) value;
                break;
            }

            case 22186: {
                parser.requireTrackEntry(id);
                parser.currentTrack.codecDelayNs = value;
                break;
            }

            case 22203: {
                parser.requireTrackEntry(id);
                parser.currentTrack.seekPreRollNs = value;
                break;
            }

            case 25188: {
                parser.requireTrackEntry(id);
                parser.currentTrack.audioBitDepth = (int) value;
                break;
            }

            case 30114: {
                parser.discardPaddingNs = value;
                break;
            }

            case 30321: {
                parser.requireTrackEntry(id);
                int projectionType = (int) value;
                // Projection types 0 to 3 are copied unchanged. Any other value leaves the field
                // as it was.
                if (projectionType != 0) {
                    if (projectionType == 1) {
                        parser.currentTrack.projectionType = 1;
                    } else if (projectionType != 2) {
                        if (projectionType == 3) {
                            parser.currentTrack.projectionType = 3;
                        }
                    } else {
                        parser.currentTrack.projectionType = 2;
                    }
                } else {
                    parser.currentTrack.projectionType = 0;
                }
                break;
            }

            case 2352003: {
                parser.requireTrackEntry(id);
                parser.currentTrack.defaultSampleDurationNs = (int) value;
                break;
            }

            case 2807729: {
                // Stored raw; later calls to scaleTimecode in this class receive values that are
                // unrelated to this field.
                parser.timecodeScale = value;
                break;
            }

            default:
                // The second switch holds the remaining ids. An id that matches neither switch
                // falls through to the break and is ignored.
                switch (id) {

                    case 20529: {
                        if (value != 0) {
                            throw BaseMessage.malformed(null, "ContentEncodingOrder " + value + " not supported");
                        }
                        break;
                    }

                    case 20530: {
                        if (value != 1) {
                            throw BaseMessage.malformed(null, "ContentEncodingScope " + value + " not supported");
                        }
                        break;
                    }

                    case 21945: {
                        parser.requireTrackEntry(id);
                        int colorRange = (int) value;
                        // Swaps the file's range codes: 1 becomes 2 and 2 becomes 1. Other values
                        // leave colorRange untouched.
                        if (colorRange != 1) {
                            if (colorRange == 2) {
                                parser.currentTrack.colorRange = 1;
                            }
                        } else {
                            parser.currentTrack.colorRange = 2;
                        }
                        break;
                    }

                    case 21946: {
                        parser.requireTrackEntry(id);
                        int colorTransfer = androidx.media3.common.ColorInfo.isoTransferCharacteristicsToColorTransfer((int) value);
                        // The media3 helper returns -1 for codes it cannot map, and in that case
                        // the track keeps its current transfer. This case does not set
                        // hasColorInfo.
                        if (colorTransfer != -1) {
                            parser.currentTrack.colorTransfer = colorTransfer;
                        }
                        break;
                    }

                    case 21947: {
                        parser.requireTrackEntry(id);
                        MatroskaTrack track = parser.currentTrack;
                        track.hasColorInfo = true;
                        // A colour-primaries value sets hasColorInfo even when the code cannot be
                        // mapped and colorSpace stays unchanged.
                        int colorSpace = androidx.media3.common.ColorInfo.isoColorPrimariesToColorSpace((int) value);
                        if (colorSpace != -1) {
                            track.colorSpace = colorSpace;
                        }
                        break;
                    }

                    case 21948: {
                        parser.requireTrackEntry(id);
                        parser.currentTrack.maxContentLuminance = (int) value;
                        break;
                    }

                    case 21949: {
                        parser.requireTrackEntry(id);
                        parser.currentTrack.maxFrameAverageLuminance = (int) value;
                        break;
                    }

                }
                break;
        }
    }

    @Override
    public void onAudioSinkError(Exception exc) {
        // The error is always logged. The listener is told only when a handler exists, and then on
        // that handler's thread, not the caller's.
        androidx.media3.common.util.Log.e("MediaCodecAudioRenderer", "Audio sink error", exc);
        ErrorHandler errorHandler = ((AudioRendererHost) (this.target)).errorHandler;
        Handler handler = errorHandler.handler;
        if (handler != null) {
            handler.post(() -> errorHandler.listener.onAudioSinkError(exc));
        }
    }

    @Override
    public boolean isEnabled() {
        // Always reports disabled.
        return false;
    }

    @Override
    public void closeSource() {
        ((RecyclableBufferedInputStream) this.target).release();
    }

    @Override
    public RequestOptions build() {
        // Returns the stored options when present, or a fresh default RequestOptions when target
        // is null. The fresh one is not stored, so each such call builds a new object.
        RequestOptions options = (RequestOptions) this.target;
        if (options == null) {
            options = new RequestOptions();
        }
        return options;
    }

    @Override
    public void onFirstFrameRendered() {
        // The surface must already be set; checkNotNull enforces this before anything is posted.
        VideoRendererState renderer = (VideoRendererState) (this.target);
        Checks.checkNotNull(renderer.surface);
        ErrorHandler errorHandler = renderer.errorHandler;
        Surface surface = renderer.surface;
        Handler handler = errorHandler.handler;
        if (handler != null) {
            // The time is taken before posting, so the listener sees when the frame rendered, not
            // when the message was handled. firstFrameRendered is set even when no handler exists.
            long elapsedRealtime = SystemClock.elapsedRealtime();
            handler.post(new DispatchTask3(errorHandler, surface, elapsedRealtime));
        }
        renderer.firstFrameRendered = true;
    }

    @Override
    public Object create() {
        Object viewModelFactory;
        switch (kind) {
            case 1: {
                FactoryPair pair = (FactoryPair) (this.target);
                viewModelFactory = new SourceManagerImpl((SourceConfig) pair.config, (DataHolder) pair.data);
                break;
            }
            default: {
                SessionProviders toastBinding = (SessionProviders) (this.target);
                viewModelFactory = new Session((ValueProvider) toastBinding.first, (ValueProvider) toastBinding.second, (ValueProvider) toastBinding.third, (ValueProvider) toastBinding.fourth, (ProviderFactory) toastBinding.fifth, (ProviderFactory) toastBinding.sixth, (DataHolder) toastBinding.seventh);
                break;
            }
        }
        return viewModelFactory;
    }

    /**
     * Order is fixed: the member chip's root, then the panel, then the footer.
     */
    public MyGamesView collectViews() {
        MyGamesView myGamesView = new MyGamesView();
        myGamesView.add((LinearLayout) ((OpenIdProvider) ((ActionModeAdapter) (this.target)).content).clients);
        myGamesView.add(getPanelView());
        myGamesView.add(getFooterView());
        return myGamesView.build();
    }

    /**
     * No-op; adding a DRM event listener needs no work here, and onDetach below is a no-op as
     * well.
     */
    @Override
    public void onListenerAdded(DrmSessionEventListener.EventDispatcher eventDispatcher3) {
    }

    @Override
    public void onFrameDropped() {
        ((VideoRendererState) (this.target)).updateFrameCounters(0, 1);
    }

    /**
     * A null WebView is ignored. Layer type 0 is View.LAYER_TYPE_NONE.
     * setWebContentsDebuggingEnabled is static, so it turns debugging off for every WebView in the
     * process, not just this one.
     */
    @Override
    public void onAttached(WebView webView) {
        if (webView != null) {

            webView.setLayerType(0, null);
            WebView.setWebContentsDebuggingEnabled(false);

        }

    }

    @Override
    public UUID getSchemeUuid() {
        return C.UUID_NIL;
    }

    /**
     * Item count plus positionDelta: the first adapter-side position past the last item.
     */
    public int getEndOffset() {
        GridLayoutController layout = (GridLayoutController) (this.target);
        return layout.layoutState.itemCount() + layout.positionDelta;
    }

    /**
     * kind 8: starts the billing foreground service for the game gameId (the coordinator passes its
     * four dialog texts too; they are not needed here).
     */
    public void startBillingService(String gameId, String noTimeTitle, String noTimeMessage, String networkLostTitle, String networkLostMessage) {
        // Only gameId is used; the four dialog texts are ignored.
        Context context = (WpsApplication) (this.target);
        GameBillingForegroundService.start(context, gameId);
    }

    public void stopBillingService() {
        int serviceId = GameBillingForegroundService.serviceId;
        // Stops the service by an explicit intent naming its class, from the WpsApplication
        // target.
        Context context = (WpsApplication) (this.target);
        context.stopService(new Intent(context, (Class<?>) GameBillingForegroundService.class));
    }

    @Override
    public int getMode() {
        return 1;
    }

    /**
     * Kind 6 wraps the reducer in DelegatingStep mode 0 and forwards to another ResultProcessor.
     * It passes the suspension marker up and turns any other result into Unit. Every other kind
     * forwards to a DeviceStore with DelegatingStep mode 1, ignores its return value and always
     * reports suspension.
     */
    @Override
    public Object process(ActionHandler reducer, Continuation continuation) {
        switch (kind) {

            case 6: {
                Object process = ((ResultProcessor) (this.target)).process(new DelegatingStep(reducer, 0), continuation);
                return process != CoroutineState.COROUTINE_SUSPENDED ? Unit.INSTANCE : process;
            }

            default: {
                ((DeviceStore) (this.target)).process(new DelegatingStep(reducer, 1), continuation);
                return CoroutineState.COROUTINE_SUSPENDED;
            }

        }
    }

    @Override
    public Object resetBuffer() throws IOException {
        RecyclableBufferedInputStream bufferedSource = (RecyclableBufferedInputStream) (this.target);
        bufferedSource.reset();
        return bufferedSource;
    }

    @Override
    public void onMessage(WebView webView, DeferredAction2 deferredAction2) {

        webView.setLayerType(0, null);
        ((WebViewSetup) (this.target)).configure(webView);
        String script = "(function(){try{window.dispatchEvent(new Event('resize'));if(window.ResizeObserver){document.querySelectorAll('canvas').forEach(function(c){try{c.getContext('2d');}catch(e){}});}}catch(e){}})();";
        webView.evaluateJavascript(script, null);

        DeferredPost3 deferredPost3 = new DeferredPost3(webView, deferredAction2, 10, false);
        webView.postDelayed(deferredPost3, 400L);

        deferredAction2.run();

    }

    /**
     * Flag bit 262144 selects the decorated end of the child; without it the decorated start is
     * returned. The index is shifted by positionDelta as in getChildSize.
     */
    public int getChildEnd(int index) {
        GridLayoutController layout = (GridLayoutController) (this.target);
        View child = layout.childAt(index - layout.positionDelta);
        int reversed = layout.flags & 262144;
        androidx.recyclerview.widget.OrientationHelper helper = layout.orientationHelper;
        return reversed != 0 ? helper.getDecoratedEnd(child) : helper.getDecoratedStart(child);
    }

    @Override
    public void onDetach(DrmSessionEventListener.EventDispatcher eventDispatcher3) {
    }

    @Override
    public boolean isAllowedUrl(String str) {
        return false;
    }

    public LinearLayout getFooterView() {
        return (LinearLayout) ((ActionModeAdapter) (this.target)).secondary;
    }

    @Override
    public DrmSession.DrmSessionException asBinding() {
        // Hands back the target itself, which must be a DrmSessionException.
        return (DrmSession.DrmSessionException) (this.target);
    }

    @Override
    public CryptoConfig getSessionConfig() {
        return null;
    }

    public void parseBlock(int id, int size, ExtractorSource input) throws BaseMessage {

        MatroskaParser parser = (MatroskaParser) (this.target);
        VarintReader varintReader = parser.varintReader;
        SparseArray tracks = parser.tracks;
        ParsableBytes seekEntryIdBytes = parser.seekEntryIdBytes;
        ParsableBytes scratch = parser.scratch;

        if (id == 161 || id == 163) {

            if (parser.blockState == 0) {

                // The track number is a varint of up to 8 bytes. Its length is kept so that later
                // size sums can subtract it. The block duration is reset to Long.MIN_VALUE + 1
                // until a duration element sets it.
                parser.blockTrackNumber = (int) varintReader.readUnsignedVarint(input, false, true, 8);
                parser.blockTrackNumberLength = varintReader.lastLength;
                parser.blockDurationUs = -9223372036854775807L;
                parser.blockState = 1;
                scratch.reset(0);

            }

            MatroskaTrack track = (MatroskaTrack) tracks.get(parser.blockTrackNumber);

            // A block for an unknown track is skipped: its remaining bytes are the element size
            // minus the track number already read, and the state returns to 0.
            if (track == null) {

                input.skipFully(size - parser.blockTrackNumberLength);
                parser.blockState = 0;
                return;
            }

            track.output.getClass();
            if (parser.blockState == 1) {

                // Three header bytes are read: a two-byte relative timecode and a flags byte.
                // Lacing is bits 1-2 of the flags, so flags 0x06 give lacing 3.
                parser.readScratch(input, 3);
                int lacing = (scratch.data[2] & 6) >> 1;

                if (lacing == 0) {

                    parser.blockSampleCount = 1;
                    int[] sizes = parser.blockSampleSizes;
                    // The size array is reused when large enough, and otherwise grows to the
                    // larger of double its length or the count needed.
                    if (sizes == null) {

                        sizes = new int[1];

                    } else if (sizes.length < 1) {

                        sizes = new int[Math.max(sizes.length * 2, 1)];

                    }
                    parser.blockSampleSizes = sizes;
                    // Without lacing, the one sample fills the element after the track number and
                    // the 3 header bytes.
                    sizes[0] = size - parser.blockTrackNumberLength - 3;

                } else {

                    parser.readScratch(input, 4);
                    // The fourth header byte holds the lace count minus one, so 0 means one sample
                    // and 255 means 256.
                    int sampleCount = (scratch.data[3] & 0xff) + 1;
                    parser.blockSampleCount = sampleCount;
                    int[] sizes = parser.blockSampleSizes;
                    if (sizes == null) {

                        sizes = new int[sampleCount];

                    } else if (sizes.length < sampleCount) {

                        sizes = new int[Math.max(sizes.length * 2, sampleCount)];

                    }
                    parser.blockSampleSizes = sizes;

                    if (lacing != 2) {

                        if (lacing == 1) {

                            // Xiph lacing: each size is a run of 255 bytes ended by a smaller byte
                            int sampleIndex = 0;
                            int totalSize = 0;
                            int headerSize = 4;
                            int lastIndex;
                            int[] sampleSizes;
                            while (true) {

                                // Sizes are read for every sample but the last, which receives
                                // whatever bytes remain.
                                lastIndex = parser.blockSampleCount - 1;
                                sampleSizes = parser.blockSampleSizes;
                                if (sampleIndex >= lastIndex) {
                                    break;
                                }

                                sampleSizes[sampleIndex] = 0;

                                while (true) {

                                    int nextHeaderSize = headerSize + 1;
                                    parser.readScratch(input, nextHeaderSize);
                                    int sizeByte = scratch.data[headerSize] & 0xff;
                                    // Each 255 byte adds 255 and continues; the first smaller byte
                                    // ends the size. For example, bytes 255 and 10 give 265, and
                                    // headerSize grows by one per byte read.
                                    int sampleSize = parser.blockSampleSizes[sampleIndex] += sizeByte;

                                    if (sizeByte != 255) {

                                        totalSize += sampleSize;
                                        sampleIndex++;
                                        headerSize = nextHeaderSize;
                                        break;

                                    }

                                    headerSize = nextHeaderSize;

                                }

                            }

                            // The last sample takes the rest of the element. For example, size
                            // 1000, track number length 1, headerSize 6 and totalSize 265 give
                            // 728.
                            sampleSizes[lastIndex] = size - parser.blockTrackNumberLength - headerSize - totalSize;

                        } else {

                            if (lacing != 3) {
                                throw BaseMessage.malformed(null, "Unexpected lacing value: " + lacing);
                            }

                            // EBML lacing: first size absolute, later ones as signed varint deltas
                            int sampleIndex = 0;
                            int totalSize = 0;
                            int headerSize = 4;
                            int lastIndex;
                            int[] sampleSizes;

                            while (true) {

                                lastIndex = parser.blockSampleCount - 1;
                                sampleSizes = parser.blockSampleSizes;

                                if (sampleIndex >= lastIndex) {
                                    break;
                                }

                                sampleSizes[sampleIndex] = 0;

                                int readPosition = headerSize + 1;
                                parser.readScratch(input, readPosition);

                                // A zero first byte has no length marker bit, so it cannot start a
                                // varint.
                                if (scratch.data[headerSize] == 0) {
                                    throw BaseMessage.malformed(null, "No valid varint length mask found");
                                }

                                int lengthIndex = 0;
                                int endPosition;
                                long readValue;

                                while (true) {

                                    if (lengthIndex >= 8) {
                                        readValue = 0L;
                                        endPosition = readPosition;
                                        break;
                                    }

                                    // The position of the first set bit from the top gives how
                                    // many extra bytes follow: a top bit of 0x80 means none, and
                                    // 0x40 means one.
                                    int mask = 1 << 7 - lengthIndex;

                                    if ((scratch.data[headerSize] & mask) == 0) {
                                        lengthIndex++;
                                        continue;
                                    }

                                    endPosition = readPosition + lengthIndex;
                                    parser.readScratch(input, endPosition);
                                    // The marker bit is dropped and the following bytes are
                                    // appended big-endian.
                                    readValue = scratch.data[headerSize] & 0xff & ~mask;
                                    for (; readPosition < endPosition; readPosition++) {
                                        readValue = readValue << 8 | scratch.data[readPosition] & 0xff;
                                    }
                                    if (sampleIndex > 0) {
                                        // Sizes after the first are signed deltas stored with a
                                        // bias of 2^(7·n+6)−1, where n is the count of extra
                                        // bytes. For a one-byte 0x81 the value 1 minus 63 gives
                                        // −62, which is then added to the previous sample's size.
                                        readValue -= (1L << lengthIndex * 7 + 6) - 1L;
                                    }
                                    break;
                                }

                                // Rejects values outside int range before the narrowing cast
                                // below.
                                if (readValue < -2147483648L || readValue > 2147483647L) {
                                    throw BaseMessage.malformed(null, "EBML lacing sample size out of range.");
                                }

                                int sampleSize = (int) readValue;
                                int[] currentSizes = parser.blockSampleSizes;
                                if (sampleIndex != 0) {
                                    sampleSize += currentSizes[sampleIndex - 1];
                                }
                                currentSizes[sampleIndex] = sampleSize;
                                totalSize += sampleSize;
                                sampleIndex++;
                                headerSize = endPosition;

                            }

                            sampleSizes[lastIndex] = size - parser.blockTrackNumberLength - headerSize - totalSize;

                        }

                    } else {

                        // Fixed-size lacing
                        int laceSize = size - parser.blockTrackNumberLength - 4;
                        // Fixed lacing gives every sample an equal share, and integer division
                        // drops any remainder. For example, size 1000 and track length 1 leave 995
                        // bytes, and 4 samples get 248 each.
                        int count = parser.blockSampleCount;
                        Arrays.fill(sizes, 0, count, laceSize / count);
                    }

                }

                byte[] data = scratch.data;
                // data[0] is sign-extended, so the timecode is a signed 16-bit offset. Bytes 0xFF
                // and 0xFE give −2. It is scaled and added to the cluster time.
                int timecodeHigh = data[0] << 8;
                int timecode = data[1] & 0xff | timecodeHigh;
                long clusterTimecode = parser.clusterTimecodeUs;
                parser.blockTimeUs = parser.scaleTimecode(timecode) + clusterTimecode;
                // The sample flag is 1 when the track type is 2, or for id 163 when the top flags
                // bit is set; otherwise it is 0.
                parser.blockFlags = track.type != 2 && (id != 163 || (scratch.data[2] & 0x80) != 128) ? 0 : 1;
                parser.blockState = 2;
                parser.blockSampleIndex = 0;

            }

            // For id 163 each sample is written and committed at once. Its time is offset by index
            // × defaultSampleDurationNs / 1000, nanoseconds to microseconds; for example, index 2
            // at 20,000,000 ns adds 40,000 µs. Then the state returns to 0.
            if (id == 163) {

                while (true) {

                    int sampleIndex = parser.blockSampleIndex;
                    if (sampleIndex >= parser.blockSampleCount) {
                        break;
                    }

                    int written = parser.writeSampleData(input, track, parser.blockSampleSizes[sampleIndex], false);
                    long blockTime = parser.blockTimeUs;
                    parser.commitSample(track, parser.blockSampleIndex * track.defaultSampleDurationNs / 1000 + blockTime, parser.blockFlags, written, 0);

                    parser.blockSampleIndex++;

                }
                parser.blockState = 0;
                return;

            }

            // For id 161 the samples are only written, and each size slot is overwritten with the
            // byte count written. No commit happens here, and blockState stays 2, which the id-165
            // branch below checks.
            while (true) {

                int sampleIndex = parser.blockSampleIndex;

                if (sampleIndex >= parser.blockSampleCount) {
                    return;
                }

                int[] sampleSizes = parser.blockSampleSizes;
                sampleSizes[sampleIndex] = parser.writeSampleData(input, track, sampleSizes[sampleIndex], true);

                parser.blockSampleIndex++;

            }

        }

        if (id != 165) {

            if (id != 16877) {

                if (id != 16981) {

                    if (id != 18402) {

                        if (id != 21419) {

                            if (id != 25506) {

                                // Projection data, codec-private data, sample stripped bytes and
                                // block-addition config are each read whole into a new array of
                                // the element's size on the current track.
                                if (id != 30322) {

                                    throw BaseMessage.malformed(null, "Unexpected id: " + id);
                                }

                                parser.requireTrackEntry(id);
                                byte[] projectionData = new byte[size];
                                parser.currentTrack.projectionData = projectionData;

                                input.readFully(projectionData, 0, size);
                                return;
                            }

                            parser.requireTrackEntry(id);
                            byte[] codecPrivate = new byte[size];
                            parser.currentTrack.codecPrivate = codecPrivate;

                            input.readFully(codecPrivate, 0, size);
                            return;
                        }

                        // The seek id is right-aligned into a zeroed 4-byte buffer, so shorter ids
                        // read as big-endian values. For example, the two bytes 0x12 0x34 give
                        // 0x1234.
                        Arrays.fill(seekEntryIdBytes.data, (byte) 0);
                        input.readFully(seekEntryIdBytes.data, 4 - size, size);

                        seekEntryIdBytes.setPosition(0);
                        parser.seekEntryId = (int) seekEntryIdBytes.readUnsignedInt();
                        return;

                    }

                    // The key id is read before requireTrackEntry runs, then stored on the current
                    // track's EncryptionData.
                    byte[] keyId = new byte[size];

                    input.readFully(keyId, 0, size);

                    parser.requireTrackEntry(id);
                    parser.currentTrack.encryptionData = new EncryptionData(1, 0, 0, keyId);
                    return;

                }

                parser.requireTrackEntry(id);
                byte[] strippedBytes = new byte[size];
                parser.currentTrack.sampleStrippedBytes = strippedBytes;

                input.readFully(strippedBytes, 0, size);
                return;
            }

            parser.requireTrackEntry(id);
            MatroskaTrack current = parser.currentTrack;
            int blockAddIdType = current.blockAddIdType;
            // Config bytes are kept only for the two accepted blockAddIdType values; any other
            // type skips the element's bytes.
            if (blockAddIdType != 1685485123 && blockAddIdType != 1685480259) {

                input.skipFully(size);
                return;

            }

            byte[] configBytes = new byte[size];
            current.dolbyVisionConfigBytes = configBytes;

            input.readFully(configBytes, 0, size);
            return;

        }

        // Additional block data is kept only while a block is mid-write (state 2), with additional
        // id 4 on a "V_VP9" track. Otherwise those bytes are skipped.
        if (parser.blockState == 2) {

            MatroskaTrack track = (MatroskaTrack) tracks.get(parser.blockTrackNumber);
            ParsableBytes blockAdditionalData = parser.blockAdditionalData;
            if (parser.blockAdditionalId == 4 && "V_VP9".equals(track.codecId)) {

                blockAdditionalData.reset(size);

                input.readFully(blockAdditionalData.data, 0, size);
                return;

            }

            input.skipFully(size);
            return;

        }
    }

    /**
     * Acts only when a layout manager exists and the span count is above 1. It scrolls the view at
     * the snap position to offset 0 and attaches it, then refreshes from the snap position if any
     * pending scroll remains.
     */
    public void onLayoutCompleted() {
        FocusCoordinator coordinator = (FocusCoordinator) (this.target);
        GridLayoutManager3 layoutManager = ((ScrollState2) coordinator.scrollState).layoutManager;
        if (layoutManager != null) {
            LayoutManagerHolder holder = layoutManager.layoutManagerHolder;
            ScrollAnchor snapHelper = layoutManager.snapHelper;
            if (layoutManager.pivot.config.spanCount > 1) {
                View view = layoutManager.findViewAt(snapHelper.position, layoutManager.searchDirection, true);
                if (view != null) {
                    int position = PivotSearcher.getViewPosition(view);
                    holder.scroller.scrollToPositionWithOffset(position, 0);
                    holder.attach(view);
                }
                if (layoutManager.pendingScroll.hasRemaining()) {
                    layoutManager.currentPosition = snapHelper.position;
                    layoutManager.refresh();
                }
            }
        }
    }

    /**
     * Works only in single-span layouts while a pending scroll has samples left, and only on
     * children that are focusable, visible and bound to a valid adapter position.
     */
    public void adjustChildAlignment(View view) {
        FocusCoordinator coordinator = (FocusCoordinator) (this.target);
        GridLayoutManager3 linearLayoutManager = ((ScrollState2) coordinator.scrollState).layoutManager;
        if (linearLayoutManager != null) {
            SampleTable pendingScroll = linearLayoutManager.pendingScroll;
            PivotSearcher pivot = linearLayoutManager.pivot;
            if (pivot.config.spanCount <= 1 && pendingScroll.hasRemaining()) {
                androidx.recyclerview.widget.RecyclerView.ViewHolder viewHolder = pivot.getViewHolder(view);
                if (viewHolder != null) {
                    int position = viewHolder.getAbsoluteAdapterPosition();
                    if (PivotSearcher.isFocusableVisible(view) && position != -1) {
                        int anchorPosition = linearLayoutManager.snapHelper.position;
                        if (position != anchorPosition) {
                            PivotSearcher searcher = (PivotSearcher) pendingScroll.data;
                            if (!searcher.isInitialized) {
                                boolean reverse = searcher.isReverseLayout();
                                int direction = pendingScroll.sampleCount;
                                // Skip children lying behind the anchor in the scroll direction
                                if (!reverse ? (direction >= 0 || position >= anchorPosition) && (direction <= 0 || position <= anchorPosition)
                                        : (direction >= 0 || position <= anchorPosition) && (direction <= 0 || position >= anchorPosition)) {
                                    return;
                                }
                            }
                        }
                        // Each scroll uses one sample of the pending scroll; when consumeSample
                        // returns false, the child is left alone.
                        if (pendingScroll.consumeSample()) {
                            LayoutManagerHolder layoutManagerHolder = linearLayoutManager.layoutManagerHolder;
                            layoutManagerHolder.scroller.scrollToPositionWithOffset(position, 0);
                        }
                    }
                }
            }
        }
    }

    /**
     * Runs adjustChildAlignment for every attached child of the grid, in child order (the pending
     * scroll decides which of them scroll).
     */
    public void realignChildren() {
        FocusCoordinator coordinator = (FocusCoordinator) (this.target);
        androidx.recyclerview.widget.RecyclerView.LayoutManager layout = ((PivotSearcher) coordinator.pivotSearcher).layoutManager;
        // getChildCount is read on every pass, so a change in the child count during the loop is
        // seen.
        for (int i = 0; i < layout.getChildCount(); i++) {
            View child = layout.getChildAt(i);
            if (child != null) {
                adjustChildAlignment(child);
            }
        }
    }

    /**
     * For single-span layouts, the child whose adapter position equals the snap position is
     * attached, and a pending scroll triggers a refresh from the snap position.
     */
    public void onChildAttached(View view) {
        FocusCoordinator coordinator = (FocusCoordinator) (this.target);
        ArrayList listeners = (ArrayList) coordinator.listeners;
        ScrollState2 scrollState = (ScrollState2) coordinator.scrollState;
        GridLayoutManager3 linearLayoutManager = scrollState.layoutManager;
        if (linearLayoutManager != null) {
            ScrollAnchor snapHelper = linearLayoutManager.snapHelper;
            PivotSearcher pivotSearcher = linearLayoutManager.pivot;
            if (pivotSearcher.config.spanCount <= 1) {
                androidx.recyclerview.widget.RecyclerView.ViewHolder viewHolder = pivotSearcher.getViewHolder(view);
                if (viewHolder != null && viewHolder.getAbsoluteAdapterPosition() == snapHelper.position) {
                    linearLayoutManager.layoutManagerHolder.attach(view);
                }
                if (linearLayoutManager.pendingScroll.hasRemaining()) {
                    linearLayoutManager.currentPosition = snapHelper.position;
                    linearLayoutManager.refresh();
                }
            }
        }
        GridLayoutParams gridLayoutParams = (GridLayoutParams) view.getLayoutParams();
        // With no layout manager, an unfocused child bound to the anchor position sends the scroll
        // state to the configured initial position.
        if (scrollState.layoutManager == null && !view.hasFocus()
                && gridLayoutParams.getAbsoluteAdapterPosition() == ((ScrollAnchor) coordinator.anchor).position) {
            ScrollState2.scrollToPosition(scrollState, ((ScrollConfig) coordinator.config).initialPosition);
        }
        if (!listeners.isEmpty()) {
            PivotSearcher searcher = (PivotSearcher) coordinator.pivotSearcher;
            if (searcher.recyclerView != null && searcher.getViewHolder(view) != null) {
                int last = listeners.size() - 1;
                if (-1 < last) {
                    listeners.get(last).getClass();
                    GameInputFacade.failClassCast();
                    return;
                }
            }
        }
    }

    /**
     * Hands the child at the adapter index to the recycler. Mode 1 recycles by the child helper's
     * index; any other mode recycles the view directly.
     */
    public void bindChildAt(int index) {
        GridLayoutController layout = (GridLayoutController) (this.target);
        View child = layout.childAt(index - layout.positionDelta);
        int mode = layout.flags & 3;
        androidx.recyclerview.widget.RecyclerView.Recycler recycler = layout.recycler;

        if (mode == 1) {
            layout.recycleChildAt(recycler, layout.childHelper.indexOf(child), child);
        } else {
            layout.recycleView(child, recycler);
        }
    }

    @Override
    public ResourceTransformer convert(com.bumptech.glide.load.model.MultiModelLoaderFactory factory) {
        // The factory is ignored; the loader is built around the target, which must itself be a
        // ViewDispatcher.
        return new TimeoutUrlLoader((ViewDispatcher) (this.target));
    }

    public Object runSuspended(ToastMessage message, ContinuationBase continuation) {
        // Emits the toast through the view model's effects. The suspension marker is passed
        // through so the caller suspends; any other result becomes Unit.
        Object result = ((GameLaunchViewModel) (this.target)).getEffects().emit(message, continuation);
        Object continuationState = IntrinsicsKt.getCOROUTINE_SUSPENDED();
        if (result == continuationState) {
            return result;
        }
        return Unit.INSTANCE;
    }

    public Object launchJob(kotlin.coroutines.Continuation continuation) {
        // Runs CacheQueryTask, built with this instance and mode 7, on the IO dispatcher, and
        // resumes the caller with its result.
        return BuildersKt.withContext(Dispatchers.getIO(), new CacheQueryTask(this, null, 7), continuation);
    }

    public ViewDispatcher(ApiGateway gateway) {
        this.kind = 26;

        // getClass() here throws NullPointerException on a null argument, so null is never stored;
        // the next two constructors do the same.
        gateway.getClass();
        this.target = gateway;

    }

    /** Kind 19: the LAN controller navigation host; target is the foreground activity tracker. */
    public ViewDispatcher(ActivityTracker dataCacheFactory) {
        this.kind = 19;

        dataCacheFactory.getClass();
        this.target = dataCacheFactory;

    }

    /** Kind 10: the game-library DAO, which the sync jobs and the category query read as target. */
    public ViewDispatcher(GameLibraryGameDao graphicKitFactory) {
        this.kind = 10;

        graphicKitFactory.getClass();
        this.target = graphicKitFactory;

    }

    /**
     * The header-view methods above read this adapter's primary, secondary and content slots.
     */
    public ViewDispatcher(ActionModeAdapter views) {
        this.kind = 18;
        this.target = views;

    }

    public ViewDispatcher(InputStream stream, ArrayPool pool) {
        this.kind = 16;

        // The stream is marked at once with a 5 MiB (5 × 1024 × 1024) read limit, so resetBuffer
        // can rewind to the start while no more than that has been read.
        RecyclableBufferedInputStream bufferedSource = new RecyclableBufferedInputStream(stream, pool);
        this.target = bufferedSource;
        bufferedSource.mark(5242880);

    }

    public ViewDispatcher(FocusIndexStore store) {
        this.kind = 12;
        // The values are copied into a new HashMap and wrapped read-only, so later changes to the
        // store are not seen through this map.
        this.target = Collections.unmodifiableMap(new HashMap(store.values));

    }

    public ViewDispatcher(TextView textView) {
        this.kind = 0;
        // Kind 0 wraps the text view in an EmojiTextViewHelper.
        this.target = new EmojiTextViewHelper(textView);

    }

    public ViewDispatcher(Uri uri, ClipDescription description, Uri uri2) {
        this.kind = 15;

        // InputContentInfo is used on API level 25 and up, and DataHolder below that.
        if (Build.VERSION.SDK_INT >= 25) {

            this.target = new InputContentInfo(uri, description, uri2);

        } else {

            this.target = new DataHolder(uri, description, uri2, 23);

        }
    }

    /**
     * Pairs any tag with any target without checks; the methods later called must match the
     * target's type.
     */
    public ViewDispatcher(int i, Object obj) {
        this.kind = i;
        this.target = obj;
    }


    /** Header chips (target: kind-6 ActionModeAdapter): the primary header button. */
    public LinearLayout primaryButton() {
        // Same slot as getPanelView.
        return (LinearLayout) ((ActionModeAdapter) this.target).primary;
    }

    /** Header chips: the secondary header button. */
    public LinearLayout secondaryButton() {
        // Same slot as getFooterView.
        return (LinearLayout) ((ActionModeAdapter) this.target).secondary;
    }

    /** Header chips in focus order: the member chip, then the primary and secondary buttons. */
    public MyGamesView headerViews() {
        // Builds the same three views, in the same order, as collectViews.
        MyGamesView views = new MyGamesView();
        views.add((LinearLayout) ((OpenIdProvider) ((ActionModeAdapter) this.target).content).clients);
        views.add(primaryButton());
        views.add(secondaryButton());
        return views.build();
    }
}
