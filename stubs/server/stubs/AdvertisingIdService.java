/*
 * Stand-in for the device's advertising-id service: a binder that answers
 * the advertising id (transaction 1) and the limit-tracking flag (transaction 2) to the clients
 * that bind its intent (sdk.util.DisplayUtils), registered with Robolectric for the running
 * Application.
 */
package stubs;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Binder;
import android.os.Parcel;
import android.os.RemoteException;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

public final class AdvertisingIdService extends Binder {

    public static final String PACKAGE = "com.google.android.gms";
    public static final String ACTION = "com.google.android.gms.ads.identifier.service.START";
    public static final String DESCRIPTOR = "com.google.android.gms.ads.identifier.internal.IAdvertisingIdService";

    /** The id the service answers. */
    public static final String ID = "3f2a9c1e-5b7d-4e80-a6c4-9d1b2e3f4a5c";

    /** The limit-tracking flag the service answers. */
    public static boolean limitAdTracking = false;

    /**
     * Installs the service's package and makes a bindService for the service's intent connect to
     * this binder, on the calling thread.
     */
    public static void register() {
        Application application = RuntimeEnvironment.getApplication();
        PackageInfo info = new PackageInfo();
        info.packageName = PACKAGE;
        Shadows.shadowOf(application.getPackageManager()).installPackage(info);

        Intent intent = new Intent(ACTION).setPackage(PACKAGE);
        Shadows.shadowOf(application).setComponentNameAndServiceForBindServiceForIntent(intent,
                new ComponentName(PACKAGE, AdvertisingIdService.class.getName()),
                new AdvertisingIdService());
        Shadows.shadowOf(application).setBindServiceCallsOnServiceConnectedDirectly(true);
    }

    @Override
    protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
        if (code == FIRST_CALL_TRANSACTION) {
            data.enforceInterface(DESCRIPTOR);
            reply.writeNoException();
            reply.writeString(ID);
            return true;
        }
        if (code == FIRST_CALL_TRANSACTION + 1) {
            data.enforceInterface(DESCRIPTOR);
            reply.writeNoException();
            reply.writeInt(limitAdTracking ? 1 : 0);
            return true;
        }
        return super.onTransact(code, data, reply, flags);
    }
}
