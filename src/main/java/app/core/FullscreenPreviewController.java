/*
 * Shows a fullscreen media overlay above the activity and runs its open and close transitions, key
 * handling and image loading. attach inflates the overlay once into the window's decor view, hides
 * it and keeps its views in a FullscreenViews holder. startOpenTransition animates a transition
 * image into the overlay. showFullscreen runs the closing animation, and dismiss then tears
 * everything down. The fields closing, contentReady, dismissing, pages and videoMode are shared
 * state that handleKeyEvent reads to decide whether a key is consumed, passed through or turned
 * into paging, text scrolling, playback toggling or a close. Most methods do nothing while views
 * is null, so attach must run before a preview is shown.
 */
package app.core;

import android.animation.ValueAnimator;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.media3.ui.PlayerView;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.request.RequestOptions;
import com.mivivia.android.R;
import com.mivivia.android.feature.gamedetail.GameDetailActivity;
import com.mivivia.android.feature.gamedetail.view.GameDetailHeroMediaView;

import java.lang.ref.Reference;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Arrays;
import java.util.List;

import androidx.media3.exoplayer.ExoPlayer;

import kotlin.Pair;

/**
 * LOCATION: app/core/FullscreenPreviewController.java
 * 全屏预览管理器
 * 负责全屏 overlay 的显示、隐藏、返回键处理和转场控制
 */
public final class FullscreenPreviewController {
    /**
     * Source of resources, the window for attaching the overlay, and the application context used
     * for Glide requests that are not tied to a view.
     */
    public final GameDetailActivity activity;
    /**
     * Invoked by dismiss only when its notify argument is true.
     */
    public final DetailActionRef listener;

    /**
     * Inflated overlay root added to the decor view. It stays null until attach succeeds, and its
     * visibility is what isVisible reports.
     */
    public FrameLayout overlayRoot;
    /**
     * Guards the pager's page-change listener so that it is registered once.
     */
    public boolean isAttached;
    /**
     * Runnable expected to be posted on the transition image. cancelPendingTransition removes it
     * from that view.
     */
    public Runnable pendingPageAction;
    /**
     * Set when a close transition starts and cleared by dismiss. While it is true,
     * startOpenTransition does nothing, a repeated showFullscreen call is ignored and every
     * non-volume key is consumed.
     */
    public boolean closing;
    /** False from the moment a preview is shown until its content is on screen (onContentShown). */
    public boolean contentReady = true;
    /**
     * Written only from the result computed in handleKeyEvent.
     */
    public boolean dismissing;

    /**
     * Holder for the overlay's child views. It is null until attach finds every required view.
     */
    public FullscreenViews views;
    /**
     * Drives the transition image. attach creates it with bounds and fade durations read from
     * integer resources.
     */
    public ImageTransition animator;
    /**
     * Items of the current preview. The value is an empty list rather than null, and resetViews
     * restores the empty list.
     */
    public List<? extends MediaItem> pages = Collections.emptyList();
    /**
     * Makes Enter and D-pad centre toggle playback, and makes showFullscreen fade the player
     * instead of the image.
     */
    public boolean videoMode;
    /**
     * Cleared by dismiss along with the other source fields.
     */
    public Drawable sourceDrawable;
    /**
     * Hero view whose player the overlay borrows. releaseHeroPlayer hands the player back and
     * clears this field.
     */
    public GameDetailHeroMediaView activeMedia;
    /**
     * showFullscreen compares this with the current page's URL. The animation back to the source
     * bounds is only used when the two match.
     */
    public String sourceImageUrl;
    /**
     * Only BoundsExpand lets the close animate back to the source view. dismiss resets it to Fade.
     */
    public SceneTransition transitionStyle = SceneTransition.Fade;
    /**
     * Runnable posted on views.root. cancelPendingTransition removes it and nulls this field.
     */
    public Runnable pendingTransition;
    /**
     * Held weakly, so an open preview does not keep the source view from being collected. get()
     * can return null by close time.
     */
    public WeakReference<View> sourceViewRef;

    public FullscreenPreviewController(
            GameDetailActivity activity,
            DetailActionRef listener
    ) {
        this.activity = activity;
        this.listener = listener;
    }

