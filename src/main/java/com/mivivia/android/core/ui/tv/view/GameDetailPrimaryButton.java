/*
 * Custom TV primary button that paints its own capsule background, label and loading spinner in
 * onDraw instead of using the TextView's own text drawing. The setters for mode, enabled look,
 * compact label and progress store state. They push it into the capsule or spinner drawable and
 * then call refreshState or invalidate. onDraw reads all of that state again on every frame. The
 * mode picks the colours, the text size and whether a spinner comes before the label, while the
 * setters shown here only ever set the view itself enabled, focusable and clickable. Both
 * drawables use this view as their callback, and verifyDrawable accepts them so their
 * invalidations repaint it.
 */
package com.mivivia.android.core.ui.tv.view;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.AttributeSet;

import com.mivivia.android.R;

import java.util.Arrays;
import java.util.List;
import java.util.Objects;

import androidx.core.view.ViewCompat;
import app.core.PrimaryButtonDrawable;
import app.core.LaunchStage;
import app.core.CollectionUtils;
import app.core.GameAssetLoader;
import app.core.LoadingSpinnerDrawable;
import app.core.StringUtils2;
import app.core.StringUtils3;
import app.core.FocusChangeListener2;
import androidx.appcompat.widget.AppCompatTextView;
import app.core.MathUtils;

import kotlin.jvm.internal.DefaultConstructorMarker;

// 游戏详情主按钮 View：自绘按钮背景、文字与加载图标。
public class GameDetailPrimaryButton extends AppCompatTextView {

    /**
     * Capsule background, drawn first in onDraw; its focused, enabled and style fields are kept in
     * step with this view's focus, buttonEnabled and buttonMode.
     */
    public final PrimaryButtonDrawable capsuleDrawable;
    /**
     * Separate paint for the label, set up again on each draw with size, typeface, fake-bold,
     * colour and an optional gradient shader.
     */
    public final TextPaint labelPaint;
    /**
     * Spinner drawn to the left of the label in DOWNLOADING and STARTING modes; its progress and
     * tint are reassigned only when they differ.
     */
    public final LoadingSpinnerDrawable loadingSpinner;

    /**
     * Icon size and icon-to-label gap; together they widen the centred content whenever the
     * spinner shows.
     */
    public final int loadingIconSize;
    public final int loadingIconGap;
    /**
     * Extra spacing added between lines of the compact multi-line downloading label.
     */
    public final float loadingLineSpacing;

    /**
     * Visual enabled state only; the view's own enabled flag is left true by every setter here.
     */
    public boolean buttonEnabled;
    public LaunchStage buttonMode;
    /**
     * Kept within 0 to 100 by setLoadingProgress.
     */
    public int loadingProgress;
    public boolean compactLoadingLabel;
    /**
     * Last joined state key from onDraw; it is null before the first draw, so the first comparison
     * always differs.
     */
    public String lastDrawState;

    public GameDetailPrimaryButton(Context context) {
        // Mask 6 sets bits 2 and 4, so both attributeSet and defStyleAttr take their defaults,
        // null and 0.
        this(context, null, 0, 6, null);
    }

    public GameDetailPrimaryButton(Context context, AttributeSet attributeSet) {
        // Mask 4 sets only bit 4: the given attributeSet is kept and defStyleAttr becomes 0.
        this(context, attributeSet, 0, 4, null);
    }

    // Kotlin 默认参数构造器：掩码位决定 attributeSet / defStyleAttr 是否取默认值。
    public GameDetailPrimaryButton(Context context, AttributeSet attributeSet, int defStyleAttr, int mask, DefaultConstructorMarker marker) {
        this(context, (mask & 2) != 0 ? null : attributeSet, (mask & 4) != 0 ? 0 : defStyleAttr);
    }

