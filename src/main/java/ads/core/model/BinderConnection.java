/*
 * Receives a bound service's IBinder through the ServiceConnection callback and puts it in a
 * one-slot blocking queue, so another thread can block on binderQueue until the binder arrives.
 */
package ads.core.model;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import java.util.concurrent.LinkedBlockingQueue;

public final class BinderConnection implements ServiceConnection {
  public boolean connected = false;
  /**
   * Capacity 1, so a second put blocks until the first binder has been taken.
   */
  public final LinkedBlockingQueue<IBinder> binderQueue;
  
  /**
   * The argument is not read.
   */
  public BinderConnection(BinderConnection ignored) {
    this.binderQueue = new LinkedBlockingQueue<IBinder>(1);
  }
  
  @Override
  public void onServiceConnected(ComponentName name, IBinder binder) {
    try {
      // If the thread is interrupted while waiting, the binder is not queued and the exception is
      // swallowed.
      binderQueue.put(binder);
    }
    catch (InterruptedException e) {
    	
    }
  }
  
  @Override
  public void onServiceDisconnected(ComponentName name) {
    
  }
}
