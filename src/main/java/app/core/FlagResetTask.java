/*
 * Task that dismisses its fullscreen preview controller by calling dismiss(true) and returns Unit.
 */
package app.core;

import kotlin.Unit;

public final class FlagResetTask implements Task {
    /**
     * Every branch of invoke makes the same dismiss(true) call, so the value of kind does not
     * change the outcome.
     */
    public final int kind;
    public final FullscreenPreviewController owner;

    public FlagResetTask(FullscreenPreviewController controller, int kind) {
        this.kind = kind;
        this.owner = controller;
    }

    @Override
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                FullscreenPreviewController controller = this.owner;
                controller.dismiss(true);
                Unit unit = Unit.INSTANCE;
                return unit;
            default:
                FullscreenPreviewController controller2 = this.owner;
                controller2.dismiss(true);
                Unit unit2 = Unit.INSTANCE;
                return unit2;
        }
    }
}
