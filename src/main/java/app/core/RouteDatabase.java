package app.core;

import java.util.LinkedHashSet;
import java.util.Set;

/**
 * The routes that failed to connect. All methods lock this instance. Insertion order is kept, and
 * adding a route already present changes nothing, including its place in the order.
 */
public final class RouteDatabase {
   private final Set<ResponseBody2> failedRoutes = new LinkedHashSet<>();

   public final synchronized void add(ResponseBody2 route) {
      this.failedRoutes.add(route);
   }

   public final synchronized void remove(ResponseBody2 route) {
      this.failedRoutes.remove(route);
   }

   public final synchronized boolean contains(ResponseBody2 route) {
      return this.failedRoutes.contains(route);
   }

   public final synchronized int size() {
      return this.failedRoutes.size();
   }
}
