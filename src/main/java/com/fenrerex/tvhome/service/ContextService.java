/*
 * Binder interface with a single call, getContextInfo, plus an abstract stub that serves it.
 * Subclasses implement getContextInfo, and the stub unpacks incoming transactions and writes the
 * reply.
 */
package com.fenrerex.tvhome.service;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface ContextService extends IInterface {

    String getContextInfo();

    abstract class ContextServiceStub extends Binder implements ContextService {

        public ContextServiceStub() {
            // Registering the descriptor lets queryLocalInterface on this binder return the object
            // itself to in-process callers.
            attachInterface(this, "com.fenrerex.tvhome.service.IContextService");
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch(code) {
                case INTERFACE_TRANSACTION:
                    reply.writeString("com.fenrerex.tvhome.service.IContextService");
                    return true;
                // Transaction 1 requires the caller to have written the same descriptor first, and
                // enforceInterface throws otherwise. The reply is a no-exception header followed
                // by the string.
                case 1:
                    data.enforceInterface("com.fenrerex.tvhome.service.IContextService");
                    String info = getContextInfo();
                    reply.writeNoException();
                    reply.writeString(info);
                    return true;
            }
            return super.onTransact(code, data, reply, flags);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
} // end of ContextService
