/*
 * Turns D-pad and confirm key presses on the game detail screen into focus moves or actions on the
 * activity. The type field chooses which of three key maps applies. Only ACTION_DOWN events
 * (action 0) are handled. Every other event returns false, so the listener does not consume it.
 */
package app.core;

import android.view.KeyEvent;
import android.view.View;

import com.mivivia.android.feature.gamedetail.GameDetailActivity;
import com.mivivia.android.feature.gamedetail.view.GameDetailActionBar;

// GameDetailActivity key listeners
public final class GameDetailKeyListener implements View.OnKeyListener {
  public final GameDetailActivity activity;
  /**
   * Selects the key map: 0 and 1 each have their own case, and any other value uses the default
   * branch.
   */
  public final int type;

  public GameDetailKeyListener(GameDetailActivity gameDetailActivity, int i) {
    type = i;
    activity = gameDetailActivity;
  }

  @Override // android.view.View.OnKeyListener
  public final boolean onKey(View view, int i, KeyEvent keyEvent) {
    GameDetailActivity target = activity;
    switch (type) {
      case 0:
        // Up and left both focus the banner, and down focuses the tabs. Right focuses the action
        // bar's secondary button only when it is visible (visibility 0); otherwise the key is left
        // unconsumed.
        if (keyEvent.getAction() == 0) {
          switch (i) {
            case 19: // KEYCODE_DPAD_UP
            case 21: // KEYCODE_DPAD_LEFT
              View bannerContainer = target.bannerContainer;
              // An unset banner field goes to throwUninitialized instead of taking focus.
              if (bannerContainer == null) {
                ObjectUtils.throwUninitialized("bannerContainer");
                throw null;
              }
              return bannerContainer.requestFocus();
            case 20: // KEYCODE_DPAD_DOWN
              return target.focusTabsFirst();
            case 22: // KEYCODE_DPAD_RIGHT
              GameDetailActionBar actionBar = target.actionBar;
              if (actionBar == null) {
                ObjectUtils.throwUninitialized("actionBar");
                throw null;
              }
              View secondaryButton = actionBar.getSecondaryButton();
              if (secondaryButton.getVisibility() != 0) {
                return false;
              }
              return secondaryButton.requestFocus();
            default:
              return false;
          }
        }
        return false;
      case 1:
        // Unlike map 0, left here moves focus to the start button, and right is not handled at
        // all.
        if (keyEvent.getAction() == 0) {
          if (i == 19) { // KEYCODE_DPAD_UP
            View bannerContainer = target.bannerContainer;
            if (bannerContainer == null) {
              ObjectUtils.throwUninitialized("bannerContainer");
              throw null;
            }
            return bannerContainer.requestFocus();
          }
          if (i == 20) { // KEYCODE_DPAD_DOWN
            return target.focusTabsFirst();
          }
          if (i == 21) { // KEYCODE_DPAD_LEFT
            View startButton = target.startButton;
            if (startButton == null) {
              ObjectUtils.throwUninitialized("startButton");
              throw null;
            }
            return startButton.requestFocus();
          }
        }
        return false;
      default:
        if (keyEvent.getAction() != 0) {
          return false;
        }
        // Down (20) focuses the tabs. Center (23), Enter (66) and numeric-pad Enter (160) open the
        // hero poster and return true. Right (22) returns whatever tryFocusActionBar reports.
        if (i != 20) {
          if (i == 160 || i == 66) {
            target.showHeroPoster();
            return true;
          }
          if (i == 22) {
            return target.tryFocusActionBar();
          }
          if (i != 23) {
            return false;
          }
          target.showHeroPoster();
          return true;
        }
        return target.focusTabsFirst();
    }
  }
}
