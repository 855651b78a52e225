/*
 * Paints a focusable pill-shaped button itself, inside its padding, over a transparent background.
 * When focused, a shadow and an outer border go around the pill and an inner stroke lines its
 * edge; the fill is a solid color, or for members a gold gradient. updateLabelColors gives the
 * badge text view a matching gradient shader or plain color and runs on every size change, because
 * its gradients are built from that view's current size. isMember and focus decide both paths, and
 * gradientPoints turns an angle into gradient endpoints.
 */
package com.mivivia.android.feature.gamedetail.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.mivivia.android.R;

import app.core.Assertions;
import kotlin.jvm.internal.DefaultConstructorMarker;
import app.core.FocusChangeListener2;
import app.core.GamePackPipeline;
import app.core.MathUtils;
import app.core.SecondaryButtonBinding;

public final class GameDetailSecondaryButton extends FrameLayout {
   public static final int NONE;
   /**
    * Holds the badge and label text views from the inflated layout; updateLabelColors styles the
    * badge one.
    */
   public final SecondaryButtonBinding binding;
   /**
    * Selects gold gradients for both the fill and the badge text instead of solid colors.
    */
   public boolean isMember;
   public final float cornerRadius;
   public final float innerStrokeWidth;
   public final float shadowOffsetY;
   public final float shadowRadius;
   public final Paint borderPaint;
   public final Paint innerStrokePaint;
   public final Paint fillPaint;
   public final Paint shadowPaint;
   /**
    * Reused on every onDraw call for the pill's content rectangle.
    */
   public final RectF bounds;

   static {
      NONE = 0;
   }

   public GameDetailSecondaryButton(Context context, AttributeSet attrs, int defStyleAttr) {
      super(context, attrs, defStyleAttr);
      // Border and inner stroke paints are strokes, fill and shadow are fills; fill and shadow
      // colors are chosen per draw.
      Paint borderStroke = new Paint(1);
      Paint.Style strokeStyle = Paint.Style.STROKE;
      borderStroke.setStyle(strokeStyle);
      borderStroke.setColor(MathUtils.resolveColor(context, R.color.focus_border));
      this.borderPaint = borderStroke;
      Paint innerStroke = new Paint(1);
      innerStroke.setStyle(strokeStyle);
      innerStroke.setColor(MathUtils.resolveColor(context, android.R.color.black));
      this.innerStrokePaint = innerStroke;
      Paint fill = new Paint(1);
      Paint.Style fillStyle = Paint.Style.FILL;
      fill.setStyle(fillStyle);
      this.fillPaint = fill;
      Paint shadow = new Paint(1);
      shadow.setStyle(fillStyle);
      this.shadowPaint = shadow;
      this.bounds = new RectF();
      LayoutInflater.from(context).inflate(R.layout.view_game_detail_secondary_button, this);
      // Both badge and label must exist in the inflated layout, otherwise Assertions.fail gets the
      // missing resource name.
      int id = R.id.secondary_button_badge;
      TextView badge = (TextView)GamePackPipeline.findViewByIdRecursive(this, id);
      if (badge != null) {
         id = R.id.secondary_button_label;
         TextView label = (TextView)GamePackPipeline.findViewByIdRecursive(this, id);
         if (label != null) {
            this.binding = new SecondaryButtonBinding(this, badge, label);
            this.setClickable(true);
            this.setFocusable(true);
            this.setFocusableInTouchMode(true);
            this.setDescendantFocusability(393216);
            this.setClipChildren(false);
            this.setClipToPadding(false);
            // Needed so FrameLayout calls onDraw at all; the pill is painted there rather than by
            // a background.
            this.setWillNotDraw(false);
            this.setLayerType(1, (Paint)null);
            this.cornerRadius = this.getResources().getDimension(R.dimen.radius_pill);
            float buttonFocusInset = this.getResources().getDimension(R.dimen.game_detail_primary_button_focus_inset);
            this.innerStrokeWidth = this.getResources().getDimension(R.dimen.game_detail_primary_button_inner_stroke);
            this.shadowOffsetY = this.getResources().getDimension(R.dimen.game_detail_primary_button_shadow_offset_y);
            this.shadowRadius = this.getResources().getDimension(R.dimen.game_detail_primary_button_shadow_radius);
            // The outer border's stroke width comes from the focus inset dimension.
            this.borderPaint.setStrokeWidth(buttonFocusInset);
            this.innerStrokePaint.setStrokeWidth(this.innerStrokeWidth);
            int buttonOpticalInsetSide = this.getResources().getDimensionPixelSize(R.dimen.game_detail_primary_button_optical_inset_side);
            // Padding sets the pill's rectangle in onDraw; the space around it takes the focus
            // border and the downward shadow.
            this.setPadding(buttonOpticalInsetSide, buttonOpticalInsetSide, buttonOpticalInsetSide,
                  this.getResources().getDimensionPixelSize(R.dimen.game_detail_primary_button_optical_inset_bottom));
            this.setBackgroundResource(android.R.color.transparent);
            this.setOnFocusChangeListener(new FocusChangeListener2(2, this));
         } else {
            Assertions.fail("Missing required view with ID: ".concat(this.getResources().getResourceName(id)));
            throw null;
         }
      } else {
         Assertions.fail("Missing required view with ID: ".concat(this.getResources().getResourceName(id)));
         throw null;
      }
   }