    // 等待 overlay 完成布局后再开始进入转场，尚未布局时下一帧重试
    public static final void startOpenTransition(FullscreenPreviewController controller, boolean animateBounds,
                                                 Rect sourceRect, ImageTransition transition, ViewPager pager) {
        // Any queued page action is dropped first, so cancelPendingTransition will not try to
        // remove it later.
        controller.pendingPageAction = null;
        // The open is skipped while a close is running or when the overlay is not VISIBLE, so a
        // late retry after a close does nothing.
        if (!controller.closing && controller.isVisible()) {
            View overlay = controller.overlayRoot;
            Rect targetRect;
            // The target rect uses the overlay's own coordinates with its origin at 0,0. A missing
            // overlay yields an empty rect, which falls through to the retry.
            if (overlay == null) {
                targetRect = new Rect();
            } else {
                targetRect = new Rect(0, 0, overlay.getWidth(), overlay.getHeight());
            }
            // A zero width or height means the overlay has not been measured yet. In that case no
            // animation starts and the retry below is posted instead.
            if (targetRect.width() > 0 && targetRect.height() > 0) {
                DispatchRunnable onFinished = new DispatchRunnable(controller, 7, pager);
                // The bounds animation needs both the caller's flag and a source rect. Otherwise
                // the image fades in over the full overlay.
                if (animateBounds && sourceRect != null) {
                    ImageView transImage = transition.imageView;
                    transition.cancel();
                    // A hardware layer is used while the image's bounds and alpha are animated.
                    transImage.setLayerType(View.LAYER_TYPE_HARDWARE, null);
                    // Start bounds are set before the view becomes visible, so the first drawn
                    // frame sits at the source rect rather than at leftover bounds from an earlier
                    // run.
                    transition.setStartBounds(sourceRect);
                    transImage.setAlpha(1f);
                    transImage.setVisibility(View.VISIBLE);
                    transition.animateBounds(sourceRect, targetRect, transition.interpolator, true,
                            new TransitionEndCallback(transition, onFinished, 1));
                    return;
                }
                // Fade path: the bounds are reset so the image fills the overlay, and alpha then
                // goes from 0 to 1.
                transition.cancel();
                transition.resetBounds();
                ImageView transImage = transition.imageView;
                transImage.setVisibility(View.VISIBLE);
                transImage.setAlpha(0f);
                transition.animateAlpha(transImage, 0f, 1f, new TransitionEndCallback(transition, onFinished, 2));
                return;
            }
            // Retry on root's next message-queue turn. With no views or no root, nothing is posted
            // and the open does not start.
            FullscreenViews vs = controller.views;
            if (vs != null) {
                View root = (FrameLayout) vs.root;
                if (root != null) {
                    root.post(new RetryOpenTransitionRunnable(controller, animateBounds, sourceRect, transition, pager));
                }
            }
        }
    }

    /**
     * A blurred backdrop loaded from url. An empty url only clears the view.
     */
    public final void loadBlurBackground(ImageView view, String url) {
        if (url.length() == 0) {
            clearImage(view);
            return;
        }
        DisplayMetrics dm = activity.getResources().getDisplayMetrics();
        // Decodes at a quarter of the display size, never below 1px per side. A 1080x2400 display
        // gives a 270x600 request, which keeps the blur input small.
        int width = (int) (dm.widthPixels * 0.25F);
        int targetWidth = width < 1 ? 1 : width;
        int height = (int) (dm.heightPixels * 0.25F);
        int targetHeight = height >= 1 ? height : 1;
        float radius = activity.getResources().getDimension(R.dimen.game_detail_background_blur_radius);
        // RGB_565 halves the bytes per pixel, disallowHardwareConfig keeps the bitmap in a
        // software config for the blur transformation, and dontAnimate shows the result without a
        // crossfade.
        Glide.with(view)
                .load(url)
                .apply(new RequestOptions()
                        .format(DecodeFormat.PREFER_RGB_565)
                        .centerCrop()
                        .disallowHardwareConfig()
                        .transform(new BlurTransformation(activity, radius)))
                .override(targetWidth, targetHeight)
                .dontAnimate()
                .into(view);
    }

    /**
     * Loads url into view in two stages: a half-size thumbnail first, then the full image at the
     * capped screen size.
     */
    public final void loadImage(ImageView view, String url) {
        Pair screenSize = getScreenSize();
        int screenWidth = ((Number) screenSize.getFirst()).intValue();
        int screenHeight = ((Number) screenSize.getSecond()).intValue();
        // Half of the capped size, with at least 1px per side. A 2400x1080 display is capped to
        // 1920x1080, so the thumbnail is requested at 960x540.
        int halfWidth = screenWidth / 2;
        int thumbWidth = halfWidth < 1 ? 1 : halfWidth;
        int halfHeight = screenHeight / 2;
        int thumbHeight = halfHeight >= 1 ? halfHeight : 1;
        RequestBuilder<Drawable> thumbnail = Glide.with(view)
                .load(url)
                .override(thumbWidth, thumbHeight)
                .fitCenter()
                .format(DecodeFormat.PREFER_RGB_565)
                .disallowHardwareConfig();
        // The thumbnail request is shown until this full request completes. Both requests use
        // fitCenter, so the image is never cropped.
        Glide.with(view)
                .load(url)
                .thumbnail(thumbnail)
                .apply(new RequestOptions()
                        .format(DecodeFormat.PREFER_RGB_565)
                        .disallowHardwareConfig()
                        .fitCenter())
                .override(screenWidth, screenHeight)
                .into(view);
    }

    /**
     * Removes both posted runnables from the views they were posted on. Each field is nulled even
     * when views is null.
     */
    public final void cancelPendingTransition() {
        Runnable hideAction = pendingTransition;
        if (hideAction != null) {
            FullscreenViews vs = views;
            if (vs != null) {
                View root = (FrameLayout) vs.root;
                if (root != null) {
                    root.removeCallbacks(hideAction);
                }
            }
            pendingTransition = null;
        }
        Runnable pageAction = pendingPageAction;
        if (pageAction != null) {
            FullscreenViews vs = views;
            if (vs != null) {
                ((ImageView) vs.transitionImage).removeCallbacks(pageAction);
            }
            pendingPageAction = null;
        }
    }

