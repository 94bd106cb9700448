/*
 * Wraps a raw IBinder as an IInterface, so asBinder returns the binder it was built with.
 */
package ads.core.model;

import android.os.IBinder;
import android.os.IInterface;

public final class BinderProxy implements IInterface {
  public IBinder binder;
  
  public BinderProxy(IBinder binder) {
    this.binder = binder;
  }
  
  @Override
  public IBinder asBinder() {
    return this.binder;
  }
}
