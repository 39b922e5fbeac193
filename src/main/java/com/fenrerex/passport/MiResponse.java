/*
 * Defines a binder callback that hands a single Bundle, or null, to onResult. MiResponseStub is
 * the receiving side: a subclass implements onResult, and the stub unpacks incoming transactions
 * into that call. asInterface gives callers either that local object directly or a
 * MiResponseProxy. The proxy writes the interface token, a presence flag and the Bundle into a
 * Parcel and sends transaction 1 to the remote binder. Both sides check the same descriptor
 * string, so it must match on each end.
 */
package com.fenrerex.passport;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface MiResponse extends IInterface {
  void onResult(Bundle bundle) throws RemoteException;

  abstract class MiResponseStub extends Binder implements MiResponse {
    public MiResponseStub() {
      // Registers the descriptor so that queryLocalInterface in asInterface returns this object
      // within the same process, letting calls skip Parcel marshalling.
      attachInterface(this, "com.fenrerex.passport.IMiResponse");
    }

    @Override
    public IBinder asBinder() {
      return this;
    }

    /**
     * Code 1 delivers onResult, reading the flag and then the Bundle in the order the proxy wrote
     * them.
     */
    @Override
    public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
      if (code == INTERFACE_TRANSACTION) {
        reply.writeString("com.fenrerex.passport.IMiResponse");
        return true;
      }
      if (code != 1) {
        return super.onTransact(code, data, reply, flags);
      }
      // enforceInterface throws SecurityException when the token written by the caller does not
      // match the descriptor.
      data.enforceInterface("com.fenrerex.passport.IMiResponse");
      onResult(data.readInt() != 0 ? Bundle.CREATOR.createFromParcel(data) : null);
      reply.writeNoException();
      return true;
    }

    public static MiResponse asInterface(IBinder binder) {
      if (binder == null)
        return null;
      IInterface iInterface = binder.queryLocalInterface("com.fenrerex.passport.IMiResponse");
      if (iInterface != null && iInterface instanceof MiResponse)
        return (MiResponse)iInterface;
      // A binder from another process has no local interface, so it is wrapped in a proxy that
      // forwards calls through transact.
      return new MiResponseProxy(binder);
    }

    public static MiResponse getDefaultImpl() {
      return MiResponseProxy.sDefaultImpl;
    }

    private static class MiResponseProxy implements MiResponse {
      public static MiResponse sDefaultImpl;

      private IBinder mRemote;

      MiResponseProxy(IBinder remote) {
        this.mRemote = remote;
      }

      @Override
      public IBinder asBinder() {
        return this.mRemote;
      }

      @Override
      public void onResult(Bundle bundle) throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
          data.writeInterfaceToken("com.fenrerex.passport.IMiResponse");
          if (bundle != null) {
            data.writeInt(1);
            bundle.writeToParcel(data, 0);
          } else {
            data.writeInt(0);
          }
          // Flags 0 makes this a blocking call that waits for the reply. transact returns false
          // when the remote side did not handle code 1, which is the only case that falls back to
          // the default implementation.
          boolean transacted = this.mRemote.transact(1, data, reply, 0);
          if (!transacted && MiResponse.MiResponseStub.getDefaultImpl() != null) {
            MiResponse.MiResponseStub.getDefaultImpl().onResult(bundle);
            return;
          } else {
            // Rethrows any exception the stub wrote into the reply. After writeNoException, it
            // returns normally.
            reply.readException();
            return;
          }
        } finally {
          // Both parcels come from a pool, so they are returned in finally even when transact
          // throws RemoteException.
          reply.recycle();
          data.recycle();
        }
      }
    }
  }
}
