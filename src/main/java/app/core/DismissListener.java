/*
 * Closes the dialog on any button click, ignoring which button was pressed, so every button wired
 * to it behaves the same.
 */
package app.core;

import android.content.DialogInterface;

import com.cyviria.luxht.lib.ActBezahlartWahl;

/**
 * Dismisses the dialog when clicked.
 */
public class DismissListener implements DialogInterface.OnClickListener
{
    final ActBezahlartWahl activity;

    public DismissListener(ActBezahlartWahl act)
    {
        activity = act;
    }

    @Override
    public void onClick(DialogInterface dialog, int which)
    {
        dialog.dismiss();
    }
}
