package app.core;

import android.content.DialogInterface;

import com.cyviria.luxht.lib.ActMain;

/**
 * "No" of the optional-update dialog: closes it; the app goes on with this version.
 */
public class VersionDialogNegativeListener implements DialogInterface.OnClickListener {
    final ActMain main;

    public VersionDialogNegativeListener(ActMain main) {
        this.main = main;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
