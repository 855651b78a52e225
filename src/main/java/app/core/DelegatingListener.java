/*
 * Bundles many unrelated callback interfaces into one class whose methods cast the stored target
 * to the type that callback needs and forward to it. The methods invoke, focusEdge, onUnhandledKey
 * and findViewById each serve several callbacks and use the kind fixed at construction to pick the
 * target type and behaviour, so kind and target must be chosen together. The other methods ignore
 * kind and rely only on the target's type. A target of the wrong type fails with
 * ClassCastException at the first call.
 */
package app.core;

import android.app.Activity;
import android.content.ClipData;
import android.os.Build;
import android.os.Bundle;
import android.os.Parcelable;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Toast;

import com.mivivia.android.R;
import com.mivivia.android.core.ui.tv.focus.TvMemoryTabRow;
import com.mivivia.android.core.ui.tv.widget.TvHorizontalGridView;
import com.mivivia.android.core.ui.tv.widget.TvMemoryGridView;
import com.mivivia.android.core.ui.tv.widget.TvVerticalGridView;
import com.mivivia.android.feature.lobby.LobbyActivity;

import java.util.Arrays;
import java.util.List;

public final class DelegatingListener implements Callback5, ProgressSink, TrackInfoFactory, TimestampConverter, CancelListener, androidx.leanback.widget.BaseGridView.OnUnhandledKeyListener, androidx.activity.result.ActivityResultCallback, ViewFinder, EdgeFocusCallback, ValueConsumer, ListenerEvent, ProgressListener {
  /**
   * Selects the branch in the multi-case methods; values not listed in a switch fall to that
   * switch's default branch.
   */
  public final int kind;
  /**
   * The object each callback acts on or reads; its expected type depends on kind and on which
   * method is called.
   */
  public final Object target;

  /**
   * Always sets kind to 3, for which invoke does nothing; eventTime and value are not stored.
   */
  public DelegatingListener(androidx.media3.exoplayer.analytics.AnalyticsListener.EventTime eventTime, Object target, long value) {
    this.kind = 3;
    this.target = target;
  }

  /**
   * eventTime is not stored; only kind and target are kept.
   */
  public DelegatingListener(androidx.media3.exoplayer.analytics.AnalyticsListener.EventTime eventTime, Object target, int kind) {
    this.kind = kind;
    this.target = target;
  }

  public DelegatingListener(int i, Object obj) {
    this.kind = i;
    this.target = obj;
  }

  @Override
  public final void invoke(Object obj) {
    // Kinds 1 and 2 treat obj as a PlaybackMetricsListener, 7 to 11 as a Player.Listener, and
    // every other kind except 3 passes target to onCues as a list of cues.
    switch (this.kind) {
      case 1: {
        androidx.media3.common.PlaybackException error = (androidx.media3.common.PlaybackException) this.target;
        ((PlaybackMetricsListener) obj).pendingError = error;
        return;
      }
      case 2: {
        androidx.media3.exoplayer.DecoderCounters stats = (androidx.media3.exoplayer.DecoderCounters) this.target;
        PlaybackMetricsListener metricsListener = (PlaybackMetricsListener) obj;
        // Adds to running totals rather than replacing them, so each decoder-counters event
        // contributes its dropped and rendered buffer counts.
        metricsListener.droppedFrames += stats.droppedBufferCount;
        metricsListener.playedFrames += stats.renderedOutputBufferCount;
        return;
      }
      case 3:
        // The listener has nothing to do for this event.
        return;
      case 7: {
        androidx.media3.common.MediaMetadata metadata = (androidx.media3.common.MediaMetadata) this.target;
        ((androidx.media3.common.Player.Listener) obj).onMediaMetadataChanged(metadata);
        return;
      }
      case 8: {
        androidx.media3.common.Tracks tracks = (androidx.media3.common.Tracks) this.target;
        ((androidx.media3.common.Player.Listener) obj).onTracksChanged(tracks);
        return;
      }
      case 9: {
        androidx.media3.common.text.CueGroup cues = (androidx.media3.common.text.CueGroup) this.target;
        ((androidx.media3.common.Player.Listener) obj).onCues(cues);
        return;
      }
      case 10: {
        androidx.media3.common.Player player = (androidx.media3.common.Player) this.target;
        ((androidx.media3.common.Player.Listener) obj).onMediaMetadataChanged(player.getMediaMetadata());
        return;
      }
      case 11: {
        androidx.media3.common.PlaybackParameters params = (androidx.media3.common.PlaybackParameters) this.target;
        ((androidx.media3.common.Player.Listener) obj).onPlaybackParametersChanged(params);
        return;
      }
      default: {
        List<androidx.media3.common.text.Cue> list = (List<androidx.media3.common.text.Cue>) this.target;
        ((androidx.media3.common.Player.Listener) obj).onCues(list);
        return;
      }
    }
  }

