/*
 * Applies ActionBar style attributes to a Toolbar and keeps its title, subtitle, logo, navigation
 * icon, content description and custom view in step with a displayOptions bit mask. The
 * constructor reads the attributes, stores what it finds, and then calls setDisplayOptions. That
 * method compares the old and new masks and pushes only the changed parts to the toolbar, using
 * updateLogo and updateNavContentDescription. Bits 1 and 2 control the logo, bit 4 the navigation
 * icon, bit 8 the title and subtitle, and bit 16 the custom view.
 */
package app.core;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import androidx.appcompat.view.menu.MenuPresenter;
import androidx.appcompat.widget.TintTypedArray;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.ViewCompat;

import com.mivivia.android.R;

public final class ToolbarDecorHelper implements ToolbarDecor {
    public final Toolbar toolbar;
    public int displayOptions;
    public View customView;
    public Drawable logo;

    public CharSequence title;
    public CharSequence subtitle;
    public int navDescResId;
    public CharSequence navContentDescription;
    public Drawable navIcon;
    public final Drawable defaultNavIcon;
    public Drawable defaultLogo;
    public boolean titleSet;
    public boolean customIconChanged;
    public MenuPresenter menuPresenter;
    public Window.Callback windowCallback;

    /**
     * navDescResId starts at 0, so the check near the end always installs the up-description
     * resource.
     */
    public ToolbarDecorHelper(Toolbar toolbar) {
        this.navDescResId = 0;
        this.toolbar = toolbar;
        this.title = toolbar.getTitle();
        this.subtitle = toolbar.getSubtitle();
        // titleSet records whether any title exists, either from the toolbar or, below, from the
        // style.
        this.titleSet = this.title != null;
        this.navIcon = toolbar.getNavigationIcon();
        TintTypedArray styledAttributes = TintTypedArray.obtainStyledAttributes(
                toolbar.getContext(), null, R.styleable.ActionBar, R.attr.actionBarStyle, 0);
        TypedArray typedArray = (TypedArray) styledAttributes.getWrappedTypeArray();
        this.defaultNavIcon = styledAttributes.getDrawable(R.styleable.ActionBar_homeAsUpIndicator);
        CharSequence charSequence = typedArray.getText(R.styleable.ActionBar_title);
        if (!TextUtils.isEmpty(charSequence)) {
            this.titleSet = true;
            this.title = charSequence;
            // displayOptions is still 0 here, so these bit checks fail and the title and subtitle
            // are only stored; setDisplayOptions further down pushes them to the toolbar.
            if ((this.displayOptions & 8) != 0) {
                toolbar.setTitle(charSequence);
                if (this.titleSet) {
                    ViewCompat.setAccessibilityPaneTitle(toolbar.getRootView(), charSequence);
                }
            }
        }
        charSequence = typedArray.getText(R.styleable.ActionBar_subtitle);
        if (!TextUtils.isEmpty(charSequence)) {
            this.subtitle = charSequence;
            if ((this.displayOptions & 8) != 0) {
                toolbar.setSubtitle(charSequence);
            }
        }
        Drawable drawable = styledAttributes.getDrawable(R.styleable.ActionBar_logo);
        if (drawable != null) {
            this.logo = drawable;
            this.updateLogo();
        }
        Drawable defaultLogoDrawable = styledAttributes.getDrawable(R.styleable.ActionBar_icon);
        if (defaultLogoDrawable != null) {
            this.defaultLogo = defaultLogoDrawable;
            this.updateLogo();
        }
        // Falls back to the theme's up indicator only when the toolbar has no icon of its own.
        // With the mask still 0, this clears the toolbar's icon until setDisplayOptions runs.
        if (this.navIcon == null && this.defaultNavIcon != null) {
            this.navIcon = this.defaultNavIcon;
            if ((this.displayOptions & 4) != 0) {
                toolbar.setNavigationIcon(this.defaultNavIcon);
            } else {
                toolbar.setNavigationIcon((Drawable) null);
            }
        }
        this.setDisplayOptions(typedArray.getInt(R.styleable.ActionBar_displayOptions, 0));
        int customViewResId = typedArray.getResourceId(R.styleable.ActionBar_customNavigationLayout, 0);
        if (customViewResId != 0) {
            View view = LayoutInflater.from(toolbar.getContext()).inflate(
                    customViewResId, toolbar, false);
            if (this.customView != null && (this.displayOptions & 16) != 0) {
                toolbar.removeView(this.customView);
            }
            this.customView = view;
            // If bit 16 is already set, the view is added here; the following setDisplayOptions
            // then sees no change in bit 16 and does not add it twice.
            if (this.customView != null && (this.displayOptions & 16) != 0) {
                toolbar.addView(this.customView);
            }
            this.setDisplayOptions(this.displayOptions | 16);
        }
        // Only positive heights are applied, because getLayoutDimension returns negative constants
        // for match_parent and wrap_content.
        int height = typedArray.getLayoutDimension(R.styleable.ActionBar_height, 0);
        if (height > 0) {
            ViewGroup.LayoutParams layoutParams = toolbar.getLayoutParams();
            layoutParams.height = height;
            toolbar.setLayoutParams(layoutParams);
        }
        int contentInsetStart = typedArray.getDimensionPixelOffset(R.styleable.ActionBar_contentInsetStart, -1);
        int contentInsetEnd = typedArray.getDimensionPixelOffset(R.styleable.ActionBar_contentInsetEnd, -1);
        // -1 marks an inset as unset; if either inset is given, the other becomes 0.
        if (contentInsetStart >= 0 || contentInsetEnd >= 0) {
            int start = Math.max(contentInsetStart, 0);
            int end = Math.max(contentInsetEnd, 0);
            // The toolbar creates its insets helper on first use and stores the relative insets.
            toolbar.setContentInsetsRelative(start, end);
        }
        int titleTextStyle = typedArray.getResourceId(R.styleable.ActionBar_titleTextStyle, 0);
        if (titleTextStyle != 0) {
            Context context = toolbar.getContext();
            toolbar.setTitleTextAppearance(context, titleTextStyle);
        }
        int subtitleTextStyle = typedArray.getResourceId(R.styleable.ActionBar_subtitleTextStyle, 0);
        if (subtitleTextStyle != 0) {
            Context context = toolbar.getContext();
            toolbar.setSubtitleTextAppearance(context, subtitleTextStyle);
        }
        int popupTheme = typedArray.getResourceId(R.styleable.ActionBar_popupTheme, 0);
        if (popupTheme != 0) {
            toolbar.setPopupTheme(popupTheme);
        }
        // Recycled only after every attribute read, because typedArray is the array wrapped by
        // styledAttributes.
        styledAttributes.recycle();
        if (R.string.abc_action_bar_up_description != this.navDescResId) {
            this.navDescResId = R.string.abc_action_bar_up_description;
            // A description already on the toolbar is kept; otherwise the resource string is
            // loaded and applied.
            if (TextUtils.isEmpty(toolbar.getNavigationContentDescription())) {
                this.navContentDescription = this.navDescResId != 0
                        ? toolbar.getContext().getString(this.navDescResId) : null;
                this.updateNavContentDescription();
            }
        }
        // Re-reads the description from the toolbar so the field matches whatever the toolbar now
        // shows.
        this.navContentDescription = this.toolbar.getNavigationContentDescription();
        this.toolbar.setNavigationOnClickListener(new NavigationClickListener(this));
    }

