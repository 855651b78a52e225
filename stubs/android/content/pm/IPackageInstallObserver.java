// Stand-in for android.content.pm.IPackageInstallObserver, a hidden framework interface that the
// Android 15 platform jar no longer has and no registry serves. Only what the app refers to.
package android.content.pm;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

public interface IPackageInstallObserver extends IInterface {
    void packageInstalled(String packageName, int returnCode) throws RemoteException;

    /**
     * Unlike AIDL-generated Stubs, this has no asInterface or onTransact dispatch to
     * packageInstalled.
     */
    abstract class Stub extends Binder implements IPackageInstallObserver {
        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
