/*
 * Dialog button listener that closes the dialog whichever button was pressed and takes no other
 * action.
 */
package app.core;

import android.content.DialogInterface;

class DismissClickListener2 implements DialogInterface.OnClickListener {

	final TicketStorageFragment owner;
	
	DismissClickListener2(TicketStorageFragment owner)
	{
		super();
		this.owner = owner;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}

}
