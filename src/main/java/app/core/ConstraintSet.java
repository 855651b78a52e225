/*
 * Stores one view's constraint state and moves it in two directions: applyTo pushes the layout
 * values onto ConstraintLayout layout params, and clone makes an independent copy. applyTo renames
 * several fields on the way, so widthDefault becomes matchConstraintDefaultWidth and the float
 * width and height become ints. The layout group also carries fields that applyTo never writes,
 * such as the barrier and helper settings, baselineMargin and the left, right and baseline gone
 * margins. Those fields only carry over through clone. Neither method reads layoutMap.
 */
package app.core;

import androidx.constraintlayout.widget.ConstraintLayout;

import java.util.Arrays;
import java.util.HashMap;

/**
 * Per-view constraint values in four groups. applyTo writes only the layout group to layout
 * params, while clone copies all four groups and the view id.
 */
public final class ConstraintSet {
   /**
    * Holds type, ratio, flags and weight; clone is the only method here that reads it.
    */
   public final ConstraintAttributes dimensionState = new ConstraintAttributes();
   /**
    * Copied by clone; applyTo does not use it.
    */
   public int viewId;
   public final LayoutAttributes layoutState = new LayoutAttributes();
   /**
    * Holds applied, relativeTo, easing and pathArc, which only clone copies.
    */
   public final ViewAttributes propertyState = new ViewAttributes();
   /**
    * Rotation, scale, pivot, translation and elevation values, which only clone copies.
    */
   public final TransformAttributes customState = new TransformAttributes();
   /**
    * A clone starts with its own empty map, so entries here are never carried over.
    */
   public HashMap layoutMap = new HashMap();

   public ConstraintSet() {
   }

   /**
    * Copies the layout group onto target field by field, then calls validate so the params can
    * resolve their derived state from the new values.
    */
   public final void applyTo(ConstraintLayout.LayoutParams target) {
      LayoutAttributes layout = this.layoutState;
      target.leftToLeft = layout.leftToLeft;
      target.leftToRight = layout.leftToRight;
      target.rightToLeft = layout.rightToLeft;
      target.rightToRight = layout.rightToRight;
      target.topToTop = layout.topToTop;
      target.topToBottom = layout.topToBottom;
      target.bottomToTop = layout.bottomToTop;
      target.bottomToBottom = layout.bottomToBottom;
      target.baselineToBaseline = layout.baselineToBaseline;
      target.baselineToTop = layout.baselineToTop;
      target.baselineToBottom = layout.baselineToBottom;
      target.startToEnd = layout.startToEnd;
      target.startToStart = layout.startToStart;
      target.endToStart = layout.endToStart;
      target.endToEnd = layout.endToEnd;
      target.leftMargin = layout.leftMargin;
      target.rightMargin = layout.rightMargin;
      target.topMargin = layout.topMargin;
      target.bottomMargin = layout.bottomMargin;
      target.goneStartMargin = layout.goneStartMargin;
      target.goneEndMargin = layout.goneEndMargin;
      target.goneTopMargin = layout.goneTopMargin;
      target.goneBottomMargin = layout.goneBottomMargin;
      target.horizontalBias = layout.horizontalBias;
      target.verticalBias = layout.verticalBias;
      target.circleConstraint = layout.circleConstraint;
      target.circleRadius = layout.circleRadius;
      target.circleAngle = layout.circleAngle;
      target.dimensionRatio = layout.dimensionRatio;
      target.editorAbsoluteX = layout.editorAbsoluteX;
      target.editorAbsoluteY = layout.editorAbsoluteY;
      target.verticalWeight = layout.verticalWeight;
      target.horizontalWeight = layout.horizontalWeight;
      target.verticalChainStyle = layout.verticalChainStyle;
      target.horizontalChainStyle = layout.horizontalChainStyle;
      target.constrainedWidth = layout.constrainedWidth;
      target.constrainedHeight = layout.constrainedHeight;
      target.matchConstraintDefaultWidth = layout.widthDefault;
      target.matchConstraintDefaultHeight = layout.heightDefault;
      target.matchConstraintMaxWidth = layout.widthMax;
      target.matchConstraintMaxHeight = layout.heightMax;
      target.matchConstraintMinWidth = layout.widthMin;
      target.matchConstraintMinHeight = layout.heightMin;
      target.matchConstraintPercentWidth = layout.widthPercent;
      target.matchConstraintPercentHeight = layout.heightPercent;
      target.orientation = layout.orientation;
      target.guidePercent = layout.guidePercent;
      target.guideBegin = layout.guideBegin;
      target.guideEnd = layout.guideEnd;
      // Width and height are stored as floats here and are truncated toward zero by the cast.
      target.width = (int) layout.width;
      target.height = (int) layout.height;
      String constraintTag = layout.constraintTag;
      // A null tag leaves the target's existing tag in place rather than clearing it.
      if (constraintTag != null) {
         target.constraintTag = constraintTag;
      }

      target.wrapBehaviorInParent = layout.wrapBehavior;
      // Start and end margins go through the MarginLayoutParams setters rather than being assigned
      // as fields, after the raw left and right margins are written.
      target.setMarginStart(layout.startMargin);
      target.setMarginEnd(layout.endMargin);
      target.validate();
   }

