/*
 * Calls the advertising-id service over its raw binder protocol. Each method writes the interface
 * token, plus any argument, into a pooled Parcel and runs a synchronous transact on the wrapped
 * IBinder. It then rethrows any exception the service put in the reply and reads the result. Both
 * Parcels are recycled in finally, even when the call throws.
 */
package com.evtetia;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Client side of the advertising-id service's binder interface.
 */
class AdIdBinder {

    private static final String DESCRIPTOR = "com.google.android.gms.ads.identifier.internal.IAdvertisingIdService";
    private static final int GET_ID = 1;
    private static final int IS_LIMIT_AD_TRACKING_ENABLED = 2;

    private final IBinder binder;

    AdIdBinder(IBinder binder) {
        this.binder = binder;
    }

    String getId() throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            data.writeInterfaceToken(DESCRIPTOR);
            binder.transact(GET_ID, data, reply, 0);
            reply.readException();
            return reply.readString();
        } finally {
            reply.recycle();
            data.recycle();
        }
    }

    boolean getLimitTracking(boolean defaultValue) throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            data.writeInterfaceToken(DESCRIPTOR);
            data.writeInt(defaultValue ? 1 : 0);
            binder.transact(IS_LIMIT_AD_TRACKING_ENABLED, data, reply, 0);
            reply.readException();
            // Any nonzero int in the reply reads as true; defaultValue is only sent with the
            // request and never used locally.
            return reply.readInt() != 0;
        } finally {
            reply.recycle();
            data.recycle();
        }
    }
}