    public GameDetailPrimaryButton(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
        this.capsuleDrawable = new PrimaryButtonDrawable(context);
        // Flag 1 is Paint.ANTI_ALIAS_FLAG; left alignment makes startX in onDraw the left edge of
        // the text.
        TextPaint textPaint = new TextPaint(1);
        textPaint.setTextAlign(Paint.Align.LEFT);
        this.labelPaint = textPaint;
        this.loadingSpinner = new LoadingSpinnerDrawable();
        Resources resources = getResources();
        this.loadingIconSize = resources.getDimensionPixelSize(R.dimen.tv_primary_button_loading_icon_size);
        this.loadingIconGap = resources.getDimensionPixelSize(R.dimen.tv_primary_button_loading_icon_text_gap);
        this.loadingLineSpacing = resources.getDimension(R.dimen.tv_primary_button_loading_line_spacing_extra);
        this.buttonEnabled = true;
        this.buttonMode = LaunchStage.START_GAME;
        // 17 is Gravity.CENTER.
        setGravity(17);
        setClickable(true);
        setWillNotDraw(false);
        // Layer type 1 is software rendering for this view.
        setLayerType(1, null);
        // Registers this view as the callback so capsule invalidations reach it; verifyDrawable
        // has to accept the drawable for that to take effect.
        capsuleDrawable.setCallback(this);
        // The side inset is used for left, top and right padding; the bottom uses its own
        // dimension.
        int dimensionPixelSize = getResources().getDimensionPixelSize(R.dimen.tv_primary_button_optical_inset_side);
        setPadding(dimensionPixelSize, dimensionPixelSize, dimensionPixelSize, getResources().getDimensionPixelSize(R.dimen.tv_primary_button_optical_inset_bottom));
        // No platform background is kept because the capsule is drawn by hand in onDraw; the tint
        // list and mode are cleared as well.
        setBackground(null);
        ViewCompat.setBackgroundTintList(this, null);
        ViewCompat.setBackgroundTintMode(this, null);
        loadingSpinner.setCallback(this);
        // onDraw copies the typeface and fake-bold setting that result from this appearance into
        // labelPaint.
        setTextAppearance(context, R.style.Text_TvPrimaryButton);
        setFocusable(true);
        setFocusableInTouchMode(true);
        setClickable(true);
        setEnabled(true);
        // Syncs the capsule focus flag before the first draw; the focus listener is attached only
        // afterwards.
        refreshState();
        setOnFocusChangeListener(new FocusChangeListener2(1, this));
    }

    /**
     * True only in DOWNLOADING and STARTING, the two modes that draw the spinner.
     */
    private final boolean getShowsLoadingIcon() {
        return buttonMode == LaunchStage.DOWNLOADING || buttonMode == LaunchStage.STARTING;
    }

    @Override
    public void drawableStateChanged() {
        super.drawableStateChanged();
        // Clears the tint again after every drawable state change, keeping it unset as in the
        // constructor.
        ViewCompat.setBackgroundTintList(this, null);
        ViewCompat.setBackgroundTintMode(this, null);
    }

    public final void refreshState() {
        boolean hasFocus = hasFocus();
        PrimaryButtonDrawable capsuleDrawable = this.capsuleDrawable;
        capsuleDrawable.focused = hasFocus;
        // The inherited text colour is made transparent; the visible label comes only from
        // labelPaint in onDraw.
        setTextColor(MathUtils.getColor(getContext(), android.R.color.transparent));
        capsuleDrawable.invalidateSelf();
        invalidate();
    }

    public final boolean getButtonEnabled() {
        return buttonEnabled;
    }

    public final LaunchStage getButtonMode() {
        return buttonMode;
    }

    public final boolean getCompactLoadingLabel() {
        return compactLoadingLabel;
    }

    public final int getLoadingProgress() {
        return loadingProgress;
    }

