/*
 * Talks to the advertising-id service over raw binder calls. getTokenInfo checks the service
 * package is installed, binds with an intent aimed at that package, waits on the connection's
 * binder queue, runs two transactions through the proxy and always unbinds. Each transaction
 * writes the service's interface token first and reads the remote exception status before the
 * result.
 */
package sdk.util;

import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import java.io.IOException;

import ads.core.model.BinderConnection;
import ads.core.model.BinderProxy;
import ads.core.model.TokenInfo;

/**
 * Client of the device's advertising-id service.
 */
public class DisplayUtils {

    public static final String SERVICE_PACKAGE = "com.google.android.gms";
    public static final String SERVICE_ACTION = "com.google.android.gms.ads.identifier.service.START";
    public static final String SERVICE_DESCRIPTOR = "com.google.android.gms.ads.identifier.internal.IAdvertisingIdService";

    /**
     * Binds to the advertising-id service, takes its binder, asks for the id and the
     * limit-tracking flag, and unbinds. Blocks until the service connects, so it must not run on
     * the main thread (which delivers the connection). Throws when the service's package is not
     * installed or the service cannot be bound.
     */
    public static TokenInfo getTokenInfo(Context context) throws Exception {
        // Throws NameNotFoundException when the package is missing, before any binding.
        context.getPackageManager().getPackageInfo(SERVICE_PACKAGE, 0);

        BinderConnection connection = new BinderConnection(null);
        Intent intent = new Intent(SERVICE_ACTION);
        // setPackage makes the intent explicit, which bindService requires.
        intent.setPackage(SERVICE_PACKAGE);
        if (!context.bindService(intent, connection, Context.BIND_AUTO_CREATE)) {
            throw new IOException("advertising-id service not available");
        }
        try {
            // take waits with no timeout until the connection delivers the binder.
            BinderProxy proxy = new BinderProxy(connection.binderQueue.take());
            return new TokenInfo(getId(proxy), isLimitAdTrackingEnabled(proxy));
        } finally {
            // Unbinds after success and after a failed call alike; the binder is not used after
            // this.
            context.unbindService(connection);
        }
    }

    // transaction 1: the id
    public static String getId(BinderProxy proxy) throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            data.writeInterfaceToken(SERVICE_DESCRIPTOR);
            // FIRST_CALL_TRANSACTION selects the id call; flags 0 make it a two-way call that
            // waits for the reply.
            proxy.asBinder().transact(IBinder.FIRST_CALL_TRANSACTION, data, reply, 0);
            // Rethrows an exception the service wrote into the reply, before the payload is read.
            reply.readException();
            return reply.readString();
        } finally {
            // Parcels come from a pool, so both are recycled whether or not the call threw.
            reply.recycle();
            data.recycle();
        }
    }

    // transaction 2: the limit-tracking flag
    public static boolean isLimitAdTrackingEnabled(BinderProxy proxy) throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            data.writeInterfaceToken(SERVICE_DESCRIPTOR);
            // An extra int argument 1 follows the token; the id call sends none.
            data.writeInt(1);
            proxy.asBinder().transact(IBinder.FIRST_CALL_TRANSACTION + 1, data, reply, 0);
            reply.readException();
            // Any non-zero int reads as true.
            return reply.readInt() != 0;
        } finally {
            reply.recycle();
            data.recycle();
        }
    }
}
