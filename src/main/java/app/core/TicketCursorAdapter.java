/*
 * Binds ticket rows from a database cursor into list item views. newView inflates the given layout
 * and caches its child views and a TicketRecord in a ViewHolder stored as the view's tag. bindView
 * then refills that record from the cursor and updates the views. A positive single ticket art id
 * shows one hint; other ids show a validity date, colour the background by whether that date has
 * passed, and show a cancellation date. An id of exactly zero also cuts the content version at a
 * separator string. All dates go through one shared formatter whose time zone is set once.
 */
package app.core;

import android.content.Context;
import android.database.Cursor;
import android.support.v4.widget.CursorAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cyviria.luxht.lib.utils.MemoryImageView;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

public class TicketCursorAdapter extends CursorAdapter {
	Context context;
	DrawableProvider imageHelper;
	int layoutId;
	private static final byte[] decodeTable = { 63, 89, 66, -95, 21, -7, -20 };
	private static int decodeSeed = 250;
	private static DateFormat dateFormat = SimpleDateFormat.getDateTimeInstance();
	
	static {
		// The time zone id comes from decodeString. TimeZone.getTimeZone falls back to GMT for any
		// id it does not recognise.
		dateFormat.setTimeZone(TimeZone.getTimeZone(decodeString(9, 2, 0).intern()));
	}
	
	public TicketCursorAdapter(Context context, Cursor c, int layout) {
		// The true argument turns on the adapter's auto-requery mode.
		super(context, c, true);
		this.layoutId = layout;
		this.context = context;
		this.imageHelper = new DrawableProvider(context.getResources());
	}
	
	/**
	 * Caches a row's child views and its record so that binding avoids repeated findViewById
	 * calls. A layout may lack some of these children, which is why bindView checks several of
	 * them for null.
	 */
	static class ViewHolder {
		TextView headerText;
		MemoryImageView ticketImage;
		TextView hintText;
		TextView ticketIdText;
		LinearLayout descriptionLayout;
		TextView validUntilText;
		TextView expiredText;
		TicketRecord ticket;

		private ViewHolder() {}
	}

	@Override
	public void bindView(View view, Context context, Cursor cursor) {
		// The tag is set only in newView. The cached record is reused and reloaded from the
		// cursor's current row on every bind.
		ViewHolder holder = (ViewHolder) view.getTag();
		holder.ticket.loadFromCursor(cursor);
		if (holder.ticket != null) {
			// A layout without a header view skips the text, image, date and background updates.
			// Only the ticket id is still set.
			if (holder.headerText != null) {
				holder.headerText.setText(holder.ticket.getLocalizedBarcodeData());
				holder.ticketImage.setImageDrawable(imageHelper.getDrawableWithSize(holder.ticket.getPrice(), holder.ticket.getSingleTicketArtId()));
				if (holder.ticket.getSingleTicketArtId() > 0) {
					holder.hintText.setText(view.getContext().getString(R.string.zum_entwerten_ber_hren));
				} else {
					holder.hintText.setText(view.getContext().getString(R.string.ber_hren_um_barcode_anzuzeigen));
					if (holder.validUntilText != null) {
						// The text is the label, a fixed separator from decodeString, and the
						// update date formatted in the shared time zone.
						holder.validUntilText.setText(view.getContext().getString(R.string.g_ltig_bis) + decodeString(0, 1, -1).intern() + dateFormat.format(holder.ticket.getUpdateDate()));
						// Compares epoch milliseconds. A date earlier than now picks the first
						// background; a date equal to or later than now picks the second.
						if (holder.ticket.getUpdateDate().getTime() < (new Date()).getTime()) {
							holder.descriptionLayout.setBackgroundResource(R.drawable.gradunguelt);
						} else {
							holder.descriptionLayout.setBackgroundResource(R.drawable.gradci);
						}
					}
					if (holder.expiredText != null) {
						holder.expiredText.setText(view.getContext().getString(R.string.entwertet) + decodeString(0, 1, -1).intern() + dateFormat.format(holder.ticket.getCancellationDate()));
					}
				}
			}
			
			String id = holder.ticket.getContentVersion();
			
			if (holder.ticket.getSingleTicketArtId() == 0) {
				// Only the text before the first occurrence of the separator is kept. With
				// separator S, "abcSdef" displays as "abc".
				if (id.contains(decodeString(37, 0, 2).intern())) {
					id = id.substring(0, id.indexOf(decodeString(37, 0, 2).intern()));
				}
				holder.ticketIdText.setText(id);
			} else {
				holder.ticketIdText.setText(id);
			}
		}
	}

	@Override
	public View newView(Context context, Cursor cursor, ViewGroup parent) {
		// The view is inflated against the parent without attaching it, which the adapter requires
		// because the list attaches it itself.
		LayoutInflater inflater = LayoutInflater.from(context);
		View view = inflater.inflate(layoutId, parent, false);
		ViewHolder holder = new ViewHolder();
		holder.headerText = (TextView) view.findViewById(R.id.tvHeader);
		holder.ticketImage = (MemoryImageView) view.findViewById(R.id.ivTicket);
		holder.hintText = (TextView) view.findViewById(R.id.tvHint);
		holder.ticketIdText = (TextView) view.findViewById(R.id.tvTicketId);
		holder.descriptionLayout = (LinearLayout) view.findViewById(R.id.llDesc);
		holder.validUntilText = (TextView) view.findViewById(R.id.tvGuelt);
		holder.expiredText = (TextView) view.findViewById(R.id.tvEntw);
		holder.ticket = new TicketRecord(cursor);
		view.setTag(holder);
		return view;
	}
	
	// Decodes an obfuscated string from the table.
	private static String decodeString(int seed, int length, int key) {
		// Builds length + 1 bytes. The first byte is seed + 58, and each later byte subtracts
		// decodeTable[i] + 5 from the previous one, with i starting at key + 5. For length 2, it
		// produces three bytes and reads entries key+5 and key+6.
		int count = length + 1;
		byte[] bytes = decodeTable;
		int i = key + 4;
		int i4 = 0;
		int j = seed + 58;
		byte[] bytesOut = new byte[count];
		int last = count - 1;
		if (bytes == null) {
			j = j + -last - 5;
		}
		while (true) {
			bytesOut[i4] = (byte) j;
			if (i4++ == last) {
				break;
			}
			i++;
			j += -bytes[i];
			j += -5;
		}
		return new String(bytesOut, 0);
	}
}
