/*
 * Defines a Binder IPC contract for reading and adjusting a projector: image orientation,
 * brightness, size, tilt angle, IR-driven auto brightness, event status, and device and usage
 * information. A caller gets an instance through Stub.asInterface. That returns either the
 * in-process service or a Proxy that packs each call into a Parcel and sends it over the IBinder.
 * On the service side, Stub.onTransact unpacks the Parcel by transaction code, calls the abstract
 * method a subclass implements, and writes the reply. Proxy and onTransact share the descriptor
 * and the codes, and must write and read each call's fields in the same order. Default is a
 * do-nothing implementation that can be installed as the fallback for calls the remote side does
 * not handle.
 */
package mitv.projector;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Each Set method returns whether the service reports success, which travels as an int where
 * nonzero means true. Each Get method returns the int or object the service writes back. Every
 * method declares RemoteException because a call through a Proxy can fail at the binder level.
 */
public interface IProjectorService extends IInterface {
    int GetAutoBrightnessByIR() throws RemoteException;

    int GetDisplayImageBrightness() throws RemoteException;

    int GetDisplayImageOrientation() throws RemoteException;

    int GetProjectorEventStatus(int i) throws RemoteException;

    ProjectorInfo GetProjectorInfo() throws RemoteException;

    int GetProjectorTitlAngle() throws RemoteException;

    ProjectorUsageInfo[] GetProjectorUsageInfo() throws RemoteException;

    boolean SetAutoBrightnessByIR(int i) throws RemoteException;

    boolean SetDisplayImageBrightness(int i) throws RemoteException;

    boolean SetDisplayImageBrightnessMax(int i) throws RemoteException;

    boolean SetDisplayImageBrightnessSafety(int i) throws RemoteException;

    boolean SetDisplayImageOrientation(int i) throws RemoteException;

    boolean SetDisplayImageSize(int i, int i2) throws RemoteException;

    boolean SetProjectorTitlAngle(int i) throws RemoteException;

    /**
     * Service-side base class. A concrete service extends it and implements the interface methods;
     * incoming binder calls arrive through onTransact, which calls those methods.
     */
    public static abstract class Stub extends Binder implements IProjectorService {
        /**
         * Interface token written first into every request and checked by enforceInterface on
         * arrival. It is also the key queryLocalInterface matches, so changing it on one side only
         * makes every call fail that check.
         */
        private static final String DESCRIPTOR = "mitv.projector.IProjectorService";
        /**
         * Codes are shared by the Proxy, which sends them, and onTransact, which switches on them.
         * They do not follow declaration order, so a client and a service built with different
         * values would route a call to the wrong method.
         */
        static final int TRANSACTION_GetAutoBrightnessByIR = 11;
        static final int TRANSACTION_GetDisplayImageBrightness = 8;
        static final int TRANSACTION_GetDisplayImageOrientation = 4;
        static final int TRANSACTION_GetProjectorEventStatus = 12;
        static final int TRANSACTION_GetProjectorInfo = 1;
        static final int TRANSACTION_GetProjectorTitlAngle = 14;
        static final int TRANSACTION_GetProjectorUsageInfo = 2;
        static final int TRANSACTION_SetAutoBrightnessByIR = 10;
        static final int TRANSACTION_SetDisplayImageBrightness = 5;
        static final int TRANSACTION_SetDisplayImageBrightnessMax = 6;
        static final int TRANSACTION_SetDisplayImageBrightnessSafety = 7;
        static final int TRANSACTION_SetDisplayImageOrientation = 3;
        static final int TRANSACTION_SetDisplayImageSize = 9;
        static final int TRANSACTION_SetProjectorTitlAngle = 13;

        /**
         * attachInterface binds this object to DESCRIPTOR, which lets queryLocalInterface hand it
         * back directly to callers in the same process.
         */
        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        /**
         * Null in gives null out. When the binder lives in this process, queryLocalInterface
         * returns the Stub itself, and calls run as plain method calls with no parceling.
         * Otherwise a new Proxy wraps the binder; this also happens when the local object found
         * under the descriptor is not an IProjectorService.
         */
        public static IProjectorService asInterface(IBinder iBinder) {
            if (iBinder == null) {
                return null;
            }
            IInterface localInterface = iBinder.queryLocalInterface(DESCRIPTOR);
            if (localInterface == null || !(localInterface instanceof IProjectorService)) {
                return new Proxy(iBinder);
            }
            return (IProjectorService) localInterface;
        }

