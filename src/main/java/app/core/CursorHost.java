/*
 * Fragment whose view is a grid of ticket rows read through a CursorLoader from the ticket content
 * provider. onCreateView must precede onActivityCreated, because the grid it looks up receives the
 * adapter there before the loader is started. The selectedDate field links the time callback to
 * the query: onTimeReceived stores the date, deletes rows outside the two-hour window and restarts
 * the loader, and onCreateLoader then rebuilds its selection from that date. Cursors reach the
 * adapter only through onLoadFinished and are dropped in onLoaderReset.
 */
package app.core;

import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;
import android.widget.Toast;

import com.cyviria.luxht.lib.database.TicketContentProvider;

import java.util.Date;

/**
 * Shows the used tickets from the ticket content provider in a grid. Each time a
 * time update arrives, expired tickets are deleted and the loader is restarted.
 */
public class CursorHost extends BaseFragment2 implements LoaderManager.LoaderCallbacks, NetworkTime.TimeCallback
{
	/**
	 * Created with no cursor in onActivityCreated; showCursor and onLoaderReset assume it already
	 * exists.
	 */
	TicketCursorAdapter adapter;

	public static final String SECTION_NUMBER = "section_number";

	private static final byte[] ENCODED_BYTES = {72, -44, 72, -74, -4, 8, 27, -1, 16, 9, -5, 25, 17, 2, -1, 13, 23, -16,
			11, -9, 29, 11, 8, 9, -29, 50, 15, -22, 31, 14, 2, -59, 77, 8, 21, 10, 3, 9, -57, 9, -33, 57, -3, 6, 29, -5,
			-5, 29, 6, 28, -77, 77, 8, 21, 10, 3, 9, 1, 43, 23, 0, -26, 18, 23, 22, -41, 56, -6, 17, 18, -1, 8, 43, 23,
			0, -26, 73, 24, -6, 17, 18, -1, 8, 2, 13, 17, 20, -45, 31, 4, 18, 4, 25, 9, 19, 16, 13, -8, 23, 12, 11, 3,
			3, 22, -37, 39, 29, 11, 2, -39, 24, -6, 17, 18, -1, 8, 2, 13, 17, 20, -3, 3};

	/**
	 * Not final, and it feeds several decodeString arguments directly or OR'd with constants, so
	 * any change alters the strings built from it.
	 */
	private static int DECODE_KEY = 6;

	/**
	 * Shared by initLoader and restartLoader so a restart replaces the same loader instead of
	 * adding a second one.
	 */
	private static final int LOADER_ID = 3;

	/**
	 * 7,200,000 ms is two hours; the query and the delete condition both subtract it from the
	 * reference date.
	 */
	private static final Long TIME_WINDOW_MS = 7200000L;
	
	

	/**
	 * Passes the loaded cursor on to showCursor.
	 */
	@Override
	public void onLoadFinished(Loader theloader, Object thecursor)
	{
		// The raw LoaderCallbacks interface passes plain Object, hence the unchecked casts.
		this.showCursor((Loader<Cursor>)theloader,(Cursor) thecursor);
	}

