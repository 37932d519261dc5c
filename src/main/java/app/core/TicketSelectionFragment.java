/*
 * Fragment that lists ticket types from the content provider through a CursorLoader, alongside a
 * code field, a scan button and a redeem button. On creation it reads a stored timestamp and
 * starts a TicketSyncTask2 if that timestamp is over an hour old. The sync result restarts the
 * loader so the list requeries, and a failure shows an error dialog. The host activity must be a
 * TicketLoader and may be a CodeListener.
 */
package app.core;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.hardware.Camera;
import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;

import com.cyviria.luxht.lib.database.TicketContentProvider;

import java.util.Date;

public class TicketSelectionFragment extends BaseFragment implements TicketSyncTask2.SyncCallback, LoaderManager.LoaderCallbacks<Cursor>
{
	
	public static final String lastUpdateKey = "(((LastUpdate)))";
	public static final String sectionNumberKey = "section_number";
	public static final String ticketArtKey="ticketart";
	private ListView tktWahlListView;
	
	TicketCursorAdapter2 adapter;
	private static final int LOADER_ID =1;	
	private static final int CURSOR_LOADER=1;

	EditText textField;
	
	/**
	 * Set in onAttach only when the host activity implements CodeListener; otherwise it stays
	 * null.
	 */
	CodeListener codeListener;
	
	public TicketSelectionFragment()
	{
		super();
	}

	
	private static final byte[] table = {112, -98, -5, 127, 11, 6, -8, 6, -15, 19, -17,
			-2, 14, 2, -17, 11, -6, 1, 15, -15, -7, 8, 11, -3, -13, -21, 6, -8, 6, -15, 51, -49,
			-2, 70, -70, 11, 6, -8, 6, -15, 19, -17, -2, 21, -10, 5, 0, 0, -36, -21, -18, -1, 31,
			-27, 12, 3, -19, 15, 60, 0, 0, -12, 2, 63, -58, -1, 2, -1, -9, 67, -62, -9, -3, 16,
			-12};

	private static int seed = 45 + 112;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View rootView = inflater.inflate(AppResources.Layout.
				fragment_ticketwahl, container,false);
		Button scan =
				(Button)rootView.findViewById(AppResources.TicketViewIds.btnScan);
		Button btnEinloesen =
				(Button)rootView.findViewById(AppResources.TicketViewIds.btnEinloesen);
		textField = (EditText)rootView.findViewById(AppResources.TicketViewIds.editTextCode);
		tktWahlListView = (ListView) rootView.findViewById(AppResources.TicketViewIds.listViewTicketArten);
		tktWahlListView.setOnItemClickListener(
				new PaymentOptionClickListener(this));
		
		
		// Scanning needs a camera, so the button is disabled on devices that report none.
		if (Camera.getNumberOfCameras() > 0)
			scan.setOnClickListener(new OwnerClickListener(this));
		else
			scan.setEnabled(false);
		
		
		btnEinloesen.setOnClickListener(new SearchSubmitListener(this));

		return rootView;
	}


	@Override

	public void onAttach(Activity activity)
	{
		if (activity instanceof CodeListener)
			codeListener = (CodeListener)activity;

		super.onAttach(activity);
	}

	
	/**
	 * Does nothing before onCreateView sets textField. Text is cut to 30 chars before trimming, so
	 * 35 chars with two leading spaces end up as 28. text must not be null.
	 */
	public void setCodeText(String text)
	{
		if (textField != null)
		{
			if (text.length() > 30)
				text = text.substring(0, 30);
			
			textField.setText(text.trim());
		}
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		
			
		
		SharedPreferences sp = getAppContext().
				getSharedPreferences(decode(56, -table[20], -table[10]),
				Context.MODE_PRIVATE);

		// A missing timestamp reads as -1, which is always older than an hour ago, so the first
		// run syncs.
		Date now = new Date();

		// Refresh the ticket list when the last update is older than an hour
		if (sp.getLong(decode(41, table[5], 76),
				-1) < now.getTime()-1000*60*60)
		{
			// getActivity() is cast to TicketLoader, so a host that does not implement it throws
			// ClassCastException here. Registering this fragment as the listener routes the
			// outcome to onSyncResult.
			TicketSyncTask2 task = new TicketSyncTask2(getActivity(),
					(TicketLoader)getActivity(), false);
			task.setListener(this);
			task.execute();
		}
		// The adapter starts without a cursor. initLoader comes after setAdapter so that
		// onLoadFinished has an adapter to swap into.
		adapter = new TicketCursorAdapter2(getAppContext(),null,AppResources.Layout.item_ticketwahl);
		tktWahlListView.setAdapter(adapter);
		getLoaderManager().initLoader(LOADER_ID, null, this);
		super.onActivityCreated(savedInstanceState);
	}
	
	
	
	@Override
	public void onSyncResult(boolean success, String message, String details) {
		// Restarted even on failure, so the list shows whatever the provider holds after the
		// attempt.
		getLoaderManager().restartLoader(LOADER_ID, null, this);
		if (!success)
			showError(message);
	}
	
	private void showError(String msg) { 
		new AlertDialog.Builder(getActivity())
        .setTitle(AppResources.Strings.netzwerkfehler)
        .setMessage(msg)
        .setPositiveButton(AppResources.Strings.ok, null)
        .show(); 
	} 
	
	
	@Override
	public Loader<Cursor> onCreateLoader(int id, Bundle args) {
		
		// An empty selection with no arguments is passed, and the sort order comes from decode.
		String[] projection = TicketArt.getColumnNames();
			
		CursorLoader cursorLoader = new CursorLoader(getAppContext(),TicketContentProvider.TICKETART_URI,projection,"",null,
				decode(seed & 0x76, table[46], table[46]|0x20));

		return cursorLoader;
	}

	@Override
	public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
		onCursorChanged(loader,data);
	}
	
	public void onCursorChanged(Loader<Cursor> loader, Cursor data)
	{
		adapter.swapCursor(data);
	}
	
	@Override
	public void onLoaderReset(Loader<Cursor> loader) {
		// Drops the adapter's cursor reference when the loader's cursor is about to become
		// invalid.
		adapter.swapCursor(null);	
	}
	

	/**
	 * Implemented by a host activity to receive an entered code and redeem requests.
	 */
	public interface CodeListener
	{
		void onCodeSelected(String text);
		void onRedeemRequested();

	}
	
	// Rebuilds an encoded string from the offset table
	private static String decode(int p1, int p2, int p3)
	{
		// The length is 22 - p2 and the first byte is 116 - p3. For the preferences name, p2 is
		// -table[20], which is 7, giving 15 bytes.
		int g = 22 - p2;
		int z = 116 - p3;
		int q = p1 + 4;
		byte[] r = new byte[g];
		
		byte[] t = table;
		g = g-1;
		
		if (t == null)
		{
			z = q + -g;
		}
			
		int index = 0;
		while (true) {
			
			 r[index] = (byte)(z);
			 if (index++ == g)
				 return new String(r, 0).intern();
			 // q is raised before each read, so reading starts at t[p1 + 5]. Each later byte
			 // subtracts that offset from the previous one.
			 q++;
			 z = z + -t[q];
		}

	}




}
