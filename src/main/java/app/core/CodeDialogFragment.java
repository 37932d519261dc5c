/*
 * Shows the result of redeeming a ticket code and, while the dialog is built, inserts that ticket
 * as a row through the ticket content provider. newInstance stores the ticket's art id, raw
 * barcode data and service id in the arguments under keys produced by decodeString, and
 * onCreateDialog reads them back with identical decodeString calls to rebuild a CursorRow for
 * buildDialog. The inserted flag survives recreation through onSaveInstanceState, so a rebuilt
 * dialog shows success without inserting a second time. A success dialog appears only when the
 * insert returns a positive row id; otherwise an error dialog is shown.
 */
package app.core;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.cyviria.luxht.lib.database.TicketContentProvider;
import com.cyviria.luxht.lib.utils.MemoryImageView;

import java.util.List;

@SuppressLint("DefaultLocale")
public class CodeDialogFragment extends BaseFragment
{

    private static final String PROD_ID_KEY = "ProdId_Code";
    private static final String TICKET_ID_KEY = "TicketId_Code";
    private static final String STATUS_KEY = "Status_Code";
    /**
     * Source table for decodeString; several calls also pass its entries as arguments, so changing
     * any value changes the argument keys that newInstance writes and onCreateDialog reads.
     */
    private static final short encodedTable[] = {
            56, 79, -105, -80, 0, 52, 14, 32, 35, 53,
            61, -11, 44, 32, 12, 39, 25, 39, 18, 76,
            6, 38, 61, -11, 44, 32, -2, 29, 29, 110,
            -10, 11, 13, 48, 103, -35, 32, 19, 116, -19,
            12, 39, 25, 39, 18, 34, 116, -187, 187, 30,
            20, 115, -6, -13, 34, 34, 49, 28, 36, 29,
            28, 44, 21, 44, 32, 102, -40, 23, 32, 117,
            -36, 29, 28, 111, -5, 2, 30, 29, 40, 20,
            115, -32, 13, 48, 32, 35, 18, 35, 46, 18,
            48, 24, 97, 47, -12, 9, 26, 41, 16, 40,
            40, 78, 59, -1, 36, 44, 60, 6, 38, 61,
            -11, 44, 32
    };
    /**
     * Only read through seed & 0x16 to build the art-id key; because it is static and not final, a
     * change between newInstance and onCreateDialog would make the two keys differ.
     */
    private static int seed = 45;
    private static final String INSERTED_KEY = "Inserted_Code";
    /**
     * True once an insert succeeded or was restored from saved state; it stops a recreated dialog
     * from inserting the ticket again.
     */
    private boolean inserted;
    /**
     * Set in onAttach only when the activity implements OnCodeConfirmListener; otherwise it stays
     * null.
     */
    OnCodeConfirmListener listener;

    public static CodeDialogFragment newInstance(CursorRow ticket)
    {
        CodeDialogFragment dialog = new CodeDialogFragment();
        Bundle args = new Bundle();
        // The key must match the one computed in onCreateDialog exactly; a mismatch makes getInt
        // fall back to 0 instead of the art id.
        args.putInt(decodeString(67, seed & 0x16, encodedTable[4]).intern(), ticket.getArtId());
        short s = encodedTable[4];
        // The barcode string is read back with getString, which yields null if this key is not
        // found.
        args.putString(decodeString(65, s, s | 0x59).intern(), ticket.getRawBarcodeData());
        int i = -encodedTable[103];
        args.putInt(decodeString(67, i, i | 0x62).intern(), ticket.getServiceId());
        dialog.setArguments(args);
        return dialog;
    }

    public CodeDialogFragment()
    {
    }

    @Override
    public void onAttach(Activity activity)
    {
        // instanceof is false for null or for activities without the interface, so the listener is
        // simply left unset.
        if (activity instanceof OnCodeConfirmListener)
        {
            listener = (OnCodeConfirmListener) activity;
        }
        super.onAttach(activity);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState)
    {
        // Restoring the flag before buildDialog runs is what prevents a second insert after a
        // configuration change.
        if (savedInstanceState != null)
        {
            inserted = savedInstanceState.getBoolean(INSERTED_KEY);
        }
        // Rebuilds the ticket from the three argument values, so the dialog can be recreated
        // without the original CursorRow.
        CursorRow ticket = new CursorRow();
        ticket.setArtId(getArguments().getInt(decodeString(67, seed & 0x16, encodedTable[4]).intern()));
        short s = encodedTable[4];
        ticket.setRawBarcodeData(getArguments().getString(decodeString(65, s, s | 0x59).intern()));
        int i = -encodedTable[103];
        ticket.setServiceId(getArguments().getInt(decodeString(67, i, i | 0x62).intern()));
        return buildDialog(ticket);
    }

    @Override
    public void onSaveInstanceState(Bundle outState)
    {
        super.onSaveInstanceState(outState);
        outState.putBoolean(INSERTED_KEY, inserted);
    }