	/**
	 * Inflates the layout, registers for time updates and sets up the ticket grid.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		Log.w(this.getClass().getName(),decodeString(DECODE_KEY | 0x49,35,ENCODED_BYTES[62]));
		View view = inflater.inflate(AppResources.Layouts.fragment_entwertet, container, false);
		NetworkTime.requestTime(this);
		this.ticketGrid = (GridView) view.findViewById(AppResources.TicketViewIds.gridViewTickets);
		this.headerView = (TextView) view.findViewById(AppResources.TicketViewIds.tvHeader);
		this.headerView.setText(AppResources.Strings.ihre_entwerteten_fahrscheine);
		this.ticketGrid.setOnItemClickListener(new BarcodeItemClickListener(this));
		this.ticketGrid.setEmptyView(view.findViewById(AppResources.TicketViewIds.empty_list_view));
		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState)
	{
		// No cursor yet; rows appear once onLoadFinished swaps one in.
		this.adapter = new TicketCursorAdapter(getActivity(), null, AppResources.Layouts.item);
		this.ticketGrid.setAdapter(this.adapter);
		// Calls onCreateLoader only when no loader with this id exists; otherwise the existing
		// loader and its last data are reused.
		this.getLoaderManager().initLoader(LOADER_ID, null, this);
		super.onActivityCreated(savedInstanceState);
	}

	/**
	 * Builds the ticket query for the selected date.
	 */
	@Override
	public Loader<Cursor> onCreateLoader(int arg0, Bundle arg1)
	{
		String[] PROJECTION = TicketRecord.getDecodedStrings();
		// Until a time callback stores a date, the query falls back to the device clock.
		if (this.selectedDate == null)
		{
			this.selectedDate = new Date();
		}
		// Decoded fragments alternate with four values appended as plain text: the date in
		// milliseconds, the date minus the window, AppSettings.DEFAULT.value and 0. With a date of
		// 10,000,000 ms the second value is 10,000,000 - 7,200,000 = 2,800,000. No selection
		// arguments are passed, so these appended values are the only inputs.
		String selection = new StringBuilder(decodeString(69,90,ENCODED_BYTES[8])).append(selectedDate.getTime())
				.append(decodeString(ENCODED_BYTES[60],ENCODED_BYTES[60]|0x44,ENCODED_BYTES[89])).append(decodeString(52,84,DECODE_KEY)).append(decodeString(ENCODED_BYTES[29],ENCODED_BYTES[29],ENCODED_BYTES[60]))
				.append(decodeString(DECODE_KEY|0x41,106,ENCODED_BYTES[35])).append(decodeString(DECODE_KEY|0x18,ENCODED_BYTES[29],ENCODED_BYTES[60]))
				.append(selectedDate.getTime() - TIME_WINDOW_MS).append(decodeString(ENCODED_BYTES[60],ENCODED_BYTES[60]|0x44,ENCODED_BYTES[89])).append(decodeString(52,84,DECODE_KEY)).append(decodeString(ENCODED_BYTES[29],ENCODED_BYTES[29],ENCODED_BYTES[60]))
				.append(decodeString(83,ENCODED_BYTES[29],-ENCODED_BYTES[10])).append(decodeString(ENCODED_BYTES[20],ENCODED_BYTES[29],ENCODED_BYTES[60])).append(AppSettings.DEFAULT.value)
				.append(decodeString(ENCODED_BYTES[60],ENCODED_BYTES[60]|0x44,ENCODED_BYTES[89])).append(decodeString(52,84,DECODE_KEY)).append(decodeString(ENCODED_BYTES[29],ENCODED_BYTES[29],ENCODED_BYTES[60]))
				.append(decodeString(65,-ENCODED_BYTES[31],ENCODED_BYTES[9])).append(decodeString(ENCODED_BYTES[20],ENCODED_BYTES[29],ENCODED_BYTES[60])).append(0).toString();

		// Now create and return a CursorLoader that will take care of
		// creating a Cursor for the data being displayed.

		return new CursorLoader(this.getActivity(), TicketContentProvider.TICKET_URI, PROJECTION, selection, null, null);
	}

	/**
	 * Swap out the cursor with a fresh one, showing any changes.
	 */
	public void showCursor(Loader<Cursor> loader, Cursor cursor)
	{
		this.adapter.swapCursor(cursor);
	}

	/**
	 * From the LoaderManager.
	 */
	@Override
	public void onLoaderReset(Loader loader)
	{
		// The loader is about to release this cursor, so the adapter must stop reading it.
		this.adapter.swapCursor(null);
	}

	/**
	 * Requests the time again while attached; the loader is restarted when it arrives.
	 */
	public void reload()
	{
		// A call while detached does nothing, since no time request is made.
		if (this.isAdded())
		{
			NetworkTime.requestTime(this);
		}
	}

