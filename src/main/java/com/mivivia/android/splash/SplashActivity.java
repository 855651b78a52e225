/*
 * Runs the launch splash screen. onCreate inflates the layout, checks that each of its four
 * required views exists and starts the launch coroutine. onStart runs the privacy consent check
 * through the view model unless the state is already bootstrapped. The splash video in
 * videoController is paused and resumed with the activity, and releaseResources frees it exactly
 * once. showPrivacyConsent builds a full-screen, non-cancelable dialog with a web view and agree
 * and exit buttons, and registers it with DialogManager, which sees key events before the activity
 * does. onDestroy tears the dialog down and cancels pendingTask.
 */
package com.mivivia.android.splash;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.SurfaceTexture;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.TextureView;
import android.view.View;
import android.view.Window;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.lifecycle.ViewModelKt;
import androidx.viewbinding.ViewBindings;

import com.mivivia.android.R;
import com.mivivia.android.feature.gamedetail.view.GameDetailPrimaryButton;
import com.mivivia.android.splash.view.SplashCapsuleProgressView;

import java.lang.ref.WeakReference;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlinx.coroutines.Job;

import app.core.ActivityHost;
import app.core.AnalyticsReporter;
import app.core.ApiGateway;
import app.core.Assertions;
import app.core.Coroutines;
import app.core.DataHolder;
import app.core.Defaults2;
import app.core.DelayedTask2;
import app.core.DialogButtonListener;
import app.core.DialogDismissListener;
import app.core.DialogKeyListener;
import app.core.DialogShowListener;
import app.core.KeyEventListener;
import app.core.DialogManager;
import app.core.LaunchStage;
import app.core.MathUtils;
import app.core.PrivacyConsent;
import app.core.PrivacyConsentCheck;
import app.core.SplashLaunchJob;
import app.core.SplashPreDrawListener;
import app.core.SplashTaskRunner;
import app.core.SplashUiState;
import app.core.StartupTrace;
import app.core.SplashVideoPlayer;
import app.core.SplashViewModel;
import app.core.SwitchFunction;
import app.core.TaskDispatcher;
import app.core.TransformFunction;
import app.core.UmengBootstrap;
import app.core.WebViewCompatClient;
import app.core.ViewRef;
import app.core.ViewUtils;

/**
 * 启动闪屏界面，负责启动视频、隐私协议弹窗与界面资源释放。
 */
