package app.core;

/**
 * Effect built from a fragment operation and a cancel signal. finalState 2, z and z2 decide which
 * fragment state is read.
 */
public final class ReceiverRegistrar extends EffectInfo {
    public ReceiverRegistrar(FragmentOperation operation, CancelSignal signal, boolean z, boolean z2) {
        super(operation, signal);
        BaseFragment baseFragment = operation.fragment;
        if (operation.finalState == 2) {
            if (z) {
                AnimationInfo info = baseFragment.animationInfo;
            } else {
                baseFragment.getClass();
            }
        } else if (z) {
            AnimationInfo info = baseFragment.animationInfo;
        } else {
            baseFragment.getClass();
        }
        if (operation.finalState == 2) {
            if (z) {
                AnimationInfo info = baseFragment.animationInfo;
            } else {
                AnimationInfo info = baseFragment.animationInfo;
            }
        }
        if (z2) {
            if (z) {
                AnimationInfo info = baseFragment.animationInfo;
            } else {
                baseFragment.getClass();
            }
        }
    }
}
