/*
 * Counts pre-draw passes in the shared IntCounter and ends its wait in one of three ways: the
 * reveal is already done, tryRevealTabRow succeeds, or five passes have gone by. Each of these
 * sets the tab row fully opaque and asks the activity to detach the listener.
 */
package app.core;

import android.view.ViewTreeObserver;

import com.mivivia.android.core.ui.tv.focus.TvMemoryTabRow;
import com.mivivia.android.feature.lobby.LobbyActivity;

// Tab行预绘制监听器 - 在Tab行可以显示时将其设为不透明
public final class TabRowPreDrawListener implements ViewTreeObserver.OnPreDrawListener {
    public final LobbyActivity activity; // Activity实例引用
    public final TvMemoryTabRow tabRow; // Tab行视图引用
    public final IntCounter frameState; // 含帧计数器引用

    public TabRowPreDrawListener(LobbyActivity lobbyActivity, TvMemoryTabRow tvTabRow, IntCounter intRef, int i) {
        this.activity = lobbyActivity;
        this.tabRow = tvTabRow;
        this.frameState = intRef;
    }

    @Override // ViewTreeObserver.OnPreDrawListener
    public final boolean onPreDraw() {
        // 已经显示过,确保可见并移除监听器
        if (this.activity.tabRevealDone) {
            this.tabRow.setAlpha(1.0f);
            this.activity.detachPreDrawListener();
            return true;
        }
        // 增加帧计数器
        this.frameState.value++;
        // 尝试显示Tab行
        if (this.activity.tryRevealTabRow()) {
            this.tabRow.setAlpha(1.0f);
            this.activity.detachPreDrawListener(); // 移除预绘制监听器
            // Returning false cancels the current draw pass. The other paths return true and let
            // the draw go ahead.
            return false;
        }
        if (this.frameState.value >= 5) { // 安全超时,超过5帧则直接显示,避免无限等待
            this.tabRow.setAlpha(1.0f);
            this.activity.detachPreDrawListener();
        }
        return true;
    }
}