  @Override
  public final void accept(Object obj) {
    ((ChunkWindowHandler) this.target).handle(((ChunkWindow) obj));
  }

  /**
   * Integer division truncates: 50 gives 250 / 100 = 2, so 82; 19 gives 0, so 80; 100 gives 85.
   */
  @Override
  public final void updateProgress(int i) {
    // Maps the 0..100 progress onto the 80..85 range of the overall progress.
    ((EditorWriter) this.target).invoke(((i * 5) / 100) + 80);
  }

  @Override
  public final void onActivityResult(Object obj) {
    LobbyActivity lobbyActivity = (LobbyActivity) this.target;
    androidx.activity.result.ActivityResult result = (androidx.activity.result.ActivityResult) obj;
    int i = LobbyActivity.DEFAULT_ZERO;
    // -1 is Activity.RESULT_OK; any other result leaves the auth state unchanged and shows
    // nothing.
    if (result.getResultCode() == -1) {
      ((AuthViewModel) lobbyActivity.authViewModel.getValue()).dispatch(LoginSucceeded.INSTANCE);
      // Duration 0 is Toast.LENGTH_SHORT.
      Toast.makeText(lobbyActivity, R.string.mine_login_success, 0).show();
    }
  }

  @Override
  public final void onProgress(long j, long j2) {
    ResourceLoadProgress resourceLoadProgress = (ResourceLoadProgress) this.target;
    // A total of zero or less reports nothing, which also avoids dividing by zero; otherwise 512
    // of 2048 gives 100 * 512 / 2048 = 25, and coerceIn caps an overshooting count at 100.
    if (j2 > 0) {
      resourceLoadProgress.invoke(MathUtils.coerceIn((int) ((100 * j) / j2), 0, 100));
    }
  }

  @Override
  public final boolean focusEdge(int i) {
    // Kind 24 serves a TvMemoryGridView and any other kind a TvMemoryTabRow; both first ask the
    // owner's edge callback for a view in direction i and move focus to it.
    switch (this.kind) {
      case 24:
        TvMemoryGridView tvMemoryGridView = (TvMemoryGridView) this.target;
        int i3 = TvMemoryGridView.DEFAULT_FLAG;
        ViewFinder edgeCallback2 = tvMemoryGridView.getEdgeCallback();
        View findViewById = edgeCallback2 != null ? edgeCallback2.findViewById(i) : null;
        // Returns false when there is no callback, no view, or the view refuses focus.
        return findViewById != null ? findViewById.requestFocus() : false;
      default:
        TvMemoryTabRow tvMemoryTabRow = (TvMemoryTabRow) this.target;
        int i2 = TvMemoryTabRow.FLAGS_NONE;
        View view = null;
        ViewFinder edgeCallback = tvMemoryTabRow.getEdgeCallback();
        if (edgeCallback != null) {
          view = edgeCallback.findViewById(i);
        }
        if (view != null ? view.requestFocus() : false) {
          return true;
        }
        // Only when the edge view cannot take focus does the tab row fall back to its edge focus
        // handler; a missing handler counts as not handled.
        EditorWriter edgeFocusHandler = tvMemoryTabRow.getEdgeFocusHandler();
        return edgeFocusHandler != null && ((Boolean) edgeFocusHandler.invoke(i)).booleanValue();
    }
  }

