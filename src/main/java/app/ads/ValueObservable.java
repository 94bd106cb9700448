/*
 * A shared Observable that holds the last published value. setChanged is required because
 * notifyObservers does nothing unless the changed flag is set.
 */
package app.ads;

import java.util.Observable;

//onReceive 로 받은 인텐트를 구독자에게 publish 한다.
public class ValueObservable extends Observable {

    public static ValueObservable instance;

    public Object value = null;

    public void setValue(Object value) {
        this.value = value;
        synchronized (this) {
            setChanged();
            notifyObservers(value);
        }
    }

}
