/*
 * Dialog click listener that confirms the fragment's current selection, then dismisses the dialog.
 */
package app.core;

import android.content.DialogInterface;

class ConfirmClickListener3 implements
		android.content.DialogInterface.OnClickListener {

	final TicketStorageFragment dialog;

	ConfirmClickListener3(TicketStorageFragment dialog) {

		this.dialog = dialog;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// The fragment's selectedTicket and selectedView are read at click time, not at
		// construction.
		TicketStorageFragment
				.confirmSelection(this.dialog, this.dialog.selectedTicket,
						this.dialog.selectedView);
		dialog.dismiss();
	}
}
