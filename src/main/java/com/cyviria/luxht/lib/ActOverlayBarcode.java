/*
 * Displays one stored ticket as an overlay screen. onCreate reads a key from the launching intent,
 * queries the ticket content provider with a selection built around that key, and fills the
 * barcode image, id text, payment text and validity line from the first matching row. The bez
 * text, check image, active flag, description and loaded ticket are exposed through static
 * accessors that take the activity as an argument, so other classes can reach them. Strings used
 * for keys, selections and property names come from decodeString over the class's byte table.
 * Property animations then run without end on the brand image and on two coloured views.
 */
package com.cyviria.luxht.lib;

import android.app.Activity;
import android.database.Cursor;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.cyviria.luxht.lib.database.TicketContentProvider;
import com.cyviria.luxht.lib.utils.MemoryImageView;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

import app.core.AppResources;
import app.core.BarcodeClickListener;
import app.core.BarcodeDataDecoder;
import app.core.BarcodeRefreshThread;
import app.core.BitmapLoader;
import app.core.ColorEvaluator;
import app.core.DateFormatter;
import app.core.MessageLevel;
import app.core.Notifier;
import app.core.ObjectPropertyAnimator;
import app.core.QueueItem;
import app.core.TicketRecord;

public class ActOverlayBarcode extends Activity {
    /**
     * Delta table read by decodeString; the call sites also take their arguments from entries of
     * this table, so changing any byte changes the strings built from it.
     */
    private static final byte[] encodedStrings = {81, 42, -56, 78, 1, 14, 30, 16, -16, 11, -12, 0, -32, 26, 7, 2, 8, -4, -14, -69,
            -2, 50, 32, -20, 18, -51, 34, 12, -83, 74, -11, 12, -1, -79, 77, -6, -7, 4, 11, -85, 64, 19, -3, -13, -3,
            17, -19, 12, 1, -16, 14, -85, 86, -19, 12, -15, 0, 8, -78, 12, -15, 44, 23, 6, -9, 16, -8, -8, -46, -27, -2,
            1, 7, -5, 10, -4, 5, -8, -11, -34, 43, -4, 2, 2, 20, -7, 7, -7, 14, -2, -70, 69, -12, -7, 7, -7, 14, -44,
            -6, -8, -23, 20, -7, 7, -7, 14, -44, 26, -43, -27, -14, 9, -11, -8, 6, 2, -4, 10, 4, -12, -7, 7, -7, 14, 10,
            -23, -6};
    /**
     * Not final; it is masked with constants to form decodeString offsets, so changing it shifts
     * those strings.
     */
    private static int seed = 223;

    private MemoryImageView barcodeImage;
    private MemoryImageView checkImage;
    private MemoryImageView brandImage;
    private TextView ticketIdText;
    private TextView paymentTypeText;
    private TextView bezText;
    private TextView voidedText;

    /**
     * Read and written only through the static isActive and setActive; this class itself never
     * sets it, so it stays false until an outside caller does.
     */
    private boolean active = false;

    /**
     * Starts empty so the final setText shows a blank when no row was found or loading threw
     * before assignment.
     */
    private String description = "";
    /**
     * Stays null when no ticket was loaded, and that selects the not-voided branch further down.
     */
    private Date expiryDate;

    /**
     * Null until a row is read, so getTicket can return null.
     */
    private TicketRecord ticket = null;

    /**
     * getBezText returns null until onCreate has assigned bezText, which happens after the query
     * and view setup.
     */
    public static TextView getBezText(ActOverlayBarcode activity) {
        return activity.bezText;
    }

    public static MemoryImageView getCheckImage(ActOverlayBarcode activity) {
        return activity.checkImage;
    }

    public static void setActive(ActOverlayBarcode activity, boolean state) {
        activity.active = state;
    }

    public static boolean isActive(ActOverlayBarcode activity) {
        return activity.active;
    }

    public static String getDescription(ActOverlayBarcode activity) {
        return activity.description;
    }

