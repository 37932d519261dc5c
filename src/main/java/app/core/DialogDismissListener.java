/*
 * Click listener that only dismisses the dialog it belongs to; onClick never uses the stored
 * activity.
 */
package app.core;

import android.content.DialogInterface;

import com.cyviria.luxht.lib.ActBezahlartWahl;

public class DialogDismissListener implements DialogInterface.OnClickListener {
    final ActBezahlartWahl activity;

    public DialogDismissListener(ActBezahlartWahl activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        dialogInterface.dismiss();
    }
}
