/*
 * Runs one deferred UI action, chosen by type, with payload as the object acted on and code as its
 * integer argument. Type 0 applies an audio focus change to an AudioFocusManager and 1 appends
 * deferred rows to a FeaturedFragment. Type 2 retries a force stop and 3 routes a navigation key
 * to the open dialog or the foreground activity. Type 4 restores focus to a pending grid position,
 * 5 selects a grid position, and any other type focuses a TopicDetailActivity grid. Each branch
 * casts payload to the class its case expects, so type and payload must be paired when the task is
 * built.
 */
package app.core;

import android.app.Activity;
import android.content.Context;
import android.view.KeyEvent;
import android.view.View;

import com.mivivia.android.core.ui.tv.widget.MemoryFocusGridRecyclerView;
import com.mivivia.android.core.ui.tv.widget.TvVerticalGridView;
import com.mivivia.android.feature.lobby.LobbyActivity;
import com.mivivia.android.feature.lobby.TopicDetailActivity;

import java.util.ArrayList;

public final class DispatchTask implements Runnable {
    public final int type;

    public final Object payload;
    public final int code;

    /**
     * Argument order is code, type, payload, which differs from the field order; swapping code and
     * type still compiles but runs the wrong branch.
     */
    public DispatchTask(int code, int type, Object payload) {
        this.type = type;
        this.payload = payload;
        this.code = code;
    }
    @Override
    public final void run() {
        // hasRows is used only by case 1 and view only by case 4; both are declared here because
        // all cases share the switch's scope.
        boolean hasRows = false;
        View view = null;
        switch (this.type) {
            case 0:
                AudioFocusManager audioFocusManager = ((AudioFocusListener) this.payload).owner;
                int focusChange = this.code;
                // Codes follow Android's AudioManager focus constants: -3 is loss with ducking
                // allowed, -2 is transient loss, -1 is permanent loss and 1 is gain. Traced
                // through: -3 records state 4; -2 sends player command 0 and records 3; -1 sends
                // command -1, abandons focus and records 1; 1 records 2 and sends command 1.
                if (focusChange != -3 && focusChange != -2) {
                    if (focusChange != -1) {
                        if (focusChange != 1) {
                            // Any other code, for example 0 or 2, is only logged, with no state or
                            // player change.
                            ViewLogUtils.logMessage(focusChange, "Unknown focus change type: ", "AudioFocusManager");
                            return;
                        }
                        // Regained focus records state 2 before touching the player, and does
                        // nothing more if there is no player.
                        audioFocusManager.setFocusState(2);
                        PlayerHolder eventContext = audioFocusManager.player;
                        if (eventContext != null) {
                            eventContext.executePlayerCommand(1);
                            return;
                        }
                        return;
                    }
                    // Permanent loss: the player is commanded before focus is abandoned, and state
                    // 1 is written last.
                    PlayerHolder eventContext = audioFocusManager.player;
                    if (eventContext != null) {
                        eventContext.executePlayerCommand(-1);
                    }
                    audioFocusManager.abandonFocus();
                    audioFocusManager.setFocusState(1);
                    return;
                }
                // Only -3 or -2 reach this point; -3 leaves the player alone and only records
                // state 4.
                if (focusChange != -2) {
                    audioFocusManager.setFocusState(4);
                    return;
                }
                PlayerHolder eventContext = audioFocusManager.player;
                if (eventContext != null) {
                    eventContext.executePlayerCommand(0);
                }
                audioFocusManager.setFocusState(3);
                return;
            case 1:
                FeaturedFragment featuredFragment = (FeaturedFragment) this.payload;
                // The task reference is cleared on every run, including the early exits below,
                // because this run is that task.
                featuredFragment.deferredAppendTask = null;
                int generation = this.code;
                // A code different from bindGeneration marks a task posted for an earlier binding,
                // and that task is ignored.
                if (generation == featuredFragment.bindGeneration) {
                    ArrayList deferredRows = featuredFragment.deferredRows;
                    // All four conditions must hold: the initial append and the first layout are
                    // done, an append is still pending, and rows are left to add.
                    if (!featuredFragment.initialAppendDone || !featuredFragment.firstLayoutDone || !featuredFragment.appendPending || deferredRows.isEmpty()) {
                        return;
                    }
                    TvVerticalGridView tvVerticalGridView = featuredFragment.gridView;
                    // Rows are appended only while the grid is idle (scroll state 0); when it is
                    // missing or scrolling, appendPending stays true and nothing is rescheduled
                    // from here.
                    if (tvVerticalGridView != null && tvVerticalGridView.getScrollState() == 0) {
                        featuredFragment.appendPending = false;
                        Context context = tvVerticalGridView.getContext();
                        HandlerUtil.pauseRequests(context);
                        // deferredRows is already known to be non-empty here, so hasRows always
                        // becomes true and the first argument is 1.
                        if (deferredRows.size() > 0) {
                            hasRows = true;
                        }
                        featuredFragment.appendDeferredRows(hasRows ? 1 : 0, true, false);
                        // If appendDeferredRows leaves rows behind, the pending flag is set again
                        // and another task is scheduled, so the remaining rows are added in a
                        // later run.
                        if (!deferredRows.isEmpty()) {
                            featuredFragment.appendPending = true;
                            featuredFragment.scheduleDeferredAppend();
                        }
                        // Requests paused on the grid's context before the append are resumed 250
                        // ms later.
                        HandlerUtil.resumeRequestsDelayed(context, 250L);
                        return;
                    }
                    return;
                }
                return;
            case 2:
                ((GameInputCallbackStub) this.payload).retryForceStop(this.code + 1);
                return;
            case 3:
                // Directions are View.FOCUS_UP (33), FOCUS_DOWN (130), FOCUS_LEFT (17) and FOCUS_RIGHT (66)
                Integer right = 66;
                // keyCode uses Android KeyEvent codes: 4 is BACK, 19 to 22 are D-pad up, down,
                // left and right, and 23 is D-pad center.
                int keyCode = this.code;
                Object target = this.payload;
                MultiStateHolder multiStateHolder = (MultiStateHolder) target;
                Activity activity = ((ActivityTracker) multiStateHolder.state).getForegroundActivity();
                Integer left = 17;
                Integer direction = 33;
                Integer down = 130;
                // str holds the readable key name for logs; it starts as BACK and is replaced for
                // every other code, so 21 becomes DPAD_LEFT and an unlisted code goes through
                // keyName with a KEY_ prefix.
                String str = "BACK";
                // Without a foreground activity that is still running, the key is dropped and
                // logged at level 5 with the activity class name or null.
                if (activity == null || activity.isFinishing()) {
                    if (keyCode != 4) {
                        str = keyCode != 19 ? keyCode != 20 ? keyCode != 21 ? keyCode != 22 ? keyCode != 23 ? StringBuilderUtils.keyName(keyCode, "KEY_") : "DPAD_CENTER" : "DPAD_RIGHT" : "DPAD_LEFT" : "DPAD_DOWN" : "DPAD_UP";
                    }
                    DiagLog.log(5, "WpsUdpDiag", StringBuilderUtils.concat("UDP NAV dropped key=", str, " activity=", activity != null ? activity.getClass().getSimpleName() : "null"), null);
                    return;
                }
                if (keyCode != 4) {
                    str = keyCode != 19 ? keyCode != 20 ? keyCode != 21 ? keyCode != 22 ? keyCode != 23 ? StringBuilderUtils.keyName(keyCode, "KEY_") : "DPAD_CENTER" : "DPAD_RIGHT" : "DPAD_LEFT" : "DPAD_DOWN" : "DPAD_UP";
                }
                DiagLog.log(4, "WpsUdpDiag", StringBuilderUtils.concat("UDP NAV key=", str, " activity=", activity.getClass().getSimpleName()), null);
                // While a dialog is showing, keys go to DialogManager instead of the activity.
                if (DialogManager.hasHandler() && DialogManager.hasHandler()) {
                    switch (keyCode) {
                        case 19:
                        case 20:
                        case 21:
                        case 22:
                            // The dialog's target view is captured before dispatch so the code can
                            // tell afterwards whether the dialog moved focus itself.
                            DialogHolder topHandler = DialogManager.top();
                            View targetView = topHandler != null ? topHandler.getTargetView() : null;
                            KeyEvent keyDown = MultiStateHolder.createKeyEvent(0, keyCode);
                            KeyEvent keyUp = MultiStateHolder.createKeyEvent(1, keyCode);
                            boolean dispatchKey = DialogManager.dispatchKey(keyDown);
                            DialogManager.dispatchKey(keyUp);
                            DialogHolder topHandler2 = DialogManager.top();
                            // An unchanged target view means the dialog did not move focus, so a
                            // manual focusSearch from that view is tried in the key's direction.
                            if ((topHandler2 != null ? topHandler2.getTargetView() : null) == targetView) {
                                // direction starts as 33 (up), so key 19 keeps that value and only
                                // 20, 21 and 22 replace it.
                                switch (keyCode) {
                                    case 19:
                                        break;
                                    case 20:
                                        direction = down;
                                        break;
                                    case 21:
                                        direction = left;
                                        break;
                                    case 22:
                                        direction = right;
                                        break;
                                    default:
                                        direction = null;
                                        break;
                                }
                                if (targetView != null && direction != null) {
                                    View focusSearch = targetView.focusSearch(direction.intValue());
                                    // The search result must be a different view that accepts
                                    // focus; otherwise the dispatch result is logged together with
                                    // whether a dialog is still showing.
                                    if (focusSearch != null && focusSearch != targetView && focusSearch.requestFocus()) {
                                        DiagLog.log(4, "WpsUdpDiag", StringBuilderUtils.concat("UDP NAV key=", str, " via=dialogFocusSearch target=", focusSearch.getClass().getSimpleName()), null);
                                        return;
                                    }
                                }
                                DiagLog.log(4, "WpsUdpDiag", "UDP NAV key=" + str + " via=dialogDispatch consumed=" + dispatchKey + " stillShowing=" + DialogManager.hasHandler(), null);
                                return;
                            }
                            // The target view changed, so the dialog handled the move and only the
                            // dispatch result is logged.
                            DiagLog.log(4, "WpsUdpDiag", "UDP NAV key=" + str + " via=dialogDispatch consumed=" + dispatchKey, null);
                            return;
                        // Non-directional keys, including BACK and D-pad center, are sent to the
                        // dialog as a down event followed by an up event.
                        default:
                            KeyEvent downEvent = MultiStateHolder.createKeyEvent(0, keyCode);
                            KeyEvent upEvent = MultiStateHolder.createKeyEvent(1, keyCode);
                            boolean consumed = DialogManager.dispatchKey(downEvent);
                            DialogManager.dispatchKey(upEvent);
                            DiagLog.log(4, "WpsUdpDiag", "UDP NAV key=" + str + " via=dialogDispatch consumed=" + consumed + " stillShowing=" + DialogManager.hasHandler(), null);
                            return;
                    }
                }
                // Without a dialog, BACK skips this block and goes to the fallback at the end of
                // the method.
                if (keyCode != 4) {
                    switch (keyCode) {
                        case 19:
                        case 20:
                        case 21:
                        case 22:
                            // Activities whose simple class name is in excludedActivities get the
                            // key through sendKeyPress without any focus handling.
                            if (ExcludedActivities.excludedActivities.contains(activity.getClass().getSimpleName())) {
                                MultiStateHolder.sendKeyPress(activity, keyCode);
                                DiagLog.log(5, "WpsUdpDiag", "UDP NAV key=" + str + " via=activity (keyInfoBridge)", null);
                                return;
                            }
                            switch (keyCode) {
                                case 19:
                                    break;
                                case 20:
                                    direction = down;
                                    break;
                                case 21:
                                    direction = left;
                                    break;
                                case 22:
                                    direction = right;
                                    break;
                                default:
                                    direction = null;
                                    break;
                            }
                            if (direction != null) {
                                int intValue = direction.intValue();
                                // Built here but invoked only when both the key dispatch and
                                // focusSearch leave focus where it was.
                                LobbyKeyAction lobbyKeyAction = new LobbyKeyAction(activity, multiStateHolder, keyCode);
                                View currentFocus = activity.getCurrentFocus();
                                FocusOutcome outcome;
                                // The outcome is decided in stages: no focused view; focus moved
                                // by dispatching the key to the focused view; focus moved by
                                // focusSearch; the move handled by lobbyKeyAction; otherwise
                                // failed.
                                if (currentFocus == null) {
                                    outcome = FocusOutcome.NO_FOCUS;
                                } else {
                                    View dispatchTarget = activity.getCurrentFocus();
                                    if (dispatchTarget != null) {
                                        KeyEvent pressEvent = MultiStateHolder.createKeyEvent(0, keyCode);
                                        KeyEvent releaseEvent = MultiStateHolder.createKeyEvent(1, keyCode);
                                        dispatchTarget.dispatchKeyEvent(pressEvent);
                                        dispatchTarget.dispatchKeyEvent(releaseEvent);
                                    }
                                    // Comparing the focused view before and after dispatch shows
                                    // whether the view tree handled the key.
                                    if (activity.getCurrentFocus() != currentFocus) {
                                        outcome = FocusOutcome.DISPATCH;
                                    } else {
                                        View searchFrom = activity.getCurrentFocus();
                                        View found;
                                        // The lobby action is tried only when searchFrom is null
                                        // or the search finds nothing, finds the same view or
                                        // cannot take focus, and focus is still unchanged; every
                                        // other path counts as FOCUS_SEARCH.
                                        if ((searchFrom == null
                                                || (found = searchFrom.focusSearch(intValue)) == null
                                                || found == searchFrom || !found.requestFocus())
                                                && activity.getCurrentFocus() == currentFocus) {
                                            // ANCESTOR when the action returns true or focus moved
                                            // anyway; FAILED only when it returns false and focus
                                            // stays on the same view.
                                            outcome = !((Boolean) lobbyKeyAction.invoke()).booleanValue()
                                                    && activity.getCurrentFocus() == currentFocus
                                                    ? FocusOutcome.FAILED : FocusOutcome.ANCESTOR;
                                        } else {
                                            outcome = FocusOutcome.FOCUS_SEARCH;
                                        }
                                    }
                                }
                                // The branches log, in ordinal order, dispatch, focusSearch,
                                // ancestor, no focus and failed; the no-focus branch forwards the
                                // key through sendKeyPress, and so does the failed branch unless
                                // the down-key handling below takes the key.
                                switch (outcome.ordinal()) {
                                    case 0:
                                        DiagLog.log(5, "WpsUdpDiag", ViewLogUtils.concatStrings("UDP NAV key=", str, " via=dispatch"), null);
                                        return;
                                    case 1:
                                        View focused = activity.getCurrentFocus();
                                        DiagLog.log(5, "WpsUdpDiag", StringBuilderUtils.concat("UDP NAV key=", str, " via=focusSearch target=", focused != null ? focused.getClass().getSimpleName() : null), null);
                                        return;
                                    case 2:
                                        DiagLog.log(5, "WpsUdpDiag", ViewLogUtils.concatStrings("UDP NAV key=", str, " via=ancestor"), null);
                                        return;
                                    case 3:
                                        MultiStateHolder.sendKeyPress(activity, keyCode);
                                        DiagLog.log(5, "WpsUdpDiag", "UDP NAV key=" + str + " via=activity (no focus)", null);
                                        return;
                                    case 4:
                                        // Only a failed D-pad down gets the lobby edge handling;
                                        // any other failed key goes straight to the failed log and
                                        // sendKeyPress.
                                        if (keyCode == 20) {
                                            LobbyHost lobbyHost = activity instanceof LobbyHost ? (LobbyHost) activity : null;
                                            boolean hostFound = lobbyHost != null;
                                            boolean inTabRow;
                                            if (lobbyHost != null) {
                                                LobbyTabFocusController controller = ((LobbyActivity) lobbyHost).focusCoordinator;
                                                inTabRow = controller != null && controller.isInsideTabRow(controller.activity.getCurrentFocus());
                                            } else {
                                                inTabRow = false;
                                            }
                                            // The edge state is None without a LobbyHost,
                                            // RequestContent when focus is inside the tab row, and
                                            // StayContentEdge otherwise.
                                            int edgeOrdinal = (!hostFound ? ContentEdgeState.None
                                                    : inTabRow ? ContentEdgeState.RequestContent : ContentEdgeState.StayContentEdge).ordinal();
                                            // Ordinal 0 tries requestTabFocus, ordinal 1 keeps
                                            // focus and logs stay, ordinal 2 falls through to the
                                            // failed path, and any other value is reported as an
                                            // unexpected branch; a false requestTabFocus also ends
                                            // on the failed path.
                                            if (edgeOrdinal != 0) {
                                                if (edgeOrdinal == 1) {
                                                    DiagLog.log(5, "WpsUdpDiag", ViewLogUtils.concatStrings("UDP NAV key=", str, " via=stay (contentEdge)"), null);
                                                    return;
                                                }
                                                if (edgeOrdinal != 2) {
                                                    ErrorReporter.unexpectedBranch();
                                                    return;
                                                }
                                            } else if (lobbyHost != null) {
                                                LobbyTabFocusController contentController = ((LobbyActivity) lobbyHost).focusCoordinator;
                                                if (contentController != null ? contentController.requestTabFocus("udpHost") : false) {
                                                    DiagLog.log(5, "WpsUdpDiag", ViewLogUtils.concatStrings("UDP NAV key=", str, " via=lobbyContentFocus"), null);
                                                    return;
                                                }
                                            }
                                        }
                                        DiagLog.log(5, "WpsUdpDiag", ViewLogUtils.concatStrings("UDP NAV key=", str, " via=failed"), null);
                                        MultiStateHolder.sendKeyPress(activity, keyCode);
                                        return;
                                    default:
                                        ErrorReporter.unexpectedBranch();
                                        return;
                                }
                            }
                            MultiStateHolder.sendKeyPress(activity, keyCode);
                            return;
                        // Other keys, such as D-pad center, go straight to the activity.
                        default:
                            MultiStateHolder.sendKeyPress(activity, keyCode);
                            return;
                    }
                }
                // BACK: sendKeyPress is tried first, and onBackPressed is the fallback when it
                // returns false.
                if (!MultiStateHolder.sendKeyPress(activity, keyCode)) {
                    activity.onBackPressed();
                    return;
                }
                return;
            case 4:
                MemoryFocusGridRecyclerView memoryFocusGridRecyclerView = (MemoryFocusGridRecyclerView) this.payload;
                // pendingScroll is cleared because this run is that scheduled task.
                memoryFocusGridRecyclerView.pendingScroll = null;
                int position = this.code;
                int pendingPosition = memoryFocusGridRecyclerView.pendingPosition;
                // Stale runs exit here: no pending position (-1), a pending position other than
                // this task's code, or a grid that no longer has focus.
                if (pendingPosition == -1 || pendingPosition != position || !memoryFocusGridRecyclerView.hasFocus()) {
                    return;
                }
                // While a layout pass is pending or the grid is scrolling, the attempt is put off
                // by scheduling again for the same position.
                if (memoryFocusGridRecyclerView.isLayoutRequested() || memoryFocusGridRecyclerView.getScrollState() != 0) {
                    memoryFocusGridRecyclerView.scheduleScrollToPosition(position);
                    return;
                }
                androidx.recyclerview.widget.RecyclerView.LayoutManager layoutManager = memoryFocusGridRecyclerView.getLayoutManager();
                if (layoutManager != null) {
                    view = layoutManager.findViewByPosition(position);
                }
                // The position has no laid-out view yet, for example when it is off screen, so a
                // scroll is scheduled and this check runs again later.
                if (view == null) {
                    memoryFocusGridRecyclerView.scheduleScrollToPosition(position);
                    return;
                }
                // The pending position is cleared before focus is requested and restored on
                // failure, so a refused request keeps the retry loop going.
                memoryFocusGridRecyclerView.pendingPosition = -1;
                // A focusable descendant found by findFocusable is preferred over the item view
                // itself.
                View focusable = MemoryFocusGridRecyclerView.findFocusable(view);
                if (focusable != null) {
                    view = focusable;
                }
                if (!view.requestFocus()) {
                    // The retry is recorded with its position, e.g. pos=12, before the position is
                    // restored and the scroll rescheduled.
                    ScrollTracker.instance.recordIfActive("library_offscreen_focus_retry", "pos=" + position);
                    memoryFocusGridRecyclerView.pendingPosition = position;
                    memoryFocusGridRecyclerView.scheduleScrollToPosition(position);
                    return;
                }
                return;
            case 5:
                ((androidx.leanback.widget.BaseGridView) this.payload).setSelectedPosition(this.code);
                return;
            default:
                TopicDetailActivity topicDetailActivity = (TopicDetailActivity) this.payload;
                int gridPosition = this.code;
                // Focus is skipped for an activity that is finishing or destroyed, because this
                // task can run after the activity has closed.
                if (topicDetailActivity.isFinishing() || topicDetailActivity.isDestroyed()) {
                    return;
                }
                topicDetailActivity.requestGridFocus(gridPosition);
                return;
        }
    }
}
