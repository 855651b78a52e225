/*
 * Shows a support section with one row for the mini-program capability and one for the
 * motion-controller capability, hiding the whole section when neither is present. The constructor
 * inflates the layout, checks that its required children exist and keeps three of them in a
 * StyledAttributes. updateVisibility then toggles the rows from a capability set, and the section
 * blocks focus for itself and its children.
 */
package com.mivivia.android.feature.gamedetail.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBindings;

import com.mivivia.android.R;

import java.util.Set;

import app.core.Assertions;
import app.core.StyledAttributes;
import app.core.Capability;



public final class GameDetailControlSupportView extends FrameLayout {

    public final StyledAttributes binding;

    public GameDetailControlSupportView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        LayoutInflater inflater = LayoutInflater.from(context);
        // Inflated without attaching and then added, so inflated is the layout's own root and the
        // lookups search inside it.
        View inflated = inflater.inflate(R.layout.view_game_detail_control_support, this, false);
        addView(inflated);

        View divider = inflated;
        View rootBinding = inflated;
        // missingId moves to each ID before its lookup, so a failure names the first child not
        // found. The label only has to exist and is not stored.
        int missingId = R.id.game_detail_control_support_divider;
        View divider2 = ViewBindings.findChildViewById(divider, R.id.game_detail_control_support_divider);
        if (divider2 != null) {
            missingId = R.id.game_detail_control_support_label;
            TextView textView = (TextView) ViewBindings.findChildViewById(divider, R.id.game_detail_control_support_label);
            if (textView != null) {
                missingId = R.id.game_detail_control_support_mini;
                LinearLayout miniProgramRow = (LinearLayout) ViewBindings.findChildViewById(divider, R.id.game_detail_control_support_mini);
                if (miniProgramRow != null) {
                    missingId = R.id.game_detail_control_support_motion;
                    LinearLayout motionControllerRow = (LinearLayout) ViewBindings.findChildViewById(divider, R.id.game_detail_control_support_motion);
                    if (motionControllerRow != null) {
                        LinearLayout rowBinding = (LinearLayout) rootBinding;
                        this.binding = new StyledAttributes(divider2, miniProgramRow, motionControllerRow);
                        // The section is display-only: it takes no focus or clicks, and
                        // FOCUS_BLOCK_DESCENDANTS keeps its children out of focus navigation.
                        setFocusable(false);
                        setClickable(false);
                        setDescendantFocusability(FOCUS_BLOCK_DESCENDANTS);
                        return;
                    }
                }
            }
        }
        Assertions.fail("Missing required view with ID: ".concat(divider.getResources().getResourceName(missingId)));
        throw null;
    }

    public GameDetailControlSupportView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GameDetailControlSupportView(Context context) {
        this(context, null, 0);
    }

    /**
     * Only membership of the two capabilities is tested. {MINI_PROGRAM} shows the section and the
     * mini row and hides the motion row, while an empty set hides the whole section. The divider
     * is left as inflated.
     */
    public void updateVisibility(Set supportKinds) {
        boolean hasMiniProgram = supportKinds.contains(Capability.MINI_PROGRAM);
        boolean hasMotionController = supportKinds.contains(Capability.MOTION_CONTROLLER);
        setVisibility(hasMiniProgram || hasMotionController ? VISIBLE : GONE);

        StyledAttributes binding = this.binding;
        ((LinearLayout) binding.miniRow).setVisibility(hasMiniProgram ? VISIBLE : GONE);
        ((LinearLayout) binding.motionRow).setVisibility(hasMotionController ? VISIBLE : GONE);
    }
}
