/*
 * Resolves the theme's elevation-overlay settings once, at construction, into final fields: an
 * enabled flag, the overlay, accent and surface colors, and the display density.
 */
package app.core;

import android.content.Context;
import android.util.TypedValue;

import com.mivivia.android.R;

public final class ElevationOverlayConfig {
    /**
     * Math.round gives 5 for this argument, and the int cast keeps it, so the constant is 5.
     */
    public static final int OVERLAY_ELEVATION_DP = (int) Math.round(5.1000000000000005d);
    public final int accentColor;
    public final float displayDensity;
    public final boolean overlayEnabled;
    public final int overlayColor;
    public final int surfaceColor;

    public ElevationOverlayConfig(Context context) {
        TypedValue accentAttribute;
        TypedValue surfaceAttribute;
        boolean enabled = AppUtil.resolveBoolean(context, R.attr.elevationOverlayEnabled, false);
        TypedValue overlayAttribute = AppUtil.resolveThemeAttribute(context, R.attr.elevationOverlayColor);
        int color = 0;
        int surface = 0;
        if (overlayAttribute != null) {
            int resourceId = overlayAttribute.resourceId;
            // Each of the three colors takes the same path: a non-zero resource id is looked up
            // through ContextCompat.getColor, otherwise the attribute's raw data is used as the
            // color, and an unresolved attribute leaves 0.
            color = resourceId != 0 ? androidx.core.content.ContextCompat.getColor(context, resourceId) : overlayAttribute.data;
        }
        int accent = ((accentAttribute = AppUtil.resolveThemeAttribute(context, R.attr.elevationOverlayAccentColor)) == null) ? 0 : accentAttribute.resourceId != 0 ? androidx.core.content.ContextCompat.getColor(context, accentAttribute.resourceId) : accentAttribute.data;
        if ((surfaceAttribute = AppUtil.resolveThemeAttribute(context, R.attr.colorSurface)) != null) {
            surface = surfaceAttribute.resourceId != 0 ? androidx.core.content.ContextCompat.getColor(context, surfaceAttribute.resourceId) : surfaceAttribute.data;
        }
        // Display-metrics density in pixels per dp; at 2.0, the 5 dp of OVERLAY_ELEVATION_DP would
        // span 10 pixels.
        float density = context.getResources().getDisplayMetrics().density;
        this.overlayEnabled = enabled;
        this.overlayColor = color;
        this.accentColor = accent;
        this.surfaceColor = surface;
        this.displayDensity = density;
    }
}
