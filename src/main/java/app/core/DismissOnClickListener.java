/*
 * Dialog button handler for a CodeDialogFragment that, on any button, first tells the fragment's
 * listener the code was confirmed and then dismisses the fragment.
 */
package app.core;

import android.content.DialogInterface;

class DismissOnClickListener implements DialogInterface.OnClickListener {
    final CodeDialogFragment dialog;

    DismissOnClickListener(CodeDialogFragment lockCodeDialogFragment) {
        this.dialog = lockCodeDialogFragment;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int which) {
        this.dialog.listener.onCodeConfirmed();
        this.dialog.dismiss();
    }
}
