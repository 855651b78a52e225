/*
 * Wraps the views of the game detail layout. inflate loads the layout and hands its root to bind,
 * which builds the binding only after every lookup succeeds, so a built binding has no null field.
 * bind needs the layout's own root, not a parent holding it.
 */
package com.mivivia.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBindings;

import com.mivivia.android.R;
import com.mivivia.android.core.ui.tv.widget.TvNestedScrollView;
import com.mivivia.android.feature.gamedetail.view.GameDetailActionBar;
import com.mivivia.android.feature.gamedetail.view.GameDetailControlSupportView;

/** View binding of layout activity_game_detail (the game detail screen). */
public final class ActivityGameDetailBinding {
    /**
     * The layout's top-level view, the same object bind received.
     */
    public final FrameLayout root;
    public final GameDetailActionBar gameDetailActionBar;
    public final ImageView gameDetailBackgroundImage;
    public final FrameLayout gameDetailBannerContainer;
    /**
     * Fields of ViewStub type keep the stub itself. Once inflated, a stub leaves the hierarchy and
     * this field still refers to the detached stub, so the inflated view has to come from the
     * stub's inflate() call.
     */
    public final ViewStub gameDetailBannerMediaStub;
    public final ViewStub gameDetailControlSlotStub;
    public final GameDetailControlSupportView gameDetailControlSupport;
    public final LinearLayout gameDetailHeaderContainer;
    public final ImageView gameDetailIcon;
    public final TextView gameDetailMemberStatus;
    public final TvNestedScrollView gameDetailScroll;
    public final TextView gameDetailStats;
    /**
     * Like the other stubs, this holds the stub, not what it inflates.
     */
    public final ViewStub gameDetailTabStub;
    public final TextView gameDetailTagCasual;
    public final TextView gameDetailTagPuzzle;
    public final TextView gameDetailTitle;

    /**
     * Private: only bind calls it, after every lookup has succeeded.
     */
    private ActivityGameDetailBinding(FrameLayout root, GameDetailActionBar gameDetailActionBar,
            ImageView gameDetailBackgroundImage, FrameLayout gameDetailBannerContainer,
            ViewStub gameDetailBannerMediaStub, ViewStub gameDetailControlSlotStub,
            GameDetailControlSupportView gameDetailControlSupport, LinearLayout gameDetailHeaderContainer,
            ImageView gameDetailIcon, TextView gameDetailMemberStatus, TvNestedScrollView gameDetailScroll,
            TextView gameDetailStats, ViewStub gameDetailTabStub, TextView gameDetailTagCasual,
            TextView gameDetailTagPuzzle, TextView gameDetailTitle) {
        this.root = root;
        this.gameDetailActionBar = gameDetailActionBar;
        this.gameDetailBackgroundImage = gameDetailBackgroundImage;
        this.gameDetailBannerContainer = gameDetailBannerContainer;
        this.gameDetailBannerMediaStub = gameDetailBannerMediaStub;
        this.gameDetailControlSlotStub = gameDetailControlSlotStub;
        this.gameDetailControlSupport = gameDetailControlSupport;
        this.gameDetailHeaderContainer = gameDetailHeaderContainer;
        this.gameDetailIcon = gameDetailIcon;
        this.gameDetailMemberStatus = gameDetailMemberStatus;
        this.gameDetailScroll = gameDetailScroll;
        this.gameDetailStats = gameDetailStats;
        this.gameDetailTabStub = gameDetailTabStub;
        this.gameDetailTagCasual = gameDetailTagCasual;
        this.gameDetailTagPuzzle = gameDetailTagPuzzle;
        this.gameDetailTitle = gameDetailTitle;
    }

    public FrameLayout getRoot() {
        return root;
    }

