/*
 * A view model holding a sparse object array that is emptied when the view model is cleared.
 * onCleared empties the array only when size reports zero: it nulls each slot up to count and
 * resets count and the garbage flag. A buffer that still holds entries goes to the failure path
 * instead.
 */
package app.core;

public class ReusableBufferTask extends BaseViewModel {
    public static final ViewModelFactory SHARED_ONE = new ViewModelFactory(1);
    public final SparseObjectArray buffer;

    public ReusableBufferTask() {
        this.buffer = new SparseObjectArray(0);
    }


    @Override
    public final void onCleared() {
        SparseObjectArray sparseObjectArray = this.buffer;
        if (sparseObjectArray.size() <= 0) {
            int count = sparseObjectArray.count;
            Object[] values = sparseObjectArray.values;
            for (int i = 0; i < count; i++) {
                values[i] = null;
            }
            sparseObjectArray.count = 0;
            sparseObjectArray.garbage = false;
            return;
        }
        // A non-empty buffer has no supported cleanup path here.
        sparseObjectArray.valueAt(0).getClass();
        GameInputFacade.failClassCast();
    }
}