    public static TicketRecord getTicket(ActOverlayBarcode activity) {
        return activity.ticket;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Asks for a garbage collection before the image-heavy layout is inflated; the VM may
        // ignore the request.
        System.gc();

        setContentView(AppResources.LayoutIds.overlay_barcode);

        barcodeImage = (MemoryImageView) findViewById(AppResources.TicketViewIds.barcode_image);
        checkImage = (MemoryImageView) findViewById(AppResources.TicketViewIds.iVCheck);
        brandImage = (MemoryImageView) findViewById(AppResources.TicketViewIds.iVBrand);

        ticketIdText = (TextView) findViewById(AppResources.TicketViewIds.tvTicketId);
        paymentTypeText = (TextView) findViewById(AppResources.TicketViewIds.tvBezahlart);

        /////////////////////////////////////////////////////////////////////////////////////////////////
        // hole den übergebenen Wert aus dem Intent
        /////////////////////////////////////////////////////////////////////////////////////////////////
        String intentValue = getIntent().getStringExtra(decodeString(encodedStrings[16], 115, encodedStrings[26]));

        // The selection is a decoded prefix, the raw intent value and a decoded suffix joined as
        // text, with no selection arguments, so a missing extra appends the text null. moveToFirst
        // is called directly, so the provider must return a cursor.
        Cursor cursor = getContentResolver().query(TicketContentProvider.TICKET_URI, TicketRecord.getDecodedStrings(), new StringBuilder(decodeString(encodedStrings[45], seed & 0x170, encodedStrings[26])).append(intentValue).append(decodeString(encodedStrings[11], encodedStrings[11], -encodedStrings[33])).toString(), null, null);

        // Only the first row is used. With no rows, ticket and expiryDate stay null, so the screen
        // shows the not-voided text and an empty description.
        if (cursor.moveToFirst()) {
            try {
                // Any exception while building the record or filling the views goes to the catch
                // below.
                ticket = new TicketRecord(cursor);

                // An integer resource decides the brand image: 1 and any value not listed hide it,
                // while 2 and 3 show it and animate a decoded property between 8 and 0.
                switch (getResources().getInteger(AppResources.IntegerResIds.TestProdLokalFlag)) {
                    case 1:
                        brandImage.setVisibility(View.GONE);
                        break;
                    case 2:
                    case 3:
                        brandImage.setVisibility(View.VISIBLE);
                        QueueItem brandAnimator = ObjectPropertyAnimator.of(brandImage, decodeString(encodedStrings[111], 106, encodedStrings[11]), new int[]{8, 0});
                        brandAnimator.setDuration(1000);
                        // -1 and 2 match the INFINITE and REVERSE constants of Android's
                        // ValueAnimator, which gives an endless 8 to 0 to 8 swing with 1000 ms per
                        // leg.
                        brandAnimator.setRepeatCount(-1);
                        brandAnimator.setRepeatMode(2);
                        brandAnimator.start();
                        break;
                    default:
                        brandImage.setVisibility(View.GONE);
                }

                String contentVersion = ticket.getContentVersion();

                // Cuts the content version at the first decoded separator if one is present: a
                // value "A", separator, "B" becomes "A".
                if (contentVersion.contains(decodeString(encodedStrings[11], encodedStrings[11] | 0x42, encodedStrings[62]))) {
                    contentVersion = contentVersion.substring(0, contentVersion.indexOf(decodeString(encodedStrings[11], encodedStrings[11] | 0x42, encodedStrings[62])));
                }

                ticketIdText.setText(new StringBuilder(decodeString(encodedStrings[111], 97, encodedStrings[26])).append(contentVersion).toString());
                // Payment line: localized prefix, a decoded separator, then the label
                // DateFormatter finds for the ticket's valid-start count, run through
                // DateFormatter.format.
                paymentTypeText.setText(getResources().getString(AppResources.Strings.bezahlt_mittels_) + decodeString(encodedStrings[11], encodedStrings[11], encodedStrings[52]) + DateFormatter.format(DateFormatter.find(ticket.getValidStartCount()).label));

                description = ticket.getLocalizedBarcodeData();
                // A non-null update date switches the validity line to the dated form after the
                // cursor is closed.
                expiryDate = ticket.getUpdateDate();

                /////////////////////////////////////////////////////////////////////////////////////////////////
                // decodiere Barcode und setze Image
                /////////////////////////////////////////////////////////////////////////////////////////////////
                byte[] pixels = BarcodeDataDecoder.decode(ticket.getValidStartInfo().toCharArray());
                // The decoder's input is the ticket's valid-start info; the resulting bytes are
                // decoded to a bitmap sampled for a 250 by 250 target before being shown.
                barcodeImage.setImageBitmap(BitmapLoader.decodeSampledByteArray(pixels, 250, 250));
                // The listener gets this activity, so the barcode's click handling can use the
                // static accessors above.
                barcodeImage.setOnClickListener(new BarcodeClickListener(this));
            } catch (Exception e) {
                // Logs a decoded prefix plus the exception message at ERROR level.
                Notifier.logEvent(this, new StringBuilder(decodeString(encodedStrings[40], encodedStrings[15], 52)).append(e.getMessage()).toString(), MessageLevel.ERROR);
                voidedText = (TextView) findViewById(AppResources.TicketViewIds.tvEntwertetAm);
                voidedText.setText(AppResources.Strings._ticket_nicht_gefunden_);
                voidedText.setTextColor(getResources().getColor(AppResources.ColorIds.holo_red_dark));
            }
        }

        // Reached on both the found and not-found paths, because the catch contains exceptions
        // from the row handling.
        cursor.close();

        bezText = (TextView) findViewById(AppResources.TicketViewIds.tvBez);
        voidedText = (TextView) findViewById(AppResources.TicketViewIds.tvEntwertetAm);

        /////////////////////////////////////////////////////////////////////////////////////////////////////
        // Ticket wurde schon entwertet
        /////////////////////////////////////////////////////////////////////////////////////////////////////
        if (expiryDate != null) {
            // Default-locale date-time format whose time zone comes from a decoded id; it formats
            // the same update date held in expiryDate.
            DateFormat df = SimpleDateFormat.getDateTimeInstance();
            df.setTimeZone(TimeZone.getTimeZone(decodeString(encodedStrings[15], encodedStrings[11], -encodedStrings[25])));

            // Label, decoded separator and formatted date, drawn in the light background colour.
            voidedText.setText(getResources().getString(AppResources.Strings.g_ltig_bis) + decodeString(encodedStrings[11], encodedStrings[11], encodedStrings[11] | 0x6c) + df.format(ticket.getUpdateDate()));
            voidedText.setTextColor(getResources().getColor(AppResources.ColorIds.abs__background_holo_light));
        } else {
            // ticket wurde noch nicht entwertet
            voidedText.setText(getResources().getString(AppResources.Strings.entwertung) + decodeString(encodedStrings[11], encodedStrings[11], encodedStrings[11] | 0x6c) + getResources().getString(AppResources.Strings.nicht_entwertet));
            // Red marks a ticket that has not been voided yet.
            voidedText.setTextColor(getResources().getColor(AppResources.ColorIds.holo_red_dark));
        }

        // A new refresh thread is started on every onCreate and is handed this activity.
        BarcodeRefreshThread barcodeRefresh = new BarcodeRefreshThread(this);
        barcodeRefresh.start();

        ViewFlipper flipper = (ViewFlipper) findViewById(AppResources.TicketViewIds.flipper);
        // The slide animations set on the next two lines apply to the flips that follow.
        flipper.startFlipping();
        flipper.setInAnimation(AnimationUtils.loadAnimation(this, android.R.anim.slide_in_left));
        flipper.setOutAnimation(AnimationUtils.loadAnimation(this, android.R.anim.slide_out_right));

        /////////////////////////////////////////////////////////////////////////////////////////////////
        // Farbanimation der beiden Views mit gegenläufigen Farben
        /////////////////////////////////////////////////////////////////////////////////////////////////
        QueueItem view02Animator = ObjectPropertyAnimator.of(findViewById(AppResources.TicketViewIds.View01), decodeString(encodedStrings[5], seed & 0x162, encodedStrings[84]), new int[]{Color.rgb(117, 40, 100), Color.rgb(209, 0, 116)});
        // Two views animate the same decoded property between the same two colours in opposite
        // order, 3000 ms per leg, reversing without end; the colour evaluator treats the values as
        // packed colours.
        view02Animator.setDuration(3000);
        view02Animator.setRepeatCount(-1);
        view02Animator.setRepeatMode(2);
        view02Animator.setEvaluator(new ColorEvaluator());
        view02Animator.start();

        // Mirror of the first animator: its start and end colours are swapped, so the two views
        // always show opposite points of the cycle.
        QueueItem view04Animator = ObjectPropertyAnimator.of(findViewById(AppResources.TicketViewIds.View02), decodeString(encodedStrings[5], seed & 0x162, encodedStrings[84]), new int[]{Color.rgb(209, 0, 116), Color.rgb(117, 40, 100)});
        view04Animator.setDuration(3000);
        view04Animator.setRepeatCount(-1);
        view04Animator.setRepeatMode(2);
        view04Animator.setEvaluator(new ColorEvaluator());
        view04Animator.start();

        // Shows the localized barcode data, or the initial empty string if no ticket was loaded.
        bezText.setText(description);
    }

    // Builds a string from the table: each character is the previous one plus the next table entry plus one
    private static String decodeString(int lastIndex, int offset, int start) {
        // Trace: the string has lastIndex + 1 bytes, the first is 118 - start, and deltas are read
        // from table[offset + 4] onward. With lastIndex 2 and offset 0 the bytes are 118 - start,
        // that value plus table[4] + 1, then plus table[5] + 1.
        int current = 118 - start;
        int size = lastIndex + 1;
        int pos = 0;
        byte[] table = encodedStrings;
        int index = offset + 4;
        byte[] chars = new byte[size];
        int last = size - 1;
        if (table == null) {
            current = last + index++ + 1;
        }
        while (true) {
            // Values are truncated to bytes, and String(byte[], 0) maps each byte to a char from 0
            // to 255. intern returns the canonical instance.
            chars[pos] = (byte) current;
            if (pos == last) {
                return new String(chars, 0).intern();
            }
            pos++;
            byte delta = table[index];
            index++;
            current = current + delta + 1;
        }
    }
}