    /**
     * Without a parent, the root's layout_ attributes get no LayoutParams, so whoever adds the
     * view later must supply them.
     */
    public static ActivityGameDetailBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * Loads the layout and binds it; the returned binding's root is the new view whether or not it
     * was attached.
     */
    public static ActivityGameDetailBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // The layout is inflated with attachToRoot false so the call returns the layout root, not
        // the parent, while the parent still shapes its LayoutParams. attachToParent true needs a
        // non-null parent, or addView throws NullPointerException.
        View root = inflater.inflate(R.layout.activity_game_detail, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        // bind runs after attaching, so if a view is missing the root is already added to parent
        // when the exception is thrown.
        return bind(root);
    }

    /** Looks up every view of the layout; a missing one fails naming its id. */
    public static ActivityGameDetailBinding bind(View rootView) {
        // id is set before each lookup, so when a lookup fails it still holds the id that was not
        // found.
        int id = R.id.game_detail_action_bar;
        // findChildViewById searches the children of rootView. A view of another type under this
        // id fails with ClassCastException at this assignment rather than through the missing-view
        // path.
        GameDetailActionBar actionBar = ViewBindings.findChildViewById(rootView, id);
        if (actionBar != null) {
            id = R.id.game_detail_background_image;
            ImageView background = ViewBindings.findChildViewById(rootView, id);
            if (background != null) {
                id = R.id.game_detail_banner_container;
                FrameLayout bannerContainer = ViewBindings.findChildViewById(rootView, id);
                if (bannerContainer != null) {
                    id = R.id.game_detail_banner_media_stub;
                    ViewStub bannerStub = ViewBindings.findChildViewById(rootView, id);
                    // Calling bind again on a root whose banner stub was already inflated can fail
                    // here, because an inflated stub is removed from the hierarchy.
                    if (bannerStub != null) {
                        id = R.id.game_detail_control_slot_stub;
                        ViewStub slotStub = ViewBindings.findChildViewById(rootView, id);
                        if (slotStub != null) {
                            id = R.id.game_detail_control_support;
                            GameDetailControlSupportView support = ViewBindings.findChildViewById(rootView, id);
                            if (support != null) {
                                id = R.id.game_detail_header_container;
                                LinearLayout header = ViewBindings.findChildViewById(rootView, id);
                                if (header != null) {
                                    id = R.id.game_detail_icon;
                                    ImageView icon = ViewBindings.findChildViewById(rootView, id);
                                    // If game_detail_icon is absent, the chain stops here with id
                                    // naming it, and none of the views after it is looked up.
                                    if (icon != null) {
                                        id = R.id.game_detail_member_status;
                                        TextView memberStatus = ViewBindings.findChildViewById(rootView, id);
                                        if (memberStatus != null) {
                                            id = R.id.game_detail_scroll;
                                            TvNestedScrollView scroll = ViewBindings.findChildViewById(rootView, id);
                                            if (scroll != null) {
                                                id = R.id.game_detail_stats;
                                                TextView stats = ViewBindings.findChildViewById(rootView, id);
                                                if (stats != null) {
                                                    id = R.id.game_detail_tab_stub;
                                                    ViewStub tabStub = ViewBindings.findChildViewById(rootView, id);
                                                    if (tabStub != null) {
                                                        id = R.id.game_detail_tag_casual;
                                                        TextView tagCasual = ViewBindings.findChildViewById(rootView, id);
                                                        if (tagCasual != null) {
                                                            id = R.id.game_detail_tag_puzzle;
                                                            TextView tagPuzzle = ViewBindings.findChildViewById(rootView, id);
                                                            if (tagPuzzle != null) {
                                                                id = R.id.game_detail_title;
                                                                TextView title = ViewBindings.findChildViewById(rootView, id);
                                                                if (title != null) {
                                                                    // rootView is cast to FrameLayout, so the layout's
                                                                    // top-level view must be one; any other type throws
                                                                    // ClassCastException.
                                                                    return new ActivityGameDetailBinding((FrameLayout) rootView,
                                                                            actionBar, background, bannerContainer, bannerStub, slotStub,
                                                                            support, header, icon, memberStatus, scroll, stats, tabStub,
                                                                            tagCasual, tagPuzzle, title);
                                                                }
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached only when a lookup returned null. getResourceName gives the full name in
        // package:type/entry form, for example ending in id/game_detail_icon.
        throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
    }
}
