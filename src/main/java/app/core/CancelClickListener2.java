/*
 * Dialog click listener that dismisses the clicked dialog for any button.
 */
package app.core;

import android.content.DialogInterface;

class CancelClickListener2 implements
		android.content.DialogInterface.OnClickListener {

	final TicketStorageFragment dialog;

	CancelClickListener2(TicketStorageFragment dialog) {

		this.dialog = dialog;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// The parameter shadows the fragment field here.
		dialog.dismiss();
	}
}