	/**
	 * Deletes rows matching a condition built around currentDate minus the window, shows a toast
	 * with the count, and returns true in every case.
	 */
	private boolean deleteExpiredTickets(Date currentDate)
	{
		String condition = new StringBuilder(decodeString(ENCODED_BYTES[5],ENCODED_BYTES[0],ENCODED_BYTES[99])).append(currentDate.getTime() - TIME_WINDOW_MS).append(decodeString(ENCODED_BYTES[9],53,DECODE_KEY))
				.append(decodeString(65,-ENCODED_BYTES[31],ENCODED_BYTES[9])).append(decodeString(ENCODED_BYTES[20],ENCODED_BYTES[20]<<2,ENCODED_BYTES[13])).toString();
		int deleted = this.getActivity().getContentResolver().delete(TicketContentProvider.TICKET_URI, condition, null);

		// A zero count shows nothing; otherwise the message joins a localized text, a decoded
		// separator, the count, another decoded separator and the localized ticket word.
		if (deleted > 0)
		{
			Toast.makeText(this.getActivity(), new StringBuilder(String.valueOf(getResources().getString(AppResources.Strings.gel_scht_aufgrund_ung_ltigkeit)))
					.append(decodeString(-ENCODED_BYTES[61],ENCODED_BYTES[15],ENCODED_BYTES[57]))
					.append(deleted).append(decodeString(ENCODED_BYTES[60],ENCODED_BYTES[15],ENCODED_BYTES[60])).append(getResources().getString(AppResources.Strings.tickets))
					.toString(), Toast.LENGTH_LONG).show();
		}
		return true;
	}

	private GridView ticketGrid;

	private TextView headerView;

	/**
	 * Written by onTimeReceived and by onCreateLoader's fallback, and read by the query, so the
	 * last known time survives loader restarts.
	 */
	private Date selectedDate;

	@Override
	public void onTimeReceived(Date theDate)
	{
		Log.w(this.getClass().getCanonicalName(),decodeString(DECODE_KEY|0x49,ENCODED_BYTES[94],ENCODED_BYTES[8]));
		if (theDate != null)
		{
			this.selectedDate = theDate;
		}
		else
		{
			selectedDate = new Date();
		}
		// The date is stored even when detached, so the next query still uses it, but deletion and
		// restart need the activity and loader manager.
		if (!this.isAdded())
		{
			return;
		}
		// Deleting first keeps the restarted query from returning rows just removed.
		CursorHost.this.deleteExpiredTickets(this.selectedDate);
		this.getLoaderManager().restartLoader(LOADER_ID, null, this);
	}

	/**
	 * The first byte is keyIdentifier + 32, the length is secondIdent + 1, and each later byte
	 * adds the entry at firstIdent + 4 onward and subtracts 10. For example secondIdent 4 gives 5
	 * bytes built from entries firstIdent + 4 through firstIdent + 7, while secondIdent -1 gives
	 * an empty array whose first write throws ArrayIndexOutOfBoundsException. Bytes map to
	 * characters 0 to 255 and the result is interned.
	 */
	private static String decodeString(int keyIdentifier,int firstIdent, int secondIdent)
	{

		int decodeKey = keyIdentifier + 32;

		byte[] byteArray = ENCODED_BYTES;

		int resultSize = secondIdent + 1;

		int resultIndex = 0;

		int byteIndex = firstIdent + 4;

		byte[] resultArray = new byte[resultSize];

		if (byteArray == null)
		{
			// never taken, the table is always set
			int previousIndex = byteIndex;
			byteIndex++;
			decodeKey = previousIndex + resultSize - 10;
		}

		while (true)
		{

			resultArray[resultIndex++] = (byte) decodeKey;
			if (resultIndex == resultSize)
			{
				return new String(resultArray, 0).intern();
			}

			byte delta = byteArray[byteIndex];
			byteIndex++;
			decodeKey = decodeKey + delta - 10;

		}

	}
}