   public GameDetailSecondaryButton(Context context) {
      // Mask 6 sets both default bits, giving null attributes and style 0.
      this(context, null, 0, 6, null);
   }

   public GameDetailSecondaryButton(Context context, AttributeSet attrs) {
      this(context, attrs, 0, 4, null);
   }

   public static float[] gradientPoints(RectF bounds, float angle) {
      // Angle 0 points down the screen and 90 to the right: 90 gives 0 radians, so dx 1 and dy 0.
      // The line runs through the centre for half the longer side each way; e.g. a 200x100 rect at
      // 90 gives 0,50 to 200,50.
      double angleInRad = Math.toRadians((90.0F - angle));
      float dx = (float)Math.cos(angleInRad);
      float dy = (float)Math.sin(angleInRad);
      float cx = bounds.centerX();
      float cy = bounds.centerY();
      float halfSize = Math.max(bounds.width(), bounds.height()) / 2.0F;
      float firm = dx * halfSize;
      // halfSize is reused to hold the y offset, while firm holds the x offset.
      halfSize = dy * halfSize;
      return new float[]{cx - firm, cy - halfSize, cx + firm, cy + halfSize};
   }

   public final void updateLabelColors() {
      SecondaryButtonBinding binding = this.binding;
      TextView label = binding.badge;
      boolean focused = this.hasFocus();
      if (this.isMember) {
         Paint labelPaint = label.getPaint();
         RectF bounds = new RectF(0.0F, 0.0F, label.getWidth(), label.getHeight());
         int goldEnd = R.color.game_detail_member_gold_end;
         LinearGradient form;
         // Focused: a top-to-bottom gradient between the focus text colors; unfocused: a
         // 135-degree gold gradient from bottom-left to top-right.
         if (focused) {
            form = new LinearGradient(0.0F, bounds.top, 0.0F, bounds.bottom,
                  new int[]{MathUtils.resolveColor(this.getContext(), R.color.game_detail_member_focus_text_start),
                        MathUtils.resolveColor(this.getContext(), R.color.game_detail_member_focus_text_end)},
                  new float[]{0.0F, 1.0F}, Shader.TileMode.CLAMP);
         } else {
            float[] coords = gradientPoints(bounds, 135.0F);
            form = new LinearGradient(coords[0], coords[1], coords[2], coords[3],
                  new int[]{MathUtils.resolveColor(this.getContext(), R.color.game_detail_member_gold_start),
                        MathUtils.resolveColor(this.getContext(), R.color.game_detail_member_gold_end)},
                  new float[]{0.0F, 1.0F}, Shader.TileMode.CLAMP);
         }

         // The shader sets how the text is painted; the text color set next matches the gradient's
         // first stop when focused and its last stop otherwise.
         labelPaint.setShader(form);
         label.setTextColor(MathUtils.resolveColor(this.getContext(), focused ? R.color.game_detail_member_focus_text_start : goldEnd));
      } else {
         // Non-members drop any earlier shader, else a gradient would remain after isMember turns
         // false.
         label.getPaint().setShader(null);
         label.setTextColor(MathUtils.resolveColor(this.getContext(), focused ? R.color.text_on_accent : R.color.text_primary));
      }

      label.invalidate();
   }

   @Override
   public final void onSizeChanged(int w, int h, int oldw, int oldh) {
      super.onSizeChanged(w, h, oldw, oldh);
      // The gradients depend on size, so they are rebuilt on each size change.
      this.updateLabelColors();
   }

