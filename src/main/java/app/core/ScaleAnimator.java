/*
 * Scales a view between 1 and a given maximum, either at once or over a 150 ms eased animation.
 * animateTo records where a run starts and how far it goes. The TimeAnimator then calls
 * onTimeUpdate each frame, which turns the elapsed time into an eased fraction and passes start
 * plus fraction times delta to setProgress. setProgress is where the scale and currentFraction are
 * written, and it also refreshes a shadow stored as a view tag.
 */
package app.core;

import android.animation.TimeAnimator;
import android.os.Build;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;

import com.mivivia.android.R;

public final class ScaleAnimator implements TimeAnimator.TimeListener {
   public float currentFraction = 0.0F;
   public final View view;
   public final int durationMs;
   public final float scaleRange;
   public final TimeAnimator timeAnimator = new TimeAnimator();
   public float fractionDelta;
   public float startFraction;
   public final AccelerateDecelerateInterpolator interpolator;

   public ScaleAnimator(View view, float max) {
      this.view = view;
      this.durationMs = 150;
      AccelerateDecelerateInterpolator interpolator = new AccelerateDecelerateInterpolator();
      this.interpolator = interpolator;
      // Example: a max of 1.2 gives a range of 0.2, so progress 0.5 scales the view to 1.1.
      this.scaleRange = max - 1.0F;
      this.timeAnimator.setTimeListener(this);
   }

   public final void animateTo(boolean to, boolean immediate) {
      // Stops any run in progress before a new target takes over.
      this.timeAnimator.end();
      float target;
      if (to) {
         target = 1.0F;
      } else {
         target = 0.0F;
      }

      if (immediate) {
         this.setProgress(target);
      } else {
         // Starts nothing when the view is already at the target.
         if (this.currentFraction != target) {
            this.startFraction = this.currentFraction;
            // Delta may be negative; going from 0.4 down to 0 gives -0.4.
            this.fractionDelta = target - this.currentFraction;
            this.timeAnimator.start();
         }

      }
   }

   public final void setProgress(float progress) {
      this.currentFraction = progress;
      float scale = this.scaleRange * progress + 1.0F;
      this.view.setScaleX(scale);
      this.view.setScaleY(scale);
      Object shadow = this.view.getTag(R.id.lb_shadow_impl);
      if (shadow != null && Build.VERSION.SDK_INT >= 21) {
         ShadowSupport.update(shadow);
      }

   }

   @Override
   public void onTimeUpdate(TimeAnimator animation, long totalTime, long deltaTime) {
      float fraction = 0.0F;
      // At 150 ms or more the animator ends and the fraction clamps to 1, so the last frame lands
      // exactly on the target.
      if (totalTime >= (long)this.durationMs) {
         this.timeAnimator.end();
         fraction = 1.0F;
      } else {
         double elapsed = (double)totalTime;
         double duration = (double)this.durationMs;
         Double.isNaN(elapsed);
         Double.isNaN(duration);
         fraction = (float)(elapsed / duration);
      }

      AccelerateDecelerateInterpolator interpolator = this.interpolator;
      if (interpolator != null) {
         fraction = interpolator.getInterpolation(fraction);
      }

      this.setProgress(this.startFraction + fraction * this.fractionDelta);
   }
}
