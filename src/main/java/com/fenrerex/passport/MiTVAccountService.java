/*
 * Defines a binder service that answers two string queries: the account name and the account
 * token. MiTVAccountServiceStub maps transaction code 1 to getAccountName and code 2 to
 * getAccountToken, checks the interface token, then writes the no-exception header followed by the
 * string into the reply. A descriptor query returns the descriptor string, and any other code
 * falls to Binder's default handling.
 */
package com.fenrerex.passport;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface MiTVAccountService extends IInterface {
  String getAccountName();

  String getAccountToken();

  abstract class MiTVAccountServiceStub extends Binder implements MiTVAccountService {
    public MiTVAccountServiceStub() {
      attachInterface(this, "com.fenrerex.passport.IMiTVAccountService");
    }

    @Override
    public IBinder asBinder() {
      return this;
    }

    @Override
    public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
      if (code != 1) {
        if (code != 2) {
          if (code != INTERFACE_TRANSACTION)
            return super.onTransact(code, data, reply, flags); 
          reply.writeString("com.fenrerex.passport.IMiTVAccountService");
          return true;
        } 
        data.enforceInterface("com.fenrerex.passport.IMiTVAccountService");
        String accountToken = getAccountToken();
        reply.writeNoException();
        reply.writeString(accountToken);
        return true;
      } 
      data.enforceInterface("com.fenrerex.passport.IMiTVAccountService");
      String accountName = getAccountName();
      reply.writeNoException();
      reply.writeString(accountName);
      return true;
    }
  }
}
