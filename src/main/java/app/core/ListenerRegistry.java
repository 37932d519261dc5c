package app.core;

import java.util.LinkedHashSet;
import java.util.Set;

/**
 * All methods lock this instance. Insertion order is kept, and adding a listener already present
 * changes nothing, including its place in the order.
 */
public final class ListenerRegistry {
   private final Set<ResponseBody2> listeners = new LinkedHashSet<>();

   public final synchronized void add(ResponseBody2 listener) {
      this.listeners.add(listener);
   }

   public final synchronized void remove(ResponseBody2 listener) {
      this.listeners.remove(listener);
   }

   public final synchronized boolean contains(ResponseBody2 listener) {
      return this.listeners.contains(listener);
   }

   public final synchronized int size() {
      return this.listeners.size();
   }
}
