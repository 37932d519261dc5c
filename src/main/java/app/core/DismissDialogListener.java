/*
 * A dialog button listener that dismisses the dialog whichever button was pressed, keeping a
 * reference to the activity it was built with.
 */
package app.core;

import android.content.DialogInterface;

import com.cyviria.luxht.lib.ActBezahlartWahl;

public class DismissDialogListener implements DialogInterface.OnClickListener {

	final ActBezahlartWahl activity;
	
	public DismissDialogListener(ActBezahlartWahl activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}

}
