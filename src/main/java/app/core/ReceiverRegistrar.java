/*
 * The constructor matches the fragment's getters to direction. A VISIBLE final state reads the
 * enter transition, or the reenter one when z is set. Otherwise it reads exit, or return with z.
 * The transition overlap flags are read only for visible operations, and shared-element
 * transitions only when z2 is set.
 */
package app.core;

import androidx.core.os.CancellationSignal;
import androidx.fragment.app.DefaultSpecialEffectsController;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.SpecialEffectsController;

/**
 * Effect built from a fragment operation and a cancel signal. A VISIBLE final state, z and z2
 * decide which fragment transition is read.
 */
public final class ReceiverRegistrar extends DefaultSpecialEffectsController.SpecialEffectsInfo {
    public ReceiverRegistrar(SpecialEffectsController.Operation operation, CancellationSignal signal, boolean z, boolean z2) {
        super(operation);
        Fragment baseFragment = operation.getFragment();
        // For example, VISIBLE with z true reads the reenter transition, while a non-visible state
        // with z true reads the return transition.
        boolean visible = operation.getFinalState() == SpecialEffectsController.Operation.State.VISIBLE;
        if (visible) {
            if (z) {
                Object info = baseFragment.getReenterTransition();
            } else {
                Object info = baseFragment.getEnterTransition();
            }
        } else if (z) {
            Object info = baseFragment.getReturnTransition();
        } else {
            Object info = baseFragment.getExitTransition();
        }
        // With z, the return-overlap flag is read; without it, the enter-overlap flag.
        if (visible) {
            if (z) {
                boolean info = baseFragment.getAllowReturnTransitionOverlap();
            } else {
                boolean info = baseFragment.getAllowEnterTransitionOverlap();
            }
        }
        // z picks the shared-element return transition over the shared-element enter transition.
        if (z2) {
            if (z) {
                Object info = baseFragment.getSharedElementReturnTransition();
            } else {
                Object info = baseFragment.getSharedElementEnterTransition();
            }
        }
    }
}
