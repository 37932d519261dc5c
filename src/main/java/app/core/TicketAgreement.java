/*
 * Loads the newest terms record through a content provider and leads the user through accepting
 * it. requestAgreement builds an instance, whose constructor loads the record, and then calls
 * verifyTicket. verifyTicket either reuses that record or starts TicketLoadTask to fetch a fresh
 * one. checkAgreement shows a non-cancelable dialog with the terms as HTML when the record has no
 * checked time, and otherwise reports straight to the callback. hasRows separately counts rows
 * through an SQLCipher database.
 */
package app.core;

import android.app.AlertDialog;
import android.content.ContentResolver;
import android.content.Context;
import android.content.res.AssetManager;
import android.database.Cursor;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebView;

import com.cyviria.luxht.lib.database.TicketContentProvider;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Calendar;
import java.util.Date;

import net.sqlcipher.database.SQLiteDatabase;

public class TicketAgreement {
    private static final byte[] encoded = new byte[]{1, 81, -8, 7, -8, 7, 70, -63, -16, 18, -4, 7, 5, -5, -10, 19, -10, 10, 57, -56, -10, 9, 3, 3, 16, 27, -9, 29, -10, 2, 15, -33, -10, 3, -4, 17, -7, -4, 54, -11, 2, -15, 16, -5, 9, 4, -15, 54, -33, -10, -4, 9, -4, 46, 0, 3, 11, -36, -10, 5, 4, 47, -31, -4, 7, -47, 85, -53, 17, 5, -11, 15, 39, -31, -4, 7, -47, 22, 0, 0, 2, 0, -9, -2, 17, 3, 7, -19, 13, -2, 10, 71, -44, 1, -3, 54, -44, -5, 11, 2, -4, 7, 17, -17, 6, 71, -55, -10, 9, 3, 51, 29, -65, -3, 9, -15, 1, 16, -13, 57, -54, 3, 16, 59, -9, -49, 23, 0, -9, -2, 13, -4, 3, 80, -85, 17, 1, -1, 9, 71, -78, 0, 15, -9, 17, -15, 11, -3, 9, 73, -31, -4, 7, 36, -70, -10, 9, 3};
    private static int seed = 125;
    /**
     * This stays null until loadTicket finds a row. checkAgreement dereferences it without a null
     * check, so it must run only after a record exists.
     */
    TermsRecord ticket;
    Context context;

    public TermsRecord getTicket() {
        return this.ticket;
    }

    public Context getContext() {
        return this.context;
    }

    public interface Callback {
        void onResult(TicketAgreement ticketAgreement);
    }

    public TicketAgreement(Context context2) {
        this.context = context2;
        loadTicket();
    }

    public void loadTicket() {
        this.ticket = null;
        ContentResolver cr = this.context.getContentResolver();
        Cursor cursor = cr.query(TicketContentProvider.AGB_URI, TermsRecord.getColumns(), null, null, decodeString(seed & 0x17, seed - 4, seed & 0xb6));
        try {
            // moveToLast takes the final row of the cursor, so the query's sort order decides
            // which record counts as current.
            if (cursor.moveToLast()) {
                this.ticket = new TermsRecord(cursor);
            }
        } finally {
            // The cursor is closed in finally, so it is released even if the TermsRecord
            // constructor throws.
            cursor.close();
        }
    }

    public boolean hasRows() {
        // A new helper and database handle are opened on every call. The outer finally closes the
        // database after the inner finally has closed the cursor.
        SQLiteDatabase db = new DatabaseHelper(this.context).getReadableDb();
        boolean result = false;
        try {
            Cursor cursor = db.rawQuery(decodeString(-encoded[31], 83, encoded[54]), null);
            try {
                if (cursor.moveToFirst()) {
                    // The result is true only when the first column of the first row is positive.
                    // An empty cursor leaves it false.
                    if (cursor.getInt(0) > 0) {
                        result = true;
                    }
                }
            } finally {
                cursor.close();
            }
        } finally {
            db.close();
        }
        return result;
    }

