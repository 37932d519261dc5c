package com.cyviria.luxht.lib.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import java.util.ArrayList;

public class ConnectionChangeReceiver extends BroadcastReceiver {

  public static interface ConnectionChangeListener {
    void onConnectionChanged(boolean isConnected);
  }

  /**
   * Shared by every receiver instance. Adding the same listener twice makes it get notified twice.
   */
  private static ArrayList<ConnectionChangeListener> listeners = new ArrayList<ConnectionChangeListener>();

  /**
   * Register a {@link ConnectionChangeListener} at the receiver.
   * 
   * @param listener listener to register
   *
   * @return true, if the listener was registered correctly; false otherwise.
   */
  public static boolean registerListener(Object listener){
    // Objects that don't implement the interface are ignored and yield false, so callers can pass
    // any object.
    if(listener instanceof ConnectionChangeListener){
      return listeners.add((ConnectionChangeListener) listener);
    }
    return false;
  }

  /**
   * Remove the listener from the receiver.
   * 
   * @param listener listener to remove
   *
   * @return true, if the listener was unregistered correctly; false otherwise.
   */
  public static boolean unregisterListener(Object listener){
    if(listener instanceof ConnectionChangeListener){
      // Removes only the first occurrence of a listener added more than once.
      return listeners.remove(listener);
    }
    return false;
  }

  @Override
  public void onReceive(Context context, Intent intent) {
    // Listeners must not register or unregister inside the callback, because changing the list
    // during this loop throws ConcurrentModificationException.
    for(ConnectionChangeListener listener : listeners){
      listener.onConnectionChanged(isConnected(context));
    }
  }

  /**
   * Check for internet connectivity. No real check is made; a connection
   * is always reported.
   * 
   * @param context Context to use for the check
   * 
   * @return always true.
   */
  public static boolean checkConnectivity(Context context){
    return true;
  }

  /**
   * Connection state passed to the listeners; always reports a connection.
   */
  public boolean isConnected(Context context) {
    return true;
  }
}