    @Override
    public void onDraw(Canvas canvas) {
        // Throws NullPointerException for a null canvas before anything is drawn.
        canvas.getClass();
        int textWidth;
        double measureText;
        ColorStateList backgroundTintCompat;
        Layout withPadding;
        int bgStartColor;
        int width = getWidth();
        int height = getHeight();
        PrimaryButtonDrawable capsuleDrawable = this.capsuleDrawable;
        capsuleDrawable.setBounds(0, 0, width, height);
        // Focus is read again on every frame, so the capsule matches even when refreshState was
        // not called.
        capsuleDrawable.focused = hasFocus();
        boolean hasFocus = hasFocus();
        LaunchStage currentMode = this.buttonMode;
        LaunchStage membershipUpsell = LaunchStage.MEMBERSHIP_UPSELL;
        String textColorKey = (currentMode != membershipUpsell || !hasFocus) ? (currentMode != membershipUpsell ? (this.buttonEnabled ? (hasFocus ? "tv_text_on_accent" : "tv_text_primary") : "tv_text_disabled") : "member_gold_end") : "member_focus_text_start";
        LaunchStage currentMode2 = this.buttonMode;
        int textColor = (currentMode2 != membershipUpsell || !hasFocus) ? (currentMode2 != membershipUpsell ? (this.buttonEnabled ? (hasFocus ? MathUtils.getColor(getContext(), R.color.tv_text_on_accent) : MathUtils.getColor(getContext(), R.color.tv_text_primary)) : MathUtils.getColor(getContext(), R.color.tv_text_disabled)) : MathUtils.getColor(getContext(), R.color.tv_primary_button_member_gold_end)) : MathUtils.getColor(getContext(), R.color.tv_primary_button_member_focus_text_start);
        LaunchStage currentMode3 = this.buttonMode;
        if (currentMode3 == membershipUpsell && hasFocus) {
            bgStartColor = MathUtils.getColor(getContext(), R.color.tv_primary_button_member_gold_start);
        } else {
            bgStartColor = currentMode3 == membershipUpsell ? MathUtils.getColor(getContext(), R.color.tv_primary_button_member_gold_bg_start) : this.buttonEnabled ? MathUtils.getColor(getContext(), R.color.tv_primary_button_default_bg) : MathUtils.getColor(getContext(), R.color.tv_capsule_bg_default);
        }
        LaunchStage currentMode4 = this.buttonMode;
        int bgEndColor = (currentMode4 != membershipUpsell || !hasFocus) ? (currentMode4 != membershipUpsell ? bgStartColor : MathUtils.getColor(getContext(), R.color.tv_primary_button_member_gold_bg_end)) : MathUtils.getColor(getContext(), R.color.tv_primary_button_member_gold_end);
        // These parts are joined with a vertical bar into a key that is compared with
        // lastDrawState. The block below runs only when the mode, enablement, focus, capsule
        // fields, text, colour key, background or alpha changed since the last frame.
        Object[] stateParts = {this.buttonMode, Boolean.valueOf(this.buttonEnabled), Boolean.valueOf(isEnabled()), Boolean.valueOf(hasFocus), capsuleDrawable.style, Boolean.valueOf(capsuleDrawable.enabled), Boolean.valueOf(capsuleDrawable.focused), getText(), textColorKey, Boolean.valueOf(getBackground() != null), Float.valueOf(getAlpha())};
        List mutableListOf = GameAssetLoader.listOfArgs(stateParts);
        String drawState = CollectionUtils.joinToString(mutableListOf, "|", (CharSequence) null, 62);
        if (!drawState.equals(this.lastDrawState)) {
            this.lastDrawState = drawState;
            LaunchStage launchStage = this.buttonMode;
            String capsuleStyle = Objects.toString(capsuleDrawable.style);
            boolean enabled = isEnabled();
            String textString = String.valueOf(getText());
            String textColorHex = String.format("#%08X", Arrays.copyOf(new Object[]{Integer.valueOf(textColor)}, 1));
            String iconColor = String.format("#%08X", Arrays.copyOf(new Object[]{Integer.valueOf(bgStartColor)}, 1));
            String capFocusEndColor = String.format("#%08X", Arrays.copyOf(new Object[]{Integer.valueOf(bgEndColor)}, 1));
            boolean hasBackground = getBackground() != null;
            if (Build.VERSION.SDK_INT >= 21) {
                backgroundTintCompat = ViewCompat.getBackgroundTintList(this);
            } else {
                backgroundTintCompat = getSupportBackgroundTintList();
            }
            ColorStateList colorStateList = backgroundTintCompat;
            float alpha = getAlpha();
            int layerType = getLayerType();
            getPaddingLeft();
            getPaddingTop();
            getPaddingRight();
            getPaddingBottom();
            getWidth();
            getHeight();
            Objects.toString(launchStage);
            Objects.toString(colorStateList);
        }
        // The capsule goes first so the spinner and label paint over it.
        capsuleDrawable.draw(canvas);
        CharSequence text2 = getText();
        String label;
        if (text2 != null) {
            label = text2.toString();
        } else {
            label = null;
        }
        // Null text is treated as empty.
        if (label == null) {
            label = "";
        }
        String text3 = label;
        // With no label and no spinner, only the capsule is drawn.
        if (text3.length() == 0 && !getShowsLoadingIcon()) {
            return;
        }
        // The content rect comes from the capsule's inner bounds after updateBounds, not from the
        // padded view size; an empty rect skips all foreground drawing.
        capsuleDrawable.updateBounds();
        RectF contentRect = new RectF(capsuleDrawable.bounds);
        if (contentRect.width() <= 0.0f || contentRect.height() <= 0.0f) {
            return;
        }
        boolean compact = this.compactLoadingLabel;
        Resources resources = getResources();
        LaunchStage launchStage2 = this.buttonMode;
        launchStage2.getClass();
        LaunchStage launchStage3 = LaunchStage.DOWNLOADING;
        // The smaller text_h4 size is used only for the compact DOWNLOADING label; every other
        // case uses capsule_xl_text_size.
        float dimension = resources.getDimension((!compact || launchStage2 != launchStage3) ? R.dimen.capsule_xl_text_size : R.dimen.text_h4);
        TextPaint textPaint = this.labelPaint;
        textPaint.setTextSize(dimension);
        textPaint.setTypeface(getTypeface());
        textPaint.setFakeBoldText(getPaint().isFakeBoldText());
        boolean hasFocus2 = hasFocus();
        LaunchStage currentMode5 = this.buttonMode;
        // Non-upsell modes use a flat colour: the disabled colour, on-accent when focused, primary
        // otherwise. Upsell uses a gradient shader instead.
        if (currentMode5 != membershipUpsell) {
            if (currentMode5 == LaunchStage.CAPSULE_XL) {
                textPaint.setShader(null);
                textPaint.setColor(MathUtils.getColor(getContext(), !this.buttonEnabled ? R.color.tv_text_disabled : hasFocus2 ? R.color.tv_text_on_accent : R.color.tv_text_primary));
            } else {
                textPaint.setShader(null);
                textPaint.setColor(MathUtils.getColor(getContext(), !this.buttonEnabled ? R.color.tv_text_disabled : hasFocus2 ? R.color.tv_text_on_accent : R.color.tv_text_primary));
            }
        } else {
            LinearGradient gradient;
            if (hasFocus2) {
                int capFocusStartColor = MathUtils.getColor(getContext(), R.color.tv_primary_button_member_focus_text_start);
                int capFocusEndColor1 = MathUtils.getColor(getContext(), R.color.tv_primary_button_member_focus_text_end);
                // Focused upsell label: a vertical gradient from the top to the bottom of the
                // content rect.
                gradient = new LinearGradient(0.0f, contentRect.top, 0.0f, contentRect.bottom, new int[]{capFocusStartColor, capFocusEndColor1}, new float[]{0.0f, 1.0f}, Shader.TileMode.CLAMP);
            } else {
                // 会员金色渐变：沿 -64.91° 方向，以内容区较长边为长度、围绕中心铺开。
                double angleRad = Math.toRadians(-64.91f);
                float cosTheta = (float) Math.cos(angleRad);
                float sinTheta = (float) Math.sin(angleRad);
                float centerX = contentRect.centerX();
                float centerY = contentRect.centerY();
                // For a 300 by 80 rect the span is 300. Cos is about 0.424 and sin about -0.906,
                // so halfDx is about 63.6 and halfDy about -135.9, and the gradient runs from
                // below-left of the centre to above-right.
                float span = Math.max(contentRect.width(), contentRect.height());
                float halfDx = cosTheta * span / 2.0f;
                float halfDy = sinTheta * span / 2.0f;
                int goldStartColor = MathUtils.getColor(getContext(), R.color.tv_primary_button_member_gold_start);
                int goldEndColor = MathUtils.getColor(getContext(), R.color.tv_primary_button_member_gold_end);
                gradient = new LinearGradient(centerX - halfDx, centerY - halfDy, centerX + halfDx, centerY + halfDy, new int[]{goldStartColor, goldEndColor}, new float[]{0.0f, 1.0f}, Shader.TileMode.CLAMP);
            }
            textPaint.setShader(gradient);
            textPaint.setColor(MathUtils.getColor(getContext(), hasFocus2 ? R.color.tv_primary_button_member_focus_text_start : R.color.tv_primary_button_member_gold_end));
        }
        LaunchStage currentMode6 = this.buttonMode;
        currentMode6.getClass();
        // Line breaks survive only for the compact DOWNLOADING label. Otherwise the next step
        // removes every newline, so text such as A, newline, B is measured and drawn as AB.
        boolean multiLine = compact && currentMode6 == launchStage3 && StringUtils2.contains(text3, '\n');
        LaunchStage currentMode7 = this.buttonMode;
        currentMode7.getClass();
        if (!compact || currentMode7 != launchStage3 || !StringUtils2.contains(text3, '\n')) {
            text3 = StringUtils3.replaceAll(text3, "\n", "");
        }
        if (text3.length() == 0) {
            textWidth = 0;
        } else {
            if (multiLine) {
                float maxLineWidth = 0.0f;
                // Multi-line width is that of the widest line, rounded up.
                for (String str : StringUtils2.split(text3, new char[]{'\n'}, 6)) {
                    maxLineWidth = Math.max(maxLineWidth, textPaint.measureText(str));
                }
                measureText = Math.ceil(maxLineWidth);
            } else {
                measureText = Math.ceil(textPaint.measureText(text3));
            }
            textWidth = (int) measureText;
        }
        // Extra width reserved for the spinner plus its gap; zero when no spinner shows.
        int textAreaWidth = getShowsLoadingIcon() ? this.loadingIconGap + this.loadingIconSize : 0;
        float contentWidth = textWidth + textAreaWidth;
        // Example: with centerX 150, text 80 wide, icon 24 and gap 8, contentWidth is 112 and
        // startX is 94. The spinner then covers 94 to 118 and the label starts at 126.
        float startX = contentRect.centerX() - (contentWidth / 2.0f);
        if (getShowsLoadingIcon()) {
            float centerY = contentRect.centerY();
            float iconSize = this.loadingIconSize;
            // The spinner is centred vertically on the content rect.
            float intSpread = centerY - (iconSize / 2.0f);
            LoadingSpinnerDrawable spinner = this.loadingSpinner;
            spinner.setBounds((int) startX, (int) intSpread, (int) (startX + iconSize), (int) (intSpread + iconSize));
            // STARTING shows a fixed 92; the other spinner mode shows the stored progress, clamped
            // again to 0 to 100.
            int progressValue = this.buttonMode == LaunchStage.STARTING ? 92 : this.loadingProgress;
            int increment = MathUtils.coerceIn(progressValue, 0, 100);
            if (spinner.progress != increment) {
                spinner.progress = increment;
                spinner.invalidateSelf();
            }
            boolean spinnerFocused = hasFocus();
            // Spinner tint: the disabled colour when buttonEnabled is false, black when focused,
            // primary otherwise.
            int spinnerColor = MathUtils.getColor(getContext(), !this.buttonEnabled ? R.color.tv_text_disabled : spinnerFocused ? android.R.color.black : R.color.tv_text_primary);
            if (spinner.tintColor != spinnerColor) {
                spinner.tintColor = spinnerColor;
                spinner.invalidateSelf();
            }
            spinner.draw(canvas);
            // The label begins after the icon and the gap.
            startX += (float) textAreaWidth;
        }
        Paint paint;
        if (text3.length() > 0) {
            if (multiLine) {
                // Layout width is floored at 1 so a zero-width measurement still gives a positive
                // width.
                if (textWidth < 1) {
                    textWidth = 1;
                }
                // Spacing multiplier 1.0 plus loadingLineSpacing as extra; the whole layout is
                // then centred vertically on the content rect.
                withPadding = new StaticLayout(text3, labelPaint, textWidth, Layout.Alignment.ALIGN_NORMAL, 1.0f, loadingLineSpacing, false);
                paint = textPaint;
                float centerY2 = contentRect.centerY();
                int height2 = withPadding.getHeight();
                float layoutTop = centerY2 - ((float) height2) / 2.0f;
                canvas.save();
                canvas.translate(startX, layoutTop);
                withPadding.draw(canvas);
                canvas.restore();
            } else {
                paint = textPaint;
                float centerY3 = contentRect.centerY();
                float descent = paint.descent();
                float ascent = paint.ascent();
                // Baseline centring: with ascent -30 and descent 8 the baseline is centerY + 11,
                // which places the glyph box from centerY - 19 to centerY + 19.
                canvas.drawText(text3, startX, centerY3 - ((descent + ascent) / 2.0f), paint);
            }
        } else {
            paint = textPaint;
        }
        // Removes the gradient so the shared paint carries no shader out of this draw.
        paint.setShader(null);
    }

