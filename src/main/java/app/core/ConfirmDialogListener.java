/*
 * Dialog click listener that calls confirm on the controller it was built with for every button
 * press, whatever the button index.
 */
package app.core;

import android.content.DialogInterface;

final class ConfirmDialogListener implements DialogInterface.OnClickListener {
   private Controller owner;

   ConfirmDialogListener(Controller controller) {
      this.owner = controller;
   }

   @Override
   public final void onClick(DialogInterface dialog, int which) {
      this.owner.confirm();
   }
}