    /**
     * Brings the transition layer to rest: posted steps are removed, the animation is cancelled,
     * and the image is hidden, restored to full alpha and has its Glide request cleared.
     */
    public final void resetState() {
        cancelPendingTransition();
        if (animator != null) {
            animator.cancel();
        }
        if (views != null) {
            ImageView transImage = (ImageView) views.transitionImage;
            transImage.setVisibility(View.GONE);
            transImage.setAlpha(1f);
            clearImage(transImage);
        }
    }

    /**
     * Clearing through the application context cancels any Glide request aimed at the view.
     * Setting a null drawable then removes whatever was shown.
     */
    public final void clearImage(ImageView imageView) {
        Glide.with(activity.getApplicationContext()).clear(imageView);
        imageView.setImageDrawable(null);
    }

    /**
     * Starts the close despite its name. When pages exist, the current image animates back. In
     * video mode, the player fades out. With neither, the overlay is dismissed at once. Calls made
     * while a close is already running, or while the overlay is hidden, return without effect.
     */
    public final void showFullscreen() {
        if (isVisible() && !closing) {
            boolean itemsEmpty = pages.isEmpty();
            PlayerView playerView = null;
            if (!itemsEmpty) {
                // Set before anything else so that a second dismiss, or keys arriving during the
                // close, are held off until dismiss clears it.
                closing = true;
                // Drops any queued open step, so it cannot run in the middle of the close.
                cancelPendingTransition();
                ImageTransition imgTrans = animator;
                // Without an ImageTransition there is nothing to animate, so the overlay is
                // dismissed immediately.
                if (imgTrans == null) {
                    dismiss(true);
                    return;
                }
                ImageView transImage = imgTrans.imageView;
                ValueAnimator animator = imgTrans.animator;
                // A running open animation is cancelled, and then finish brings the transition to
                // an end before the close animation is set up.
                if (animator != null && animator.isRunning()) {
                    imgTrans.cancel();
                }
                imgTrans.finish();

                FullscreenViews vs = views;
                if (vs == null) {
                    dismiss(true);
                    return;
                }
                ViewPager pager = (ViewPager) vs.pager;
                int position = pager.getCurrentItem();
                // An out-of-range position yields null. A null item or a non-image item gives a
                // null currentUrl, so the bounds close is not used.
                MediaItem item = (MediaItem) CollectionUtils.getOrNull(position, pages);
                String currentUrl = item instanceof ImageItem ? ((ImageItem) item).url : null;
                // Example: the preview opened from image A and the user paged to B. isSameUrl is
                // false, so no source bounds are computed and the close runs through
                // runImmediately.
                boolean isSameUrl = currentUrl != null && currentUrl.equals(this.sourceImageUrl);

                Pair fullscreenSource = null;
                if (transitionStyle == SceneTransition.BoundsExpand && isSameUrl) {
                    Reference<View> sourceRef = sourceViewRef;
                    // The source view may already be collected, in which case null is passed.
                    Pair src = ViewUtils.getBoundsAndDrawable(sourceRef != null ? sourceRef.get() : null);
                    Rect sourceRect = (Rect) src.getFirst();
                    Drawable sourceDrawable = (Drawable) src.getSecond();
                    if (ViewUtils.isNotEmpty(sourceRect) && sourceRect != null) {
                        // The source bounds are in window coordinates and are shifted into the
                        // overlay's coordinate space, which is the space the animation runs in.
                        Rect localSourceRect = toOverlayRect(sourceRect);
                        if (ViewUtils.isNotEmpty(localSourceRect)) {
                            Drawable drawable = (sourceDrawable == null) ? sourceDrawable : sourceDrawable;
                            fullscreenSource = new Pair(localSourceRect, drawable);
                        }
                    }
                }
                // Completion callback that every image-close branch below hands to the transition.
                FlagResetTask callback = new FlagResetTask(this, 1);

                // 查找当前页对应的图片，复用其已加载的 drawable
                int childCount = pager.getChildCount();
                Drawable previewDrawable = null;
                for (int index = 0; index < childCount; index++) {
                    View child = pager.getChildAt(index);
                    ImageView pageImage = child instanceof ImageView ? (ImageView) child : null;
                    if (pageImage != null
                            && ObjectUtils.areEqual(pageImage.getTag(R.id.game_detail_fullscreen_page_image), position)) {
                        previewDrawable = pageImage.getDrawable();
                        break;
                    }
                }
                // The pager is hidden so that only the transition image is seen during the close.
                pager.setVisibility(View.INVISIBLE);

                ImageView transitionImage = (ImageView) vs.transitionImage;
                if (previewDrawable != null) {
                    // The drawable is copied from its constant state and mutated, so changes made
                    // to the transition image's copy do not reach the page's drawable. Without a
                    // constant state, the page's own drawable is used.
                    Drawable.ConstantState constantState = previewDrawable.getConstantState();
                    if (constantState != null) {
                        Drawable copy = constantState.newDrawable();
                        if (copy != null) {
                            Drawable mutated = copy.mutate();
                            if (mutated != null) {
                                previewDrawable = mutated;
                            }
                        }
                    }
                    transitionImage.setImageDrawable(previewDrawable);
                } else if (currentUrl != null) {
                    loadImage(transitionImage, currentUrl);
                }
                // Animate from the overlay bounds back to the source view when available
                View overlay = overlayRoot;
                // The overlay rect is the starting bounds here, so the close is the open's
                // animation played in reverse.
                Rect targetRect;
                if (overlay == null) {
                    targetRect = new Rect();
                } else {
                    targetRect = new Rect(0, 0, overlay.getWidth(), overlay.getHeight());
                }
                if (fullscreenSource != null) {
                    Rect transSourceRect = (Rect) fullscreenSource.getFirst();
                    Drawable finalDrawable = transitionImage.getDrawable();
                    // With no source rect, the close finishes at once through runImmediately.
                    if (transSourceRect == null) {
                        imgTrans.runImmediately(callback);
                        return;
                    }
                    imgTrans.cancel();
                    if (finalDrawable != null) {
                        transImage.setImageDrawable(finalDrawable);
                    }
                    transImage.setLayerType(View.LAYER_TYPE_HARDWARE, null);
                    imgTrans.setStartBounds(targetRect);
                    transImage.setAlpha(1f);
                    transImage.setVisibility(View.VISIBLE);
                    // Animates from the full overlay down to the source view's rect. The callback
                    // runs when the animation ends.
                    imgTrans.animateBounds(targetRect, transSourceRect,
                            imgTrans.interpolator, false,
                            new TransitionEndCallback(imgTrans, callback, 0));
                    return;
                }
                // No source bounds are available (different page, Fade style, or a collected or
                // empty source view), so the close finishes without a bounds animation.
                imgTrans.runImmediately(callback);
                return;
            }
            // Video close: the player fades from its current alpha to 0.
            if (videoMode) {
                closing = true;
                cancelPendingTransition();
                ImageTransition imgTrans = animator;
                FullscreenViews vs = views;
                if (vs != null) {
                    playerView = (PlayerView) vs.playerView;
                }
                if (imgTrans != null && playerView != null) {
                    ValueAnimator animator = imgTrans.animator;
                    if (animator != null && animator.isRunning()) {
                        imgTrans.cancel();
                    }
                    FlagResetTask callback = new FlagResetTask(this, 0);
                    imgTrans.cancel();
                    playerView.setVisibility(View.VISIBLE);
                    // Alpha is clamped to 1. If the player is already fully transparent, the
                    // callback runs at once because a fade would have nothing to do.
                    float currentAlpha = Math.min(playerView.getAlpha(), 1f);
                    if (currentAlpha <= 0f) {
                        callback.invoke();
                        return;
                    }
                    imgTrans.animateAlpha(playerView, currentAlpha, 0f, callback);
                    return;
                }
                // Without a transition or a player view, the overlay is dismissed without
                // animation.
                dismiss(true);
                return;
            }
            // There are no pages and no video, so nothing needs to animate out.
            dismiss(true);
        }
    }