        /**
         * Returns the fallback the Proxy calls when transact reports false, or null when none has
         * been installed.
         */
        public static IProjectorService getDefaultImpl() {
            return Proxy.sDefaultImpl;
        }

        /**
         * Installs the fallback once. The first non-null argument is stored and true is returned.
         * Any later call, or a null argument, leaves the field unchanged and returns false.
         */
        public static boolean setDefaultImpl(IProjectorService iProjectorService) {
            if (Proxy.sDefaultImpl != null || iProjectorService == null) {
                return false;
            }
            Proxy.sDefaultImpl = iProjectorService;
            return true;
        }

        public IBinder asBinder() {
            return this;
        }

        /**
         * code selects the method, parcel holds the caller's token and arguments, and parcel2
         * receives the reply. Each case runs enforceInterface first, so a request whose token does
         * not match DESCRIPTOR is rejected before any argument is read. It then writes the
         * no-exception header before the result, matching the Proxy's readException followed by
         * its read of the value.
         */
        public boolean onTransact(int code, Parcel parcel, Parcel parcel2, int flags) throws RemoteException {
            // 1598968902 is the interface transaction: reply with the descriptor
            if (code != INTERFACE_TRANSACTION) {
                switch (code) {
                    case TRANSACTION_GetProjectorInfo:
                        parcel.enforceInterface(DESCRIPTOR);
                        ProjectorInfo info = GetProjectorInfo();
                        parcel2.writeNoException();
                        // A leading 1 or 0 tells the Proxy whether a ProjectorInfo follows. This
                        // lets a null result come back to the caller as null instead of failing or
                        // producing an empty object.
                        if (info != null) {
                            parcel2.writeInt(1);
                            info.writeToParcel(parcel2, 1);
                        } else {
                            parcel2.writeInt(0);
                        }
                        return true;
                    case TRANSACTION_GetProjectorUsageInfo:
                        parcel.enforceInterface(DESCRIPTOR);
                        ProjectorUsageInfo[] usageInfos = GetProjectorUsageInfo();
                        parcel2.writeNoException();
                        // writeTypedArray records the length before the elements, and -1 for a
                        // null array. createTypedArray in the Proxy uses that length to rebuild
                        // the array, or to return null.
                        parcel2.writeTypedArray(usageInfos, 1);
                        return true;
                    case TRANSACTION_SetDisplayImageOrientation:
                        parcel.enforceInterface(DESCRIPTOR);
                        boolean orientationSet = SetDisplayImageOrientation(parcel.readInt());
                        parcel2.writeNoException();
                        // Booleans travel as ints: true becomes 1 and false becomes 0. The Proxy
                        // treats any nonzero value as true.
                        parcel2.writeInt(orientationSet ? 1 : 0);
                        return true;
                    case TRANSACTION_GetDisplayImageOrientation:
                        parcel.enforceInterface(DESCRIPTOR);
                        int orientation = GetDisplayImageOrientation();
                        parcel2.writeNoException();
                        parcel2.writeInt(orientation);
                        return true;
                    case TRANSACTION_SetDisplayImageBrightness:
                        parcel.enforceInterface(DESCRIPTOR);
                        boolean brightnessSet = SetDisplayImageBrightness(parcel.readInt());
                        parcel2.writeNoException();
                        parcel2.writeInt(brightnessSet ? 1 : 0);
                        return true;
                    case TRANSACTION_SetDisplayImageBrightnessMax:
                        parcel.enforceInterface(DESCRIPTOR);
                        boolean brightnessMaxSet = SetDisplayImageBrightnessMax(parcel.readInt());
                        parcel2.writeNoException();
                        parcel2.writeInt(brightnessMaxSet ? 1 : 0);
                        return true;
                    case TRANSACTION_SetDisplayImageBrightnessSafety:
                        parcel.enforceInterface(DESCRIPTOR);
                        boolean brightnessSafetySet = SetDisplayImageBrightnessSafety(parcel.readInt());
                        parcel2.writeNoException();
                        parcel2.writeInt(brightnessSafetySet ? 1 : 0);
                        return true;
                    case TRANSACTION_GetDisplayImageBrightness:
                        parcel.enforceInterface(DESCRIPTOR);
                        int brightness = GetDisplayImageBrightness();
                        parcel2.writeNoException();
                        parcel2.writeInt(brightness);
                        return true;
                    case TRANSACTION_SetDisplayImageSize:
                        parcel.enforceInterface(DESCRIPTOR);
                        // Java evaluates arguments left to right, so the first int read becomes
                        // the first parameter. This matches the Proxy writing i before i2.
                        boolean sizeSet = SetDisplayImageSize(parcel.readInt(), parcel.readInt());
                        parcel2.writeNoException();
                        parcel2.writeInt(sizeSet ? 1 : 0);
                        return true;
                    case TRANSACTION_SetAutoBrightnessByIR:
                        parcel.enforceInterface(DESCRIPTOR);
                        boolean autoBrightnessSet = SetAutoBrightnessByIR(parcel.readInt());
                        parcel2.writeNoException();
                        parcel2.writeInt(autoBrightnessSet ? 1 : 0);
                        return true;
                    case TRANSACTION_GetAutoBrightnessByIR:
                        parcel.enforceInterface(DESCRIPTOR);
                        int autoBrightness = GetAutoBrightnessByIR();
                        parcel2.writeNoException();
                        parcel2.writeInt(autoBrightness);
                        return true;
                    case TRANSACTION_GetProjectorEventStatus:
                        parcel.enforceInterface(DESCRIPTOR);
                        // The only Get request that carries an argument; its single int is read
                        // after the token check.
                        int eventStatus = GetProjectorEventStatus(parcel.readInt());
                        parcel2.writeNoException();
                        parcel2.writeInt(eventStatus);
                        return true;
                    case TRANSACTION_SetProjectorTitlAngle:
                        parcel.enforceInterface(DESCRIPTOR);
                        boolean angleSet = SetProjectorTitlAngle(parcel.readInt());
                        parcel2.writeNoException();
                        parcel2.writeInt(angleSet ? 1 : 0);
                        return true;
                    case TRANSACTION_GetProjectorTitlAngle:
                        parcel.enforceInterface(DESCRIPTOR);
                        int angle = GetProjectorTitlAngle();
                        parcel2.writeNoException();
                        parcel2.writeInt(angle);
                        return true;
                    default:
                        // Unknown codes fall through to Binder's own handling, which covers
                        // framework-level transactions and otherwise reports the code as not
                        // handled.
                        return super.onTransact(code, parcel, parcel2, flags);
                }
            } else {
                // Answers a descriptor query with the interface name, so the framework can tell
                // which interface this binder implements.
                parcel2.writeString(DESCRIPTOR);
                return true;
            }
        }

