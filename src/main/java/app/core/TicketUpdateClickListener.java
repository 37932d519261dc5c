package app.core;

import android.content.DialogInterface;
import android.net.Uri;

import com.cyviria.luxht.lib.database.TicketContentProvider;

import java.util.Date;

class TicketUpdateClickListener implements DialogInterface.OnClickListener {
    final TicketDialog host;
    private final TicketDialog.Callback callback;

    TicketUpdateClickListener(final TicketDialog host,
                              final TicketDialog.Callback callback) {
        this.host = host;
        this.callback = callback;
    }

    @Override
    public void onClick(DialogInterface dialog, final int which) {
        // The date is set to the click time before the row is written, so the stored row carries
        // it; which button was pressed is ignored.
        host.ticket.setDate(new Date());
        // The row URI is AGB_URI plus the ticket id, so getId() must not be null.
        host.context.getContentResolver().update(Uri.withAppendedPath(TicketContentProvider.AGB_URI, host.ticket.getId().toString()), host.ticket.toContentValues(), null, null);
        // The callback runs only after update has returned.
        callback.onResult(host);
    }
}