    /**
     * Ends the close or aborts an open. closing is cleared first so that key handling stops
     * treating events as mid-transition. The listener is told before the hero player is handed
     * back and the views are reset. The blur background is cleared last, after the overlay is
     * already GONE.
     */
    public final void dismiss(boolean notify) {
        closing = false;
        cancelPendingTransition();
        resetState();

        // 状态归位
        sourceDrawable = null;
        sourceViewRef = null;
        sourceImageUrl = null;
        // Restores the default, so the next preview must set BoundsExpand again to get a bounds
        // close.
        transitionStyle = SceneTransition.Fade;

        // 释放资源
        if (notify) listener.invoke();
        releaseHeroPlayer();

        if (views != null) {
            resetViews(views);
        }

        // Hiding the root is what makes isVisible return false from here on.
        if (overlayRoot != null) {
            overlayRoot.setVisibility(View.GONE);
        }

        if (views != null) {
            clearImage((ImageView) views.blurBackground);
        }
    }

    /**
     * dismissing records that a back or escape press was handled here, so that the matching
     * key-up is swallowed too and the activity never sees a lone back key-up after the overlay has
     * closed. A back key-down that dismisses, or one that arrives while closing, sets it. The
     * next back or escape key-up is consumed and clears it. Volume keys always pass through and
     * leave it unchanged.
     */
    public final boolean handleKeyEvent(KeyEvent event) {
        FullscreenViews vs = views;
        ViewPager pager;
        if (vs != null) {
            pager = (ViewPager) vs.pager;
        } else {
            pager = null;
        }
        // D-pad up and down scroll the text only while the detail scroll view is shown.
        boolean textVisible = vs != null && ((ScrollView) vs.detailScroll).getVisibility() == View.VISIBLE;

        int keyCode = event.getKeyCode();
        int action = event.getAction();

        boolean fullscreenVisible = isVisible();
        boolean isAnimating = closing;
        boolean currentKeyConsumed = dismissing;
        boolean currentHasVideo = videoMode;
        boolean itemsEmpty = pages.isEmpty();
        boolean isTransitioning;
        // Until onContentShown sets contentReady, the preview counts as transitioning even if no
        // animator runs. Left and right presses are then consumed without paging.
        if (contentReady) {
            ImageTransition imgTrans = animator;
            if (imgTrans != null) {
                ValueAnimator animator = imgTrans.animator;
                isTransitioning = animator != null && animator.isRunning();
            } else {
                isTransitioning = false;
            }
        } else {
            isTransitioning = true;
        }
        boolean pagerVisible = pager != null && pager.getVisibility() == View.VISIBLE;
        int currentPage = pager != null ? pager.getCurrentItem() : 0;
        int itemsSize = pages.size();

        KeyAction passThrough = KeyAction.IGNORE_PASS_THROUGH;
        KeyPressResult uiResult;
        // With no overlay shown, no close running and no pending key-up, the event goes on to the
        // activity untouched.
        if (!fullscreenVisible && !isAnimating && !currentKeyConsumed) {
            uiResult = new KeyPressResult(false, passThrough, false);
        } else if (keyCode != KeyEvent.KEYCODE_VOLUME_UP
                && keyCode != KeyEvent.KEYCODE_VOLUME_DOWN
                && keyCode != KeyEvent.KEYCODE_VOLUME_MUTE) {
            KeyAction consumeOnly = KeyAction.CONSUME_ONLY;
            boolean isBackKey = keyCode == KeyEvent.KEYCODE_BACK || keyCode == KeyEvent.KEYCODE_ESCAPE;
            // This is the key-up paired with a back press handled here. It is consumed and the
            // flag is cleared.
            if (currentKeyConsumed && isBackKey && action == KeyEvent.ACTION_UP) {
                uiResult = new KeyPressResult(true, consumeOnly, false);
            } else if (!fullscreenVisible && !isAnimating && currentKeyConsumed) {
                uiResult = new KeyPressResult(false, passThrough, true);
            } else if (isAnimating) {
                boolean consumeNext = isBackKey && action == KeyEvent.ACTION_DOWN ? true : currentKeyConsumed;
                uiResult = new KeyPressResult(true, consumeOnly, consumeNext);
            } else if (action == KeyEvent.ACTION_UP) {
                uiResult = new KeyPressResult(true, consumeOnly, currentKeyConsumed);
            } else if (action == KeyEvent.ACTION_DOWN) {
                if (!isBackKey) {
                    if (keyCode != KeyEvent.KEYCODE_DPAD_LEFT && keyCode != KeyEvent.KEYCODE_DPAD_RIGHT) {
                        if (keyCode != KeyEvent.KEYCODE_DPAD_UP && keyCode != KeyEvent.KEYCODE_DPAD_DOWN) {
                            // Enter and D-pad centre toggle playback only in video mode. Otherwise
                            // they are just consumed.
                            if (keyCode != KeyEvent.KEYCODE_DPAD_CENTER
                                    && keyCode != KeyEvent.KEYCODE_ENTER
                                    && keyCode != KeyEvent.KEYCODE_NUMPAD_ENTER) {
                                uiResult = new KeyPressResult(true, consumeOnly, currentKeyConsumed);
                            } else if (currentHasVideo) {
                                uiResult = new KeyPressResult(true, KeyAction.TOGGLE_PLAYBACK, currentKeyConsumed);
                            } else {
                                uiResult = new KeyPressResult(true, consumeOnly, currentKeyConsumed);
                            }
                        } else if (textVisible) {
                            KeyAction scroll = keyCode == KeyEvent.KEYCODE_DPAD_UP
                                    ? KeyAction.SCROLL_TEXT_UP : KeyAction.SCROLL_TEXT_DOWN;
                            uiResult = new KeyPressResult(true, scroll, currentKeyConsumed);
                        } else {
                            uiResult = new KeyPressResult(true, consumeOnly, currentKeyConsumed);
                        }
                    } else {
                        // Example: with 3 pages on page 0, LEFT gives -1 and is consumed at the
                        // boundary, while RIGHT gives 1 and yields PAGE_NEXT.
                        KeyAction boundary = KeyAction.PAGE_BOUNDARY_CONSUME;
                        if (!isTransitioning && pagerVisible && !itemsEmpty && itemsSize > 0) {
                            int delta;
                            if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
                                delta = -1;
                            } else {
                                delta = 1;
                            }
                            Integer targetPage;
                            int candidate;
                            if (itemsSize > 0 && (candidate = currentPage + delta) >= 0 && candidate < itemsSize) {
                                targetPage = candidate;
                            } else {
                                targetPage = null;
                            }
                            if (targetPage != null) {
                                KeyAction pageAction = delta < 0 ? KeyAction.PAGE_PREV : KeyAction.PAGE_NEXT;
                                uiResult = new KeyPressResult(true, pageAction, currentKeyConsumed);
                            } else {
                                uiResult = new KeyPressResult(true, boundary, currentKeyConsumed);
                            }
                        } else {
                            uiResult = new KeyPressResult(true, boundary, currentKeyConsumed);
                        }
                    }
                } else {
                    // A back or escape press on the open overlay starts the close and records that
                    // its key-up must be swallowed.
                    uiResult = new KeyPressResult(true, KeyAction.DISMISS, true);
                }
            } else {
                // Actions other than down and up are consumed.
                uiResult = new KeyPressResult(true, consumeOnly, currentKeyConsumed);
            }
        } else {
            uiResult = new KeyPressResult(false, passThrough, currentKeyConsumed);
        }

