package app.core;

import android.content.DialogInterface;

import com.cyviria.luxht.lib.ActMain;

/**
 * OK of the "payment successful" dialog: shows the ticket storage tab, where the paid ticket now
 * is.
 */
public class DialogTabListener implements DialogInterface.OnClickListener {
    final ActMain main;

    public DialogTabListener(ActMain main) {
        this.main = main;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        ActMain.getViewPager(main).setCurrentItem(1, true);
        dialog.dismiss();
    }
}
