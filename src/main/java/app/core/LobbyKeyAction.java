/*
 * Runs one of three lobby actions chosen by kind, and uses target and keyCode differently for
 * each. Kind 0 reports whether a GameLaunchGate's coordinator is loading or not ready for keyCode.
 * Kind 1 replays a key press on the ancestors of the focused view in an Activity. Any other kind
 * treats keyCode as a page index and moves the LobbyActivity pager to it. The second constructor
 * always picks kind 1 and does not keep the holder.
 */
package app.core;

import kotlin.Unit;

import android.app.Activity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewParent;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.mivivia.android.feature.lobby.LobbyActivity;
import com.mivivia.android.feature.lobby.ui.GuardedLeanbackViewPager;

public final class LobbyKeyAction implements Task {
   public final int kind;
   public final Object target;
   public final int keyCode;

   public LobbyKeyAction(int key, int kind, Object target) {
      this.kind = kind;
      this.target = target;
      this.keyCode = key;
   }

   public LobbyKeyAction(Activity target, MultiStateHolder holder, int key) {
      this.kind = 1;
      this.target = target;
      this.keyCode = key;
   }

   @Override
   public final Object invoke() {
      switch(this.kind) {
      case 0:
         // True when the loading flag is set or the coordinator is not ready for keyCode; false
         // only when it is idle and ready.
         return !(!((GameLaunchGate)this.target).coordinator.getLoadingFlag().get() && ((GameLaunchGate)this.target).coordinator.isReady(this.keyCode));
      case 1:
         View currentFocus = ((Activity)this.target).getCurrentFocus();
         if (currentFocus == null) {
            // Without a focused view there is nowhere to deliver the key, so the action reports
            // false.
            return false;
         }

         KeyEvent downEvent = MultiStateHolder.createKeyEvent(0, this.keyCode);
         KeyEvent upEvent = MultiStateHolder.createKeyEvent(1, this.keyCode);

         // The search starts at the parent, so the focused view itself never receives these
         // events.
         ViewParent parent = currentFocus.getParent();
         View view;
         if (parent instanceof View) {
            view = (View)parent;
         } else {
            view = null;
         }

         // Hand the key to the nearest ancestor of the focused view that consumes it
         while(view != null) {
            // The up event goes only to the ancestor that consumed the down event, so down and up
            // stay paired; ancestors that refuse the down event are skipped.
            if (view.dispatchKeyEvent(downEvent)) {
               view.dispatchKeyEvent(upEvent);
               int code = this.keyCode;
               String keyName;
               // Names the back and D-pad codes for the log; any other code is logged as KEY_ plus
               // its number, such as KEY_66.
               switch(code) {
               case 4:
                  keyName = "BACK";
                  break;
               case 19:
                  keyName = "DPAD_UP";
                  break;
               case 20:
                  keyName = "DPAD_DOWN";
                  break;
               case 21:
                  keyName = "DPAD_LEFT";
                  break;
               case 22:
                  keyName = "DPAD_RIGHT";
                  break;
               case 23:
                  keyName = "DPAD_CENTER";
                  break;
               default:
                  keyName = "KEY_" + code;
               }

               String message = StringBuilderUtils.concat("UDP NAV key=", keyName, " via=", view.getClass().getSimpleName());
               DiagLog.log(4, "WpsUdpDiag", message, null);
               return true;
            }

            ViewParent nextParent = view.getParent();
            if (nextParent instanceof View) {
               view = (View)nextParent;
            } else {
               view = null;
            }
         }

         // No ancestor consumed the key.
         return false;
      default:
         // In this branch keyCode is the page index to show.
         LobbyActivity activity = (LobbyActivity)this.target;
         ViewPager viewPager = activity.viewPager;
         if (viewPager == null) {
            ObjectUtils.throwUninitialized("viewPager");
            throw null;
         }
         PagerAdapter currentAdapter = viewPager.getAdapter();
         LobbyPagerAdapter pagerAdapter = activity.pagerAdapter;
         if (pagerAdapter == null) {
            ObjectUtils.throwUninitialized("pagerAdapter");
            throw null;
         }
         // Reattaches the lobby adapter if the pager currently holds a different one, before any
         // page is selected.
         if (currentAdapter != pagerAdapter) {
            ViewPager adapterPager = activity.viewPager;
            if (adapterPager == null) {
               ObjectUtils.throwUninitialized("viewPager");
               throw null;
            }

            adapterPager.setAdapter(pagerAdapter);
         }

         GuardedLeanbackViewPager guardedPager = activity.viewPager;
         if (guardedPager == null) {
            ObjectUtils.throwUninitialized("viewPager");
            throw null;
         }
         // A non-null result from clampItemIndex is recorded as the pending index, and
         // pendingSelection is set before the move.
         Integer clampedItem = guardedPager.clampItemIndex(this.keyCode);
         if (clampedItem != null) {
            guardedPager.pendingIndex = clampedItem;
            guardedPager.pendingSelection = true;
         }
         GuardedLeanbackViewPager currentPager = activity.viewPager;
         if (currentPager == null) {
            ObjectUtils.throwUninitialized("viewPager");
            throw null;
         }
         // Moves to the page immediately, then calls onPageSelected on the focus adapter directly
         // when one exists.
         currentPager.setCurrentItemImmediate(this.keyCode);
         PageChangeListener2 focusAdapter = activity.focusAdapter;
         if (focusAdapter != null) {
            focusAdapter.onPageSelected(this.keyCode);
         }

         // Returns Unit.INSTANCE only when a focus adapter exists, otherwise null. Its scroll state
         // is reset to idle before the pending fill is processed.
         PageChangeListener2 resetAdapter = activity.focusAdapter;
         if (resetAdapter != null) {
            resetAdapter.scrollState = 0;
            resetAdapter.processPendingFill();
            return Unit.INSTANCE;
         } else {
            return null;
         }
      }
   }
}
