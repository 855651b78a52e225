/*
 * A single function object whose invoke does one of thirty unrelated jobs, chosen by classId,
 * which is fixed when the object is built. The jobs include formatting and filtering stack frames,
 * reacting to dongle, socket and foreground changes, handling a game-session nonce, returning
 * layout ids and counts for list items, and small view helpers. Each case casts obj to the type it
 * expects, so pairing an id with the wrong argument type throws ClassCastException. Any id outside
 * 0 to 28 falls to the default case, which cancels a request by its key.
 */
package app.core;

import kotlin.Unit;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.sylatro.usbandroidplayer.USB_JS_Dongle;
import com.mivivia.android.R;

public final class IntFactory implements EditorWriter {
    /**
     * Chooses the branch in invoke; it is final, so one instance always does the same job.
     */
    public final int classId;

    /**
     * The monitor argument is not stored; this constructor only fixes classId at 2, the dongle
     * gamepad-mode branch.
     */
    public IntFactory(NetworkStateMonitor networkStateMonitor) {
        this.classId = 2;
    }

    @Override
    public final Object invoke(Object obj) {
        // Only case 26 sets this, to the fragment's lobby tab key.
        String fileNameOrNull = null;
        switch (this.classId) {
            case 0:
                // String concatenation uses the frame's toString, which gives an indented "at"
                // line.
                return "  at " + (StackTraceElement) obj;
            case 1:
                ((CategoryShortcutUiModel) obj).getClass();
                return -1;
            case 2:
                // A null dongle fails at getClass before the try block, so the catch never sees
                // it.
                USB_JS_Dongle dongle = (USB_JS_Dongle) obj;
                Unit gameCardType = Unit.INSTANCE;
                dongle.getClass();
                Object failure;
                // A SetGameMode failure is caught and only logged. The caller gets
                // Unit.INSTANCE whether or not the call succeeded.
                try {
                    dongle.SetGameMode((byte) 1);
                    FileLogWriter logSink = DiagLog.sink;
                    DiagLog.log(4, "WpsUdpDiag", "DONGLE SetGameMode MODE_GAMEPAD", null);
                    failure = gameCardType;
                } catch (Throwable th) {
                    failure = new Failure2(th);
                }
                Throwable exceptionOf = ResultValue.exceptionOf(failure);
                if (exceptionOf != null) {
                    FileLogWriter logSink2 = DiagLog.sink;
                    DiagLog.log(6, "WpsUdpDiag", "DONGLE SetGameMode failed", exceptionOf);
                }
                return gameCardType;
            case 3:
                // Passes a non-finishing activity first to the activity tracker and then to the
                // toast host. Both globals must be set beforehand; if throwUninitialized ever
                // returns, the throw null after it still ends the branch with a
                // NullPointerException.
                Activity activity = (Activity) obj;
                activity.getClass();
                ActivityTracker activityProvider = ZlAppAdapter.loader;
                if (activityProvider == null) {
                    ObjectUtils.throwUninitialized("activityTracker");
                    throw null;
                }
                // isFinishing is checked before each call, so a finishing activity reaches neither
                // one.
                if (!activity.isFinishing()) {
                    activityProvider.onActivityResumed(activity);
                }
                ControllerToastManager controllerToastManager = ZlAppAdapter.mediaSource;
                if (controllerToastManager == null) {
                    ObjectUtils.throwUninitialized("toastLifecycle");
                    throw null;
                }
                if (!activity.isFinishing()) {
                    controllerToastManager.showToastHost(activity);
                }
                return Unit.INSTANCE;
            case 4:
                kotlin.coroutines.CoroutineContext.Element contextElement = (kotlin.coroutines.CoroutineContext.Element) obj;
                // Filters a coroutine context element, giving back the element only when it is a
                // dispatcher and null otherwise.
                if (contextElement instanceof kotlinx.coroutines.CoroutineDispatcher) {
                    return (kotlinx.coroutines.CoroutineDispatcher) contextElement;
                }
                return null;
            case 5:
                boolean booleanValue = ((Boolean) obj).booleanValue();
                DeviceSocketAppLifecycle deviceSocketAppLifecycle = DeviceSocketAppLifecycle.INSTANCE;
                // true launches a DeviceSocketWorker on the lifecycle scope; false calls stop
                // while holding the lock of the lifecycle INSTANCE.
                if (booleanValue) {
                    Coroutines.launch(DeviceSocketAppLifecycle.scope, null, new DeviceSocketWorker(2, null), 3);
                } else {
                    synchronized (deviceSocketAppLifecycle) {
                        DeviceSocketAppLifecycle.stop();
                    }
                }
                return Unit.INSTANCE;
            case 6:
                boolean booleanValue2 = ((Boolean) obj).booleanValue();
                DongleManager dongleManager = DongleManager.INSTANCE;
                // Decided entirely under the DongleManager lock. The change is skipped if the app
                // is exiting or the dongle is released for a game. Otherwise foreground resumes or
                // claims the device, and background cancels jobs and then releases.
                synchronized (dongleManager) {
                    if (DongleManager.appExiting) {
                        FileLogWriter logSink3 = DiagLog.sink;
                        DiagLog.log(4, "WpsUdpDiag", "Dongle.foregroundChanged skipped reason=app_exit foreground=" + booleanValue2, null);
                    } else if (DongleManager.releasedForGame) {
                        kotlinx.coroutines.Job coroutineJob = DongleManager.gameWatchJob;
                        boolean resumeJobActive = coroutineJob != null && coroutineJob.isActive();
                        FileLogWriter logSink4 = DiagLog.sink;
                        DiagLog.log(4, "WpsUdpDiag", "Dongle.foregroundChanged skipped reason=released_for_game foreground=" + booleanValue2 + " resumeJobActive=" + resumeJobActive, null);
                    } else if (booleanValue2) {
                        // A dongle that was released for background is resumed rather than claimed
                        // a second time.
                        if (DongleManager.releasedForBackground) {
                            dongleManager.resumeAfterBackground();
                        } else {
                            dongleManager.claimUsbDevice();
                        }
                    } else {
                        DongleManager.cancelJobs();
                        dongleManager.releaseForBackground();
                    }
                }
                return Unit.INSTANCE;
            case 7:
                GameTopic topic = (GameTopic) obj;
                topic.getClass();
                return topic.viewType;
            case 8:
                GameTopic gameTopic = (GameTopic) obj;
                gameTopic.getClass();
                // Both branches yield 12, since Math.max(12, 10) is 12.
                return gameTopic == GameTopic.GAME_TOPIC ? Math.max(12, 10) : 12;
            case 9:
                TextView textView = (TextView) obj;
                textView.getClass();
                // Cancelling first stops a running fade from changing alpha again after it has
                // been set to full.
                textView.animate().cancel();
                textView.setAlpha(1.0f);
                return Unit.INSTANCE;
            case 10:
                String className = ((StackTraceElement) obj).getClassName();
                className.getClass();
                // Keeps a frame (true) unless its class starts with dalvik. or java.lang., or
                // contains FeaturedItemAnimatorProbe; for example, a java.lang.Thread frame gives
                // false.
                return (StringUtils3.startsWith(className, "dalvik.", false) || StringUtils3.startsWith(className, "java.lang.", false) || StringRegions.contains(className, "FeaturedItemAnimatorProbe", false)) ? false : true;
            case 11:
                StackTraceElement stackTraceElement = (StackTraceElement) obj;
                String className2 = stackTraceElement.getClassName();
                className2.getClass();
                return StringRegions.sourceName(className2) + "." + stackTraceElement.getMethodName() + ":" + stackTraceElement.getLineNumber();
            case 12:
                HeroFlag flag = (HeroFlag) obj;
                flag.getClass();
                return flag.viewType;
            case 13:
                HeroFlag heroFlag = (HeroFlag) obj;
                heroFlag.getClass();
                // HERO maps to 1 and every other flag to 5.
                return heroFlag != HeroFlag.HERO ? 5 : 1;
            case 14:
                ((Unit) obj).getClass();
                // Cases 14, 15, 19 and 20 use their Unit argument only for the null check and
                // return a fixed layout id or number.
                return R.layout.item_game_detail_media_card;
            case 15:
                ((Unit) obj).getClass();
                return 8;
            case 16:
                long longValue = ((Long) obj).longValue();
                // A zero nonce is ignored; any other value is stored in endCount.
                if (longValue != 0) {
                    GameDurationBilling.endCount.set(longValue);
                    Log.e("GameDurationBilling", "gameNonce accepted");
                }
                return Unit.INSTANCE;
            case 17:
                // Checks a session nonce against the session state held in openIdProvider.clients.
                // A pending AwaitingPop whose nonce passes the check becomes an ActiveSession with
                // the same game and session ids. A failed check forces the session to end. Active
                // and idle states only log, and any other state throws BaseException. The
                // statsSink global must be set beforehand.
                Long nonce = (Long) obj;
                long longValue2 = nonce.longValue();
                OpenIdProvider openIdProvider = GameDurationBilling.statsSink;
                if (openIdProvider == null) {
                    ObjectUtils.throwUninitialized("playableHandshake");
                    throw null;
                }
                // Used only in the AwaitingPop branch, where its Boolean result for the nonce
                // decides whether the session is promoted.
                ActionDispatcher actionDispatcher = new ActionDispatcher(2);
                // A zero nonce skips the whole state check and returns Unit.
                if (longValue2 != 0) {
                    // set only when the pending session was verified and promoted under the lock
                    AwaitingPop awaitingPop = null;
                    // State is read and replaced under the holder's lock, so only one caller can
                    // promote a given pending session.
                    synchronized ((VolatileStrategyHolder) openIdProvider.clients) {
                        SessionPhase sessionState2 = ((VolatileStrategyHolder) openIdProvider.clients).strategy;
                        if (sessionState2 instanceof ActiveSession) {
                            Log.e("GameDurationBilling", "pop duplicate ignored");
                        } else if (sessionState2 instanceof AwaitingPop) {
                            if (((Boolean) actionDispatcher.invoke(nonce)).booleanValue()) {
                                VolatileStrategyHolder volatileStrategyHolder = (VolatileStrategyHolder) openIdProvider.clients;
                                ActiveSession activeSession = new ActiveSession(((AwaitingPop) sessionState2).gameId, ((AwaitingPop) sessionState2).sessionId);
                                volatileStrategyHolder.getClass();
                                volatileStrategyHolder.strategy = activeSession;
                                awaitingPop = (AwaitingPop) sessionState2;
                            } else {
                                Log.e("GameDurationBilling", "pop verify failed → force end");
                                ((StateSupplier) openIdProvider.selectedState).execute2();
                            }
                        } else if (sessionState2.equals(IdleSession.INSTANCE)) {
                            Log.w("GameDurationBilling", "pop ignored: no pending session");
                        } else {
                            throw new BaseException((byte) 0);
                        }
                    }
                    // startSession runs after the lock is released, and only when a promotion
                    // happened and a coordinator is set.
                    if (awaitingPop != null) {
                        Log.e("GameDurationBilling", "pop ok → startSession gameId=".concat(awaitingPop.gameId));
                        String gameId = awaitingPop.gameId;
                        String sessionId = awaitingPop.sessionId;
                        GameDurationCoordinator gameDurationCoordinator = GameDurationBilling.activeSession;
                        if (gameDurationCoordinator != null) {
                            gameDurationCoordinator.startSession(gameId, sessionId);
                        }
                    }
                }
                return Unit.INSTANCE;
            case 18:
                ((Integer) obj).getClass();
                return Unit.INSTANCE;
            case 19:
                ((Unit) obj).getClass();
                return R.layout.item_game_library_card;
            case 20:
                ((Unit) obj).getClass();
                return 48;
            case 21:
                ((TopicCardUiModel) obj).getClass();
                return -1;
            case 22:
                ServiceCandidate serviceCandidate = (ServiceCandidate) obj;
                serviceCandidate.getClass();
                // Formats a candidate as interfaceName=hostAddress.
                return serviceCandidate.interfaceName + "=" + serviceCandidate.hostAddress;
            case 23:
                ((Boolean) obj).getClass();
                Handler handler = LobbyBgmController.handler;
                // The Boolean's value plays no part; every change just asks the controller to
                // schedule an update.
                LobbyBgmController.scheduleUpdate();
                return Unit.INSTANCE;
            case 24:
                String className3 = ((StackTraceElement) obj).getClassName();
                className3.getClass();
                // Drops frames whose class starts with the LobbyBinderDiag class, java.lang.Thread
                // or dalvik.system, returning false for them and true otherwise.
                return (StringUtils3.startsWith(className3, "com.mivivia.android.core.common.perf.LobbyBinderDiag", false) || StringUtils3.startsWith(className3, "java.lang.Thread", false) || StringUtils3.startsWith(className3, "dalvik.system", false)) ? false : true;
            case 25:
                StackTraceElement stackTraceElement2 = (StackTraceElement) obj;
                String className4 = stackTraceElement2.getClassName();
                className4.getClass();
                return StringRegions.sourceName(className4) + "." + stackTraceElement2.getMethodName() + ":" + stackTraceElement2.getLineNumber();
            case 26:
                androidx.fragment.app.Fragment currentPage = (androidx.fragment.app.Fragment) obj;
                Bundle bundle = currentPage.getArguments();
                if (bundle != null) {
                    fileNameOrNull = bundle.getString("lobby_tab_key");
                }
                String simpleName = currentPage.getClass().getSimpleName();
                String tag = currentPage.getTag();
                boolean isAdded = currentPage.isAdded();
                boolean isVisible = currentPage.isVisible();
                boolean isResumed = currentPage.isResumed();
                // For example Foo(tag=t,tabKey=null,added=true,visible=false,resumed=false);
                // tabKey is null when the fragment has no arguments or no lobby_tab_key.
                return simpleName + "(tag=" + tag + ",tabKey=" + fileNameOrNull + ",added=" + isAdded
                        + ",visible=" + isVisible + ",resumed=" + isResumed + ")";
            case 27:
                View view = (View) obj;
                view.getClass();
                // findViewById gives null when the view has no child with that id.
                return (TextView) view.findViewById(R.id.mine_quick_title);
            case 28:
                View view2 = (View) obj;
                view2.getClass();
                return Boolean.valueOf(view2.isFocusable());
            default:
                // Every id not matched above lands here and treats obj as a request key.
                String requestKey = (String) obj;
                requestKey.getClass();
                RequestTracker2.cancel(requestKey);
                return Unit.INSTANCE;
        }
    }

    /**
     * The id is not checked, so any value outside 0 to 28 selects the default branch.
     */
    public IntFactory(int classId) {
        this.classId = classId;
    }
}
