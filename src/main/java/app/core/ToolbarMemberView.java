/*
 * Holds the views of a toolbar member entry and updates them from login state: bind loads the
 * avatar through Glide, picks the VIP badge and background, and resets the label, while
 * setHighlighted bolds the name when focused and redraws a gold gradient for VIP users. Fields are
 * typed Object and cast at each use, so which methods can run depends on which constructor filled
 * them. setVisibleState also schedules or cancels a shared delayed WebViewWarmer task before
 * updating the highlight.
 */
package app.core;

import android.content.Context;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mivivia.android.R;
import com.mivivia.android.core.ui.tv.widget.TvMyGamesGridView;
import com.mivivia.android.feature.lobby.TopicDetailActivity;
import com.mivivia.android.feature.lobby.view.FocusBorderLayout;

import java.util.List;

public final class ToolbarMemberView {
    public final KeyEvent.Callback itemView;
    public final Object avatarView;
    public final ViewGroup borderLayout;
    public final Object nameView;
    public final Object focusViews;
    public boolean isVipActive;
    public Object badgeView;

    /**
     * Fields are filled crosswise: borderLayout gets borderRoot, focusViews gets the borderLayout
     * argument and badgeView the focusViews argument. Duplicating parent state makes those
     * children take their drawable state from the item.
     */
    public ToolbarMemberView(LinearLayout itemView, LinearLayout borderLayout, FocusBorderLayout borderRoot,
                              ImageView avatarView, ImageView focusViews, TextView nameView) {
        this.itemView = itemView;
        this.borderLayout = borderRoot;
        this.avatarView = avatarView;
        this.badgeView = focusViews;
        this.nameView = nameView;
        this.focusViews = borderLayout;
        borderLayout.setDuplicateParentStateEnabled(true);
        nameView.setDuplicateParentStateEnabled(true);
        focusViews.setDuplicateParentStateEnabled(true);
    }

    /**
     * Leaves badgeView null and isVipActive false; nameView becomes a FocusChangeListener built
     * with this object.
     */
    public ToolbarMemberView(TopicDetailActivity activity, MyGamesView myGamesView, TvMyGamesGridView gridView, DetailActionRef detailActionRef) {
        this.itemView = activity;
        this.focusViews = myGamesView;
        this.borderLayout = gridView;
        this.avatarView = detailActionRef;
        this.nameView = new FocusChangeListener(8, this);
    }

    public void setHighlighted(boolean highlighted) {
        // VIP labels get their shader updated before the bold check, so the gradient changes even
        // when boldness does not.
        if (isVipActive) {
            this.updateGoldGradient(highlighted);
        }
        TextView label = (TextView) nameView;
        Paint paint = label.getPaint();
        // Bold is toggled and the label redrawn only when the state actually changes.
        if (paint.isFakeBoldText() == highlighted) {
            return;
        }
        paint.setFakeBoldText(highlighted);
        label.invalidate();
    }

    public void updateGoldGradient(boolean focused) {
        TextView label = (TextView) nameView;
        // Focused: the shader is removed and a solid focused color used.
        if (focused) {
            label.getPaint().setShader(null);
            label.setTextColor(androidx.core.content.ContextCompat.getColor(label.getContext(), R.color.toolbar_member_label_vip_focused));
            return;
        }
        // Sizes below 1 are raised to 1 so the gradient is built on a non-empty box before layout.
        float safeWidth = label.getWidth() < 1.0f ? 1.0f : label.getWidth();
        float safeHeight = label.getHeight() < 1.0f ? 1.0f : label.getHeight();
        RectF rect = new RectF(0.0f, 0.0f, safeWidth, safeHeight);
        Paint paint = label.getPaint();
        double angleRad = Math.toRadians(-48.0); //-48
        float cosVal = (float) Math.cos(angleRad);
        float sinVal = (float) Math.sin(angleRad);
        // Example for a 200 x 40 label: cos(-48°) ≈ 0.669 and sin ≈ -0.743 give half-extents 66.9
        // and -74.3 around centre (100, 20), so the gradient runs from (33.1, 94.3) to (166.9,
        // -54.3), lower left to upper right.
        float halfDiag = Math.max(rect.width(), rect.height()) * cosVal / 2.0f;
        float halfDiagY = Math.max(rect.width(), rect.height()) * sinVal / 2.0f;
        float xStart = rect.centerX() - halfDiag;
        float yStart = rect.centerY() - halfDiagY;
        float xEnd = rect.centerX() + halfDiag;
        float yEnd = rect.centerY() + halfDiagY;
        LinearGradient gradient = new LinearGradient(
                xStart, yStart, xEnd, yEnd,
                new int[]{
                        androidx.core.content.ContextCompat.getColor(label.getContext(), R.color.toolbar_member_vip_gold_start),
                        androidx.core.content.ContextCompat.getColor(label.getContext(), R.color.toolbar_member_vip_gold_end)
                },
                new float[]{0.0f, 1.0f},
                Shader.TileMode.CLAMP
        );
        paint.setShader(gradient);
        label.setTextColor(androidx.core.content.ContextCompat.getColor(label.getContext(), R.color.toolbar_member_vip_gold_end));
        // Not laid out yet: rebuild the gradient once the view has a size.
        if (label.getWidth() == 0) {
            label.post(new TaskRunner(29, this));
        }
    }