  @Override
  public final long convertPosition(long j) {
    // Converts a time in microseconds to a sample index within the stream.
    androidx.media3.extractor.FlacStreamMetadata timeline = (androidx.media3.extractor.FlacStreamMetadata) this.target;
    // Multiplies before dividing to keep precision: at 44100 Hz, 500000 µs gives 44100 * 500000 /
    // 1000000 = 22050; the result goes to constrainValue with 0 and totalSamples - 1, the first
    // and last sample indices.
    return ArraySearch.constrainValue((timeline.sampleRate * j) / 1000000,
        0, timeline.totalSamples - 1);
  }

  @Override
  public final List buildItems(int i, TrackGroupInfo trackGroup, int[] support) {
    androidx.media3.exoplayer.trackselection.DefaultTrackSelector.Parameters params = (androidx.media3.exoplayer.trackselection.DefaultTrackSelector.Parameters) this.target;
    com.google.common.collect.ImmutableList emptyBuffer = EmptyDataHolder.EMPTY;
    Checks.checkNonnegative(4, "initialCapacity");
    Object[] items = new Object[4];
    int i2 = 0;
    int i3 = 0;
    // Creates one TrackItem per track, passing that track's support value, so support needs at
    // least trackGroup.length entries; an empty group yields a count of 0.
    while (i2 < trackGroup.length) {
      Object obj = new TrackItem(i, trackGroup, i2, params, support[i2]);
      int i4 = i3 + 1;
      // Grows the array only when the next item would not fit, starting from capacity 4; fromArray
      // receives the filled count i3 with an array that may have spare trailing slots.
      if (items.length < i4) {
        items = Arrays.copyOf(items, CapacityUtil.expandedCapacity(items.length, i4));
      }
      items[i3] = obj;
      i2++;
      i3 = i4;
    }
    return EmptyDataHolder.fromArray(i3, items);
  }

  @Override
  public final boolean onUnhandledKey(KeyEvent keyEvent) {
    // Action 0 is KeyEvent.ACTION_DOWN, and key codes 19 and 20 are DPAD_UP and DPAD_DOWN; in
    // every branch key releases and other keys return false.
    switch (this.kind) {
      case 14:
        Runnable closeDialog = (Runnable) this.target;
        boolean z2 = false;
        if (keyEvent.getAction() == 0 && keyEvent.getKeyCode() == 19) {
          closeDialog.run();
          z2 = true;
        }
        return z2;
      case 16:
        TvHorizontalGridView tvHorizontalGridView = (TvHorizontalGridView) this.target;
        boolean z3 = false;
        if (keyEvent.getAction() == 0 && keyEvent.getKeyCode() == 19) {
          Activity existingActivity =
              ActivityUtils.findActivity(tvHorizontalGridView);
          LobbyScreen lobbyScreen =
              existingActivity instanceof LobbyScreen ? (LobbyScreen) existingActivity : null;
          // The key is consumed only when the hosting activity is a LobbyScreen and
          // canFocusCurrentTab() returns true; otherwise it stays unhandled.
          if (lobbyScreen != null && ((LobbyActivity) lobbyScreen).canFocusCurrentTab()) {
            z3 = true;
          }
          return z3;
        }
        return false;
      default:
        TvVerticalGridView tvVerticalGridView = (TvVerticalGridView) this.target;
        int i = TvVerticalGridView.DEFAULT_STATE;
        boolean z = false;
        if (keyEvent.getAction() == 0) {
          int keyCode = keyEvent.getKeyCode();
          if (keyCode != 19) {
            if (keyCode != 20) {
              return false;
            }
            // Down moves one row lower, except from the last row: with 5 items, position 4 fails 4
            // < 4 and returns false; a missing adapter counts as 0 items.
            int selectedPosition = tvVerticalGridView.getSelectedPosition();
            androidx.recyclerview.widget.RecyclerView.Adapter<?> adapter = tvVerticalGridView.getAdapter();
            if (selectedPosition < (adapter != null ? adapter.getItemCount() : 0) - 1) {
              tvVerticalGridView.recordRowPosition();
              return tvVerticalGridView.smoothFocusRow(selectedPosition + 1);
            }
            return false;
          }
          int selectedPosition2 = tvVerticalGridView.getSelectedPosition();
          // Up from any row above 0 moves one row higher, a negative position returns false, and
          // at row 0 the section's up handler decides, with a missing handler leaving the key
          // unhandled.
          if (selectedPosition2 > 0) {
            tvVerticalGridView.recordRowPosition();
            return tvVerticalGridView.smoothFocusRow(selectedPosition2 - 1);
          } else if (selectedPosition2 != 0) {
            return false;
          } else {
            Task task = tvVerticalGridView.sectionRowUpHandler;
            if (task != null && ((Boolean) task.invoke()).booleanValue()) {
              z = true;
            }
            return z;
          }
        }
        return false;
    }
  }

