/*
 * Reports the outcome of validating a bought ticket. onCreate loads the latest ticket. If its
 * product org id equals MANDANT_MODE, it builds a TicketDto from the ticket, the mandant resource,
 * the device hash, a ticket code and the user token, then runs TicketDeleteTask with this activity
 * as the listener; otherwise it shows the already-validated state. onResult switches to the
 * success or failure view and, on success, marks the matching stored row as validated through the
 * content provider. OkClick returns to ActMain with a flag derived from the tag the view-state
 * methods left on the button.
 */
package com.cyviria.luxht.lib;

import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.actionbarsherlock.app.ActionBar;
import com.cyviria.luxht.lib.database.TicketContentProvider;
import com.cyviria.luxht.lib.utils.MemoryImageView;

import app.core.AppResources;
import app.core.AppSettings;
import app.core.CursorRow;
import app.core.DeviceInfo;
import app.core.SyncAction;
import app.core.TicketDeleteTask;
import app.core.TicketDto;
import app.core.TicketInfoLoader;
import app.core.TicketRecord;
import app.core.TicketSaver;

public class ActPayfeedback extends SherlockParentActivity implements
        TicketDeleteTask.ResultListener {

    public static final String TYPE_TICKETKAUF = "TICKETKAUF";
    public static final String TYPE_BEZDL = "BezDL";

    /**
     * Delta table read by decodeString; most call sites derive their arguments from
     * encodedStrings[9], so that entry affects nearly every string here.
     */
    private static final byte[] encodedStrings = {51, 21, -128, -29, 21, -6, 8, -6, 15, -1, -69, 70, -11, -6, 8, -6, 15, -43, -5,
            -7, -22, 21, -6, 8, -6, 15, -1, -69, 49, 10, -5, -39, 35, 21, -54, 8, -11, -6, 8, -6, 15, -9, -10, 20, -15};
    private static int seed = 83;

    private ProgressBar progressBar;

    private MemoryImageView successImage;
    private TextView statusText;
    private TextView sublineText;

    private Button okButton;

    /**
     * Assigned only in the mandant branch of onCreate; onResult reads its prod org id, so onResult
     * must only follow startValidation.
     */
    private TicketDto validationRequest;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(AppResources.LayoutIds.payfeedback_main);

        /////////////////////////////////////////////////////////////////////////////////////////////////
        // Programmatisch das Logo im ActionBar setzten // Titel hinzufügen
        /////////////////////////////////////////////////////////////////////////////////////////////////
        MemoryImageView mi = new MemoryImageView(this);
        mi.setImageDrawable(getResources().getDrawable(AppResources.DrawableIds.verkehrsverbund));

        ActionBar ab = getSupportActionBar();
        ab.ˋ(getString(AppResources.Strings.title_activity_payfeedback_main));
        // Places the logo image built above at the right edge of the action bar as its custom
        // view.
        ab.setCustomView(mi, new ActionBar.LayoutParams(Gravity.RIGHT));
        ab.ᐝ(true);
        ab.ˋ(AppResources.DrawableIds.mobi);

        progressBar = (ProgressBar) findViewById(AppResources.TicketViewIds.progressBar1);

        successImage = (MemoryImageView) findViewById(AppResources.TicketViewIds.iVSuccesState);

        statusText = (TextView) findViewById(AppResources.TicketViewIds.tVStatus);
        sublineText = (TextView) findViewById(AppResources.TicketViewIds.tVSubline);

        okButton = (Button) findViewById(AppResources.TicketViewIds.btnOk);

        // The result is used without a null check, so findLatest must return a record.
        TicketRecord validatedTicket = TicketInfoLoader.findLatest(this);

        if (validatedTicket.getProductOrgId() == AppSettings.Mode.MANDANT_MODE) {
            Integer mandantId = getResources().getInteger(AppResources.IntegerResIds.mandantNr);

            // Fetch the validated ticket code

            String ticketCode = validatedTicket.getValidDurationText();

            // Falls back to the intent's data URI string when the stored code is null or empty;
            // that can also be null if the intent carries no data.
            if (ticketCode == null || ticketCode.isEmpty()) {
                ticketCode = getIntent().getDataString();
            }

            DeviceInfo info = new DeviceInfo();
            // load must run before getUserToken is read.
            info.load(this);
            String userToken = info.getUserToken();

            // prepare payload to be used in following operation

            String deviceHash = TicketSaver.getDeviceHash(this);

            // Arguments are positional and must follow the TicketDto constructor's order; the last
            // one is an empty string.
            validationRequest =
                    new TicketDto(
                            validatedTicket.getContentVersion(),
                            validatedTicket.getValidStartCount(),
                            validatedTicket.getValidDuration(),
                            validatedTicket.getValidCount(),
                            validatedTicket.getTicketArtId(),
                            validatedTicket.getTicketRowId(),
                            mandantId,
                            deviceHash,
                            ticketCode, // ticketcode
                            userToken,
                            "");

            // we need to send the validation
            startValidation(validationRequest);

        } else {
            // Net effect of this branch: showFailure writes the already-validated text into the
            // subline and sets an empty tag, then the status line is overwritten with payment
            // success, so OK is visible and leads to ActMain with a false flag.
            successImage.setImageDrawable(getResources().getDrawable(AppResources.DrawableIds.gueltig));
            showFailure(getResources().getString(AppResources.Strings.ticket_wurde_bereits_validiert_));

            // successful payment

            successImage.setImageDrawable(getResources().getDrawable(AppResources.DrawableIds.gueltig));
            statusText.setText(AppResources.Strings.bezahlvorgang_erfolgreich);
        }
    }

    /**
     * @return true if a matching ticket was found and updated, false otherwise
     */

    private boolean validateTicket(String deviceId) {
        boolean updated = false;
        Uri ticketUri = TicketContentProvider.TICKET_URI;
        // The selection is a decoded prefix, the value and a decoded suffix concatenated, with no
        // selection arguments.
        Cursor cursor = getContentResolver().query(ticketUri, CursorRow.getColumnNames(), new StringBuilder(decodeString(encodedStrings[9] + 1, encodedStrings[9], encodedStrings[9] & 17)).append(deviceId).append(decodeString(-encodedStrings[18], encodedStrings[9], encodedStrings[9] + 1)).toString(), null, null);

        // Only the first matching row is updated, even if several match.
        if (cursor.moveToFirst()) {
            CursorRow ticket = new CursorRow(cursor);
            ticket.setServiceId(AppSettings.Status.VALIDATED);

            // The update selection is a decoded prefix followed by the row's id.
            getContentResolver().update(ticketUri, ticket.toContentValues(), new StringBuilder(decodeString(encodedStrings[9] + 1, encodedStrings[9] + 1 | 0x10, -encodedStrings[12])).append(ticket.getId()).toString(), null);
            updated = true;
        }

        cursor.close();
        return updated;
    }

    /**
     * The progress view is shown first, so OK stays hidden while the task runs; the task reports
     * back through onResult.
     */
    private void startValidation(TicketDto validationRequest) {
        showProgress();
        new TicketDeleteTask(this, this).execute(validationRequest);
    }

    /**
     * Public and taking a View, so it fits a layout onClick handler. The tag must be a non-null
     * String: showProgress sets a decoded value and showFailure sets an empty one, while
     * showSuccess leaves it alone. A successful run therefore keeps showProgress's tag and sends
     * true; any failure sends false.
     */
    public void OkClick(View view) {
        // create intent to switch to ActMain

        Intent mainIntent = new Intent(this, ActMain.class);
        // CLEAR_TOP drops activities above an existing ActMain in the task, and finish removes
        // this screen.
        mainIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

        // compare the tag stored on the button

        String ticketType = (String) view.getTag();
        // The extra's key and the value compared against are the same decoded string.
        mainIntent.putExtra(decodeString(encodedStrings[9] + 1, encodedStrings[9] + 1 | 0x1f, -encodedStrings[41]), ticketType.equals(decodeString(encodedStrings[9] + 1, encodedStrings[9] + 1 | 0x1f, -encodedStrings[41])));

        // now launch activity

        startActivity(mainIntent);
        finish();
    }

    /**
     * Listener callback to report the result of an operation.
     */

    @Override
    public void onResult(SyncAction action, String message) {
        // Any action other than SUCCESS counts as failure, and the task's message is shown as the
        // subline.
        if (action.equals(SyncAction.SUCCESS)) {
            showSuccess();
            successImage.setImageDrawable(getResources().getDrawable(AppResources.DrawableIds.gueltig));
            // The boolean result is ignored; the local row is updated after the success view is
            // already shown.
            validateTicket(validationRequest.getProdOrgId());
        } else {
            showFailure(message);
            successImage.setImageDrawable(getResources().getDrawable(AppResources.DrawableIds.ungueltig));
        }
    }

    private void showFailure(String message) {
        progressBar.setVisibility(View.INVISIBLE);
        successImage.setVisibility(View.VISIBLE);
        statusText.setText(AppResources.Strings.validierung_fehlgeschlagen);
        sublineText.setText(message);
        okButton.setVisibility(View.VISIBLE);
        okButton.setTag("");
    }

    private void showProgress() {
        progressBar.setVisibility(View.VISIBLE);
        successImage.setVisibility(View.INVISIBLE);
        statusText.setText(AppResources.Strings.kauf_wird_berpr_ft_);
        sublineText.setText("");
        okButton.setVisibility(View.INVISIBLE);
        okButton.setTag(decodeString(encodedStrings[9] + 1, encodedStrings[9] + 1 | 0x1f, -encodedStrings[41]));
    }

    private void showSuccess() {
        progressBar.setVisibility(View.INVISIBLE);
        successImage.setVisibility(View.VISIBLE);
        statusText.setText(AppResources.Strings.bezahlvorgang_erfolgreich);
        sublineText.setText(AppResources.Strings.ihr_ticket_finden_sie_nun_im_ticketspeicher_);
        okButton.setVisibility(View.VISIBLE);
    }

    // Builds a string from the table: each character is the previous one plus the next table entry
    private static String decodeString(int start, int offset, int lastIndex) {
        // Trace: size is lastIndex + 1, the first byte is 84 - start * 9, and index is incremented
        // before each read, so deltas start at table[offset + 5]. With lastIndex 2 and offset 0
        // the bytes are 84 - 9 * start, plus table[5], then plus table[6].
        int index = offset + 4;
        int pos = 0;
        int size = lastIndex + 1;
        int current = 84 - start * 9;
        byte[] table = encodedStrings;
        byte[] chars = new byte[size];
        if (table == null) {
            current += index;
        }
        while (true) {
            chars[pos] = (byte) current;
            if (++pos == size) {
                return new String(chars, 0).intern();
            }
            index++;
            current += table[index];
        }
    }
}
