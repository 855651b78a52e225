/*
 * Runs one of many unrelated actions from a single invoke(), picked by taskId and applied to
 * target, which each branch casts to its own type. The two specialised constructors fix the id at
 * 11 or 10. The largest branch, id 1, polls an input dongle for each player slot while the lobby
 * UI route is active. It turns non-idle readings into InputEvents sent through the session's UDP
 * navigator, and sends release events for slots that stopped reporting. The SessionController's
 * pressedSlots and idlePolls carry state from one poll to the next. Other branches set up the game
 * library grid, resolve a session repository, report booleans, move focus or log.
 */
package app.core;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;

import com.sylatro.usbandroidplayer.BleUSBDongle;
import com.sylatro.usbandroidplayer.USB_JS_Dongle;
import com.mivivia.android.R;
import com.mivivia.android.auth.LoginWebViewActivity;
import com.mivivia.android.auth.MemberCenterWebViewActivity;
import com.mivivia.android.core.ui.tv.widget.TvDpadGridView;
import com.mivivia.android.core.ui.tv.widget.TvMyGamesGridView;
import com.mivivia.android.feature.lobby.LobbyActivity;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;

public final class MultiTask implements Task {
    /** Slots polled when the dongle reports no connected slot: players 1 and 2. */
    public static final int[] DEFAULT_SLOTS = {0, 1};
    /** Device families whose key bits and hat are merged when the plain reading is idle. */
    public static final byte[] INPUT_TYPES = {BleUSBDongle.RF_HANDLE_BLE, BleUSBDongle.RF_KEYPAD_BLE, BleUSBDongle.RF_MT_HAND_BLE};

    /**
     * Selects the switch branch. The target must have the type that branch casts to, or invoke
     * throws ClassCastException.
     */
    public final int taskId;
    public final Object target;

    public MultiTask(int someValue, Object targetView) {
        this.taskId = someValue;
        this.target = targetView;
    }

    /**
     * Fixes id 11, so invoke runs the given DeferredAction5.
     */
    public MultiTask(ImageTransition transition, DeferredAction5 clearAnimation) {
        this.taskId = 11;
        this.target = clearAnimation;
    }

    /**
     * Fixes id 10, so invoke resets the view's alpha to 1.
     */
    public MultiTask(View view, WarmupTask warmupTask) {
        this.taskId = 10;
        this.target = view;
    }

