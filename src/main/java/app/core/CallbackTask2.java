/*
 * Single-method callback whose mode picks one of five unrelated jobs, each reading owner as a
 * different type and index as a different integer. Mode 0 applies a library filter tab chosen by
 * position inside the header group at index. Mode 1 is a predicate over position-to-row map
 * entries. Modes 2 and 3 react to the JavaScript typeof result from a login or member-center
 * WebView and schedule up to five injection retries. Any other mode reads an int preference whose
 * default is index. Mode must match the owner type, or the casts in invoke fail with
 * ClassCastException.
 */
package app.core;

import android.os.SystemClock;
import android.webkit.WebView;

import com.mivivia.android.auth.H5ConfigInjector;
import com.mivivia.android.auth.LoginWebViewActivity;
import com.mivivia.android.auth.MemberCenterWebViewActivity;
import com.mivivia.android.core.ui.tv.focus.TvMemoryTabRow;
import com.mivivia.android.core.ui.tv.widget.TvDpadGridView;

import java.util.Map;

public final class CallbackTask2 implements EditorWriter {

    /**
     * Selects the branch in invoke: 0 to 3 have their own cases, and every other value falls
     * through to the preference read.
     */
    public final int mode;
    public final Object owner;
    /**
     * Meaning depends on mode: the header group position in mode 0, the row's own position in mode
     * 1, the attempt number shown in logs for modes 2 and 3, and the default preference value
     * otherwise.
     */
    public final int index;

    /**
     * The argument order differs from the field order: index comes first, then mode, then owner.
     */
    public CallbackTask2(int index, int mode, Object owner) {
        this.mode = mode;
        this.owner = owner;
        this.index = index;
    }