   @Override
   public final Object clone() {
      ConstraintSet copy = new ConstraintSet();
      LayoutAttributes layout = copy.layoutState;
      LayoutAttributes source = this.layoutState;
      // applied is copied as well, so the clone reports the same applied state as its source.
      layout.applied = source.applied;
      layout.width = source.width;
      layout.height = source.height;
      layout.guideBegin = source.guideBegin;
      layout.guideEnd = source.guideEnd;
      layout.guidePercent = source.guidePercent;
      layout.guidelineUseRtl = source.guidelineUseRtl;
      layout.leftToLeft = source.leftToLeft;
      layout.leftToRight = source.leftToRight;
      layout.rightToLeft = source.rightToLeft;
      layout.rightToRight = source.rightToRight;
      layout.topToTop = source.topToTop;
      layout.topToBottom = source.topToBottom;
      layout.bottomToTop = source.bottomToTop;
      layout.bottomToBottom = source.bottomToBottom;
      layout.baselineToBaseline = source.baselineToBaseline;
      layout.baselineToTop = source.baselineToTop;
      layout.baselineToBottom = source.baselineToBottom;
      layout.startToEnd = source.startToEnd;
      layout.startToStart = source.startToStart;
      layout.endToStart = source.endToStart;
      layout.endToEnd = source.endToEnd;
      layout.horizontalBias = source.horizontalBias;
      layout.verticalBias = source.verticalBias;
      layout.dimensionRatio = source.dimensionRatio;
      layout.circleConstraint = source.circleConstraint;
      layout.circleRadius = source.circleRadius;
      layout.circleAngle = source.circleAngle;
      layout.editorAbsoluteX = source.editorAbsoluteX;
      layout.editorAbsoluteY = source.editorAbsoluteY;
      layout.orientation = source.orientation;
      layout.leftMargin = source.leftMargin;
      layout.rightMargin = source.rightMargin;
      layout.topMargin = source.topMargin;
      layout.bottomMargin = source.bottomMargin;
      layout.endMargin = source.endMargin;
      layout.startMargin = source.startMargin;
      layout.baselineMargin = source.baselineMargin;
      layout.goneLeftMargin = source.goneLeftMargin;
      layout.goneTopMargin = source.goneTopMargin;
      layout.goneRightMargin = source.goneRightMargin;
      layout.goneBottomMargin = source.goneBottomMargin;
      layout.goneEndMargin = source.goneEndMargin;
      layout.goneStartMargin = source.goneStartMargin;
      layout.goneBaselineMargin = source.goneBaselineMargin;
      layout.verticalWeight = source.verticalWeight;
      layout.horizontalWeight = source.horizontalWeight;
      layout.horizontalChainStyle = source.horizontalChainStyle;
      layout.verticalChainStyle = source.verticalChainStyle;
      layout.widthDefault = source.widthDefault;
      layout.heightDefault = source.heightDefault;
      layout.widthMax = source.widthMax;
      layout.heightMax = source.heightMax;
      layout.widthMin = source.widthMin;
      layout.heightMin = source.heightMin;
      layout.widthPercent = source.widthPercent;
      layout.heightPercent = source.heightPercent;
      // Barrier and helper settings are copied here even though applyTo never writes them.
      layout.barrierDirection = source.barrierDirection;
      layout.barrierMargin = source.barrierMargin;
      layout.helperType = source.helperType;
      layout.constraintTag = source.constraintTag;
      int[] referenceIds = source.referenceIds;
      // The id array is only copied when it is not backed by an id string
      if (referenceIds != null && source.referenceIdString == null) {
         layout.referenceIds = Arrays.copyOf(referenceIds, referenceIds.length);
      } else {
         // When an id string is present the clone gets null ids, leaving the string as its only
         // source of ids.
         layout.referenceIds = null;
      }
      layout.referenceIdString = source.referenceIdString;
      layout.constrainedWidth = source.constrainedWidth;
      layout.constrainedHeight = source.constrainedHeight;
      layout.barrierAllowsGoneWidgets = source.barrierAllowsGoneWidgets;
      layout.wrapBehavior = source.wrapBehavior;
      ViewAttributes properties = copy.propertyState;
      ViewAttributes sourceProperties = this.propertyState;
      properties.applied = sourceProperties.applied;
      properties.relativeTo = sourceProperties.relativeTo;
      properties.easing = sourceProperties.easing;
      properties.pathArc = sourceProperties.pathArc;
      ConstraintAttributes dimensions = copy.dimensionState;
      ConstraintAttributes sourceDimensions = this.dimensionState;
      dimensions.type = sourceDimensions.type;
      dimensions.ratio = sourceDimensions.ratio;
      dimensions.flags = sourceDimensions.flags;
      dimensions.weight = sourceDimensions.weight;
      // The transform group is copied as is, including its applied flag and pivot target.
      TransformAttributes transform = copy.customState;
      TransformAttributes sourceTransform = this.customState;
      transform.applied = sourceTransform.applied;
      transform.rotation = sourceTransform.rotation;
      transform.rotationX = sourceTransform.rotationX;
      transform.rotationY = sourceTransform.rotationY;
      transform.scaleX = sourceTransform.scaleX;
      transform.scaleY = sourceTransform.scaleY;
      transform.pivotX = sourceTransform.pivotX;
      transform.pivotY = sourceTransform.pivotY;
      transform.pivotTarget = sourceTransform.pivotTarget;
      transform.translationX = sourceTransform.translationX;
      transform.translationY = sourceTransform.translationY;
      transform.translationZ = sourceTransform.translationZ;
      transform.elevation = sourceTransform.elevation;
      // The clone reports the same view id as its source.
      copy.viewId = this.viewId;
      return copy;
   }
}
