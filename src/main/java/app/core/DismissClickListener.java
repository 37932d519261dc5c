/*
 * Dialog click handler that dismisses the clicked dialog whichever button fired; it keeps the
 * ActBezahlartWahl it was given.
 */
package app.core;

import android.content.DialogInterface;

import com.cyviria.luxht.lib.ActBezahlartWahl;

public class DismissClickListener implements DialogInterface.OnClickListener
{

	public DismissClickListener(ActBezahlartWahl activity)
	{
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which)
	{
        dialog.dismiss();
	}

	final ActBezahlartWahl activity;
}