  @Override
  public final View findViewById(int i) {
    // Direction 33 is View.FOCUS_UP and 130 is View.FOCUS_DOWN.
    switch (this.kind) {
      case 19:
        LobbyTabFocusController lobbyContentController = (LobbyTabFocusController) this.target;
        // Kind 19: up returns the first tab title via firstOrNull, down asks the controller for
        // the content view to focus, and any other direction returns null.
        if (i != 33) {
          if (i != 130) {
            return null;
          }
          return lobbyContentController.resolveContentFocus("edgeCallback");
        }
        return (View) CollectionUtils.firstOrNull(lobbyContentController.tabTitles);
      default:
        MyGamesFragment myGamesFragment = (MyGamesFragment) this.target;
        // Only up is handled: the view model's focus is reset first, even if the lobby then
        // declines, and the activity's focused view is returned only when canFocusCurrentTab() is
        // true.
        if (i == 33) {
          myGamesFragment.getViewModel().resetFocus();
          Activity l = myGamesFragment.getActivity();
          LobbyScreen lobbyScreen =
              l instanceof LobbyScreen ? (LobbyScreen) l : null;
          if (lobbyScreen != null && ((LobbyActivity) lobbyScreen).canFocusCurrentTab()) {
            Activity l2 = myGamesFragment.getActivity();
            if (l2 != null) {
              return l2.getCurrentFocus();
            }
            return null;
          }
          return null;
        }
        return null;
    }
  }

  /**
   * Returns true only when performReceiveContent returns null, meaning the view consumed all the
   * content; a failed permission request returns false before anything is offered.
   */
  public final boolean commitContent(androidx.core.view.inputmethod.InputContentInfoCompat info, int i, Bundle bundle) {
    View editText = (View) this.target;
    // Flag 1 asks for read permission on the content URI before it is passed on.
    if (Build.VERSION.SDK_INT >= 25 && (i & 1) != 0) {
      try {
        info.requestPermission();
      } catch (Exception e2) {
        Log.w("InputConnectionCompat", "Can't insert content from IME; requestPermission() failed", e2);
        return false;
      }
      Parcelable parcelable = (Parcelable) info.unwrap();
      // The caller's extras are copied rather than changed, and the copy carries the unwrapped
      // content info under the androidx extra key.
      if (bundle == null) {
        bundle = new Bundle();
      } else {
        bundle = new Bundle(bundle);
      }
      bundle.putParcelable("androidx.core.view.extra.INPUT_CONTENT_INFO", parcelable);
    }
    ClipData clipData = new ClipData(info.getDescription(), new ClipData.Item(info.getContentUri()));
    int i2 = Build.VERSION.SDK_INT;
    // API 31 and above use one builder and older versions the compat builder, both given source
    // value 2, the content as a single ClipData item and the same link URI and extras.
    ContentInfoBuilder dsVar =
        i2 >= 31 ? new ContentInfoBuilderApi31(clipData, 2) : new ContentInfoBuilderCompat(clipData, 2);
    dsVar.setLinkUri(info.getLinkUri());
    dsVar.setExtras(bundle);
    return androidx.core.view.ViewCompat.performReceiveContent(editText, dsVar.build()) ==
        null;
  }

  @Override
  public final void onCancel() {
    ((CancellationHandler) this.target).onCancelled();
  }
}