   @Override
   public final void onDraw(Canvas canvas) {
      // The pill fills the content rectangle inside the padding; nothing, not even super.onDraw,
      // is drawn when its width is 0 or less.
      float left = (float)this.getPaddingLeft();
      float top = (float)this.getPaddingTop();
      float right = (float)(this.getWidth() - this.getPaddingRight());
      float bottom = (float)(this.getHeight() - this.getPaddingBottom());
      RectF bounds = this.bounds;
      bounds.set(left, top, right, bottom);
      if (bounds.width() <= 0.0F) {
         return;
      }

      boolean focused = this.hasFocus();
      float radius = this.cornerRadius;
      if (focused) {
         int shadowColor = MathUtils.resolveColor(this.getContext(), R.color.game_detail_primary_button_focus_shadow);
         Paint shadow = this.shadowPaint;
         shadow.setColor(shadowColor);
         float offset = this.shadowOffsetY;
         int color = shadow.getColor();
         // The shadow layer is set for this one rect only and cleared right after, so the shadow
         // paint carries no shadow into later draws.
         shadow.setShadowLayer(this.shadowRadius, 0.0F, offset, color);
         canvas.drawRoundRect(bounds, radius, radius, shadow);
         shadow.clearShadowLayer();
         Paint border = this.borderPaint;
         // The border rect grows by half the stroke on each side so the stroke sits just outside
         // the pill, and its radius grows by the same amount; e.g. stroke 4 and radius 20 give 2
         // and 22.
         float inflate = border.getStrokeWidth() / 2.0F;
         RectF outer = new RectF(bounds.left - inflate, bounds.top - inflate, bounds.right + inflate, bounds.bottom + inflate);
         float rx = inflate + radius;
         canvas.drawRoundRect(outer, rx, rx, border);
      }

      boolean button = this.isMember;
      Paint fill = this.fillPaint;
      if (button) {
         // Full alpha so the gradient is not dimmed by an alpha left on the paint from an earlier
         // solid color.
         fill.setAlpha(255);
         // Fill runs at 123 degrees, bottom-left towards top-right; focus switches from the
         // gold_bg stops to the gold_start and gold_end stops.
         float[] coords = gradientPoints(bounds, 123.0F);
         float x0 = coords[0];
         float y0 = coords[1];
         float x1 = coords[2];
         float y1 = coords[3];
         fill.setShader(focused
               ? new LinearGradient(x0, y0, x1, y1,
                     new int[]{MathUtils.resolveColor(this.getContext(), R.color.game_detail_member_gold_start),
                           MathUtils.resolveColor(this.getContext(), R.color.game_detail_member_gold_end)},
                     new float[]{0.0F, 1.0F}, Shader.TileMode.CLAMP)
               : new LinearGradient(x0, y0, x1, y1,
                     new int[]{MathUtils.resolveColor(this.getContext(), R.color.game_detail_member_gold_bg_start),
                           MathUtils.resolveColor(this.getContext(), R.color.game_detail_member_gold_bg_end)},
                     new float[]{0.0F, 1.0F}, Shader.TileMode.CLAMP));
         canvas.drawRoundRect(bounds, radius, radius, fill);
         // Shader cleared so the shared fill paint holds no gradient afterwards.
         fill.setShader(null);
      } else {
         fill.setShader(null);
         fill.setColor(MathUtils.resolveColor(this.getContext(),
               focused ? R.color.game_detail_primary_button_focused_bg : R.color.game_detail_secondary_button_bg));
         canvas.drawRoundRect(bounds, radius, radius, fill);
      }

      if (focused && this.innerStrokeWidth > 0.0F) {
         // The inner stroke is inset by half its width so it lies wholly inside the pill; its
         // radius shrinks by the same and is clamped at 0, e.g. stroke 2 and radius 20 give inset
         // 1 and radius 19.
         float inset = this.innerStrokeWidth / 2.0F;
         RectF rect = new RectF(bounds.left + inset, bounds.top + inset, bounds.right - inset, bounds.bottom - inset);
         float innerRadius = radius - inset;
         canvas.drawRoundRect(rect, Math.max(0.0F, innerRadius), Math.max(0.0F, innerRadius), this.innerStrokePaint);
      }

      super.onDraw(canvas);
   }

   public GameDetailSecondaryButton(Context context, AttributeSet attrs, int defStyleAttr, int mask, DefaultConstructorMarker marker) {
      // Bit 2 replaces attrs with null and bit 4 replaces defStyleAttr with 0.
      this(context, (mask & 2) != 0 ? null : attrs, (mask & 4) != 0 ? 0 : defStyleAttr);
   }
}
