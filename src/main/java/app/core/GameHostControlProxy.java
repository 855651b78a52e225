/*
 * Client-side Binder proxy that turns ConnectionSink calls into Parcel transactions on the remote
 * IBinder. Each call writes the interface descriptor first, so the receiving stub can check the
 * caller, and then the arguments. Registering and unregistering a callback are synchronous calls
 * with codes 1 and 2 that read back a reply, while setActive is sent with code 6 and no reply
 * parcel.
 */
package app.core;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

public final class GameHostControlProxy implements ConnectionSink {
   public final IBinder remote;

   public GameHostControlProxy(IBinder remote) {
      this.remote = remote;
   }

   @Override
   public IBinder asBinder() {
      return this.remote;
   }

   @Override
   public void registerCallback(GameInputCallback callback) throws RemoteException {
      Parcel data = Parcel.obtain();
      Parcel reply = Parcel.obtain();

      try {
         data.writeInterfaceToken("com.mivivia.android.core.controller.api.IGameHostControl");
         // The callback goes in as a strong binder reference, so the host can call back into this
         // process through it.
         data.writeStrongInterface(callback);
         this.remote.transact(1, data, reply, 0);
         // readException rethrows any exception the host wrote into the reply; without it, a
         // failure on the host side would be silently lost.
         reply.readException();
      } finally {
         reply.recycle();
         data.recycle();
      }
   }

   @Override
   public void setActive(boolean active) throws RemoteException {
      Parcel data = Parcel.obtain();

      try {
         data.writeInterfaceToken("com.mivivia.android.core.controller.api.IGameHostControl");
         data.writeInt(active ? 1 : 0);
         // Flag 1 is a one-way call: transact returns without waiting for the host. That is why no
         // reply parcel is obtained and nothing can be read back.
         this.remote.transact(6, data, null, 1);
      } finally {
         data.recycle();
      }
   }

   @Override
   public void unregisterCallback(GameInputCallback callback) throws RemoteException {
      Parcel data = Parcel.obtain();
      Parcel reply = Parcel.obtain();

      try {
         data.writeInterfaceToken("com.mivivia.android.core.controller.api.IGameHostControl");
         data.writeStrongInterface(callback);
         this.remote.transact(2, data, reply, 0);
         reply.readException();
      } finally {
         reply.recycle();
         data.recycle();
      }
   }
}