    @Override
    public final Object invoke(Object obj) {
        boolean aBoolean = false;
        switch (this.mode) {
            case 0: {
                GameLibraryFragment fragment = (GameLibraryFragment) this.owner;
                final int groupIndex = this.index;
                int index = (Integer) obj;
                // obj is the tab position inside the group, so a missing group or tab position
                // makes the whole call a no-op through getOrNull.
                GameCategoryUiModel section = (GameCategoryUiModel) CollectionUtils.getOrNull(groupIndex, fragment.headers);
                if (section != null) {
                    String str = section.id;
                    FilterTabUiModel item = (FilterTabUiModel) CollectionUtils.getOrNull(index, section.tabs);
                    if (item != null) {
                        String str2 = item.filterTag;
                        ScrollTracker aVarM33a = ScrollTracker.instance;
                        String label = item.label;
                        TvMemoryTabRow row = (TvMemoryTabRow) fragment.rowByPosition.get(groupIndex);
                        // quiet is true while elapsedRealtime has not yet reached the row's
                        // throttleUntilMillis; it only feeds the log line and does not change the
                        // flow.
                        boolean flag = row != null
                            && SystemClock.elapsedRealtime() < row.throttleUntilMillis;
                        StringBuilder s = HashUtils.buildLog("group=", " tab=", groupIndex, " label=", index);
                        StringBuilderUtils.appendStringPair(s, label, " tag=", str2, " quiet=");
                        aVarM33a.logEvent("library_filter_select",
                            s.append(flag).toString(),
                            "gameLibrary");

                        // The candidate selection for section id str and tag str2 is recorded in
                        // LibrarySelectionState whether or not it differs from the current one.
                        GameLibraryFilterSelection next =
                            fragment.filterSelection.withSelection(str, str2);
                        LibrarySelectionState.lastSelection = next;
                        LibrarySelectionState.lastGroup = groupIndex;
                        LibrarySelectionState.hasSelection = true;
                        // If the tag map is unchanged, the selection is applied locally and focus
                        // is restored, with no analytics and no new query. Otherwise the query is
                        // reloaded and the grid is sent back to the top.
                        if (next.selectedTagsByGroup.equals(fragment.filterSelection.selectedTagsByGroup)) {
                            fragment.applySelection(next);
                            DataHolder binding = fragment.binding;
                            if (binding != null) {
                                ((TvDpadGridView) binding.second).restoreFocus();
                            }
                        } else {
                            // a non-empty filter tag is reported instead of the section key
                            if (str2 != null && str2.length() > 0) {
                                str = str2;
                            }
                            AnalyticsReporter.reportButtonClick("gallery_category",
                                kotlin.collections.MapsKt.mapOf(
                                    new kotlin.Pair<>("gallery_categories_id", str),
                                    new kotlin.Pair<>("from", "gallery")));
                            ((GameLibraryViewModel) fragment.getViewModel()).updateQuery(next, false);
                            DataHolder binding = fragment.binding;
                            if (binding != null) {
                                GridLayoutManager2 grid = ((TvDpadGridView) binding.second).recyclerView;
                                // The grid is only moved when its scroll offset is already more
                                // than 1. Near the top, the jump and the selection juggling are
                                // skipped.
                                if (grid.computeVerticalScrollOffset() > 1) {
                                    int selectedPosition = grid.getSelectedPosition();
                                    // stopScroll runs first so that an ongoing scroll cannot carry
                                    // the grid away from position 0 after the jump.
                                    grid.stopScroll();
                                    grid.scrollToPosition(0);
                                    // scrollToPosition may move the selection. The previous
                                    // selection is restored unless it was -1.
                                    if (selectedPosition != -1 && grid.getSelectedPosition() != selectedPosition) {
                                        grid.setSelectedPosition(selectedPosition);
                                    }
                                }
                            }
                            DataHolder binding2 = fragment.binding;
                            if (binding2 != null) {
                                ((TvDpadGridView) binding2.second).restoreFocus();
                            }
                        }
                    }
                }
                return kotlin.Unit.INSTANCE;
            }
            case 1: {
                TvMemoryTabRow tabRow = (TvMemoryTabRow) this.owner;
                int groupIndex = this.index;
                Map.Entry e = (Map.Entry) obj;
                Integer index1 = (Integer) e.getKey();
                Object value = e.getValue();
                // Returns true only when the entry maps to this same row object under a different
                // position. For example, with index 2 the entry (5, row) matches, while (2, row)
                // and (5, otherRow) do not.
                if ((TvMemoryTabRow) value == tabRow
                    && index1.intValue() != groupIndex) {
                    aBoolean = true;
                }
                return aBoolean;
            }
            case 2: {
                final int groupIndex1 = this.index;
                LoginWebViewActivity cl$$Closure3 =
                    (LoginWebViewActivity) this.owner;
                final String it = (String) obj;
                String message = "LoginWebView.tryInjectConfig typeof zlWebViewJS=" + it + " attempt=" + groupIndex1 + "/5";
                DiagLog.log(4, "WpsUdpDiag", message, null);

                // Both the JSON-quoted and the bare form of object count as ready. Any other
                // typeof result means the bridge object is not there yet.
                if (!ObjectUtils.areEqual(it, "\"object\"")
                    && !ObjectUtils.areEqual(it, "object")) {
                    int injectAttempts = cl$$Closure3.injectAttempts;
                    // injectAttempts counts the retries already scheduled. At 0 it becomes 1 and
                    // the log reports next=2/5; once it reaches 5, no further retry is posted.
                    if (injectAttempts < 5) {
                        cl$$Closure3.injectAttempts = injectAttempts + 1;
                        DiagLog.log(4, "WpsUdpDiag",
                            "LoginWebView.tryInjectConfig retry in 200ms (next=" + (injectAttempts + 2) + "/5)",
                            null);
                        cl$$Closure3.mainHandler.postDelayed(
                            new InjectRetryRunnable(cl$$Closure3, 1),
                            200L);
                    } else {
                        // When retries run out, the loading overlay is also hidden, so the page is
                        // not left covered.
                        cl$$Closure3.logPhase("inject_fail", "lastType=" + it);
                        cl$$Closure3.hideLoadingOverlay("inject_fail");
                        DiagLog.log(5, "WpsUdpDiag",
                            "LoginWebView.inject failed: zlWebViewJS not ready after 5 attempts lastType=" + it,
                            null);
                    }
                } else {
                    cl$$Closure3.logPhase("zlWebViewJS_ready", "attempt=" + groupIndex1);
                    // Injection runs only while isActive reports true. Otherwise the ready bridge
                    // is logged and nothing else happens.
                    if (cl$$Closure3.isActive()) {
                        cl$$Closure3.logPhase("inject_start", null);
                        H5ConfigInjector injector = H5ConfigInjector.INSTANCE;
                        WebView view = cl$$Closure3.loginWebView;
                        if (view == null) {
                            ObjectUtils.throwUninitialized("loginWebView");
                            throw null;
                        }
                        // The API base comes from GlassStrokeHelper.lastTag and must be non-blank.
                        // Otherwise Log2.illegalState is called and the invocation returns null
                        // instead of Unit.
                        if (StringUtils2.isBlank(GlassStrokeHelper.lastTag)) {
                            Log2.illegalState("ZlRuntimeConfig not installed");
                            return null;
                        }
                        injector.injectApiBase(view, GlassStrokeHelper.lastTag);
                        // binding is only checked for initialization here; its value is not used
                        // in this branch.
                        if (cl$$Closure3.binding == null) {
                            ObjectUtils.throwUninitialized("binding");
                            throw null;
                        }
                        // AppGraph must be initialized before the device config store can be read.
                        if (!AppGraph.initialized) {
                            Log2.illegalState("ZlAppGraph.init(context) must be called first");
                            return null;
                        }
                        DeviceConfigStore store = AppGraph.deviceConfigStore;
                        if (store == null) {
                            ObjectUtils.throwUninitialized("deviceConfigStore");
                            throw null;
                        }
                        String deviceId = store.current().deviceId;
                        String resolved = "";
                        // A null device id is treated as blank, so the pendingUrl fallback
                        // applies.
                        if (deviceId == null) {
                            deviceId = "";
                        }
                        kotlin.jvm.internal.Ref.ObjectRef urlWatcher = new kotlin.jvm.internal.Ref.ObjectRef();
                        // The device id takes priority over pageUrl. When both are blank,
                        // CoroutineTask kind 15 receives the ValueRef instead of an immediate
                        // injection.
                        if (!StringUtils2.isBlank(deviceId)) {
                            resolved = deviceId;
                        } else if (!StringUtils2.isBlank(cl$$Closure3.pendingUrl)) {
                            resolved = cl$$Closure3.pendingUrl;
                        }
                        urlWatcher.element = resolved;
                        if (StringUtils2.isBlank(resolved)) {
                            Coroutines.launch(
                                Coroutines.scopeOf(cl$$Closure3),
                                null,
                                new CoroutineTask(cl$$Closure3, urlWatcher, null, 15),
                                3);
                        } else {
                            // A non-blank value is injected synchronously here; only the blank
                            // case defers to a coroutine.
                            cl$$Closure3.injectDeviceInfo((String) urlWatcher.element);
                        }
                    }
                }
                return kotlin.Unit.INSTANCE;
            }
            case 3: {
                final int groupIndex2 = this.index;
                MemberCenterWebViewActivity cl$$Closure6 =
                    (MemberCenterWebViewActivity) this.owner;
                final String it2 = (String) obj;
                String message = "MemberCenterWebView.tryInjectConfig typeof zlWebViewJS=" + it2 + " attempt=" + groupIndex2 + "/5";
                DiagLog.log(4, "WpsUdpDiag", message, null);
                // Same readiness test as mode 2, but retries are not logged, and running out of
                // retries only logs a warning without touching any overlay.
                if (!ObjectUtils.areEqual(it2, "\"object\"")
                    && !ObjectUtils.areEqual(it2, "object")) {
                    int injectAttempts1 = cl$$Closure6.injectAttempts;
                    if (injectAttempts1 < 5) {
                        // The counter is incremented before posting, so the fifth scheduled retry
                        // leaves injectAttempts at 5 and the next not-ready result gives up.
                        injectAttempts1++;
                        cl$$Closure6.injectAttempts = injectAttempts1;
                        cl$$Closure6.mainHandler.postDelayed(
                            new InjectRetryRunnable(cl$$Closure6, 0),
                            200L);
                    } else {
                        DiagLog.log(5, "WpsUdpDiag",
                            "MemberCenterWebView.inject failed: zlWebViewJS not ready after 5 attempts lastType="
                                + it2, null);
                    }
                } else {
                    // The member-center injection is delegated entirely to injectConfig. Unlike
                    // mode 2, there is no isActive check at this point.
                    cl$$Closure6.injectConfig();
                }
                return kotlin.Unit.INSTANCE;
            }
            default: {
                PrefsStore holder = (PrefsStore) this.owner;
                int defValue = this.index;
                String key1 = (String) obj;
                // obj is the preference key and index serves as the default, so index 3 with an
                // absent key returns 3, boxed.
                return holder.prefs.getInt(
                    key1,
                    defValue);
            }
        }
    }

    /**
     * Used with an ActivityHost owner. It sets the same three fields; only the parameter order and
     * the owner type differ.
     */
    public CallbackTask2(int index, ActivityHost activityHost, int mode) {
        this.mode = mode;
        this.index = index;
        this.owner = activityHost;
    }
}
