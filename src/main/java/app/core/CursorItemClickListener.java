/*
 * Handles a click on a ticket list row. It reads the row at the clicked position from the
 * fragment's adapter cursor into a TicketRecord, then stores that record and the clicked view on
 * the fragment. It then starts a VersionCheckTask, casting the fragment's activity to
 * TicketLoader, so that activity must implement it.
 */
package app.core;

import android.database.Cursor;
import android.view.View;
import android.widget.AdapterView;

class CursorItemClickListener implements AdapterView.OnItemClickListener {
   final TicketStorageFragment fragment;

   CursorItemClickListener(TicketStorageFragment fragment) {
      this.fragment = fragment;
   }

   @Override
   public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
      Cursor cursor = this.fragment.ticketAdapter.getCursor();
      // If the cursor cannot move to that position, the earlier selected ticket stays in place,
      // yet the view is still replaced and the task still runs.
      if(cursor.moveToPosition(position)) {
         TicketRecord row = new TicketRecord(cursor);
         this.fragment.selectedTicket = row;
      }

      this.fragment.selectedView = view;
      (new VersionCheckTask(this.fragment.getActivity(), (TicketLoader)this.fragment.getActivity(), this.fragment)).execute(new Void[0]);
   }
}