    public final void setButtonEnabled(boolean enabled) {
        // Upsell mode cannot look disabled, so any request here is turned into true.
        if (buttonMode == LaunchStage.MEMBERSHIP_UPSELL) {
            enabled = true;
        }
        // An unchanged value returns early without a refresh.
        if (buttonEnabled == enabled) {
            Objects.toString(buttonMode);
            return;
        }
        PrimaryButtonDrawable capsuleDrawable = this.capsuleDrawable;
        boolean prevEnabled = capsuleDrawable.enabled;
        LaunchStage currentMode = buttonMode;
        Objects.toString(currentMode);
        buttonEnabled = enabled;
        capsuleDrawable.enabled = enabled;
        // Only the look changes: the view itself stays focusable, clickable and enabled, so a
        // greyed button still takes focus and clicks.
        setFocusable(true);
        setFocusableInTouchMode(true);
        setClickable(true);
        setEnabled(true);
        refreshState();
    }

    public final void setButtonMode(LaunchStage launchStage) {
        // Throws NullPointerException on a null mode.
        launchStage.getClass();
        LaunchStage prevMode = buttonMode;
        LaunchStage membershipUpsell = LaunchStage.MEMBERSHIP_UPSELL;
        // Same mode: nothing changes, except that an upsell button which looks disabled is enabled
        // again.
        if (prevMode == launchStage) {
            if (launchStage == membershipUpsell && !buttonEnabled) {
                setButtonEnabled(true);
            }
            return;
        }
        isEnabled();
        hasFocus();
        Objects.toString(prevMode);
        launchStage.toString();
        buttonMode = launchStage;
        // The capsule style follows the mode and is set before any refresh, so the redraw uses the
        // new style.
        capsuleDrawable.style = launchStage;
        if (launchStage == membershipUpsell) {
            // setButtonEnabled also calls refreshState when it changes the flag, so switching into
            // upsell from a disabled look refreshes twice.
            setButtonEnabled(true);
        }
        refreshState();
    }