        // The flag is stored on every call before the action runs, including calls whose result
        // passes the event through.
        dismissing = uiResult.consumeNextBackUp;
        if (uiResult.handled) {
            switch (uiResult.action) {
                // DISMISS runs showFullscreen, which is the closing transition, not dismiss
                // directly.
                case DISMISS:
                    showFullscreen();
                    return true;
                case PAGE_PREV:
                    navigatePage(-1);
                    return true;
                case PAGE_NEXT:
                    navigatePage(1);
                    return true;
                case PAGE_BOUNDARY_CONSUME:
                case CONSUME_ONLY:
                    break;
                // Flips playWhenReady on the borrowed hero player. Without a hero, a player or a
                // video, the key is only consumed.
                case TOGGLE_PLAYBACK: {
                    GameDetailHeroMediaView hero = activeMedia;
                    if (hero != null) {
                        ExoPlayer player = hero.player;
                        if (player == null || !hero.hasVideo) {
                            break;
                        }
                        hero.updatePlayWhenReady(player, !player.getPlayWhenReady());
                    }
                    break;
                }
                case SCROLL_TEXT_UP: {
                    FullscreenViews current = views;
                    if (current != null) {
                        // The scroll step comes from a dimension resource. Up scrolls by the
                        // negative step.
                        int steps = activity.getResources().getDimensionPixelSize(R.dimen.game_detail_fullscreen_text_scroll_step);
                        ((ScrollView) current.detailScroll).scrollBy(0, -steps);
                        return true;
                    }
                    break;
                }
                case SCROLL_TEXT_DOWN: {
                    FullscreenViews current = views;
                    if (current != null) {
                        int steps = activity.getResources().getDimensionPixelSize(R.dimen.game_detail_fullscreen_text_scroll_step);
                        ((ScrollView) current.detailScroll).scrollBy(0, steps);
                        return true;
                    }
                    break;
                }
                // Returns false so the event continues to the activity.
                case IGNORE_PASS_THROUGH:
                    return false;
                default:
                    ErrorReporter.unreachable();
                    return false;
            }
            // Every consumed action that does not return earlier reports the event as handled.
            return true;
        }
        return false;
    }

    public final void attach() {
        // Returns at once when the overlay already exists, so repeated calls inflate nothing.
        if (overlayRoot != null) return;

        ViewGroup rootContent = (ViewGroup) activity.getWindow().getDecorView();
        // Inflated with the decor view as parent for layout params but not attached. It is added
        // explicitly further down.
        View rawOverlay = LayoutInflater.from(activity).inflate(
                R.layout.overlay_game_detail_fullscreen_preview, rootContent, false);
        // id always holds the view currently being looked up. If any lookup returns null, the
        // failure message names that first missing view, for example the pager's ID when the pager
        // is absent.
        int id = R.id.game_detail_fullscreen_blur_bg;
        ImageView blurBackground = (ImageView) GamePackPipeline.findViewByIdRecursive(rawOverlay, R.id.game_detail_fullscreen_blur_bg);
        if (blurBackground != null) {
            id = R.id.game_detail_fullscreen_content;
            FrameLayout content = (FrameLayout) GamePackPipeline.findViewByIdRecursive(rawOverlay, R.id.game_detail_fullscreen_content);
            if (content != null) {
                id = R.id.game_detail_fullscreen_image;
                ImageView image = (ImageView) GamePackPipeline.findViewByIdRecursive(rawOverlay, R.id.game_detail_fullscreen_image);
                if (image != null) {
                    id = R.id.game_detail_fullscreen_pager;
                    ViewPager pager = (ViewPager) GamePackPipeline.findViewByIdRecursive(rawOverlay, R.id.game_detail_fullscreen_pager);
                    if (pager != null) {
                        id = R.id.game_detail_fullscreen_player;
                        PlayerView playerView = (PlayerView) GamePackPipeline.findViewByIdRecursive(rawOverlay, R.id.game_detail_fullscreen_player);
                        if (playerView != null) {
                            FrameLayout root = (FrameLayout) rawOverlay;
                            id = R.id.game_detail_fullscreen_text;
                            TextView text = (TextView) GamePackPipeline.findViewByIdRecursive(rawOverlay, R.id.game_detail_fullscreen_text);
                            if (text != null) {
                                id = R.id.game_detail_fullscreen_text_scroll;
                                ScrollView textScroll = (ScrollView) GamePackPipeline.findViewByIdRecursive(rawOverlay, R.id.game_detail_fullscreen_text_scroll);
                                if (textScroll != null) {
                                    id = R.id.game_detail_fullscreen_transition_image;
                                    ImageView transitionImage = (ImageView) GamePackPipeline.findViewByIdRecursive(rawOverlay,
                                            R.id.game_detail_fullscreen_transition_image);
                                    if (transitionImage != null) {
                                        FullscreenViews newViews = new FullscreenViews(root, blurBackground, content, image,
                                                pager, playerView, root, text, textScroll, transitionImage);
                                        // Key events that reach the overlay root go to this
                                        // controller.
                                        root.setOnKeyListener(new OverlayKeyListener(3, this));
                                        if (!isAttached) {
                                            pager.addOnPageChangeListener(new PreviewPageChangeListener(2, this));
                                            isAttached = true;
                                        }

                                        // The overlay fills the decor view, and it starts GONE
                                        // until a preview is shown.
                                        rootContent.addView(root, new FrameLayout.LayoutParams(
                                                FrameLayout.LayoutParams.MATCH_PARENT,
                                                FrameLayout.LayoutParams.MATCH_PARENT));
                                        root.setVisibility(View.GONE);

                                        overlayRoot = root;
                                        views = newViews;

                                        // Created only after views and overlayRoot are set. Its
                                        // two durations come from integer resources.
                                        animator = new ImageTransition(
                                                transitionImage,
                                                activity.getResources().getInteger(R.integer.game_detail_fullscreen_bounds_transition_ms),
                                                activity.getResources().getInteger(R.integer.game_detail_fullscreen_fade_transition_ms));
                                        return;
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached only when a required view is missing from the inflated layout.
        Assertions.fail("Missing required view with ID: ".concat(rawOverlay.getResources().getResourceName(id)));
    }

    /**
     * Lets the ImageTransition end its own animation. Without one, the transition image is hidden
     * and cleared directly, as resetState does.
     */
    public final void stopImageTransition() {
        if (animator != null) {
            animator.finish();
            return;
        }
        if (views != null) {
            ImageView transImage = (ImageView) views.transitionImage;
            transImage.setVisibility(View.GONE);
            transImage.setAlpha(1f);
            clearImage(transImage);
        }
    }

    /**
     * Caps each side on its own, without keeping the aspect ratio. A 1080x2400 portrait display
     * gives 1080x1080, and a 2560x1600 display gives 1920x1080.
     */
    public final Pair getScreenSize() {
        DisplayMetrics dm = activity.getResources().getDisplayMetrics();
        int widthPixels = dm.widthPixels;
        int width = widthPixels > 1920 ? 1920 : widthPixels;
        int heightPixels = dm.heightPixels;
        int height = heightPixels > 1080 ? 1080 : heightPixels;
        Integer boxedWidth = width;
        Integer boxedHeight = height;
        return new Pair(boxedWidth, boxedHeight);
    }

    /**
     * Also clears pages and videoMode, so later key handling sees an overlay with nothing to page
     * or play. Alpha is restored to 1 so that the next show does not start from a faded player or
     * image.
     */
    public final void resetViews(FullscreenViews vs) {
        videoMode = false;
        pages = Collections.emptyList();
        contentReady = true;

        ((FrameLayout) vs.imageContainer).setVisibility(View.VISIBLE);
        ImageView prevImage = (ImageView) vs.posterView;
        prevImage.setVisibility(View.GONE);
        PlayerView playerView = (PlayerView) vs.playerView;
        playerView.setVisibility(View.GONE);
        playerView.setAlpha(1f);
        ((ScrollView) vs.detailScroll).setVisibility(View.GONE);
        ViewPager pager = (ViewPager) vs.pager;
        pager.setVisibility(View.GONE);
        // Removing the adapter drops the pager's page views along with their drawables.
        pager.setAdapter(null);

        ImageView transImage = (ImageView) vs.transitionImage;
        transImage.setVisibility(View.GONE);
        transImage.setAlpha(1f);
        clearImage(transImage);
        clearImage(prevImage);

        // The fullscreen player view lets go of any player last, after its view has been hidden.
        playerView.setPlayer(null);
    }

    /**
     * Hands the player back to the hero first, then hides the fullscreen player with its alpha
     * restored to 1 and no player attached.
     */
    public final void stopVideo() {
        releaseHeroPlayer();
        videoMode = false;
        if (views != null) {
            PlayerView playerView = (PlayerView) views.playerView;
            playerView.setVisibility(View.GONE);
            playerView.setAlpha(1f);
            playerView.setPlayer(null);
        }
    }

    /**
     * Only VISIBLE counts. An INVISIBLE or GONE overlay, or one not yet created, reports false.
     */
    public final boolean isVisible() {
        View overlay = overlayRoot;
        return overlay != null && overlay.getVisibility() == View.VISIBLE;
    }

    /**
     * Out-of-range targets are ignored. With 3 pages on page 2, a delta of +1 gives 3 and does
     * nothing. After a move, the new page's neighbours are preloaded.
     */
    public final void navigatePage(int delta) {
        FullscreenViews vs = views;
        if (vs == null) return;
        ViewPager pager = (ViewPager) vs.pager;
        int currentPage = pager.getCurrentItem();
        int size = pages.size();
        Integer targetPage = null;
        if (size > 0) {
            int candidate = currentPage + delta;
            if (candidate >= 0 && candidate < size) {
                targetPage = candidate;
            }
        }
        if (targetPage != null) {
            int target = targetPage;
            // The page change is animated. Preloading then targets the neighbours of the new page,
            // not the old one.
            pager.setCurrentItem(target, true);
            preloadAdjacentImages(target, pages);
        }
    }

    /**
     * Warms Glide's cache for the pages on either side of currentPosition. Example: position 0 of
     * 3 gives candidates -1 and 1, and only page 1 is kept. Non-image pages are skipped. The
     * application context is used so the preloads are not tied to any view.
     */
    public final void preloadAdjacentImages(int currentPosition, List<? extends MediaItem> pages) {
        if (!pages.isEmpty()) {
            Pair screenSize = getScreenSize();
            int screenWidth = ((Number) screenSize.getFirst()).intValue();
            int screenHeight = ((Number) screenSize.getSecond()).intValue();
            RequestOptions baseOptions = new RequestOptions()
                    .format(DecodeFormat.PREFER_RGB_565)
                    .disallowHardwareConfig();

            Integer[] neighbours = new Integer[]{currentPosition - 1, currentPosition + 1};
            Iterable<?> candidates = Arrays.asList(neighbours);
            ArrayList<Object> validPositions = new ArrayList<>();
            for (Object candidate : candidates) {
                int pos = ((Number) candidate).intValue();
                if (pos >= 0 && pos < pages.size()) {
                    validPositions.add(candidate);
                }
            }
            int count = validPositions.size();
            for (int index = 0; index < count; index++) {
                int pos = ((Number) validPositions.get(index)).intValue();
                MediaItem next = pages.get(pos);
                String nextUrl = next instanceof ImageItem ? ((ImageItem) next).url : null;
                if (nextUrl == null) {
                    continue;
                }
                // Requests are made at the capped screen size with the same format options as
                // loadImage's full request.
                Glide.with(activity.getApplicationContext())
                        .load(nextUrl)
                        .apply(baseOptions)
                        .override(screenWidth, screenHeight)
                        .preload(screenWidth, screenHeight);
            }
        }
    }

    /**
     * The fullscreen PlayerView lets go of the player before the hero view takes it back. The
     * reattach is posted to the hero's player view with the attach token captured now. activeMedia
     * is only cleared when views exist; otherwise it is kept.
     */
    public final void releaseHeroPlayer() {
        GameDetailHeroMediaView hero = activeMedia;
        if (hero != null) {
            FullscreenViews vs = views;
            if (vs != null) {
                ((PlayerView) vs.playerView).setPlayer(null);
                // The hero's player is reattached on a later frame, after the fullscreen view has
                // released it.
                hero.detached = false;
                ExoPlayer player = hero.player;
                if (player != null) {
                    PlayerView heroPlayerView = hero.getPlayerView();
                    int token = hero.generation;
                    heroPlayerView.post(new PlayerAttachRunnable(token, hero, heroPlayerView, player, 0));
                }
                activeMedia = null;
            }
        }
    }

    /**
     * Converts a window-space rect into the overlay's space by subtracting the overlay's window
     * offset. Example: with the overlay at (0,80) in the window, (100,300,500,600) becomes
     * (100,220,500,520). Without an overlay, a copy of windowRect is returned.
     */
    public final Rect toOverlayRect(Rect windowRect) {
        View overlay = overlayRoot;
        if (overlay == null) return new Rect(windowRect);

        int[] offset = new int[2];
        overlay.getLocationInWindow(offset);
        int dx = offset[0];
        int dy = offset[1];
        return new Rect(windowRect.left - dx, windowRect.top - dy, windowRect.right - dx, windowRect.bottom - dy);
    }

    /**
     * The open transition has ended and the pages are on screen: keys stop being held as
     * mid-transition, the transition image goes away and the neighbouring pages are preloaded.
     */
    public final void onContentShown() {
        contentReady = true;
        stopImageTransition();
        FullscreenViews vs = views;
        // Preloading only happens when the pager is visible, because a video preview leaves the
        // pager hidden.
        if (vs != null && vs.pager.getVisibility() == View.VISIBLE) {
            preloadAdjacentImages(vs.pager.getCurrentItem(), pages);
        }
    }

    /** Shows "page / count" for multi-image previews and preloads the neighbours of page index. */
    public final void updateIndicator(int index, List<? extends MediaItem> items) {
        TextView indicator = indicatorView();
        if (indicator != null) {
            // Example: index 0 of 3 items shows "1 / 3". A single item hides the indicator.
            // Preloading still runs even when no indicator view exists.
            if (items.size() > 1) {
                indicator.setText((index + 1) + " / " + items.size());
                indicator.setVisibility(View.VISIBLE);
            } else {
                indicator.setVisibility(View.GONE);
            }
        }
        preloadAdjacentImages(index, items);
    }

    /** Hides the page indicator (single video or empty preview). */
    public final void resetIndicator() {
        TextView indicator = indicatorView();
        if (indicator != null) {
            indicator.setText("");
            indicator.setVisibility(View.GONE);
        }
    }

    private TextView indicatorView() {
        FrameLayout root = overlayRoot;
        // Looked up again from the overlay root on each call. The result is null before attach.
        return root == null ? null : (TextView) root.findViewById(R.id.game_detail_fullscreen_indicator);
    }
}
