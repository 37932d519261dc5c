/*
 * Dialog button listener that dismisses the dialog for any button id; the activity it is given is
 * only stored.
 */
package app.core;

import android.content.DialogInterface;

import com.cyviria.luxht.lib.ActBezahlartWahl;

public class DismissClickListener4 implements DialogInterface.OnClickListener 
{
	final ActBezahlartWahl activity;

	public DismissClickListener4(ActBezahlartWahl clArt) {
		this.activity = clArt;
	}

	@Override
	public void onClick(DialogInterface dialog, int id) {
		dialog.dismiss();
	}
}