    public final void setCompactLoadingLabel(boolean compact) {
        // Redraws only when the flag changes; it affects text size and line breaks only in
        // DOWNLOADING mode.
        if (compactLoadingLabel == compact) {
            return;
        }
        compactLoadingLabel = compact;
        invalidate();
    }

    public final void setLoadingProgress(int progress) {
        // Example: 150 becomes 100 and -5 becomes 0.
        int p = MathUtils.coerceIn(progress, 0, 100);
        if (loadingProgress != p) {
            loadingProgress = p;
            // Without the spinner the value is only stored; onDraw applies it once a spinner mode
            // is set later.
            if (getShowsLoadingIcon()) {
                int p2 = buttonMode == LaunchStage.STARTING ? 92 : loadingProgress;
                LoadingSpinnerDrawable loadingSpinnerDrawable = loadingSpinner;
                loadingSpinnerDrawable.getClass();
                int p3 = MathUtils.coerceIn(p2, 0, 100);
                if (loadingSpinnerDrawable.progress != p3) {
                    loadingSpinnerDrawable.progress = p3;
                    loadingSpinnerDrawable.invalidateSelf();
                }
                // The view is invalidated only in this branch.
                invalidate();
            }
        }
    }

    @Override
    public boolean verifyDrawable(Drawable drawable) {
        drawable.getClass();
        // Accepting both owned drawables lets their invalidateSelf calls, routed through
        // setCallback(this), repaint this view.
        return drawable == capsuleDrawable || drawable == loadingSpinner || super.verifyDrawable(drawable);
    }
}
