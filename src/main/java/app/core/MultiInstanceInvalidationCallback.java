/*
 * Binder callback interface whose descriptor swaps '$' for '.'; onInvalidated receives an array of
 * strings.
 */
package app.core;

import android.os.IInterface;
import android.os.RemoteException;

public interface MultiInstanceInvalidationCallback extends IInterface {
    String DESCRIPTOR = "androidx$room$IMultiInstanceInvalidationCallback".replace('$', '.');

    void onInvalidated(String[] strArr) throws RemoteException;
}