    public final void setDisplayOptions(int i) {
        // XOR gives the bits that flipped. For example, going from 0 to 12 gives 12, so the
        // navigation-icon and title branches run while the logo and custom-view branches are
        // skipped.
        int changed = this.displayOptions ^ i;
        this.displayOptions = i;
        if (changed != 0) {
            Toolbar toolbar = this.toolbar;
            if ((changed & 4) != 0) {
                if ((i & 4) != 0) {
                    // The description is refreshed only when bit 4 turns on; turning bit 4 off
                    // clears the icon below.
                    updateNavContentDescription();
                }
                if ((this.displayOptions & 4) != 0) {
                    // A set navIcon takes precedence over the theme default.
                    toolbar.setNavigationIcon((this.navIcon != null) ? this.navIcon : defaultNavIcon);
                } else {
                    toolbar.setNavigationIcon((Drawable) null);
                }
            }
            if ((changed & 3) != 0) {
                updateLogo();
            }
            if ((changed & 8) != 0) {
                if ((i & 8) != 0) {
                    toolbar.setTitle(this.title);
                    toolbar.setSubtitle(this.subtitle);
                } else {
                    toolbar.setTitle((CharSequence) null);
                    toolbar.setSubtitle((CharSequence) null);
                }
            }
            // The custom view is added or removed only when bit 16 flips and a view exists.
            if ((changed & 16) != 0 && this.customView != null) {
                if ((i & 16) != 0) {
                    toolbar.addView(this.customView);
                } else {
                    toolbar.removeView(this.customView);
                }
            }
        }
    }


    public final void updateNavContentDescription() {
        // Does nothing while bit 4 is clear; an empty stored description falls back to
        // navDescResId.
        if ((displayOptions & 4) != 0) {
            if (TextUtils.isEmpty(navContentDescription)) {
                toolbar.setNavigationContentDescription(navDescResId);
            } else {
                toolbar.setNavigationContentDescription(navContentDescription);
            }
        }
    }

    public final void updateLogo() {
        int i = this.displayOptions;
        Drawable logo;
        // Bit 2 shows a logo at all, and bit 1 prefers the custom logo. Mask 2 gives defaultLogo,
        // mask 3 gives logo (or defaultLogo if logo is null), and a mask without bit 2 clears the
        // logo.
        if ((i & 2) != 0) {
            if ((i & 1) != 0) {
                logo = (this.logo != null) ? this.logo : defaultLogo;
            } else {
                logo = defaultLogo;
            }
        } else {
            logo = null;
        }
        toolbar.setLogo(logo);
    }
}
