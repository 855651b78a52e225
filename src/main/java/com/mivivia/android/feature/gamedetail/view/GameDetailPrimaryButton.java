/*
 * Adds no behaviour to the core TV GameDetailPrimaryButton: each constructor only forwards
 * context, attributes and style, the shorter ones through the masked form that fills in null
 * attributes or style 0.
 */
package com.mivivia.android.feature.gamedetail.view;

import android.content.Context;
import android.util.AttributeSet;

import kotlin.jvm.internal.DefaultConstructorMarker;

public final class GameDetailPrimaryButton extends com.mivivia.android.core.ui.tv.view.GameDetailPrimaryButton {
   public GameDetailPrimaryButton(Context context, AttributeSet attrs, int defStyleAttr) {
      super(context, attrs, defStyleAttr);
   }

   public GameDetailPrimaryButton(Context context) {
      this(context, null, 0, 6, null);
   }

   public GameDetailPrimaryButton(Context context, AttributeSet attrs) {
      this(context, attrs, 0, 4, null);
   }

   public GameDetailPrimaryButton(Context context, AttributeSet attrs, int defStyleAttr, int mask, DefaultConstructorMarker marker) {
      // Mask bit 2 drops attrs, bit 4 drops defStyleAttr.
      this(context, (mask & 2) != 0 ? null : attrs, (mask & 4) != 0 ? 0 : defStyleAttr);
   }
}