        /**
         * Client side for a binder in another process. Each method obtains a request and a reply
         * Parcel, writes the interface token and then any arguments, and calls transact with flags
         * 0, so the call waits for the reply. It then reads the reply in the order onTransact
         * wrote it. Both parcels are recycled in finally, so they go back to the pool whether the
         * call returns or throws.
         */
        private static class Proxy implements IProjectorService {
            /**
             * Shared by every Proxy instance. It is written through Stub.setDefaultImpl and read
             * on each call whose transact returns false.
             */
            public static IProjectorService sDefaultImpl;
            /**
             * The remote service's binder. Every transaction goes through it, and asBinder returns
             * it.
             */
            private IBinder mRemote;

            Proxy(IBinder iBinder) {
                this.mRemote = iBinder;
            }

            public IBinder asBinder() {
                return this.mRemote;
            }

            public String getInterfaceDescriptor() {
                return Stub.DESCRIPTOR;
            }

            public ProjectorInfo GetProjectorInfo() throws RemoteException {
                ProjectorInfo projectorInfo;
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(Stub.DESCRIPTOR);
                    // The reply is parsed when transact returns true, or when it returns false and
                    // no fallback is installed. Only a false return with a fallback set sends the
                    // call to the fallback instead. readException rethrows any exception the
                    // service recorded, before the presence marker is read.
                    if (this.mRemote.transact(Stub.TRANSACTION_GetProjectorInfo, data, reply, 0) || Stub.getDefaultImpl() == null) {
                        reply.readException();
                        if (reply.readInt() != 0) {
                            // The object is read completely out of the reply before the finally
                            // block recycles the reply.
                            projectorInfo = ProjectorInfo.CREATOR.createFromParcel(reply);
                        } else {
                            projectorInfo = null;
                        }
                        return projectorInfo;
                    }
                    return Stub.getDefaultImpl().GetProjectorInfo();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            public ProjectorUsageInfo[] GetProjectorUsageInfo() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(Stub.DESCRIPTOR);
                    // Same routing as GetProjectorInfo. The reply holds only the no-exception
                    // header and the typed array.
                    if (this.mRemote.transact(Stub.TRANSACTION_GetProjectorUsageInfo, data, reply, 0) || Stub.getDefaultImpl() == null) {
                        reply.readException();
                        // A null array from the service arrives here as null, not as an empty
                        // array.
                        return reply.createTypedArray(ProjectorUsageInfo.CREATOR);
                    }
                    return Stub.getDefaultImpl().GetProjectorUsageInfo();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            public boolean SetDisplayImageOrientation(int i) throws RemoteException {
                boolean success = false;
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(Stub.DESCRIPTOR);
                    // The argument goes after the token, where onTransact reads it with a single
                    // readInt.
                    data.writeInt(i);
                    if (this.mRemote.transact(Stub.TRANSACTION_SetDisplayImageOrientation, data, reply, 0) || Stub.getDefaultImpl() == null) {
                        reply.readException();
                        // Any nonzero int decodes to true. Because success starts false, a 0 reply
                        // returns false.
                        if (reply.readInt() != 0) {
                            success = true;
                        }
                        return success;
                    }
                    // The fallback receives the caller's original argument; nothing from the reply
                    // is passed on.
                    return Stub.getDefaultImpl().SetDisplayImageOrientation(i);
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            /**
             * Sends only the token. It returns the service's int unchanged, with no range check on
             * this side.
             */
            public int GetDisplayImageOrientation() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(Stub.DESCRIPTOR);
                    if (this.mRemote.transact(Stub.TRANSACTION_GetDisplayImageOrientation, data, reply, 0) || Stub.getDefaultImpl() == null) {
                        reply.readException();
                        return reply.readInt();
                    }
                    return Stub.getDefaultImpl().GetDisplayImageOrientation();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            /**
             * Same single-int request and boolean reply layout as SetDisplayImageOrientation,
             * under code 5.
             */
            public boolean SetDisplayImageBrightness(int i) throws RemoteException {
                boolean success = false;
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(Stub.DESCRIPTOR);
                    data.writeInt(i);
                    if (this.mRemote.transact(Stub.TRANSACTION_SetDisplayImageBrightness, data, reply, 0) || Stub.getDefaultImpl() == null) {
                        reply.readException();
                        if (reply.readInt() != 0) {
                            success = true;
                        }
                        return success;
                    }
                    return Stub.getDefaultImpl().SetDisplayImageBrightness(i);
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            /**
             * Identical encoding to SetDisplayImageBrightness. Only the transaction code differs,
             * so a swapped code would silently call the other setter.
             */
            public boolean SetDisplayImageBrightnessMax(int i) throws RemoteException {
                boolean success = false;
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(Stub.DESCRIPTOR);
                    data.writeInt(i);
                    if (this.mRemote.transact(Stub.TRANSACTION_SetDisplayImageBrightnessMax, data, reply, 0) || Stub.getDefaultImpl() == null) {
                        reply.readException();
                        if (reply.readInt() != 0) {
                            success = true;
                        }
                        return success;
                    }
                    return Stub.getDefaultImpl().SetDisplayImageBrightnessMax(i);
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            /**
             * Uses code 7 with the same single-int request and nonzero-means-true reply.
             */
            public boolean SetDisplayImageBrightnessSafety(int i) throws RemoteException {
                boolean success = false;
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(Stub.DESCRIPTOR);
                    data.writeInt(i);
                    if (this.mRemote.transact(Stub.TRANSACTION_SetDisplayImageBrightnessSafety, data, reply, 0) || Stub.getDefaultImpl() == null) {
                        reply.readException();
                        if (reply.readInt() != 0) {
                            success = true;
                        }
                        return success;
                    }
                    return Stub.getDefaultImpl().SetDisplayImageBrightnessSafety(i);
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            /**
             * The reply holds the no-exception header followed by one int, which is returned as
             * is.
             */
            public int GetDisplayImageBrightness() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(Stub.DESCRIPTOR);
                    if (this.mRemote.transact(Stub.TRANSACTION_GetDisplayImageBrightness, data, reply, 0) || Stub.getDefaultImpl() == null) {
                        reply.readException();
                        return reply.readInt();
                    }
                    return Stub.getDefaultImpl().GetDisplayImageBrightness();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            /**
             * The only method that sends two arguments.
             */
            public boolean SetDisplayImageSize(int i, int i2) throws RemoteException {
                boolean success = false;
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(Stub.DESCRIPTOR);
                    data.writeInt(i);
                    // i2 must be written second, because onTransact's left-to-right readInt calls
                    // take the first int as i.
                    data.writeInt(i2);
                    if (this.mRemote.transact(Stub.TRANSACTION_SetDisplayImageSize, data, reply, 0) || Stub.getDefaultImpl() == null) {
                        reply.readException();
                        if (reply.readInt() != 0) {
                            success = true;
                        }
                        return success;
                    }
                    return Stub.getDefaultImpl().SetDisplayImageSize(i, i2);
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            /**
             * Same request and reply layout as the other single-int setters, under code 10.
             */
            public boolean SetAutoBrightnessByIR(int i) throws RemoteException {
                boolean success = false;
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(Stub.DESCRIPTOR);
                    data.writeInt(i);
                    if (this.mRemote.transact(Stub.TRANSACTION_SetAutoBrightnessByIR, data, reply, 0) || Stub.getDefaultImpl() == null) {
                        reply.readException();
                        if (reply.readInt() != 0) {
                            success = true;
                        }
                        return success;
                    }
                    return Stub.getDefaultImpl().SetAutoBrightnessByIR(i);
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            /**
             * Returns whatever int the service wrote after its header, unchanged.
             */
            public int GetAutoBrightnessByIR() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(Stub.DESCRIPTOR);
                    if (this.mRemote.transact(Stub.TRANSACTION_GetAutoBrightnessByIR, data, reply, 0) || Stub.getDefaultImpl() == null) {
                        reply.readException();
                        return reply.readInt();
                    }
                    return Stub.getDefaultImpl().GetAutoBrightnessByIR();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            /**
             * The int argument follows the token. The service's int result is returned unchanged,
             * and the fallback gets the same argument.
             */
            public int GetProjectorEventStatus(int i) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(Stub.DESCRIPTOR);
                    data.writeInt(i);
                    if (this.mRemote.transact(Stub.TRANSACTION_GetProjectorEventStatus, data, reply, 0) || Stub.getDefaultImpl() == null) {
                        reply.readException();
                        return reply.readInt();
                    }
                    return Stub.getDefaultImpl().GetProjectorEventStatus(i);
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            /**
             * Same single-int request and boolean reply as the other setters, under code 13.
             */
            public boolean SetProjectorTitlAngle(int i) throws RemoteException {
                boolean success = false;
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(Stub.DESCRIPTOR);
                    data.writeInt(i);
                    if (this.mRemote.transact(Stub.TRANSACTION_SetProjectorTitlAngle, data, reply, 0) || Stub.getDefaultImpl() == null) {
                        reply.readException();
                        if (reply.readInt() != 0) {
                            success = true;
                        }
                        return success;
                    }
                    return Stub.getDefaultImpl().SetProjectorTitlAngle(i);
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            /**
             * Under code 14 the reply carries only the int onTransact writes after its
             * no-exception header.
             */
            public int GetProjectorTitlAngle() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(Stub.DESCRIPTOR);
                    if (this.mRemote.transact(Stub.TRANSACTION_GetProjectorTitlAngle, data, reply, 0) || Stub.getDefaultImpl() == null) {
                        reply.readException();
                        return reply.readInt();
                    }
                    return Stub.getDefaultImpl().GetProjectorTitlAngle();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }
        }
    }

    /**
     * Returns 0, false or null from every method, and null from asBinder, so it has no binder to
     * hand to another process. Its use is as an in-process fallback passed to Stub.setDefaultImpl.
     */
    public static class Default implements IProjectorService {
        public IBinder asBinder() {
            return null;
        }

        public int GetAutoBrightnessByIR() {
            return 0;
        }

        public int GetDisplayImageBrightness() {
            return 0;
        }

        public int GetDisplayImageOrientation() {
            return 0;
        }

        public int GetProjectorEventStatus(int i) {
            return 0;
        }

        /**
         * A null here reaches Proxy callers unchanged, the same as a service reply with a 0
         * presence marker.
         */
        public ProjectorInfo GetProjectorInfo() {
            return null;
        }

        public int GetProjectorTitlAngle() {
            return 0;
        }

        /**
         * A null array here reaches callers as null, the same as a remote null array.
         */
        public ProjectorUsageInfo[] GetProjectorUsageInfo() {
            return null;
        }

        public boolean SetAutoBrightnessByIR(int i) {
            return false;
        }

        public boolean SetDisplayImageBrightness(int i) {
            return false;
        }

        public boolean SetDisplayImageBrightnessMax(int i) {
            return false;
        }

        public boolean SetDisplayImageBrightnessSafety(int i) {
            return false;
        }

        public boolean SetDisplayImageOrientation(int i) {
            return false;
        }

        public boolean SetDisplayImageSize(int i, int i2) {
            return false;
        }

        public boolean SetProjectorTitlAngle(int i) {
            return false;
        }
    }
}
