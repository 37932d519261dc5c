/*
 * Service connection that, once bound, takes the service from the binder, stores it on the
 * controller and registers a ReleaseAction built around this connection. A further controller step
 * runs only when register returns true. On disconnect the controller's service reference becomes
 * null, so code that uses it must allow for null.
 */
package app.core;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

final class PaymentServiceConnection3 implements ServiceConnection {
   private static int seed = 232;
   private static final byte[] stringBytes = new byte[]{115, 79, 82, -86, -50, 16, 42, -3, 2, 11, 28, 21, 13, 49, -29, 16, 15, 24, 17, -2, 30, 16};
   final Controller owner;

   PaymentServiceConnection3(Controller owner) {
      this.owner = owner;
   }

   @Override
   public final void onServiceConnected(ComponentName className, IBinder service) {
      // The message is built but never used.
      StringBuilder message;
      (message = new StringBuilder()).append(Controller.TAG);
      message.append(decodeString(stringBytes[19] + 1, stringBytes[19] + 1 + 1, stringBytes[19] + 1 + 1).intern());
      // The cast requires the binder to be a ServiceBinder; any other binder type throws
      // ClassCastException.
      this.owner.service = ((ServiceBinder)service).service;
      if (this.owner.service.register(new ReleaseAction(this))) {
         Controller.access$1700(this.owner);
      }

   }

   @Override
   public final void onServiceDisconnected(ComponentName className) {
      this.owner.service = null;
   }

   // Decodes a string from the byte table.
   private static String decodeString(int index, int size, int first) {
      // The output has 3*size + 19 bytes. It starts at 2*first + 46, and each later byte subtracts
      // the next table entry and adds 15.
      int position = index + 4;
      int value = first * 2 + 46;
      byte[] table = stringBytes;
      int count = 0;
      int length = size * 3 + 19;
      byte[] result = new byte[length];
      int last = length - 1;
      if (table == null) {
         value = position + -value + 15;
      }

      while (true) {
         result[count] = (byte) value;
         if (count == last) {
            return new String(result, 0);
         }

         position++;
         count++;
         value = value + -table[position] + 15;
      }
   }
}