    private Dialog buildDialog(CursorRow ticket)
    {
        View view = LayoutInflater.from(getActivity()).inflate(
                AppResources.Layouts.fragment_codedialog, null);
        setStyle(0, AppResources.Styles.Theme_Sherlock_Light);
        // If no ticket art is found, the header and image keep their layout defaults, but the
        // insert is still attempted.
        TicketArt ticket_art = TicketInfoLoader.findById(ticket.getArtId(), getActivity());
        if (ticket_art != null)
        {
            MemoryImageView image_view;
            DrawableProvider drawable_provider;
            TextView text_view;
            drawable_provider = new DrawableProvider(getResources());
            text_view = (TextView) view.findViewById(AppResources.TicketViewIds.tvHeader);
            image_view = (MemoryImageView) view.findViewById(AppResources.TicketViewIds.ivTicket);
            text_view.setText(ticket_art.getLocalizedBez());
            // The image is chosen by the art's price through DrawableProvider.
            image_view.setImageDrawable(drawable_provider.getDrawable(ticket_art.getPreis()));
        }
        // The insert happens while the dialog is being built; after a successful insert, rebuilds
        // reuse the saved result.
        if (inserted || isCodeValid(ticket))
        {
            // Set before the dialog is returned, so onSaveInstanceState stores true from now on.
            inserted = true;
            return (new android.app.AlertDialog.Builder(getActivity())).setTitle(AppResources.Strings.code_eingel_st)
                    .setView(view).setPositiveButton(AppResources.Strings.ok, new DismissOnClickListener(this))
                    .create();
        }
        else
        {
            return createErrorDialog();
        }
    }

    /**
     * Protected so a subclass can supply its own failure dialog; the OK button has no listener and
     * only closes the dialog.
     */
    protected Dialog createErrorDialog()
    {
        return (new android.app.AlertDialog.Builder(getActivity()))
                .setTitle(AppResources.Strings.fehlgeschlagen)
                .setMessage(
                        AppResources.Strings.einl_sen_fehlgeschlagen_bitte_berpr_fen_sie_ihre_internetverbindung_und_versuchen_es_erneut_)
                .setPositiveButton(AppResources.Strings.ok, null).create();
    }

    /**
     * Validity here means the insert succeeded; overriding this changes whether any row is written
     * at all.
     */
    protected boolean isCodeValid(CursorRow ticket)
    {
        return insertTicket(ticket);
    }

    /**
     * Builds a REDEEMED row with the art's initial valid count and values, inserts it, and parses
     * the last path segment of the returned URI as the new id. Any exception, such as a null
     * ticket art, a null URI or a non-numeric segment, is logged and turns into false.
     */
    private boolean insertTicket(CursorRow ticket) {
        try {
            TicketArt ticketArt = TicketInfoLoader.findById(ticket.getArtId(), getActivity());
            CursorRow cv = new CursorRow(
                    ticket.getRawBarcodeData(),
                    ticket.getArtId(),
                    null,
                    ticket.getServiceId(),
                    DateFormatter.Status.REDEEMED,
                    ticketArt.getAnzGueltigAnfangs(),
                    null,
                    ticketArt.getValues()
            );

            Uri uri = getActivity().getContentResolver().insert(
                    TicketContentProvider.TICKET_URI, cv.toContentValues()
            );

            List<String> segments = uri.getPathSegments();
            String strId = segments.get(segments.size() - 1);
            // For a URI ending in /42 this yields 42 and success; a segment such as "abc" throws
            // NumberFormatException, which the catch below turns into false.
            int id = Integer.valueOf(strId);

            return (id > 0);
        }
        catch (Exception e)
        {
            // The log text is a decoded prefix followed by the exception message, which can be the
            // text "null".
            String std = decodeString(encodedTable[4], encodedTable[18], encodedTable[101] - 1).intern();
            Notifier.logEvent(getActivity(), (new StringBuilder(std)).append(e.getMessage()).toString(), MessageLevel.ERROR);
            return false;
        }
    }

    // Decodes an obfuscated string from encodedTable.
    private static String decodeString(int i, int j, int k) {
        short table[] = encodedTable;
        int pos = -1;
        int l = 78 - i;
        int value = 84 - j;
        int index = 103 - k;
        byte abyte0[] = new byte[l];
        int k1 = l - 1;
        if (table == null) {
            index++;
            value = value + -k1 + 33;
        }
        while (true) {
            pos++;
            abyte0[pos] = (byte) value;
            if (pos == k1) {
                return (new String(abyte0, 0));
            }
            short s = table[index];
            index++;
            value = value + -s + 33;
        }
    }

    /**
     * Callback the host activity can implement to be told when a code is confirmed.
     */
    public static interface OnCodeConfirmListener {
        public abstract void onCodeConfirmed();
    }
}