public final class SplashActivity extends ActivityHost {
    /**
     * The view model is built on the first getViewModel call and reused after that.
     */
    public final Lazy viewModelLazy = LazyKt.lazy(new SplashTaskRunner(this, 2));
    /**
     * Makes releaseResources run only once, although both onStop (when finishing) and onDestroy
     * call it.
     */
    public boolean released;
    public ApiGateway splashViews;
    /**
     * Holds the consent dialog, its web view and its configurator. It stays null until
     * showPrivacyConsent runs and is cleared again in onDestroy.
     */
    public PrivacyConsent consentController;
    /**
     * May be null at any time, and every use checks for that; releaseResources sets it back to
     * null.
     */
    public SplashVideoPlayer videoController;
    /**
     * Cancelled and cleared in onDestroy.
     */
    public Job pendingTask;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        StartupTrace.mark("splash_onCreate_start");
        super.onCreate(savedInstanceState);
        View view = getLayoutInflater().inflate(R.layout.activity_splash, null, false);
        // missingId always names the next view to look up, so the failure message names the first
        // one that is missing. For example, if the logo and progress views are found but the
        // status view is not, the message names splashStatus.
        int missingId = R.id.splashPartnerLogo;
        ImageView partnerLogo = (ImageView) ViewBindings.findChildViewById(view, R.id.splashPartnerLogo);
        if (partnerLogo != null) {
            missingId = R.id.splashProgress;
            SplashCapsuleProgressView progressView =
                    (SplashCapsuleProgressView) ViewBindings.findChildViewById(view, R.id.splashProgress);
            if (progressView != null) {
                missingId = R.id.splashStatus;
                TextView statusView = (TextView) ViewBindings.findChildViewById(view, R.id.splashStatus);
                if (statusView != null) {
                    missingId = R.id.splashVideo;
                    TextureView videoView = (TextureView) ViewBindings.findChildViewById(view, R.id.splashVideo);
                    if (videoView != null) {
                        FrameLayout root = (FrameLayout) view;
                        ApiGateway views =
                                new ApiGateway(root, partnerLogo, progressView, statusView, videoView, 1);
                        this.splashViews = views;
                        setContentView(root);
                        StartupTrace.mark("splash_setContentView");
                        // The pre-draw listener is attached before the first frame is drawn, and
                        // only after the bound views are stored in splashViews.
                        root.getViewTreeObserver().addOnPreDrawListener(new SplashPreDrawListener(views, this, 1));
                        Coroutines.launch(Coroutines.lifecycleScope(this), null, new SplashLaunchJob(this, 2), 3);
                        StartupTrace.mark("splash_onCreate_end");
                        return;
                    }
                }
            }
        }
        // Reached only when one of the four lookups returned null; the content view is never set
        // in that case.
        Assertions.fail("Missing required view with ID: ".concat(view.getResources().getResourceName(missingId)));
    }

    @Override
    public final void onStart() {
        super.onStart();
        SplashViewModel viewModel = getViewModel();
        // A new weak reference on every start lets the view model reach the activity without
        // keeping it alive; releaseResources clears it.
        viewModel.activityRef = new WeakReference<>(this);
        // Once the state is bootstrapped, a restart does not run the consent check again.
        if (((SplashUiState) viewModel.state.getValue()).getBootstrapped()) {
            return;
        }
        Coroutines.launch(ViewModelKt.getViewModelScope(viewModel), null, new PrivacyConsentCheck(viewModel, 3), 3);
    }

    @Override
    public final void onResume() {
        super.onResume();
        // A finishing activity does not restart playback.
        if (isFinishing()) {
            return;
        }
        SplashVideoPlayer controller = this.videoController;
        // Only a prepared video that is neither finished nor completed is resumed, which is the
        // case a pause from onPause leaves behind.
        if (controller == null || controller.finished || controller.completed || !controller.prepared) {
            return;
        }
        // Clears the flag that onPause set.
        controller.stoppedEarly = false;
        try {
            MediaPlayer player = controller.player;
            if (player != null && !player.isPlaying()) {
                player.start();
                // started is set on the first real playback only, so the trace mark is written
                // once.
                if (!controller.started) {
                    controller.started = true;
                    StartupTrace.mark("splash_video_started");
                }
                // The completion check is scheduled again after every restart.
                controller.scheduleCompletionCheck(player);
            }
        } catch (Throwable ignored) {
            // Defensive: resume on lifecycle edge.
        }
    }

    @Override
    public final void onPause() {
        SplashVideoPlayer videoPlayer = this.videoController;
        if (videoPlayer != null) {
            // The flag is set even when there is no player or it is not playing.
            videoPlayer.stoppedEarly = true;
            try {
                MediaPlayer player = videoPlayer.player;
                if (player != null) {
                    // Only a playing player is paused. The catch below absorbs any exception
                    // MediaPlayer throws for a call in the wrong state.
                    if (!player.isPlaying()) {
                        player = null;
                    }
                    if (player != null) {
                        player.pause();
                    }
                }
            } catch (Throwable ignored) {
                // Defensive: pause on lifecycle edge.
            }
        }
        super.onPause();
    }

    @Override
    public final void onStop() {
        // When finishing, resources are freed here so the video and surface go before onDestroy.
        // The released flag then turns the call from onDestroy into a no-op.
        if (isFinishing()) {
            releaseResources();
        }
        super.onStop();
    }

    @Override
    public final void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replacing the intent makes later getIntent calls return this newest launch.
        setIntent(intent);
        // Analytics setup is ensured before the hot-start report that follows.
        UmengBootstrap.ensureReady(this);
        // Bits 2 and 8: no loading time and no fail reason.
        AnalyticsReporter.reportAppStart("hot_start", null, null, 10);
    }

    @Override
    public final void onDestroy() {
        // Does nothing if onStop already released while finishing.
        releaseResources();
        PrivacyConsent controller = this.consentController;
        if (controller != null) {
            ViewRef configurator = controller.configurator;
            if (configurator != null) {
                // The configurator is released before the web view is destroyed, and both
                // references are cleared afterwards.
                configurator.release();
            }
            ViewUtils.destroyWebView(controller.webView, null, 6);
            controller.webView = null;
            controller.configurator = null;
            Dialog dialog = controller.dialog;
            if (dialog != null) {
                // The dismiss listener is removed first, so dismissing during teardown does not
                // run the DialogDismissListener callback.
                dialog.setOnDismissListener(null);
            }
            Dialog shownDialog = controller.dialog;
            if (shownDialog != null) {
                shownDialog.dismiss();
            }
            controller.dialog = null;
            // Removing the controller from DialogManager stops dispatchKeyEvent from routing keys
            // to it.
            DialogManager.remove(controller);
        }
        this.consentController = null;
        Job task = this.pendingTask;
        if (task != null) {
            task.cancel(null);
        }
        this.pendingTask = null;
        super.onDestroy();
    }

    public final void releaseResources() {
        if (this.released) {
            return;
        }
        this.released = true;
        // The posted task runs later on the UI thread, after the current lifecycle callback.
        getWindow().getDecorView().post(new DelayedTask2(8));
        getViewModel().activityRef = null;
        SplashVideoPlayer controller = this.videoController;
        if (controller != null) {
            Handler handler = controller.handler;
            TextureView textureView = controller.textureView;
            // finished is set first, so onResume ignores this controller from now on.
            if (!controller.finished) {
                controller.finished = true;
                // Pending completion and timeout callbacks are removed before the player is
                // released, so neither can run against a released player.
                handler.removeCallbacks(controller.completionRunnable);
                handler.removeCallbacks(controller.timeoutRunnable);
                controller.releasePlayer();
                try {
                    SurfaceTexture texture = textureView.getSurfaceTexture();
                    if (texture != null) {
                        // The surface texture is released explicitly. Its listener is then
                        // detached so no surface callback reaches the torn-down controller.
                        texture.release();
                    }
                } catch (Throwable ignored) {
                    // Defensive: release on destroy.
                }
                textureView.setSurfaceTextureListener(null);
                StartupTrace.mark("splash_video_released");
                SplashVideoPlayer.logVideo("released");
            }
        }
        this.videoController = null;
        ApiGateway views = this.splashViews;
        // The ImageView held in views.client drops its drawable before the views are released.
        if (views != null) {
            ((ImageView) views.client)
                    .setImageDrawable(null);
        }
        this.splashViews = null;
    }

    public final SplashViewModel getViewModel() {
        return (SplashViewModel) this.viewModelLazy.getValue();
    }

    @Override
    public final boolean dispatchKeyEvent(KeyEvent event) {
        // DialogManager gets each key first, so an open consent dialog handles keys before the
        // activity does.
        return DialogManager.dispatchKey(event) || super.dispatchKeyEvent(event);
    }

    public static final void showPrivacyConsent(SplashActivity splashActivity) {
        // Checked again after the controller is built, before any views are inflated.
        if (splashActivity.isFinishing()) {
            return;
        }
        PrivacyConsent dialogController = splashActivity.consentController;
        // A new dialog is built only when there is none or the old one is not showing; a dialog
        // that is showing is left as it is.
        if (dialogController == null || !dialogController.isShowing()) {
            PrivacyConsent dialogController2 = new PrivacyConsent(splashActivity, new SplashTaskRunner(splashActivity, 0), new SplashTaskRunner(splashActivity, 1));
            if (!splashActivity.isFinishing() && !dialogController2.isShowing()) {
                View contentView = splashActivity.getLayoutInflater().inflate(R.layout.dialog_privacy_consent, null, false);
                GameDetailPrimaryButton findViewById = (GameDetailPrimaryButton) ViewBindings.findChildViewById(contentView, R.id.privacy_consent_agree);
                // Each of the four views is checked in turn, and a missing one stops the method
                // before a dialog exists.
                if (findViewById == null) {
                    Assertions.fail("Missing required view with ID: ".concat(contentView.getResources().getResourceName(R.id.privacy_consent_agree)));
                    return;
                }
                GameDetailPrimaryButton findViewById2 = (GameDetailPrimaryButton) ViewBindings.findChildViewById(contentView, R.id.privacy_consent_exit);
                if (findViewById2 == null) {
                    Assertions.fail("Missing required view with ID: ".concat(contentView.getResources().getResourceName(R.id.privacy_consent_exit)));
                    return;
                }
                TextView findViewById3 = (TextView) ViewBindings.findChildViewById(contentView, R.id.privacy_consent_title);
                if (findViewById3 == null) {
                    Assertions.fail("Missing required view with ID: ".concat(contentView.getResources().getResourceName(R.id.privacy_consent_title)));
                    return;
                }
                WebView webView = (WebView) ViewBindings.findChildViewById(contentView, R.id.privacy_consent_webview);
                if (webView == null) {
                    Assertions.fail("Missing required view with ID: ".concat(contentView.getResources().getResourceName(R.id.privacy_consent_webview)));
                    return;
                }
                DataHolder dialogViews = new DataHolder((FrameLayout) contentView, findViewById, findViewById2, webView, 12);
                Dialog dialog = new Dialog(splashActivity, R.style.Theme_WpsForTv_PrivacyConsentDialog);
                dialog.setContentView(contentView);
                // With cancel and outside taps both disabled, only the button listeners can close
                // the dialog.
                dialog.setCancelable(false);
                dialog.setCanceledOnTouchOutside(false);
                Window dialogWindow = dialog.getWindow();
                if (dialogWindow != null) {
                    // A size of -1 is MATCH_PARENT, so the window fills the screen, and
                    // ColorDrawable(0) makes its background transparent.
                    dialogWindow.setLayout(-1, -1);
                    dialogWindow.setBackgroundDrawable(new ColorDrawable(0));
                    dialogWindow.clearFlags(8);
                }
                findViewById.setButtonMode(LaunchStage.CAPSULE_XL);
                findViewById2.setButtonMode(LaunchStage.CAPSULE_XL);
                ViewRef webViewHelper = new ViewRef();
                // Stored on the controller so onDestroy can release the helper and destroy the web
                // view.
                dialogController2.configurator = webViewHelper;
                dialogController2.webView = webView;
                WebSettings appSettings = webView.getSettings();
                webViewHelper.applySettings(appSettings);
                webViewHelper.configureWebView(webView);
                webViewHelper.configureActivity(splashActivity);
                Defaults2.fallbackStrategy.onAttached(webView);
                webView.setBackgroundColor(MathUtils.getColor(splashActivity, R.color.privacy_consent_dialog_bg));
                webView.setWebViewClient(new WebViewCompatClient(webViewHelper, new TaskDispatcher(6, dialogController2), new TransformFunction(3), null));
                // The helper is reset before the page starts loading.
                webViewHelper.reset();
                webView.loadUrl("https://agreement.example/privacy-policy.htm");
                // Both buttons use the same listener types; only the final index differs, 0 on
                // agree and 1 on exit.
                findViewById.setOnClickListener(new DialogButtonListener(dialog, dialogController2, 0));
                findViewById2.setOnClickListener(new DialogButtonListener(dialog, dialogController2, 1));
                // Both key listeners share one scroll step in pixels and one focus controller
                // built over the dialog's views.
                int scrollStep = splashActivity.getResources().getDimensionPixelSize(R.dimen.privacy_consent_scroll_step);
                SwitchFunction focusController = new SwitchFunction(17, dialogViews);
                findViewById.setOnKeyListener(new KeyEventListener(dialogViews, focusController, scrollStep, 0));
                findViewById2.setOnKeyListener(new KeyEventListener(dialogViews, focusController, scrollStep, 1));
                dialog.setOnKeyListener(new DialogKeyListener());
                dialog.setOnDismissListener(new DialogDismissListener(dialogController2, 3));
                dialog.setOnShowListener(new DialogShowListener(1, dialogViews));
                // Pushed to DialogManager before show, so key routing reaches the dialog as soon
                // as it is visible.
                DialogManager.push(dialogController2);
                dialog.show();
                // The dialog is stored after show so onDestroy can dismiss it.
                dialogController2.dialog = dialog;
            }
            // Stored even when the inner check skipped building, in which case this controller has
            // no dialog.
            splashActivity.consentController = dialogController2;
        }
    }
}
