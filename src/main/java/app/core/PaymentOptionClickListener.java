package app.core;

import android.content.Intent;
import android.database.Cursor;
import android.view.View;
import android.widget.AdapterView;

import com.cyviria.luxht.lib.ActBezahlartWahl;

/**
 * OnClickListener for the TicketArt ListView. Parses the <code>TicketArt</code> object information
 * from the cursor at a given position and provides this as additional information when starting the
 * ActBezahlartWahl Activity.
 *
 * @see android.widget.AdapterView.OnItemClickListener
 */
class PaymentOptionClickListener implements AdapterView.OnItemClickListener {

  private static final byte[] keyBytes = new byte[] {
      89, -43, 116, -53, 10, 5, -9, 5, -16, 18, -18, -3
  };
  private static int seed = 17;

  /**
   * The fragment that instantiated this listener.
   */
  final TicketSelectionFragment activity;

  /**
   * Instantiates a new <code>PaymentOptionClickListener</code> object.
   *
   * @param activity The TicketSelectionFragment that instantiated this listener.
   */
  PaymentOptionClickListener(TicketSelectionFragment activity) {
    this.activity = activity;
  }

  /**
   * Called when an item in the ListView is clicked. Retrieves the TicketArt object from the cursor
   * at a given position and passes its data to the ActBezahlartWahl Activity.
   *
   * @param adapterView The ListView where the click happened.
   * @param view        The view that was clicked within the ListView.
   * @param position    The position of the view in the adapter.
   * @param id          The row id of the item that was clicked.
   */
  @Override
  public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
    Cursor c = activity.adapter.getCursor();

    // If the cursor cannot move to the clicked position, nothing is started.
    if (c.moveToPosition(position)) {
      // Reads the cursor's current row, so it must be built before anything moves the cursor
      // again.
      TicketArt ticketArt = new TicketArt(c);

      Intent intent = new Intent(activity.getHostContext(), ActBezahlartWahl.class);
      // The extra's key is produced only by decrypt(0, 0, 0), so a reader must use that same
      // string.
      intent.putExtra(decrypt(0, 0, 0).intern(), ticketArt.getInhaltsVersion());

      activity.getHostContext().startActivity(intent);
    }
  }

  // Decodes an obfuscated string from the byte table.
  private static String decrypt(int lengthFactor, int baseFactor, int offsetFactor) {
    int pos = -1;
    // With all arguments 0, the result has 9 bytes and consumes entries 4 through 11, the last in
    // the table. A negative lengthFactor or offsetFactor reads past the end and throws.
    int size = 9 - lengthFactor * 2;
    byte[] data = keyBytes;
    int index = 4 - offsetFactor * 2;
    int current = 116 - baseFactor * 2;
    byte[] out = new byte[size];
    int last = size - 1;
    if (data == null) {
      current = last + -index++ - 1;
    }
    while (true) {
      pos++;
      out[pos] = (byte) current;
      if (pos == last) {
        return new String(out, 0);
      }
      byte delta = data[index];
      index++;
      current = current + -delta - 1;
    }
  }
}