    public void checkAgreement(Callback callback) {
        if (this.ticket.getCheckedTime() == null) {
            showAgreementDialog(callback);
        } else {
            callback.onResult(this);
        }
    }

    private void showAgreementDialog(Callback callback) {
        View view = LayoutInflater.from(this.context).inflate(R.layout.lay_agbdialog, null);
        AssetManager assets = this.context.getAssets();
        try {
            byte b = encoded[15];
            // The template comes from the app assets. A placeholder in it is replaced with the
            // record's localized text, and the result is loaded into the WebView.
            InputStream is = new BufferedInputStream(assets.open(decodeString(b, b | 0x60, seed & 0xaf)));
            String content = StreamUtil.readString(is, decodeString(-encoded[62], 102, encoded[38]));
            is.close();
            String html = content.replace(decodeString(-encoded[19], 98, 43), this.ticket.getLocalizedText());
            ((WebView) view.findViewById(R.id.wvContent)).loadData(html, decodeString(encoded[54], encoded[126], encoded[153] - 1), null);
            AlertDialog.Builder builder = new AlertDialog.Builder(this.context);
            builder.setTitle(R.string.bitte_akzeptieren_sie_die_agbs);
            builder.setView(view);
            builder.setCancelable(false);
            builder.setPositiveButton(R.string.akzeptieren, new TicketUpdateClickListener(this, callback));
            // Declining only dismisses the dialog, so the callback is never invoked on that path.
            builder.setNegativeButton(R.string.ablehnen, null);
            builder.create().show();
        } catch (IOException e) {
            // A failure to read the asset is logged and rethrown unchecked, and in that case no
            // dialog is shown.
            byte b = encoded[110];
            String tag = decodeString(b, b >>> 1, -encoded[19]);
            byte b1 = encoded[61];
            byte b2 = encoded[54];
            Log.e(tag, decodeString(b1, b2, b2 | 0x19), e);
            throw new RuntimeException(e);
        }
    }

    public void verifyTicket(Callback callback) {
        Calendar cal = Calendar.getInstance();
        cal.add(Calendar.DATE, -1);
        // The record is refetched when it is missing, when its accepted time lies in the future,
        // or when it is older than one day. For example, a record accepted 24 hours and 1 minute
        // ago is before cal and is refetched.
        if (this.ticket == null || this.ticket.getAcceptedTime().after(new Date()) || this.ticket.getAcceptedTime().before(cal.getTime())) {
            fetchTicket(callback);
        } else {
            callback.onResult(this);
        }
    }

    private void fetchTicket(Callback callback) {
        // The fetch runs asynchronously. ResultForwarder receives this instance and the callback
        // to deliver the outcome later.
        new TicketLoadTask(this.context, new ResultForwarder(this, callback)).execute(new Void[0]);
    }

    public static void requestAgreement(Context context2, Callback callback) {
        new TicketAgreement(context2).verifyTicket(new ConditionalResultHandler(callback));
    }

    // Decodes an obfuscated string from the encoded table.
    private static String decodeString(int keyBase, int indexBase, int lengthBase) {
        byte[] src = encoded;
        // The output length is 59-lengthBase and the first byte is 116-keyBase. Each later byte
        // subtracts the next table entry and adds 2, reading from index 125-indexBase. The result
        // is interned.
        int len = 59 - lengthBase;
        int keyIdx = 124 - indexBase;
        int key = 116 - keyBase;
        int resultIdx = 0;
        byte[] dst = new byte[len];
        int max = len - 1;
        if (src == null) {
            key = keyIdx + -max + 2;
        }
        while (true) {
            dst[resultIdx] = (byte) key;
            if (resultIdx++ == max) {
                return new String(dst, 0).intern();
            }
            keyIdx++;
            key = key + -src[keyIdx] + 2;
        }
    }
}
