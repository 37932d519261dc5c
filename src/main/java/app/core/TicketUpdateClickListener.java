/*
 * Dialog listener that stamps the host's ticket with the current time, writes it back through the
 * content resolver and then reports the host to the callback. The pressed button index is ignored,
 * so any button does this.
 */
package app.core;

import android.content.DialogInterface;
import android.net.Uri;

import com.cyviria.luxht.lib.database.TicketContentProvider;

import java.util.Date;

class TicketUpdateClickListener implements DialogInterface.OnClickListener {
    final TicketAgreement host;
    private final TicketAgreement.Callback callback;

    TicketUpdateClickListener(final TicketAgreement host,
                              final TicketAgreement.Callback callback) {
        this.host = host;
        this.callback = callback;
    }

    @Override
    public void onClick(DialogInterface dialog, final int which) {
        // The time is set before toContentValues runs so the stored row carries the new checked
        // time.
        host.ticket.setCheckedTime(new Date());
        // The row is addressed by appending the ticket id to AGB_URI; getId() must not return
        // null, or toString throws.
        host.context.getContentResolver().update(Uri.withAppendedPath(TicketContentProvider.AGB_URI, host.ticket.getId().toString()), host.ticket.toContentValues(), null, null);
        callback.onResult(host);
    }
}
