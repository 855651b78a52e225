/*
 * Deferred visibility change for a TextView. run() checks whether targetView is attached and, if
 * it is, sets secondaryView's visibility from mode. A task that fires after the view has been
 * detached changes nothing.
 */
package app.core;

import android.widget.TextView;

public final class ViewVisibilityTask implements Runnable {
    public final int mode; // 显隐模式 - 0表示隐藏,其他值表示显示
    // 用于检查是否已附加到窗口的视图
    public final TextView targetView;
    // 被切换显隐的视图
    public final TextView secondaryView;

    public ViewVisibilityTask(TextView textView1, TextView textView2, String str, int i) {
        this.mode = i;
        this.targetView = textView1;
        this.secondaryView = textView2;
    }

    @Override // java.lang.Runnable
    public final void run() {
        // The task holds no other state, so running it again has the same effect.
        int i = this.mode;
        TextView textView1 = this.targetView;
        TextView textView2 = this.secondaryView;
        switch (i) {
            case 0:
                // 检查视图是否仍附加到窗口
                if (!textView1.isAttachedToWindow()) {
                    return;
                }
                if (textView2.getVisibility() != 8) { // 避免状态一致时重复设置
                    // 8 is View.GONE, which hides the view and also removes it from layout.
                    textView2.setVisibility(8);

                    if ("".length() != 0) {
                        " ".concat("");
                        return;
                    }
                    return;
                }
                return;
            default:
                // 检查视图是否仍附加到窗口
                if (!textView1.isAttachedToWindow()) {
                    return;
                }
                if (textView2.getVisibility() != 0) { // 避免状态一致时重复设置
                    // 0 is View.VISIBLE, and the view takes its layout space again.
                    textView2.setVisibility(0);

                    if ("".length() != 0) {
                        " ".concat("");
                        return;
                    }
                    return;
                }
                return;
        }
    }
}