    public void loadAvatar(int placeholderRes, String avatarUrl) {
        ImageView imageView = (ImageView) avatarView;
        // A null or blank URL clears any Glide request on the view and shows the placeholder
        // directly.
        if (avatarUrl == null || StringRegions.isBlank(avatarUrl)) {
            com.bumptech.glide.Glide.with(imageView).clear(imageView);
            imageView.setImageResource(placeholderRes);
            return;
        }
        int viewWidth = imageView.getWidth();
        // Before layout the width is 0, so the dimension supplies the size; the request is square,
        // circle-cropped, and uses the placeholder while loading and on error.
        Integer targetWidth = viewWidth > 0 ? Integer.valueOf(viewWidth) : null;
        int targetSize = targetWidth != null ? targetWidth.intValue() : imageView.getContext().getResources().getDimensionPixelSize(R.dimen.toolbar_member_avatar_size);
        com.bumptech.glide.Glide.with(imageView).load(avatarUrl).override(targetSize, targetSize)
            .placeholder(placeholderRes).error(placeholderRes).circleCrop().into(imageView);
    }

    public void setupFocusKeys() {
        FullscreenKeyListener keyListener = new FullscreenKeyListener(6, this);
        // focusViews must be a List here; each view gets NO_ID (-1) as its up-focus target and one
        // shared key listener.
        List focusViewList = (List) focusViews;
        for (Object obj : focusViewList) {
            View focusView = (View) obj;
            focusView.setNextFocusUpId(-1);
            focusView.setOnKeyListener(keyListener);
        }
    }

    public void setVisibleState(boolean visible) {
        ContextRunnable callback;
        Context context = ((LinearLayout) itemView).getContext();
        context.getClass();
        Handler mainHandler = WebViewWarmer.mainHandler;
        // Showing cancels any pending WebViewWarmer task and posts a new one 300 ms later with the
        // application context, so repeated calls within that window restart the delay.
        if (visible) {
            callback = WebViewWarmer.pendingWarm;
            if (callback != null) {
                mainHandler.removeCallbacks(callback);
            }
            Context appContext = context.getApplicationContext();
            ContextRunnable newCallback = new ContextRunnable(appContext, 6);
            WebViewWarmer.pendingWarm = newCallback;
            mainHandler.postDelayed(newCallback, 300L);
        } else {
            // Hiding cancels and forgets the pending task, so nothing runs after the item is
            // hidden.
            callback = WebViewWarmer.pendingWarm;
            if (callback != null) {
                ContextRunnable pending = callback;
                mainHandler.removeCallbacks(pending);
            }
            WebViewWarmer.pendingWarm = null;
        }
        this.setHighlighted(visible);
    }

    public void bind(LoginState state) {
        TextView label = (TextView) nameView;
        FocusBorderLayout frame = (FocusBorderLayout) borderLayout;
        ImageView halo = (ImageView) badgeView;
        boolean loggedIn = state.loggedIn;
        if (loggedIn) {
            this.loadAvatar(R.mipmap.mine_lion_avatar, state.avatarUrl);
        } else {
            this.loadAvatar(R.mipmap.mine_nologin_avatar, null);
        }
        // VIP styling needs both a logged-in state and the vip flag.
        this.isVipActive = loggedIn && state.vip;
        halo.setImageResource(this.isVipActive ? R.drawable.vip_lion : R.drawable.vip_no_lion);
        halo.clearColorFilter();
        LinearLayout innerLayout = (LinearLayout) focusViews;
        if (this.isVipActive) {
            innerLayout.setBackgroundResource(R.drawable.selector_toolbar_member_vip_background);
            frame.setBorderEnabled(false);
        } else {
            innerLayout.setBackgroundResource(R.drawable.selector_toolbar_member_center);
            frame.setBorderEnabled(false);
            Paint paint = label.getPaint();
            // Non-VIP labels drop any gold shader and get the normal text colors back, so a
            // previous VIP bind leaves no trace.
            paint.setShader(null);
            label.setTextColor(androidx.core.content.ContextCompat.getColorStateList(label.getContext(), R.color.chip_toolbar_text));
        }
        ViewGroup parent = (LinearLayout) itemView;
        // The highlight ends up matching whether the item currently has focus.
        setHighlighted(parent.isFocused());
    }
}
