/*
 * Handles clicks on the game detail screen's buttons, with mode choosing the button: 0 is the
 * primary start button, 1 opens the member center, and any other value shows the hero poster. For
 * the start button, the listener first gathers state from the activity: capabilities, whether the
 * game is ready or its package downloaded, the button's LaunchStage, play rights and controller
 * state. It turns that into one action object and then carries it out. The action is a toast, an
 * analytics event plus member-center navigation, a cancel event to the view model, or a launch
 * that updates the button and starts a coroutine.
 */
package app.core;

import android.os.Handler;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.mivivia.android.R;
import com.mivivia.android.core.ui.tv.view.GameDetailPrimaryButton;
import com.mivivia.android.feature.gamedetail.GameDetailActivity;

import java.util.Collections;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.atomic.AtomicReference;

public final class GameDetailButtonClickListener implements View.OnClickListener {
    
    /**
     * mode selects which button this listener serves, as dispatched in onClick; activity supplies
     * every piece of state read on click.
     */
    public final int mode; public final GameDetailActivity activity;
    
    public GameDetailButtonClickListener(GameDetailActivity activity, int mode) {
        this.mode = mode;
        
        this.activity = activity;
    }
    
    @Override
    public final void onClick(View view) {
        switch (mode) {
            case 0:
                // Most outcomes of the start button are singleton actions compared below with
                // equals; only DownloadOrStart is a new object, because it carries two flags.
                MissingGame missingGame = MissingGame.INSTANCE;
                BeforeGameStart beforeGameStart = BeforeGameStart.INSTANCE;
                SecurityCheckFailed securityCheckFailed = SecurityCheckFailed.INSTANCE;
                StartBlockedByControl startBlockedByControl = StartBlockedByControl.INSTANCE;
                RightsLoading rightsLoading = RightsLoading.INSTANCE;
                MemberEntry memberEntry = MemberEntry.INSTANCE;
                NoOp noOp = NoOp.INSTANCE;
                CancelDownload cancelDownload = CancelDownload.INSTANCE;
                GameDetailArgs args = activity.args;
                // Every read of activity.args is null-checked separately; a null field ends the
                // click with an exception before any action runs.
                if (args == null) {
                    ObjectUtils.throwNullField("args");
                    
                    throw null;
                }
                java.util.Set capabilities = ObjectUtils.resolveCapabilities(args);
                
                boolean gameReady;
                GameDetailArgs args2 = activity.args;
                if (args2 == null) {
                    ObjectUtils.throwNullField("args");
                    
                    throw null;
                }
                
                // gameReady needs a non-empty catalog id; an empty id counts as not ready without
                // asking GameAssetLoader.
                if (args2.getCatalogId().length() > 0) {
                    GameDetailArgs args3 = activity.args;
                    if (args3 == null) {
                        ObjectUtils.throwNullField("args");
                        
                        throw null;
                    }
                    
                    gameReady = GameAssetLoader.isGameReady(activity, args3.getCatalogId());
                } else {
                    gameReady = false;
                }
                
                boolean downloaded;
                GameDetailArgs args4 = activity.args;
                if (args4 == null) {
                    ObjectUtils.throwNullField("args");
                    
                    throw null;
                }
                
                // downloaded is computed only for a non-empty id whose game is not ready, so a
                // ready game always passes downloaded = false into DownloadOrStart.
                if (args4.getCatalogId().length() > 0 && !gameReady) {
                    GameDetailArgs args5 = activity.args;
                    if (args5 == null) {
                        ObjectUtils.throwNullField("args");
                        
                        throw null;
                    }
                    String gameId = args5.getCatalogId();
                    
                    if (StringUtils2.isBlank(gameId)) {
                        downloaded = false;
                    } else {
                        Object phaseOrFailure;
                        
                        // Any throwable from the task lookup is wrapped in a Failure2 and then
                        // treated like having no task: the phase becomes null and the decision
                        // falls to the files on disk.
                        try {
                            DownloadManager orchestrator = activity.downloadOrchestrator;
                            if (orchestrator == null) {
                                ObjectUtils.throwNullField("downloadQuery");
                                
                                throw null;
                            }
                            
                            GameDownloadTask task = orchestrator.getTask(gameId);
                            phaseOrFailure = task != null ? task.getPhase() : null;
                        } catch (Throwable e) {
                            phaseOrFailure = new Failure2(e);
                        }
                        
                        DownloadState phase = (DownloadState) (phaseOrFailure instanceof Failure2 ? null : phaseOrFailure);
                        // Example: when there is no task or the lookup failed, an existing
                        // downloadZipFile still counts as downloaded; downloadEncFile is checked
                        // only if the zip file is missing.
                        downloaded = phase == DownloadState.Downloaded
                                || GameAssetLoader.downloadZipFile(activity, gameId).exists()
                                || GameAssetLoader.downloadEncFile(activity, gameId).exists();
                    }
                } else {
                    downloaded = false;
                }
                
                GameDetailPrimaryButton button = activity.startButton;
                if (button == null) {
                    ObjectUtils.throwNullField("startButton");
                    
                    throw null;
                }
                
                Object action;
                LaunchStage buttonMode = button.getButtonMode();
                
                boolean hasRights = activity.hasRights;
                UserPlayRights sessionTime = activity.sessionTime;
                
                // matches is the check of the game's capabilities against the activity's
                // capabilityState; when it is false and rights are present, the action becomes
                // startBlockedByControl.
                boolean matches = MathUtils.hasSelection(capabilities, activity.capabilityState);
                GameDetailArgs args6 = activity.args;
                
                if (args6 == null) {
                    ObjectUtils.throwNullField("args");
                    
                    throw null;
                }
                
                String catalogId = args6.getCatalogId();
                buttonMode.getClass();
                catalogId.getClass();
                
                // The action follows the button's LaunchStage ordinal: 0 runs the rights checks, 1
                // is member entry, 2 and 4 do nothing, and 3 cancels the download. Any other value
                // is reported and the click is dropped.
                switch (buttonMode.ordinal()) {
                    case 0:
                        // The checks run in order: rights still loading, then controller
                        // requirements, then the seal-rights result for sessionTime; the first one
                        // that fails decides the action.
                        if (!hasRights) {
                            action = rightsLoading;
                        } else if (!matches) {
                            action = startBlockedByControl;
                        } else {
                            // Seal-rights ordinal 0 allows a start, or gives missing game when the
                            // catalog id is empty. Ordinals 1 and 2 send the user to the member
                            // center before start, 3 is a failed security check, and anything else
                            // drops the click.
                            switch (MediaUtils.checkSealRights(sessionTime).ordinal()) {
                                case 0:
                                    if (catalogId.length() == 0) {
                                        action = missingGame;
                                    } else {
                                        action = new DownloadOrStart(gameReady, downloaded);
                                    }
                                    break;
                                case 1: case 2:
                                    action = beforeGameStart;
                                    break;
                                case 3:
                                    action = securityCheckFailed;
                                    break;
                                default:
                                    ErrorReporter.reportUnexpected();
                                    
                                    return;
                            }
                        }
                        break;
                    case 1:
                        action = memberEntry;
                        break;
                    case 2:
                        action = noOp;
                        break;
                    case 3:
                        action = cancelDownload;
                        break;
                    case 4:
                        action = noOp;
                        break;
                    default:
                        ErrorReporter.reportUnexpected();
                        
                        return;
                }
                
                // Actions are dispatched by equality with the singletons above; noOp matches no
                // branch and does nothing.
                if (action.equals(memberEntry)) {
                    GameDetailArgs args7 = activity.args;
                    if (args7 == null) {
                        ObjectUtils.throwNullField("args");
                        
                        throw null;
                    }
                    
                    String memberGameId = args7.getCatalogId();
                    memberGameId.getClass();
                    Handler handler = AnalyticsReporter.mainHandler;
                    // The analytics game_id gets a game_ prefix unless it is empty or already
                    // starts with one: 123 becomes game_123, while game_9 stays game_9. The same
                    // rule is repeated for every event below.
                    Map map = Collections.singletonMap("game_id",
                            memberGameId.length() != 0 && !StringUtils3.startsWith(memberGameId, "game_", false) ? "game_".concat(memberGameId) : memberGameId);
                    map.getClass();
                    AnalyticsReporter.reportButtonClick("detail_get_member", map);
                    activity.openMemberCenter("member_entry", ButtonSource.DETAIL_START_BUTTON);
                } else if (action.equals(cancelDownload)) {
                    // Cancelling only sends a Cancel event with the catalog id to the view model;
                    // the button is not changed here.
                    activity.getViewModel().onEvent(new LaunchEvent.Cancel(catalogId));
                } else if (!action.equals(noOp)) {
                    if (action.equals(rightsLoading)) {
                        Toast.makeText(activity, R.string.game_detail_rights_loading, Toast.LENGTH_SHORT).show();
                    } else if (action.equals(startBlockedByControl)) {
                        GameDetailArgs args8 = activity.args;
                        if (args8 == null) {
                            ObjectUtils.throwNullField("args");
                            
                            throw null;
                        }
                        java.util.Set caps = ObjectUtils.resolveCapabilities(args8);
                        // If the missing requirement maps to cases 1 to 4, the connect-a-controller QR guide opens.
                        // Otherwise a toast explains what is missing.
                        ControlRequirement requirement = MathUtils.findMissingRequirement(caps, activity.capabilityState);
                        int requirementCase;
                        if (requirement == null) {
                            requirementCase = -1;
                        } else {
                            requirementCase = GameDetailWhenMappings.$EnumSwitchMapping$6[requirement.ordinal()];
                        }
                        if (requirementCase != 1 && requirementCase != 2 && requirementCase != 3 && requirementCase != 4) {
                            CapabilityState capabilityState = activity.capabilityState;
                            capabilityState.getClass();
                            ControlRequirement hintRequirement = MathUtils.findMissingRequirement(caps, capabilityState);
                            int hintCase;
                            if (hintRequirement == null) {
                                hintCase = -1;
                            } else {
                                hintCase = ControlRequirementWhenMappings.$EnumSwitchMapping$0[hintRequirement.ordinal()];
                            }
                            int message;
                            // The missing requirement is computed again with the same inputs and
                            // mapped through a second table to pick the toast text. No missing
                            // requirement (-1) and case 5 both give the generic blocked message;
                            // other cases report unexpected and show nothing.
                            switch (hintCase) {
                                case -1:
                                    message = R.string.game_detail_start_blocked_generic;
                                    break;
                                case 1:
                                    message = R.string.game_detail_slot_title_scan_camera_app;
                                    break;
                                case 2:
                                    message = R.string.game_detail_slot_title_scan_mini_program;
                                    break;
                                case 3:
                                    message = R.string.game_detail_slot_title_usb_pairing;
                                    break;
                                case 4:
                                    message = R.string.game_detail_slot_title_connect_motion;
                                    break;
                                case 5:
                                    message = R.string.game_detail_start_blocked_generic;
                                    break;
                                default:
                                    ErrorReporter.reportUnexpected();
                                    return;
                            }
                            Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();
                        } else {
                            activity.resolveShowControllerQr(caps);
                        }
                    } else if (action.equals(securityCheckFailed)) {
                        Toast.makeText(activity, R.string.game_detail_security_check_failed, Toast.LENGTH_SHORT).show();
                    } else if (action.equals(beforeGameStart)) {
                        GameDetailArgs args9 = activity.args;
                        if (args9 == null) {
                            ObjectUtils.throwNullField("args");
                            
                            throw null;
                        }
                        
                        String beforeStartGameId = args9.getCatalogId();
                        beforeStartGameId.getClass();
                        Handler handler = AnalyticsReporter.mainHandler;
                        Map map = Collections.singletonMap("game_id",
                                beforeStartGameId.length() != 0 && !StringUtils3.startsWith(beforeStartGameId, "game_", false) ? "game_".concat(beforeStartGameId) : beforeStartGameId);
                        map.getClass();
                        // This path reports the same detail_get_member event as member entry, but
                        // opens the member center with the before_game_start source.
                        AnalyticsReporter.reportButtonClick("detail_get_member", map);
                        activity.openMemberCenter("before_game_start", ButtonSource.DETAIL_START_BUTTON);
                    } else if (action.equals(missingGame)) {
                        Toast.makeText(activity, R.string.status_launch_missing_game, Toast.LENGTH_SHORT).show();
                    } else if (action instanceof DownloadOrStart) {
                        DownloadOrStart startAction = (DownloadOrStart) action;
                        boolean alreadyInstalled = startAction.alreadyInstalled;
                        boolean packDownloaded = startAction.packDownloaded;
                    
                        GameDetailPrimaryButton startButton = activity.startButton;
                        if (startButton == null) {
                            ObjectUtils.throwNullField("startButton");
                            throw null;
                        }

                        LaunchStage startState = startButton.getButtonMode();
                        GameDetailArgs currentArgs = activity.args;

                        // While the button stage is MEMBERSHIP_UPSELL, the click is logged as
                        // detail_get_member; otherwise it is logged as detail_start_game. The
                        // launch below runs in both cases.
                        if (startState == LaunchStage.MEMBERSHIP_UPSELL) {
                            if (currentArgs == null) {
                                ObjectUtils.throwNullField("args");
                                throw null;
                            }
                            String missingAssetId = currentArgs.getCatalogId();
                            missingAssetId.getClass();
                            Handler handler = AnalyticsReporter.mainHandler;
                            Map map = Collections.singletonMap("game_id",
                                    missingAssetId.length() != 0 && !StringUtils3.startsWith(missingAssetId, "game_", false) ? "game_".concat(missingAssetId) : missingAssetId);
                            map.getClass();
                            AnalyticsReporter.reportButtonClick("detail_get_member", map);

                        } else {
                            if (currentArgs == null) {
                                ObjectUtils.throwNullField("args");
                                throw null;
                            }

                            String catalogIdValue = currentArgs.getCatalogId();
                            catalogIdValue.getClass();
                            Handler handler = AnalyticsReporter.mainHandler;
                            Map map = Collections.singletonMap("game_id",
                                    catalogIdValue.length() != 0 && !StringUtils3.startsWith(catalogIdValue, "game_", false) ? "game_".concat(catalogIdValue) : catalogIdValue);
                            map.getClass();
                            AnalyticsReporter.reportButtonClick("detail_start_game", map);
                        }

                        GameDetailArgs detailArgs = activity.args;
                        if (detailArgs == null) {
                            ObjectUtils.throwNullField("args");
                            throw null;
                        }

                        // The local version and source are read only for the diagnostic log; a
                        // missing version is logged as an empty string.
                        InstalledVersion versions = GameAssetLoader.resolveVersion(activity, detailArgs.getCatalogId());
                        GameDetailArgs detailArgs2 = activity.args;
                        if (detailArgs2 == null) {
                            ObjectUtils.throwNullField("args");
                            throw null;
                        }

                        String catalogIdForLog = detailArgs2.getCatalogId();
                        String updateVersionCode = versions.version;

                        if (updateVersionCode == null) {
                            updateVersionCode = "";
                        }

                        String updateVersionName = versions.source;
                        GameDetailArgs detailArgs3 = activity.args;
                        if (detailArgs3 == null) {
                            ObjectUtils.throwNullField("args");
                            throw null;
                        }
                        String resourceSource = detailArgs3.getResourceSource();
                        AppUtils.logDiag(catalogIdForLog, "VERSION_DETAIL_START_CLICK", "alreadyInstalled=" + alreadyInstalled + " packDownloaded=" + packDownloaded + " localVersion=" + updateVersionCode + " localSource=" + updateVersionName + " resourceSource=" + (resourceSource == null ? "" : resourceSource) + " (UI only; update decision deferred to precheck)");

                        OverlayState buttonState;
                        // An installed game goes straight to Starting. A downloaded package starts
                        // in the Unpack loading state, and anything else starts in the Download
                        // loading state, both at progress 0.
                        if (alreadyInstalled) {
                            buttonState = new OverlayState(OverlayKind.Starting, 0, 16);
                        } else if (packDownloaded) {
                            buttonState = new OverlayState(OverlayKind.Loading, LaunchStage.DOWNLOADING, 0, true, DownloadMode.Unpack);
                        } else {
                            buttonState = new OverlayState(OverlayKind.Loading, LaunchStage.DOWNLOADING, 0, true, DownloadMode.Download);
                        }

                        GameDetailPrimaryButton button2 = activity.startButton;
                        if (button2 == null) {
                            ObjectUtils.throwNullField("startButton");
                            throw null;
                        }

                        button2.setButtonMode(buttonState.buttonMode);
                        GameDetailPrimaryButton button3 = activity.startButton;
                        if (button3 == null) {
                            ObjectUtils.throwNullField("startButton");
                            throw null;
                        }
                        button3.setButtonEnabled(true);

                        int progress;
                        // Overlay kind ordinal 0 leaves the text unchanged, 1 shows progress with
                        // a cancel label, and 2 shows the starting label. Any other value is
                        // reported and the click ends before the launch.
                        switch (buttonState.kind.ordinal()) {
                            case 0:
                                break;
                            case 1: {
                                GameDetailPrimaryButton startButtonRef = activity.startButton;
                                if (startButtonRef == null) {
                                    ObjectUtils.throwNullField("startButton");

                                    throw null;
                                }

                                startButtonRef.setLoadingProgress(buttonState.progress);
                                // progress first holds the loading label's ordinal (0 downloading,
                                // 1 unpacking) and is then replaced by the string resource chosen
                                // from it; any other ordinal ends the click.
                                progress = buttonState.loadingLabel.ordinal();
                                if (progress == 0) {
                                    progress = R.string.game_detail_downloading_cancel;
                                } else {
                                    if (progress != 1) {
                                        ErrorReporter.reportUnexpected();

                                        return;
                                    }

                                    progress = R.string.game_detail_unpacking_cancel;
                                }

                                TextView textView = activity.startButton;
                                if (textView == null) {
                                    ObjectUtils.throwNullField("startButton");

                                    throw null;
                                }

                                // The cancel label is formatted with the current progress, which
                                // is 0 for a fresh click.
                                textView.setText(activity.getString(progress, new Object[] {Integer.valueOf(buttonState.progress)}));

                                break;
                            }
                            case 2: {
                                TextView textView = activity.startButton;
                                if (textView == null) {
                                    ObjectUtils.throwNullField("startButton");

                                    throw null;
                                }

                                textView.setText(R.string.game_detail_starting);

                                break;
                            }
                            default:
                                ErrorReporter.reportUnexpected();
                        
                                return;
                        }
                    
                        AtomicReference holder = SingletonHolder.current;
                        GameDetailArgs launchArgs = activity.args;

                        if (launchArgs == null) {
                            ObjectUtils.throwNullField("args");

                            throw null;
                        }

                        Set capabilities2 = ObjectUtils.resolveCapabilities(launchArgs);
                        CapabilityState launchCapabilityState = activity.capabilityState;
                        launchCapabilityState.getClass();
                        String entryPreference;

                        // Preferred controller: explicit state first, then what the game supports
                        if (launchCapabilityState.preferMotionController) {
                            entryPreference = "motion_controller";
                        } else if (launchCapabilityState.preferPhoneRemote) {
                            entryPreference = "phone_remote";
                        } else if (capabilities2.contains(GameCapability.MOTION_CONTROLLER)) {
                            entryPreference = "motion_controller";
                        } else if (capabilities2.contains(GameCapability.MINI_PROGRAM) || capabilities2.contains(GameCapability.PHONE_CAMERA)) {
                            entryPreference = "phone_remote";
                        } else {
                            entryPreference = null;
                        }

                        // The preference, or null when none applies, is stored in the shared
                        // SingletonHolder.current before the launch coroutine starts. For example,
                        // with no explicit preference and a game that supports only MINI_PROGRAM,
                        // the value is phone_remote.
                        SingletonHolder.current.set(entryPreference);

                        // The launch work is handed to a GameDetailLambda started through
                        // Coroutines.launch on the activity's scope.
                        Coroutines.launch(Coroutines.scopeOf(activity), null, new GameDetailLambda(activity, null, 14), 3);
                    } else {
                        ErrorReporter.reportUnexpected();
                    }
                }
                
                break;
            // The separate member button reports detail_get_member, then opens the member center
            // through launchMemberCenter with its own button source; the start button uses
            // openMemberCenter instead.
            case 1:
                GameDetailArgs args1 = activity.args;
                if (args1 == null) {
                    ObjectUtils.throwNullField("args");
                    
                    throw null;
                }
                
                String memberCenterGameId = args1.getCatalogId();
                memberCenterGameId.getClass();
                Handler memberCenterHandler = AnalyticsReporter.mainHandler;
                Map memberCenterMap = Collections.singletonMap("game_id",
                        memberCenterGameId.length() != 0 && !StringUtils3.startsWith(memberCenterGameId, "game_", false) ? "game_".concat(memberCenterGameId) : memberCenterGameId);
                memberCenterMap.getClass();
                AnalyticsReporter.reportButtonClick("detail_get_member", memberCenterMap);
                activity.launchMemberCenter("member_entry", ButtonSource.DETAIL_OPEN_MEMBER_BUTTON, null);
                
                break;
            default:
                int i = 0;
                
                // Any mode other than 0 or 1 shows the hero poster.
                activity.showHeroPoster();
                
                break;
        }
    }
}
