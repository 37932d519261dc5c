/*
 * Shows the stored tickets in a grid fed by a CursorLoader over the ticket content provider and
 * handles the steps of voiding one of them. A version-check result arrives through
 * onResult(StatusResponse, String). A missing response shows a network error, an outdated status
 * offers a version dialog, and any other status opens a confirmation dialog for the view held in
 * selectedView. confirmSelection starts a pulsing fade on that view, which continues until the
 * save callback onResult(boolean, boolean) stops it, reloads the grid and, if a ticket was
 * removed, tells the host through Callback. LOADER_ID ties initLoader and restartLoader to the
 * same query.
 */
package app.core;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.GridView;

import com.cyviria.luxht.lib.database.TicketContentProvider;

public class TicketStorageFragment extends BaseFragment2 implements LoaderManager.LoaderCallbacks<Cursor>, TicketSaver.SaveCallback, VersionCheckTask.ResultCallback {
    private static final int LOADER_ID = 2;
    private static final byte[] encodedStrings = new byte[]{(byte) 124, (byte) -122, (byte) -80, (byte) -77, (byte) 9, (byte) -24, (byte) 45, (byte) -4, (byte) 13, (byte) -20, (byte) 45, (byte) 15, (byte) 5, (byte) 20, (byte) -1, (byte) 7, (byte) 9, (byte) -58, (byte) 77, (byte) 8, (byte) 21, (byte) 10, (byte) 3, (byte) 9, (byte) 11, (byte) -9, (byte) 29, (byte) 11, (byte) 8, (byte) 9, (byte) -33, (byte) 57, (byte) -3, (byte) 6, (byte) 29, (byte) -5, (byte) -15, (byte) 45, (byte) -4, (byte) 13, (byte) 11, (byte) 23, (byte) -72, (byte) 77, (byte) 8, (byte) 21, (byte) 10, (byte) 3, (byte) 9, (byte) 9, (byte) -33, (byte) 57, (byte) -3, (byte) 6, (byte) 29, (byte) -5, (byte) -5, (byte) 29, (byte) 6, (byte) 28, (byte) -77, (byte) 77, (byte) 8, (byte) 21, (byte) 10, (byte) 3, (byte) 9, (byte) 54, (byte) -7, (byte) 22, (byte) -15, (byte) 31, (byte) 4, (byte) 18, (byte) 4, (byte) 25, (byte) -23, (byte) 39, (byte) -1, (byte) 14, (byte) 4, (byte) 15, (byte) 7, (byte) 23, (byte) 43, (byte) 23, (byte) 0, (byte) -26, (byte) 31, (byte) 4, (byte) 18, (byte) 4, (byte) 25, (byte) 9, (byte) -59, (byte) 61, (byte) 23, (byte) 22, (byte) -41, (byte) 56, (byte) -6, (byte) 17, (byte) 18, (byte) -1, (byte) 8, (byte) -31, (byte) -4, (byte) 31, (byte) 4, (byte) 18, (byte) 4, (byte) 25, (byte) 9, (byte) 9, (byte) -35, (byte) 44, (byte) 27, (byte) -1, (byte) 23, (byte) -3, (byte) 21, (byte) 15, (byte) -44, (byte) 57, (byte) -3, (byte) 6, (byte) 29, (byte) -5, (byte) 9, (byte) -58, (byte) 77, (byte) 8, (byte) 21, (byte) 10, (byte) 3, (byte) 9};
    private static int decodeKey = 169;
    /**
     * Set when a fade starts and read for the confirmation dialog's context, so it must be
     * non-null by the time a non-outdated version result arrives.
     */
    View selectedView;
    private Animation fadeAnimation;
    /**
     * Created in onActivityCreated with no cursor; the loader callbacks swap cursors into it.
     */
    TicketCursorAdapter ticketAdapter;
    TicketRecord selectedTicket;
    /**
     * Stays null when the host activity does not implement Callback.
     */
    private Callback callback;
    private GridView ticketGrid;