    /**
     * Side-effect branches return kotlin.Unit.INSTANCE as a unit value. Ids outside 0..14 fall to
     * the default branch, which treats target as an ApiGateway.
     */
    @Override
    public Object invoke() {
        switch (this.taskId) {
            case 0: {
                // Closes the target screen (the controller connect activity).
                ((Activity) this.target).finish();
                return kotlin.Unit.INSTANCE;
            }
            case 1: {
                // The same zero array is passed for both float array arguments of every event this
                // branch sends.
                float[] fArr = NetworkStateMonitor.ZEROS;
                int[] iArr = DEFAULT_SLOTS;
                SessionController networkStateMonitor = (SessionController) this.target;
                UdpNavigator udpNavigator = networkStateMonitor.navigator;
                LinkedHashSet linkedHashSet = networkStateMonitor.pressedSlots;
                // Polling happens only on the LOBBY_UI route; on any other route the branch
                // returns without touching pressedSlots or idlePolls.
                if (networkStateMonitor.router.resolveRoute() == InputRoute.LOBBY_UI) {
                    USB_JS_Dongle uSB_JS_Dongle = DongleManager.dongle;
                    // Requires a dongle instance that reports a USB connection (IsUsbConnect()
                    // equal to 1); otherwise nothing is polled.
                    if (uSB_JS_Dongle != null && uSB_JS_Dongle.IsUsbConnect() == 1) {
                        BleUSBDongle bleUSBDongle = uSB_JS_Dongle.mBleUsbDongle;
                        // Starts from DEFAULT_SLOTS and is replaced only when the connect-status
                        // matrix lists at least one connected slot.
                        int[] slots = iArr;
                        if (bleUSBDongle != null) {
                            boolean[][] zArr = bleUSBDongle.m_blBleDongleConnectStatus;
                            if (zArr != null) {
                                LinkedHashSet linkedHashSet2 = new LinkedHashSet();
                                // Each row of the connect-status matrix adds the column index of
                                // every true cell. The LinkedHashSet drops duplicates across rows
                                // and keeps first-seen order, so rows {false,true} and {true,true}
                                // give slots [1,0].
                                for (boolean[] zArr2 : zArr) {
                                    zArr2.getClass();
                                    int i2 = 0;
                                    for (boolean z : zArr2) {
                                        int i3 = i2 + 1;
                                        if (z) {
                                            linkedHashSet2.add(Integer.valueOf(i2));
                                        }
                                        i2 = i3;
                                    }
                                }
                                // If no cell is true, the default slots 0 and 1 are polled.
                                slots = linkedHashSet2.isEmpty() ? iArr : kotlin.collections.CollectionsKt.toIntArray(linkedHashSet2);
                            }
                        }
                        int length = slots.length;
                        ArrayList<DongleSlotInput> arrayList = new ArrayList<>(length);
                        for (int i4 : slots) {
                            // The dongle API takes the slot as a byte.
                            byte b = (byte) i4;
                            int keyValue = uSB_JS_Dongle.GetKeyValue(b);
                            byte hat = uSB_JS_Dongle.GetHat(b);
                            BleUSBDongle bleUSBDongle2 = uSB_JS_Dongle.mBleUsbDongle;
                            // Per-type readings are merged only when the plain reading is idle
                            // (key 0, hat 15) and a BLE part exists. Positive key values are ORed,
                            // and the last hat other than 15 wins. For example, type keys 0x1, 0,
                            // 0x4 give 0x5, and type hats 15, 2, 15 give hat 2.
                            if (bleUSBDongle2 != null && keyValue == 0 && hat == 15) {
                                byte[] inputTypes = INPUT_TYPES;
                                for (int j = 0; j < 3; j++) {
                                    byte type = inputTypes[j];
                                    int GetKeyValueByType = bleUSBDongle2.GetKeyValueByType(b, type);
                                    if (GetKeyValueByType > 0) {
                                        keyValue |= GetKeyValueByType;
                                    }
                                    byte GetHatByType = bleUSBDongle2.GetHatByType(b, type);
                                    if (GetHatByType != 15) {
                                        hat = GetHatByType;
                                    }
                                }
                            }
                            // Only slots with some key bit or a hat other than 15 count as active
                            // for this poll.
                            if (keyValue != 0 || hat != 15) {
                                arrayList.add(new DongleSlotInput(i4, keyValue, hat));
                            }
                        }
                        LinkedHashSet linkedHashSet3 = new LinkedHashSet();
                        for (DongleSlotInput slotInput : arrayList) {
                            linkedHashSet3.add(Integer.valueOf(slotInput.slot));
                        }
                        // Iterates over a copy because removing from pressedSlots while iterating
                        // it directly would throw ConcurrentModificationException.
                        for (Object item : new ArrayList<Object>(linkedHashSet)) {
                            int intValue = ((Number) item).intValue();
                            if (!linkedHashSet3.contains(Integer.valueOf(intValue))) {
                                // The player number is the slot plus one, so slot 0 is reported as
                                // player 1.
                                String releaseMessage = "DONGLE INPUT slot=" + intValue + " pNo=" + (intValue + 1) + " key=0 hat=15 route=LOBBY_UI (release)";
                                FileLogWriter diagLog = DiagLog.sink;
                                DiagLog.log(4, "WpsUdpDiag", releaseMessage, null);
                                // A slot that was pressed on an earlier poll but is silent now
                                // gets one key-0, hat-15 event, so the navigator sees the release
                                // before the slot is forgotten.
                                udpNavigator.dispatch(new InputEvent(intValue + 1, 0, 15, fArr, fArr));
                                linkedHashSet.remove(Integer.valueOf(intValue));
                            }
                        }
                        // idlePolls counts consecutive polls with no active slot.
                        if (arrayList.isEmpty()) {
                            int i5 = networkStateMonitor.idlePolls + 1;
                            networkStateMonitor.idlePolls = i5;
                            // Every 100th consecutive idle poll writes one diagnostic line and
                            // restarts the count; any input resets it to 0 in the else branch.
                            if (i5 >= 100) {
                                networkStateMonitor.idlePolls = 0;
                                BleUSBDongle bleUSBDongle3 = uSB_JS_Dongle.mBleUsbDongle;
                                if (bleUSBDongle3 != null) {
                                    boolean[][] zArr3 = bleUSBDongle3.m_blBleDongleConnectStatus;
                                    if (zArr3 != null) {
                                        LinkedHashSet linkedHashSet4 = new LinkedHashSet();
                                        for (boolean[] zArr4 : zArr3) {
                                            zArr4.getClass();
                                            int i6 = 0;
                                            for (boolean z2 : zArr4) {
                                                int i7 = i6 + 1;
                                                if (z2) {
                                                    linkedHashSet4.add(Integer.valueOf(i6));
                                                }
                                                i6 = i7;
                                            }
                                        }
                                        if (!linkedHashSet4.isEmpty()) {
                                            // Only the local reference changes here: the connected
                                            // slots replace the defaults in the log text, and
                                            // DEFAULT_SLOTS itself is untouched.
                                            iArr = kotlin.collections.CollectionsKt.toIntArray(linkedHashSet4);
                                        }
                                    }
                                }
                                // Comma-separated list of the connected slots
                                StringBuilder slotList = new StringBuilder();
                                slotList.append((CharSequence) "");
                                int count = 0;
                                for (int slot : iArr) {
                                    // A comma goes before every slot after the first, so slots
                                    // {0,1} give "0,1".
                                    if (++count > 1) {
                                        slotList.append((CharSequence) ",");
                                    }
                                    slotList.append((CharSequence) String.valueOf(slot));
                                }
                                slotList.append((CharSequence) "");
                                String slotText = slotList.toString();
                                // The dongle state is always described for slots 0 and 1,
                                // whichever slots are listed.
                                String G = describeDongle(uSB_JS_Dongle, 0);
                                String G2 = describeDongle(uSB_JS_Dongle, 1);
                                StringBuilder i8 = new StringBuilder("DONGLE POLL idle slots=[").append(slotText).append("] ").append(G).append(" ");
                                i8.append(G2);
                                String sb = i8.toString();
                                FileLogWriter diagLog2 = DiagLog.sink;
                                DiagLog.log(4, "WpsUdpDiag", sb, null);
                            }
                        } else {
                            // Adding each active slot to pressedSlots is what lets a later poll
                            // send its release event.
                            networkStateMonitor.idlePolls = 0;
                            for (DongleSlotInput slotInput2 : arrayList) {
                                int i9 = slotInput2.slot;
                                linkedHashSet.add(Integer.valueOf(i9));
                                int i10 = i9 + 1;
                                int i11 = slotInput2.key;
                                int i12 = slotInput2.hat;
                                InputEvent inputEvent = new InputEvent(i10, i11, i12, fArr, fArr);
                                StringBuilder k = HashUtils.builderOf("DONGLE INPUT slot=", " pNo=", i9, " key=", i10);
                                k.append(i11);
                                k.append(" hat=");
                                k.append(i12);
                                k.append(" route=LOBBY_UI");
                                FileLogWriter diagLog3 = DiagLog.sink;
                                DiagLog.log(4, "WpsUdpDiag", k.toString(), null);
                                // Events are sent one per active slot, in the order the slots were
                                // polled.
                                udpNavigator.dispatch(inputEvent);
                            }
                        }
                    }
                }
                return kotlin.Unit.INSTANCE;
            }
            case 2: {
                ZlMultiHelper zlMultiHelper = (ZlMultiHelper) this.target;
                Object result;
                // Initialises the app graph with the helper's primary as the Context and then
                // reads accountSyncManager. Any throwable, including the uninitialised-field
                // error, becomes a Failure2 instead of escaping.
                try {
                    AppGraph.collectionFactoryTwelve.initialize((Context) zlMultiHelper.primary);
                    if (!AppGraph.initialized) {
                        throw new IllegalStateException("ZlAppGraph.init(context) must be called first");
                    }
                    result = AppGraph.accountSyncManager;
                    if (result == null) {
                        ObjectUtils.throwUninitialized("accountSyncManager");
                        throw null;
                    }
                } catch (Throwable th) {
                    result = new Failure2(th);
                }
                // When ResultValue.exceptionOf finds an exception, a SessionRepository is built
                // from the device config store and the API client's converters instead. If the
                // graph is still not initialised, the state is logged and null is returned. A
                // missing store or client throws through throwUninitialized.
                if (ResultValue.exceptionOf(result) != null) {
                    Context context = (Context) zlMultiHelper.primary;
                    if (!AppGraph.initialized) {
                        Log2.illegalState("ZlAppGraph.init(context) must be called first");
                        return null;
                    }
                    DeviceConfigStore deviceConfigStore = AppGraph.deviceConfigStore;
                    if (deviceConfigStore != null) {
                        if (!AppGraph.initialized) {
                            Log2.illegalState("ZlAppGraph.init(context) must be called first");
                            return null;
                        }
                        ApiGateway apiGateway = AppGraph.apiClient;
                        if (apiGateway != null) {
                            ZlGameRemoteApi apiService = (ZlGameRemoteApi) apiGateway.converters;
                            result = new SessionRepository(context, deviceConfigStore, new GameRemoteSource(apiService, 4));
                        } else {
                            ObjectUtils.throwUninitialized("apiClient");
                            throw null;
                        }
                    } else {
                        ObjectUtils.throwUninitialized("deviceConfigStore");
                        throw null;
                    }
                }
                return (SessionRepository) result;
            }
            case 3: {
                FeaturedFragment gridFragment = (FeaturedFragment) this.target;
                // A detached fragment has no activity, and a non-LobbyHost activity gives false as
                // well; true needs a LobbyHost that can focus its current tab.
                Activity l = gridFragment.getActivity();
                boolean z3 = false;
                LobbyHost lobbyHost = l instanceof LobbyHost ? (LobbyHost) l : null;
                if (lobbyHost != null && ((LobbyActivity) lobbyHost).canFocusCurrentTab()) {
                    z3 = true;
                }
                return Boolean.valueOf(z3);
            }
            case 4: {
                Application application = ((GameLaunchViewModel) this.target).application;
                application.getClass();
                // Reports whether the view model's application currently sees an available
                // network.
                return Boolean.valueOf(NetworkMonitor.isNetworkAvailable(application));
            }
            case 5: {
                PendingRequest2 pendingRequest2 = (PendingRequest2) this.target;
                // Marks the request paused and stores System.currentTimeMillis() in bytesRead only
                // while it is 0, so a second pause keeps the first timestamp.
                pendingRequest2.paused = true;
                if (pendingRequest2.bytesRead == 0) {
                    pendingRequest2.bytesRead = System.currentTimeMillis();
                }
                return kotlin.Unit.INSTANCE;
            }
            case 6:
                return ((ConnectionState2) this.target).value;
            case 7: {
                GameLibraryFragment gameLibraryFragment = (GameLibraryFragment) this.target;
                // The grid is set up once: adapterBound blocks later calls, and setup waits until
                // both the root view and the binding exist. The steps after this block run on
                // every call.
                if (!gameLibraryFragment.adapterBound && gameLibraryFragment.getRootView() != null && gameLibraryFragment.binding != null) {
                    gameLibraryFragment.adapterBound = true;
                    int integer = gameLibraryFragment.getResources().getInteger(R.integer.game_library_grid_column_count);
                    int dimensionPixelSize = gameLibraryFragment.getResources().getDimensionPixelSize(R.dimen.game_library_grid_spacing);
                    GameLibraryAdapter gameLibraryAdapter = new GameLibraryAdapter(new IndexedCallback(2, gameLibraryFragment), new TvRowFunction(gameLibraryFragment, 0), integer, dimensionPixelSize, new TvRowFunction(gameLibraryFragment, 1));
                    gameLibraryFragment.adapter = gameLibraryAdapter;
                    ((ViewGroup) gameLibraryFragment.getRootView()).setClipChildren(false);
                    // Cards are pre-inflated for the cached games before the grid gets its
                    // adapter.
                    int size = gameLibraryFragment.cachedGames.size();
                    if (size > 0) {
                        gameLibraryFragment.preinflateCards(size);
                    }
                    DataHolder dataHolder = gameLibraryFragment.binding;
                    dataHolder.getClass();
                    TvDpadGridView tvDpadGridView = (TvDpadGridView) dataHolder.second;
                    tvDpadGridView.setRowFocusCenterEnabled(false);
                    tvDpadGridView.setDelegateFocusScrollToSystem(true);
                    tvDpadGridView.setEdgeCallback(null);
                    tvDpadGridView.edgeFocusListener = gameLibraryFragment.focusIndexStore;
                    tvDpadGridView.memoryKey = "library.grid";
                    tvDpadGridView.setMemoryEnabled(true);
                    GridLayoutManager2 gridLayoutManager2 = tvDpadGridView.recyclerView;
                    gridLayoutManager2.setHasFixedSize(true);
                    gridLayoutManager2.setItemAnimator(null);
                    gridLayoutManager2.setAdapter(gameLibraryAdapter);
                    Context context2 = gridLayoutManager2.getContext();
                    context2.getClass();
                    // The item view cache holds 12 views on a low-RAM device and 28 otherwise.
                    int i13 = PerfUtils.isLowRamDevice(context2) ? 12 : 28;
                    gridLayoutManager2.setItemViewCacheSize(i13);
                    androidx.recyclerview.widget.RecyclerView.RecycledViewPool cardViewPool = new androidx.recyclerview.widget.RecyclerView.RecycledViewPool();
                    // Pool limits by view type: type 0 keeps 8 views, type 1 keeps 40, and types 2
                    // to 7 keep 20 each.
                    for (int i14 = 0; i14 < 8; i14++) {
                        cardViewPool.setMaxRecycledViews(i14, i14 != 0 ? i14 != 1 ? 20 : 40 : 8);
                    }
                    gridLayoutManager2.setRecycledViewPool(cardViewPool);
                    // Each scroll listener is added only while its field is still null, so none is
                    // registered twice on the grid.
                    if (gameLibraryFragment.adapterListener == null) {
                        gameLibraryFragment.adapterListener = new RecyclerScrollListener(new DeferredAction5(gameLibraryFragment, 9, gridLayoutManager2), "gameLibrary", new StateSupplier(21));
                        gridLayoutManager2.addOnScrollListener(gameLibraryFragment.adapterListener);
                        // Both values and the recycler description only feed the OPT_PROBE_READY
                        // log line.
                        int prefetchBudget = gameLibraryFragment.requiredColumnPadding() + 3;
                        int prefetchBudget2 = gameLibraryFragment.requiredColumnPadding();
                        String q0 = gameLibraryFragment.describeRecyclerState(gridLayoutManager2);
                        DataHolder dataHolder2 = gameLibraryFragment.binding;
                        FrameLayout frameLayout3;
                        // Null when the binding or its first frame is missing; otherwise that
                        // frame's current layer type.
                        Integer valueOf = (dataHolder2 == null || (frameLayout3 = (FrameLayout) dataHolder2.first) == null) ? null : Integer.valueOf(frameLayout3.getLayerType());
                        StringBuilder k2 = HashUtils.builderOf("[gameLibrary] OPT_PROBE_READY surface=gameLibrary gates=avgFps/maxFrame/card_inflate/pool preinflate=async target=48 readyGate=", " visibleCards=", prefetchBudget, " pool_baseline ", prefetchBudget2);
                        k2.append(q0);
                        k2.append(" layerType=");
                        k2.append(valueOf);
                        Log.e("LobbyScrollPerf", k2.toString());
                    }
                    // The layer-policy listener is added only when the policy is neither NONE nor
                    // ENABLED (always on): only the scroll-dependent policies need the scroll state.
                    if (gameLibraryFragment.scrollListener == null && GameLibraryFragment.layerPolicy != CardState.NONE && GameLibraryFragment.layerPolicy != CardState.ENABLED) {
                        gameLibraryFragment.scrollListener = new LibraryScrollListener(gameLibraryFragment, 1);
                        gridLayoutManager2.addOnScrollListener(gameLibraryFragment.scrollListener);
                    }
                    if (gameLibraryFragment.scrollTracker == null) {
                        gameLibraryFragment.scrollTracker = new LibraryScrollListener(gameLibraryFragment, 0);
                        gridLayoutManager2.addOnScrollListener(gameLibraryFragment.scrollTracker);
                    }
                    // The column count follows the number of headers.
                    gameLibraryFragment.applyColumnCount(gameLibraryFragment.headers.size());
                    gameLibraryFragment.markStage("grid_ready");
                    // Posted, so the scroll runs on a later main-loop pass after the adapter is
                    // attached and the listeners are set.
                    gridLayoutManager2.post(new ScrollRunnable(gameLibraryFragment, gridLayoutManager2));
                    Context context3 = gridLayoutManager2.getContext();
                    context3.getClass();
                    Log.e("LobbyScrollPerf", "[gameLibrary] OPT_PROBE_DEVICE constrained=" + PerfUtils.isLowRamDevice(context3) + " cacheSize=" + i13 + " nativeAdapter=true");
                    // Cached games are applied as headers, and their hashCode is stored in
                    // lastHash.
                    if (!gameLibraryFragment.cachedGames.isEmpty()) {
                        gameLibraryFragment.applyHeaders(gameLibraryFragment.cachedGames);
                        gameLibraryFragment.lastHash = gameLibraryFragment.cachedGames.hashCode();
                    }
                    // The global focus listener is registered on the decor view at most once, and
                    // only when an activity, window and decor view all exist; focusRoot keeps the
                    // view it was added to.
                    if (gameLibraryFragment.focusListener == null) {
                        Activity l2 = gameLibraryFragment.getActivity();
                        if (l2 != null) {
                            Window window = l2.getWindow();
                            if (window != null) {
                                View decorView = window.getDecorView();
                                if (decorView != null) {
                                    FocusChangeListener focusWatcher = new FocusChangeListener(3, gameLibraryFragment);
                                    gameLibraryFragment.focusListener = focusWatcher;
                                    gameLibraryFragment.focusRoot = decorView;
                                    decorView.getViewTreeObserver().addOnGlobalFocusChangeListener(focusWatcher);
                                }
                            }
                        }
                    }
                    // cachedGames is replaced by the state's filter groups before applyGames runs
                    // with the current selection.
                    ScreenState g = (ScreenState) ((GameLibraryViewModel) gameLibraryFragment.getViewModel()).getUiState().getValue();
                    gameLibraryFragment.filterSelection = g.selection;
                    gameLibraryFragment.applyGames(gameLibraryFragment.cachedGames = g.filterGroups, g.selection);
                    List<GameCardData> list = g.games;
                    gameLibraryFragment.setGames(list);
                    // The loading indicator shows only while games are loading and none are
                    // present yet.
                    boolean z4 = g.loadingGames && list.isEmpty();
                    gameLibraryFragment.loading = z4;
                    gameLibraryFragment.updateLoadingVisibility();
                    // Filter groups with no games while nothing is loading trigger a new query for
                    // the current selection, with true as the second argument.
                    if (!g.filterGroups.isEmpty() && g.games.isEmpty() && !g.loadingGames && !g.loadingCategories) {
                        ((GameLibraryViewModel) gameLibraryFragment.getViewModel()).updateQuery(g.selection, true);
                    }
                }
                // These steps and the refresh run on every call, whether or not setup happened.
                gameLibraryFragment.syncFocus();
                gameLibraryFragment.busy = false;
                gameLibraryFragment.scrollToTopIfNeeded();
                ((GameLibraryViewModel) gameLibraryFragment.getViewModel()).refresh();
                return kotlin.Unit.INSTANCE;
            }
            case 8: {
                LoginWebViewActivity loginWebViewActivity = (LoginWebViewActivity) this.target;
                List list = LoginWebViewActivity.Companion.getLogKeywords();
                loginWebViewActivity.logPhase("inject_done", null);
                loginWebViewActivity.hideLoadingOverlay("inject_done");
                // loginFinishing makes the scan login result report at most once per activity,
                // however often injection completes.
                if (!loginWebViewActivity.loginFinishing) {
                    loginWebViewActivity.loginFinishing = true;
                    Handler handler = AnalyticsReporter.mainHandler;
                    AnalyticsReporter.reportLoginResult("scan", loginWebViewActivity.getLoginFrom(), loginWebViewActivity.getTargetPageId(), 18, null);
                }
                return kotlin.Unit.INSTANCE;
            }
            case 9: {
                String str = (String) this.target;
                // Logs the injected key name at level 4 under the WpsUdpDiag tag.
                String injectMessage = "MemberCenterWebView.inject KeyInfo key=".concat(str);
                FileLogWriter diagLog4 = DiagLog.sink;
                DiagLog.log(4, "WpsUdpDiag", injectMessage, null);
                return kotlin.Unit.INSTANCE;
            }
            case 10:
                ((View) this.target).setAlpha(1.0f);
                return kotlin.Unit.INSTANCE;
            case 11:
                ((DeferredAction5) this.target).invoke();
                return kotlin.Unit.INSTANCE;
            case 12: {
                Object obj = null;
                // The first view in focusViews order that is shown and focusable gets focus; the
                // result is false when there is none or the request is refused.
                Iterator it = ((List) ((ToolbarMemberView) this.target).focusViews).iterator();
                while (it.hasNext()) {
                    Object next = it.next();
                    View view = (View) next;
                    if (view.isShown() && view.isFocusable()) {
                        obj = next;
                        break;
                    }
                }
                View view2 = (View) obj;
                return Boolean.valueOf(view2 != null && view2.requestFocus());
            }
            case 13:
                // Eight density-independent pixels in pixels: density 2.0 gives 16.0.
                return Float.valueOf(((TvMyGamesGridView) this.target).getResources().getDisplayMetrics().density * 8.0f);
            case 14:
                UserActivityKeeper.pokeUserActivity((Activity) this.target);
                return kotlin.Unit.INSTANCE;
            default:
                // Any id not matched above lands here, so the target must be an ApiGateway whose
                // source is a TokenStore.
                return ((TokenStore) ((ApiGateway) this.target).source).getAccessToken();
        }
    }

    /** Log text for one dongle player slot: "p1(key=0x0 hat=15)" for slot 0 with no input. */
    public static String describeDongle(USB_JS_Dongle dongle, int slot) {
        byte player = (byte) slot;
        // For example, slot 1 with key value 18 and hat 15 gives "p2(key=0x12 hat=15)".
        return "p" + (slot + 1) + "(key=0x" + Integer.toHexString(dongle.GetKeyValue(player)) + " hat=" + dongle.GetHat(player) + ")";
    }
}