    public interface Callback {
        void onTicketsChanged();
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor cursor) {
        onTicketsLoaded(loader, cursor);
    }

    private AlertDialog createVoidDialog(Context context, View view) {
        // Built here but not shown; onResult(StatusResponse, String) calls show on it.
        return new AlertDialog.Builder(context).setTitle(Strings.einl_sen).setMessage(Strings.wollen_sie_dieses_ticket_nun_entwerten_).setPositiveButton(Strings.ja, new ConfirmClickListener3(this)).setNegativeButton(Strings.nein, new CancelClickListener2(this)).create();
    }

    @Override
    public void onAttach(Activity activity) {
        // If the host does not implement Callback, callback stays null, and onResult(boolean,
        // boolean) then throws when it reports a deletion.
        if (activity instanceof Callback) {
            this.callback = (Callback) activity;
        }
        super.onAttach(activity);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Log.w(getClass().getName(), decodeString(encodedStrings[12], encodedStrings[115], 79));
        // The grid's empty view is shown whenever the adapter has no rows, including before the
        // first load finishes.
        View view = inflater.inflate(Layouts.fragment_ticketspeicher, container, false);
        this.ticketGrid = (GridView) view.findViewById(TicketViewIds.gridViewTickets);
        this.ticketGrid.setEmptyView(view.findViewById(TicketViewIds.empty_list_view));
        this.ticketGrid.setOnItemClickListener(new CursorItemClickListener(this));
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        String tag = decodeString(encodedStrings[33], encodedStrings[33] | 56, (encodedStrings[33] | 56) & 0xe7);
        String msg = decodeString(encodedStrings[86], encodedStrings[86] | 108, 79);
        Log.w(tag, msg);
        // The adapter starts without a cursor; rows appear once onLoadFinished swaps one in.
        this.ticketAdapter = new TicketCursorAdapter(getActivity(), null, Layouts.itemunused);
        this.ticketGrid.setAdapter(this.ticketAdapter);
        // initLoader reuses an existing loader with this id, for example after a configuration
        // change, instead of querying again.
        getLoaderManager().initLoader(LOADER_ID, null, this);
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public Loader<Cursor> onCreateLoader(int loaderId, Bundle args) {
        String tag = decodeString(encodedStrings[33], encodedStrings[33] | 56, (encodedStrings[33] | 56) & 0xe7);
        String msg = decodeString(encodedStrings[22], -encodedStrings[5], 79);
        Log.w(tag, msg);
        String[] decodedStrings = TicketRecord.getDecodedStrings();
        // The selection is six decoded pieces followed by the value of TicketState.STORED, with no
        // selection arguments; the projection comes from TicketRecord, and no sort order is given.
        String selection = decodeString(encodedStrings[72], 83, 52) + decodeString(encodedStrings[13] - 1, 79, encodedStrings[86]) + decodeString(encodedStrings[101], 102, 52) + decodeString(encodedStrings[41], encodedStrings[14], encodedStrings[79]) + decodeString(encodedStrings[73], encodedStrings[73] + 1, (encodedStrings[73] + 1) | 64) + decodeString(encodedStrings[41], encodedStrings[41] - 4, encodedStrings[26]) + TicketState.STORED.value;
        return new CursorLoader(getActivity(), TicketContentProvider.TICKET_URI, decodedStrings, selection, null, null);
    }

    /**
     * Voids the chosen ticket (the void dialog's Yes): its view fades while the barcode is bought.
     */
    static void confirmSelection(TicketStorageFragment fragment, TicketRecord record, View view) {
        fragment.startFadeAnimation(record, view);
    }

    private void startFadeAnimation(TicketRecord record, View view) {
        // Nothing starts without a record or an adapter; onResult(boolean, boolean) expects
        // fadeAnimation to have been set here.
        if (record != null && this.ticketAdapter != null) {
            this.selectedView = view;
            this.fadeAnimation = AnimationUtils.loadAnimation(getActivity(), android.R.anim.fade_out);
            // Mode 2 is Animation.REVERSE and -1 is INFINITE, so the view fades out and back every
            // 500 ms until onResult(boolean, boolean) cancels the animation.
            this.fadeAnimation.setRepeatMode(2);
            this.fadeAnimation.setRepeatCount(-1);
            this.fadeAnimation.setDuration(500);
            this.fadeAnimation.setAnimationListener(new FadeAnimationListener(this, record));
            this.selectedView.startAnimation(this.fadeAnimation);
        }
    }

    @Override
    public void onResult(boolean deleted, boolean success) {
        // cancel ends the endless fade and reset returns the animation to its initial state.
        this.fadeAnimation.cancel();
        this.fadeAnimation.reset();
        // restartLoader runs the query again, so the grid reflects the change whether or not a
        // ticket was removed; the success flag is not read here.
        getLoaderManager().restartLoader(LOADER_ID, null, this);
        if (deleted) {
            // Only deletions are reported to the host.
            this.callback.onTicketsChanged();
        }
    }

    public void onTicketsLoaded(Loader<Cursor> loader, Cursor cursor) {
        String tag = decodeString(encodedStrings[33], encodedStrings[33] | 56, (encodedStrings[33] | 56) & 0xe7);
        String msg = decodeString(encodedStrings[22], encodedStrings[14], encodedStrings[14] & 79);
        Log.w(tag, msg);
        // swapCursor leaves the old cursor open, because the loader owns and closes it.
        this.ticketAdapter.swapCursor(cursor);
    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader) {
        // Drops the adapter's reference before the loader releases the cursor.
        this.ticketAdapter.swapCursor(null);
    }

    @Override
    public void onResult(StatusResponse response, String result) {
        // A null response means the check produced no status; the text in result becomes the
        // dialog message.
        if (response == null) {
            showNetworkError(result);
        } else if (response.getStatus().intValue() >= VersionChecker.VERSION_OUTDATED.code) {
            showVersionDialog(response);
        } else {
            // selectedView must already be set here, because its context builds the dialog.
            createVoidDialog(this.selectedView.getContext(), this.selectedView).show();
        }
    }

    private AlertDialog showVersionDialog(StatusResponse response) {
        // Shown at once and also returned to the caller.
        AlertDialog dialog = new AlertDialog.Builder(getActivity()).setTitle(getResources().getString(Strings.version_nicht_aktuell)).setMessage(VersionChecker.getMessage(response)).setPositiveButton(Strings.ja, new PlayStoreClickListener2(this)).setNegativeButton(Strings.nein, new DismissClickListener2(this)).create();
        dialog.show();
        return dialog;
    }

    private void showNetworkError(String message) {
        // The OK button has no listener, so it only dismisses the dialog.
        new AlertDialog.Builder(getActivity()).setTitle(Strings.netzwerkfehler).setMessage(message).setPositiveButton(Strings.ok, null).show();
    }

    // Decodes an obfuscated string from the byte table.
    private static String decodeString(int lengthKey, int offsetKey, int startKey) {
        byte[] data = encodedStrings;
        int value = startKey + 32;
        // The length is 24 minus lengthKey, so lengthKey 20 gives 4 bytes; last marks the final
        // index.
        int length = 24 - lengthKey;
        int index = 0;
        // position is increased before each read, so the first delta comes from offsetKey + 5.
        int position = offsetKey + 4;
        byte[] out = new byte[length];
        int last = length - 1;
        if (data == null) {
            value = last + value - 10;
        }
        while (true) {
            position++;
            out[index] = (byte) value;
            if (index == last) {
                // Returns right after writing index last, so a string of n bytes reads only n - 1
                // table entries.
                return new String(out, 0).intern();
            }
            index++;
            // Each step adds the entry and subtracts 10: from 110 with an entry of 12, the next
            // byte is 112.
            value = value + data[position] - 10;
        }
    }
}
