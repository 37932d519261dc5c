/*
 * Lets the user pick DigiCash or PayPal for one ticket type and drives the purchase through a
 * chain of asynchronous callbacks. onCreate reads the ticket id from the starting intent and
 * starts the PayPal service with a configuration chosen by the TestProdLokalFlag resource, while
 * onResume fills in price, image and info and starts a sync. A payment click stores the payment
 * type in a static field and starts a version check; onResult then requests the agreement, and a
 * successful onSyncResult(boolean, …) starts TicketLoadTask, which fetches an auth token off the
 * UI thread and hands a CursorRow to onTicketLoaded. onTicketLoaded inserts that row and opens
 * either the DigiCash URL or PayPal's PaymentActivity. The PayPal result comes back in
 * onActivityResult, which writes the confirmation JSON onto the stored ticket row and opens
 * ActPayfeedback.
 */
package com.cyviria.luxht.lib;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.NavUtils;
import android.text.method.ScrollingMovementMethod;
import android.util.Log;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.actionbarsherlock.app.ActionBar;
import com.cyviria.luxht.lib.database.TicketContentProvider;
import com.cyviria.luxht.lib.utils.MemoryImageView;
import com.paypal.android.sdk.payments.PayPalConfiguration;
import com.paypal.android.sdk.payments.PayPalPayment;
import com.paypal.android.sdk.payments.PayPalService;
import com.paypal.android.sdk.payments.PaymentActivity;
import com.paypal.android.sdk.payments.PaymentConfirmation;

import java.io.IOException;
import java.math.BigDecimal;
import java.util.ArrayList;

import app.core.AppConfig;
import app.core.CursorRow;
import app.core.Notifier;
import app.core.DeviceInfo3;
import app.core.DialogDismissListener;
import app.core.DismissClickListener;
import app.core.DismissClickListener4;
import app.core.DismissDialogListener;
import app.core.DismissListener;
import app.core.DrawableProvider;
import app.core.MessageLevel;
import app.core.MarketLinkDialogListener;
import app.core.MenuItem2;
import app.core.PaymentConstants;
import app.core.PaymentResultHandler;
import app.core.PlayStoreClickListener;
import app.core.R;
import app.core.StatusResponse;
import app.core.SyncClient;
import app.core.TicketAgreement;
import app.core.TicketArt;
import app.core.TicketCallback;
import app.core.TicketInfoLoader;
import app.core.TicketRecord;
import app.core.TicketSyncTask;
import app.core.TicketSyncTask2;
import app.core.TransferRequest;
import app.core.VersionChecker;
import app.core.VersionCheckTask;
import app.core.WahlDialogClickListener;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Activity für die Zahlungsmethoden-Auswahl
 */
public class ActBezahlartWahl extends SherlockParentActivity implements TicketSyncTask2.SyncCallback,
		TicketCallback, VersionCheckTask.ResultCallback, TicketSyncTask.ResultListener {
	/**
	 * Passed to startActivityForResult in startPayPalPayment and matched in onActivityResult; it
	 * is the only request code that method handles.
	 */
	private static final int PAYPAL_REQUEST_CODE = 8466387;
	private static final int DIGICASH_REQUEST_CODE = 7889;
	private static final int PAYPAL_SERVICE_CODE = 9451372;
	/**
	 * Static, so it is shared by every instance of this activity; the click handlers write it and
	 * onSyncResult(boolean, …) reads it once the version check and agreement steps have returned.
	 */
	private static int selectedPaymentType;
	/**
	 * Set in onCreate from the intent extra, with -1 when the extra is absent; onResume and both
	 * payment click handlers skip their work on -1.
	 */
	private int ticketId;
	private static final String PAYMENT_TYPE_KEY = "ActBezahlartWahl.PAYMENT_TYPE";
	/**
	 * Static configuration filled by configurePayPal; the same object is put into both the
	 * PayPalService intent and the PaymentActivity intent.
	 */
	private static PayPalConfiguration payPalConfig = new PayPalConfiguration();
	private static final int PAYMENT_CONFIG_CODE = 26386569;
	/**
	 * Table read only by decodeString; each call reads its own run of entries, chosen by the
	 * call's arguments.
	 */
	private static final short[] ENCODED_STRINGS = new short[] {
		82, -80, 70, 115, 4105, 4100, 4086, 4100, 4079, 4113, 4077, 4092, 4082, 4096, 4157, 4028, 4109, 4070, 4103,
		4109, 4083, 4156, 4043, 4081, 4104, 4080, 4097, 4100, 4099, 4148, 4025, 4109, 4087, 4155, 4028, 4109, 4070,
		4106, 4102, 4085, 4088, 4069, 4101, 3945, 4238, 4086, 4105, 4096, 4096, 4081, 4176, 4056, 4056, 4105, 4088,
		4139, 4120, 4096, 4111, 4081, 4089, 4112, 4092, 4077, 4105, 4088, 4095, 4122, 4075, 4093, 4095, 4081, 4107,
		4085, 4105, 4092, 4134, 4085, 4091, 4110, 4082, 4107, 4083, 4103, 4099, 4110, 4109, 4080, 4093, 4120, 4105,
		4094, 4041, 4083, 4091, 4107, 4079, 4093, 4097, 4098, 4120, 4056, 4105, 4076, 4105, 4093, 4077, 4184, 4007,
		4108, 4085, 4108, 4162, 4016, 4099, 4100, 4089, 4082, 4178, 4017, 4102, 4091, 4084, 4176, 4009, 4101, 4088,
		4109, 4081, 4093, 4093, 3958, 4230, 4088, 4100, 4177, 4077, 4070, 4135, 4077, 4083, 4170, 4012, 4107, 4079,
		4093, 4097, 4098, 4103, 4095, 4162, 4007, 4108, 4083, 4106, 4166, 4011, 4092, 4112, 4094, 4092, 4080, 4094,
		4165, 4106, 4028, 4075, 4095, 4178, 4016, 4093, 4173, 4027, 4082, 4095, 4102, 4091, 4085, 4099, 4106, 4075,
		4105, 4088, 4095, 4172, 4027, 4082, 4088, 4103, 4102, 4162, 4028, 4091, 4163, 4012, 4107, 4096, 4092, 4090,
		4081, 4111, 4095, 4148, 4089, 4096, 4092, 4100, 4096, 4076, 4105, 4140, 4105, 4094, 4041, 4083, 4125, 4077,
		4070, 4152, 4048, 4102, 4081, 4109, 4089, 4101, 4081, 4088, 4105, 4099, 4133, 4078, 4092, 4107, 4087, 4091,
		4097, 4083, 4109, 4125, 4035, 4082, 4092, 4088, 4101, 4088, 4149, 4016, 4093, 4089, 4178, 4024, 4085, 4088,
		4101, 4104, 4162, 4021, 4089, 4172, 4026, 4096, 4159, 4069, 4106, 4091, 4088, 4104, 4081, 4094, 4088, 4109,
		4163, 4041, 4070, 4100, 4096, 4097, 4075, 4101, 4101, 4139, 4120, 4073, 4100, 4086, 4100, 4079, 4095, 4163,
		4024, 4105, 4100, 4086, 4100, 4079, 4137, 4099, 4101, 4092, 4082, 4096, 4157, 4028, 4109, 4070, 4103, 4109,
		4083, 4156, 4043, 4081, 4104, 4080, 4097, 4100, 4099, 4148, 4025, 4109, 4087, 4155, 4028, 4109, 4070, 4103,
		4109, 4083, 4135, 4050, 4095, 4102, 4091, 4096, 4080, 4097, 4111, 4075, 4105, 4088, 4095, 4092, 4094, 4092,
		4083, 4090, 4128, 4075, 4079, 4093, 4097, 4098, 4124, 4077, 4077, 4111, 4082, 4102, 4079, 4109, 4081, 4093,
		4148, 4034, 4177, 4033, 4096, 4083, 4094, 4104, 4095, 4092, 4086, 4140, 4112, 4083, 4101, 4121, 4060, 4059,
		4073, 4119, 4087, 4090, 4102, 4089, 4098, 4085, 4089, 4093, 4102, 4101, 4090, 4084, 4093, 4109, 4081, 4150,
		4120, 4077, 4070, 4135, 4077, 4083, 4170, 4012, 4107, 4079, 4093, 4097, 4098, 4103, 4095, 4162, 4007, 4108,
		4083, 4106, 4166, 4011, 4092, 4112, 4094, 4092, 4080, 4094, 4165, 4106, 4028, 4075, 4095, 4178, 4029, 4081,
		4172, 4025, 4081, 4094, 4097, 4091, 4176, 4015, 4106, 4094, 4076, 4097, 4107, 4095, 4162, 4007, 4109, 4093,
		4091, 4101, 4163, 4018, 4091, 4102, 4094, 4092, 4089, 4101, 4165, 4027, 4082, 4095, 4102, 4091, 4085, 4099,
		4106, 4075, 4105, 4088, 4095, 4172, 4026, 4097, 4075, 4113, 4133, 4120, -4238, 4060, 4077, 4144, 4059, 4073,
		4119, 4087, 4090, 4105, 4077, 4092, 4123, 4084, 4087, 4090, 4156, 4060, 4109, 4070, 4106, 4102, 4085, 4088,
		4083, 4105, 4089, 4103, 4105, 4091, 4103, 4096, 4092, 4089, 4107, 4083, 4137, 4047, 4094, 4128, 4075, 4082,
		4102, 4134, 4082, 4096, 4157, 4028, 4109, 4070, 4103, 4109, 4083, 4156, 4043, 4081, 4104, 4080, 4097, 4100,
		4099, 4148, 4025, 4109, 4087, 4155, 4028, 4109, 4070, 4106, 4102, 4085, 4088, 4143, 4050, 4095, 4102, 4091,
		4085, 4099, 4106, 4075, 4105, 4088, 4095, 4085, 4091, 4110, 4082, 4107, 4083, 4103, 4099, 4136, 4105, 4094,
		4041, 4083, 4091, 4107, 4079, 4093, 4097, 4098, 4074, 4097, 4163, 4009, 4096, 4108, 4081, 4176, 4027, 4096,
		4081, 4105, 4092, 4087, 4101, 4095, 4162, 4010, 4106, 4097, 4163, 4046, 4077, 4070, 4135, 4077, 4083, 4170,
		4014, 4109, 4070, 4106, 4102, 4085, 4088, 4164, 4078, 4097, 4073, 4100, 4086, 4100, 4079, 4095, 4163, 4045,
		4084, 4099, 4133, 4092, 4076, 4123, 4046, 4123, 4060, 4146, 4070, 4084, 4067, 4158, 4031, 4159, 4087, 4039,
		4135, 4060, 4099, 4109, 4080, 4137, 4081, 4068, 4076, 4085, 4100, 4094, 4094, 4101, 4104, 4148, 4024, 4122,
		4076, 4079, 4139, 4119, 4023, 4159, 4081, 4093, 4051, 4155, 4072, 4047, 4128, 4107, 4069, 4117, 4063, 4112,
		4068, 4124, 4125, 4069, 4053, 4158, 4032, 4159, 4037, 4159, 4050, 4135, 4067, 4052, 4104, 4088, 4122, 4069,
		4156, 4054, 4093, 4081, 4088, 4118, 4069, 4137, 4058, 4147, 4053, 4092, 4106, 4086, 4049, 4172, 4021, 4089,
		4086, 4115, 4083, 4097, 4099, 4162, 4046, 4077, 4070, 4106, 4102, 4085, 4088, 4178, 4015, 4091, 4176, 4046,
		4077, 4070, 4135, 4077, 4083, 4135, 4050, 4095, 4102, 4091, 4096, 4080, 4097, 4111, 4075, 4105, 4088, 4095,
		4172, 4007, 4116, 4076, 4177, 4011, 4092, 4113, 4083, 4098, 4083, 4094, 4109, 4095, 4148, 4108, 4046, 4066,
		4101, 4098, 4076, 4108, 4163, 4011, 4108, 4094, 4163, 4010, 4106, 4097, 4163, 4026, 4083, 4106, 4078, 4163,
		4070, 4130, 4064, 4060, 4112, 4092, 4077, 4106, 4099, 4075, 4149, 4077, 4124, 4034, 4105, 4140, 4060, 4105,
		4059, 4139, 4108, 4078, 4115, 4089, 4037, 4156, 4023, 4125, 4113, 4061, 4147, 4042, 4144, 4030, 4100, 4155,
		4068, 4070, 4106, 4132, 4033, 4096, 4120, 4067, 4096, 4127, 4061, 4128, 4095, 4044, 4115, 4093, 4142, 4097,
		4042, 4077, 4099, 4128, 4080, 4069, 4149, 4088, 4081, 4098, 4058, 4091, 4158, 4034, 4159, 4027, 4116, 4144,
		4065, 4087, 4104, 4087, 4120, 4076, 4091, 4073, 4100, 4086, 4100, 4079, 4178, 4007, 4108, 4083, 4106, 4166,
		4042, 4073, 4100, 4086, 4100, 4079, 4137, 4099, 4130, 4085, 4090, 4042, 4104, 4016, 4109, 4070, 4106, 4102,
		4085, 4088, 4176, 4070, 4097, 4081, 4111, 4077, 4070, 4135, 4077, 4083, 4170, 4012, 4107, 4079, 4093, 4097,
		4098, 4103, 4095, 4162, 4007, 4108, 4083, 4106, 4166, 4011, 4092, 4112, 4094, 4092, 4080, 4094, 4151, 4120,
		4077, 4070, 4135, 4077, 4083, 4170, 4012, 4107, 4079, 4093, 4097, 4098, 4103, 4095, 4162, 4007, 4108, 4083,
		4106, 4166, 4011, 4092, 4112, 4094, 4092, 4080, 4094, 4165, 4106, 4028, 4075, 4095, 4178, 4010, 4106, 4097,
		4163, 4010, 4105, 4100, 4086, 4100, 4079, 4178, 4021, 4089, 4172, 4058, 4096, 4128, 4022, 4101, 4076, 4177,
		4027, 4089, 4101, 4081, 4101, 4096, 4095, 4162, 4017, 4102, 4098, 4081, 4085, 4109, 4093, 4091, 4101, 4137,
		4120, 4046, 4060, 4107, 4090, 4084, 4151, 4120, 4082, 4092, 4088, 4101, 4088, 4080, 4089, 4095, 4081, 4096,
		4109, 4070, 4183, 4007, 4108, 4085, 4108, 4162, 4016, 4099, 4100, 4089, 4082, 4178, 4017, 4102, 4091, 4084,
		4176, 4009, 4101, 4088, 4109, 4081, 4093, 4093, 3958, 4230, 4088, 4100, 4177, 4112, 4081, 4104, 4096, 4081,
		4085, 4183, 4029, 4082, 4095, 4102, 4091, 4085, 4099, 4106, 4075, 4105, 4088, 4095, 4170, 4070, 4081, 4104,
		4080, 4097, 4100, 4099, 4148, 4035, 4089, 4088, 4109, 4085, 4088, 4164, 4043, 4092, 4077, 4105, 4088, 4095,
		4158, 4054, 4107, 4098, 4076
	};

	/**
	 * Decodes a string stored in {@link #ENCODED_STRINGS}.
	 * @return the decoded {@link String}
	 */
	private static String decodeString(int keyMask, int length, int offset) {
		// The result holds 84 - length characters, so a length argument of 4 gives 80 characters;
		// a length of 84 makes the first write at charbuf[0] fail, and anything above 84 makes the
		// array size negative.
		int buflen = 84 - length;
		// Start position in the table; ndx through ndx + buflen - 2 must lie inside
		// ENCODED_STRINGS, or the loop throws ArrayIndexOutOfBoundsException.
		int ndx = 1079 - keyMask;
		short[] shortarr = ENCODED_STRINGS;
		// Value of the first output character; every later character is derived from the one
		// before it.
		int mask = 125 - offset;
		int idx = 0;
		char[] charbuf = new char[buflen];

		if(shortarr == null) {
			ndx++;
			mask += -buflen +4094;
		}

		for(;;) {
			// Writes the current value before the idx == buflen check, so even a one-character
			// result gets its first character without reading the table.
			charbuf[idx++] = (char)mask;
			if(idx == buflen) {
				break;
			}
			// Running sum: each next character equals the previous one plus 4094 minus the next
			// table entry, so one table entry is read per character after the first.
			mask += (-shortarr[ndx++]) + 4094;
		}

		// Interned, so equal decoded strings share one String instance.
		return new String(charbuf).intern();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout has to be set before onResume looks up tvPreis, ivTicket, tvHeader and tvHint
		// by id.
		setContentView(R.layout.activity_bezahlart_wahl);

		// The logo drawable is wrapped in a MemoryImageView and installed as the action bar's
		// custom view.
		MemoryImageView logoView = new MemoryImageView(this);
		Drawable logo = getResources().getDrawable(R.drawable.verkehrsverbund);
		logoView.setImageDrawable(logo);

		ActionBar ab = getSupportActionBar();
		ab.setCustomView(logoView, new ActionBar.LayoutParams(5));
		ab.ᐝ(true);
		ab.ˋ(R.drawable.mobi);
		ab.ˋ(getResources().getString(R.string.title_activity_act_bezahlart_wahl));

		ab.ˎ(true);

		// The extra key is produced by decodeString; if the extra is missing, -1 marks "no ticket"
		// for the rest of the activity.
		ticketId = getIntent().getIntExtra(decodeString(1075, 75, 9), -1);
		// Runs on every creation, so a recreated activity starts the PayPal service again with a
		// freshly configured payPalConfig.
		configurePayPal();
	}

	/**
	 * Konfiguriert das PayPal-SDK abhängig von der Ziel-Umgebung (TestProdLokalFlag) und startet das
	 * PayPal-Service.
	 */
	private void configurePayPal() {
		// Each of the three accepted flag values sets the two configuration values through their
		// setters; case 3 passes an empty string as the second value.
		int environmentFlag = getResources().getInteger(R.integer.TestProdLokalFlag);
		switch (environmentFlag) {
		case 1:
			payPalConfig.ˋ( decodeString( 174, 80, 17 ) );
			payPalConfig.ʽ( decodeString( 286, 4, 60 ) );
			break;
		case 2:
			payPalConfig.ˋ( decodeString( 21, 77, 10 ) );
			payPalConfig.ʽ( decodeString( 444, 4, 60 ) );
			break;
		case 3:
			payPalConfig.ˋ( decodeString( 365, 80, 16 ) );
			payPalConfig.ʽ( "" );
			break;
		default:
			// Any flag other than 1, 2 or 3 throws, which ends onCreate with the exception and
			// appends the flag value to the message.
			throw new RuntimeException( decodeString( 817, 63, 40 ) + environmentFlag ); 
		}

		// Starts PayPalService with the static configuration as an extra; onDestroy stops the same
		// service class.
		Intent paypalConfig = new Intent( this, PayPalService.class );
		paypalConfig.putExtra( decodeString( 780, 42, 26 ), payPalConfig );
		startService( paypalConfig );
	}

	/**
	 * Beendet das in {@link #configurePayPal()} gestartete PayPal-Service wieder.
	 */
	@Override
	protected void onDestroy() {
		// Stops the service before super.onDestroy(), so it is not left running after this
		// activity is gone.
		stopService( new Intent( this, PayPalService.class ) );
		super.onDestroy();
	}

	@Override
	protected void onResume() {
		super.onResume();

		// The ticket type is looked up again on every resume, and only when a ticket id was passed
		// in.
		if (ticketId != -1) {
			DrawableProvider drawables = new DrawableProvider(getResources());
			TicketArt art = TicketInfoLoader.findById(ticketId, this);
			TextView t = (TextView) findViewById(R.id.tvPreis);
			// The price text divides getAnzGueltigAnfangs by 100.0 before formatting, so a value
			// of 250 is formatted as 2.5, with decoded text placed around it.
			t.setText(getResources().getString(R.string.preis) + decodeString(979, 82, 67)
					+ String.format(decodeString(187, 80, 88), (double) art.getAnzGueltigAnfangs() / 100.0)
					+ decodeString(598, 82, 93));
			MemoryImageView bg = (MemoryImageView) findViewById(R.id.ivTicket);
			// The ticket image comes from DrawableProvider, keyed by art.getPreis().
			bg.setImageDrawable(drawables.getDrawable(art.getPreis()));
			TextView tv = (TextView) findViewById(R.id.tvHeader);
			tv.setText(art.getLocalizedBez());
			TextView tvHint = (TextView) findViewById(R.id.tvHint);
			// ScrollingMovementMethod lets a long info text scroll inside its TextView.
			tvHint.setMovementMethod(new ScrollingMovementMethod());
			tvHint.setText(art.getLocalizedInfo());

		}
		// Called on every resume, even when ticketId is -1.
		fetchConfig();
	}


	/**
	 * Behandelt die Auswahl eines Menüeintrags; Home navigiert zurück zu {@link ActMain}.
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem2 item) {
		switch (item.getItemId()) {
		case android.R.id.home:
			// This ID represents the Home or Up button. In the case of this
			// activity, the Up button is shown. Use NavUtils to allow users
			// to navigate up one level in the application structure.
			NavUtils.navigateUpTo(this, new Intent(this, ActMain.class));
			return true;
		}
		// Any item other than Home is passed to the superclass.
		return super.onOptionsItemSelected(item);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		// Results for any other request code skip all handling and go straight to super at the
		// end.
		if (requestCode == PAYPAL_REQUEST_CODE) {
			if (resultCode == Activity.RESULT_OK) {
				// A missing confirmation (null) is logged as a warning and shown as a toast
				// instead of being processed.
				PaymentConfirmation confirmation = data.getParcelableExtra(decodeString(554, 42, 26));

				if (confirmation != null) {
					try {
						PayPalPayment payment = confirmation.getPayment();
						// The JSON text is concatenated from decoded fragments, the confirmation's
						// ˏ() value and the payment's JSON; malformed text throws JSONException,
						// which the catch below logs.
						JSONObject jsonConfirmation = new JSONObject(
								decodeString(15, 68, 2)
										+ confirmation.ˏ().toString()
										+ decodeString(184, 73, 81)
										+ payment.toJSONObject().toString()
										+ decodeString(681, 83, 0));
						Notifier.logEvent(this,
								decodeString(171, 54, 45) + jsonConfirmation.toString(4), MessageLevel.INFO);

						// The latest stored ticket must match on three points: the default product
						// org id, an iconArtId equal to a double field of the payment JSON times
						// 100 truncated to int (2.5 gives 250), and the PayPal code. Otherwise a
						// RuntimeException is thrown, and it leaves this method because only
						// JSONException is caught.
						TicketRecord ticketRow = TicketInfoLoader.findLatest(this);
						if (ticketRow.getProductOrgId() != AppConfig.DEFAULTS.PRODUCT_ORG_ID
								|| ticketRow.getIconArtId() != Double.valueOf(payment.toJSONObject().getDouble( decodeString( 62, 78, 28 ) )*100.0).intValue()
								|| ticketRow.getValidStartCount().intValue() != PaymentConstants.PAYPAL.code) {
							throw new RuntimeException(decodeString(142, 3, 45)
									+ ticketRow.getIconArtId() + decodeString(703, 61, 66) + ticketRow.getValidStartCount());
						}
						// Finds the stored ticket row whose selection argument is the record's
						// content version.
						Cursor cursor = getContentResolver().query(TicketContentProvider.TICKET_URI,
								CursorRow.getColumnNames(), decodeString(797, 66, 41),
								new String[] { ticketRow.getContentVersion() }, null);
						try {
							// An empty cursor throws, with the content version in the message.
							if (!cursor.moveToFirst()) {
								throw new RuntimeException(decodeString(207, 63, 41)
										+ ticketRow.getContentVersion() + decodeString(833, 67, 93));
							}
							// The row's barcode is replaced by the confirmation JSON, and the row
							// is written back, selected by its own id.
							CursorRow ticket = new CursorRow(cursor);
							ticket.setBarcode(jsonConfirmation.toString());
							getContentResolver().update(TicketContentProvider.TICKET_URI, ticket.toContentValues(),
									decodeString(456, 71, 41),
									new String[] { Long.valueOf(ticket.getId().longValue()).toString() });
						} finally {
							// The finally block closes the cursor on success and when the
							// missing-row exception is thrown.
							cursor.close();
						}

						// finish() removes this screen, so going back from the feedback screen
						// does not return to the payment choice.
						Intent intent = new Intent(this, ActPayfeedback.class);
						startActivity(intent);
						finish();
					} catch (JSONException e) {
						e.printStackTrace();
						Notifier.logEvent(this, decodeString(681, 0, 45) + e.getMessage(), MessageLevel.ERROR);
					}
				} else {
					Notifier.logEvent(this, decodeString( 943, 16, 45 ), MessageLevel.WARNING);
					Toast.makeText(this, R.string.fehlerhafte_best_tigung_von_paypal_, Toast.LENGTH_LONG).show();
				}
			} else if (resultCode == Activity.RESULT_CANCELED) {
				// A cancelled payment is logged at INFO level and reported to the user with a
				// toast.
				Notifier.logEvent(this, decodeString( 494, 47, 41), MessageLevel.INFO);
				Toast.makeText(this, R.string.KaufNichtErfolgreich, Toast.LENGTH_LONG).show();
			} else if (resultCode == 2) {
				Notifier.logEvent(this, decodeString( 362, 7, 60), MessageLevel.WARNING);
				Toast.makeText(this, R.string.fehlerhafter_paypal_aufruf_, Toast.LENGTH_LONG).show();
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * Saferpay Bezahlvorgang anstoßen
	 * @param view
	 *            the button
	 */
	public void onSaferpayClick(View view) {
		// Every call throws a RuntimeException with a decoded message.
		throw new RuntimeException( decodeString( 978, 48, 55 ));
	}

	/**
	 * DigiCash Bezahlvorgang anstoßen.
	 * @param view
	 *            the button
	 */
	public void onDigicashClick(View view) {
		// The click does nothing when no ticket id was passed in.
		if (ticketId != -1) {
			// selectedPaymentType is static and is only read later in onSyncResult, after
			// the version check and agreement steps have finished.
			selectedPaymentType = PaymentConstants.DIGICASH.code;
			startPayment();
		}
	}

	/**
	 * Same as onDigicashClick but stores the PayPal code; the payment type is read later, when the
	 * agreement step's result arrives.
	 */
	public void onPayPalClick(View view) {
		if (ticketId != -1) {
			selectedPaymentType = PaymentConstants.PAYPAL.code;
			startPayment();
		}
	}
	
	/**
	 * Startet die Versionsprüfung, die dem Bezahlvorgang vorausgeht.
	 */
	private void startPayment() {
		// First step of the purchase chain: onResult receives the version check, then
		// requestAgreement asks for the agreement, and onSyncResult finally loads the
		// ticket.
		new VersionCheckTask( this, this, this).execute();
	}
  
	/**
	 * Erstellt einen Dialog, der auffordern eine neue Version zu installieren.
	 * 
	 * @param responseData
	 *            daten zur version
	 * @param currentActivity
	 *            aktuelle activity
	 * @return erstellter dialog
	 */
	private AlertDialog showVersionDialog(StatusResponse responseData, Activity currentActivity) {
		// Yes opens a market link through MarketLinkDialogListener and No dismisses; the dialog is
		// already shown when it is returned.
		AlertDialog dialog = new AlertDialog.Builder(currentActivity)
				.setTitle(getResources().getString(R.string.version_nicht_aktuell))
				.setMessage(VersionChecker.messageFor(responseData))
				.setPositiveButton(R.string.ja,
						new MarketLinkDialogListener(this))
				.setNegativeButton(R.string.nein,
						new DialogDismissListener(this)).create();
		dialog.show();
		return dialog;
	}

	private void requestAgreement() {
		// The agreement result is delivered through a PaymentResultHandler that wraps this
		// activity.
		TicketAgreement.requestAgreement(this, new PaymentResultHandler(this));
	}
  
	private void showPurchasePrepFailed() {
		// Shared failure dialog for a null ticket, an empty barcode, an unknown payment code or an
		// empty content version.
		AlertDialog dialog = new AlertDialog.Builder(this)
			.setTitle( getResources().getString(R.string.kaufvorbereitung_fehlgeschlagen) )
			.setMessage( getResources().getString(R.string.Kaufvorbereitung_Fehler) )
			.setPositiveButton( getResources().getString(R.string.ok), new DismissListener( this ) )
			.create();
		dialog.show();
	}

	/**
	 * Static entry point that lets code holding an activity reference show the private no-internet
	 * dialog.
	 */
	public static void showNoInternetDialogFor( ActBezahlartWahl activity ) {
		activity.showNoInternetDialog();
	}
  
	private void showNoInternetDialog() {
		AlertDialog dialog = new AlertDialog.Builder(this)
			.setTitle( getResources().getString(R.string.keine_internetverbindung) )
			.setMessage( getResources().getString(R.string.Kauf_Intenet_Reqired) )
			.setPositiveButton( getResources().getString(R.string.ok), new DismissClickListener4(this) )
			.create();
		dialog.show();
	}
  
	@Override
	public void onSyncResult(boolean success, String resultCode, String responseBody) {
		// On failure resultCode is shown as the dialog message and responseBody is ignored; on
		// success the ticket is loaded in the background.
		if( !success ) {
			showNetworkError(resultCode);
		}
		else {
			// Packs the instance ticketId and the static selectedPaymentType into a PaymentParams;
			// TicketLoadTask reads only the first parameter.
			new TicketLoadTask().execute(new PaymentParams( Integer.valueOf( ticketId ), Integer.valueOf( selectedPaymentType  ) ));
		}
	}

	@Override
	public void onTicketLoaded( CursorRow ticket ) {
		// A null row comes from TicketLoadTask when loading failed, and it gets the same failure
		// dialog as an unknown code.
		if( ticket != null ) {
			// An empty raw barcode stops the purchase before any payment code is checked.
			if( ticket.getRawBarcodeData().isEmpty() ) {
				showPurchasePrepFailed();
				return;
			}
			
			// getTicketId() is compared against the PaymentConstants codes to choose the branch;
			// OTHER and SAFERPAY throw.
			if( ticket.getTicketId().equals( PaymentConstants.OTHER.code ) ) {
				throw new RuntimeException( decodeString( 978, 48, 55 ) );
			}
			else if( ticket.getTicketId().equals( PaymentConstants.SAFERPAY.code ) ) {
				throw new RuntimeException( decodeString( 57, 47, 42 ) );
			}
			else if( ticket.getTicketId().equals( PaymentConstants.DIGICASH.code ) ) {
				// The row is inserted into the ticket content provider before the external payment
				// flow starts.
				getContentResolver().insert(TicketContentProvider.TICKET_URI, ticket.toContentValues());
				startDigicashPayment( ticket );
			}
			else if( ticket.getTicketId().equals( PaymentConstants.PAYPAL.code ) ) {
				getContentResolver().insert(TicketContentProvider.TICKET_URI, ticket.toContentValues());
				startPayPalPayment( ticket );
			}
			else {
				// A code that matches none of the four constants ends in the failure dialog.
				showPurchasePrepFailed();
			}
		}
		else {
			showPurchasePrepFailed();
		}
	}

	/**
	 * Erstellt die PayPal-Zahlung zum Ticket und startet die PayPal-Zahlungsactivity.
	 * @param ticket the ticket to use
	 */
	private void startPayPalPayment(CursorRow ticket) {
		// When the record cannot be resolved, the method returns without any message to the user.
		TicketRecord ticketRow = TicketInfoLoader.findByRef( ticket, this );
		if( ticketRow != null ) {
			// The amount is iconArtId / 100.0, so 250 gives 2.5; the other constructor arguments
			// are two decoded strings and the record's localized barcode data.
			PayPalPayment payment = new PayPalPayment( new BigDecimal( ticketRow.getIconArtId() / 100.0 ),
					decodeString(458, 81, 56), ticketRow.getLocalizedBarcodeData(), 
					decodeString(706, 80, 10) );
			// Sets the ticket's raw barcode data on the payment through ˋ before the payment is
			// passed on.
			payment.ˋ( ticket.getRawBarcodeData() );
			Intent payPalIntent = new Intent( this, PaymentActivity.class );
			// PaymentActivity gets the same static configuration that configurePayPal gave the
			// service, plus the payment under a second decoded key.
			payPalIntent.putExtra( decodeString( 780, 42, 26 ), payPalConfig );
			payPalIntent.putExtra( decodeString( 1067, 54, 26 ), payment );
			// The outcome comes back in onActivityResult under PAYPAL_REQUEST_CODE.
			startActivityForResult(payPalIntent, PAYPAL_REQUEST_CODE);
			
		}
	}  

  

	private void fetchConfig() {
		// The task runs asynchronously via execute(), so onResume returns before the sync
		// finishes; this activity is passed in all three argument positions.
		TicketSyncTask syncTask = new TicketSyncTask(this, this, this, false);
		syncTask.execute();
	}

  private void startDigicashPayment( CursorRow ticket ) {
		TicketRecord ticketRow = TicketInfoLoader.findByRef( ticket, this );

		if (ticketRow != null) {
			// Chooses the server part of the URL by the same flag as configurePayPal; cases 2 and
			// 3 use the same value.
			int prodLokalFlag = getResources().getInteger(R.integer.TestProdLokalFlag);
			// This first value is overwritten by every branch that does not throw.
			String digicashUrlServer = decodeString(513, 64, 17);
			switch (prodLokalFlag) {
			case 1:
				digicashUrlServer = decodeString(513, 64, 17);
				break;
			case 2:
				digicashUrlServer = decodeString(1002, 60, 17);
				break;
			case 3:
				digicashUrlServer = decodeString(1002, 60, 17);
				break;
			default:
				// Any flag other than 1, 2 or 3 throws, appending the flag value to the message.
				throw new RuntimeException(decodeString(1038, 67, 40) + prodLokalFlag);
			}

			// The URL joins decoded fragments with the record's iconArtId, its content version,
			// the app_name string and the chosen server part.
			String DIGICASHURL = decodeString(876, 40, 25) + ticketRow.getIconArtId() + decodeString(978, 83, 87)
					+ decodeString(1022, 63, 9) + ticketRow.getContentVersion() + decodeString(978, 83, 87)
					+ decodeString(569, 68, 14)
					+ getResources().getString(R.string.app_name) + decodeString(978, 83, 87)
					+ decodeString(739, 50, 28) + digicashUrlServer + decodeString(876, 83, 62);

			// The intent uses a decoded action together with the URL parsed as a Uri.
			Intent intent = new Intent(decodeString(0, 58, 28), Uri.parse(DIGICASHURL));

			try {
				// An empty content version stops the purchase with the failure dialog instead of
				// launching the intent.
				if (ticketRow.getContentVersion().isEmpty()) {
					showPurchasePrepFailed();
				}
				else {
					// startActivity throws ActivityNotFoundException when no installed app handles
					// the intent; the catch below then offers the Play Store, and it catches any
					// other Exception too.
					startActivity(intent);
				}
			} catch (Exception e) {
				AlertDialog dialog = new AlertDialog.Builder(this)
					.setTitle( getResources().getString(R.string.digicash_app_muss_installiert_werden) )
					.setMessage( getResources().getString(R.string.wollen_sie_nun_zur_installation_der_digicash_app_weitergeleitet_werden_) )
					.setPositiveButton( getResources().getString(R.string.ja), new PlayStoreClickListener( this ) )
					.setNegativeButton( getResources().getString(R.string.nein), new DismissClickListener( this ) )
					.create();
				dialog.show();
			}
		}
	}

	/**
	 * Result-Callback für die Versionsprüfung.
	 * 
	 * @param responseData
	 *            Antwortdaten zum request
	 * @param resultCode
	 *            status für den request
	 */
	@Override
	public void onResult(StatusResponse responseData, String resultCode) {
		// Both the OK and the skippable status continue the purchase; any other non-null status
		// shows the update dialog.
		if (responseData != null
				&& (responseData.getStatus().equals(VersionChecker.STATUS_OK.code)
						|| responseData.getStatus().equals(VersionChecker.STATUS_SKIPPABLE.code))) {
			// The agreement is requested only while isReady() returns true; otherwise the chain
			// stops here without any message.
			if (isReady()) {
				requestAgreement();
			}
		}
		else {
			if (responseData != null) {
				showVersionDialog(responseData, this);
			}
			else {
				// A null response means the check itself failed, so resultCode becomes the error
				// message.
				showNetworkError(resultCode);
			}
		}
	}

	private void showNetworkError(String resultCode) {
		// Builder.show() creates and shows the dialog at once; the null listener means OK just
		// closes it.
		AlertDialog syncAlert = new AlertDialog.Builder(this)
			.setTitle( getResources().getString(R.string.netzwerkfehler) )
			.setMessage( resultCode )
			.setPositiveButton(getResources().getString(R.string.ok), null)
			.show();
	}
  
	@Override
	public void onSyncResult( Integer success, Integer badCallback, Integer offline ) {

		// Nothing is shown unless isReady() returns true.
		if( isReady() ) {
			
			// success is checked before badCallback, so a positive success count wins; offline is
			// not read, and when both counts are zero no dialog appears.
			if (success > 0) {
				AlertDialog dlg = new AlertDialog.Builder(this).setTitle(getResources().getString(R.string.bezahlvorgang_erfolgreich))
						.setMessage(getResources().getString(R.string.ihr_ticket_finden_sie_nun_im_ticketspeicher))
						.setPositiveButton(getResources().getString(R.string.ok), new WahlDialogClickListener(this)).show();
			} else if (badCallback > 0) {
				AlertDialog dlg = new AlertDialog.Builder(this).setTitle(getResources().getString(R.string.validierung_fehlgeschlagen))
						.setMessage(getResources().getString(R.string.KaufNichtErfolgreich))
						.setPositiveButton(getResources().getString(R.string.ok), new DismissDialogListener(this)).show();
			}

		}
	}  

	/**
	 * Container for the payment parameters
	 */
	class PaymentParams {
		/**
		 * Boxed copies of the activity's ticketId and selectedPaymentType, passed into
		 * TicketLoadTask.
		 */
		private Integer ticketId;
		private Integer paymentType;

		public PaymentParams(Integer ticketId, Integer paymentType) {
			this.ticketId = ticketId;
			this.paymentType = paymentType;
		}
		public Integer getTicketId() {
			return ticketId;
		}
		public Integer getPaymentType() {
			return paymentType;
		}
	}

	/**
	 * Prepares the purchase on a background thread: onPreExecute shows a progress dialog,
	 * doInBackground runs loadTicket, and onPostExecute hands the result to showTicket, which
	 * dismisses the dialog and calls the activity's onTicketLoaded with the row or null.
	 */
	class TicketLoadTask extends AsyncTask<PaymentParams, Integer, CursorRow> {

		/**
		 * Table read only by decodeText, which uses it for the log messages and the request
		 * string.
		 */
		private static final byte[] ENCODED_MESSAGES = new byte[] {
			48, 17, 109, 74, 21, -6, 8, -6, 15, -43, 27, -55, 24, 45, 8, -21, 16, -14, 14, -7, -7, -71,
			70, -1, 3, 4, -5, -2, 14, -16, 5, 4, -11, 6, -2, 9, -78, 65, 20, -15, 1, 11,
			3, -7, -10, -68, 42, 9, -4, -1, -9, 51, -21, 2, 11, 4, -11, 6, -1, -64, -14, 45,
			24, 7, -8, 17, -7, -7, -45, -26, 21, -6, 8, -6, 15, -45, 30, 9, -26, 20, 10, -13,
			-4, 3, -68, 83, 1, -19, 17, 2, -15, -1, 21, -6, 8, -6, 15, -43, 27, -55, 24, 45,
			8, -21, 16, -14, 14, -7, -7, -71, 70, -1, 3, 4, -5, -2, 14, -16, 5, 4, -11, 6,
			-2, 9, -78, 65, 20, -15, 1, 11, 3, -7, -10, -68, 41, 6, -10, 51, -21, 2, 11, 4,
			-11, 6, -1, -64, -14, 45, 24, 7, -8, 17, -7, -7, -45, -26, 21, -6, 8, -6, 15, -45,
			30, 9, -26, 20, 10, -13, -4, 3, -68, 69, 9, -10, 1, -1, 16, -3, 21, -6, 8, -6,
			15, -43, 27, -55, 24, 45, 8, -21, 16, -14, 14, -7, -7, -71, 70, -1, 3, 4, -5, -2,
			14, -16, 5, 4, -11, 6, -2, 9, -78, 65, 20, -15, 1, 11, 3, -7, -10, -68, 69, 4,
			5, -9, 14, -83, 65, 11, 0, -5, -2, 8, -8, 4, 5, -9, 9, -78, 38, 31, 3, 4,
			-7, 13, 1, -69, -14, 45, 24, 7, -8, 17, -7, -7, -45, -26, 20, 10, -13, -4, 3, -28,
			25, 13, -10, 8, -3, 5, -7
		};
		
		/**
		 * Created in onPreExecute and dismissed in onCancelled or showTicket, so it must exist
		 * before either of those runs.
		 */
		private ProgressDialog progressDialog;

		private TicketLoadTask() {
		}

		/**
		 * Zeigt vor dem Hintergrund-Thread den Fortschrittsdialog an.
		 */
		@Override
		protected void onPreExecute() {
			// Bound to the outer activity, since an AsyncTask is not a Context.
			progressDialog = new ProgressDialog(ActBezahlartWahl.this);
			progressDialog.setTitle(getResources().getString(R.string.bitte_warten_));
			progressDialog.setMessage( getResources().getString(R.string.ticket_wird_vorbereitet));
			progressDialog.show();

			super.onPreExecute();

			Log.d(decodeText( 1, 0, 65 ), decodeText( 1, 93, 56 ));
		}

		@Override
		protected CursorRow doInBackground(PaymentParams... params) {
			// Runs on the worker thread, so the blocking token request in loadTicket does not run
			// on the UI thread.
			return loadTicket(params);
		}
		
		@Override
		protected void onPostExecute(CursorRow result) {
			// Runs on the UI thread, which is why showTicket can dismiss the dialog and open
			// dialogs or activities.
			showTicket(result);
		}

		protected CursorRow loadTicket(PaymentParams... params) {
			// Only the first parameter is used; further PaymentParams are ignored.
			PaymentParams paymentParams = params[0];
			CursorRow result = null;
			// This lookup sits outside the try block, so an exception from it is not turned into a
			// null result.
			TicketArt ticketArt = TicketInfoLoader.findById(paymentParams.getTicketId(), ActBezahlartWahl.this);
			try {
				DeviceInfo3 deviceInfo = new DeviceInfo3( ActBezahlartWahl.this );
				Integer mandantNr = getResources().getInteger( R.integer.mandantNr );
				// The request carries the payment type, install and device data, the ticket type
				// id, the mandantNr resource, a decoded string and an empty list.
				TransferRequest transferRequest = new TransferRequest(null, paymentParams.getPaymentType(), 
						deviceInfo.getInstallId(), deviceInfo.getVersionNumber(), deviceInfo.getDeviceInfo(), deviceInfo.getSystemInfo(),
						deviceInfo.getAppInfo(), ticketArt.getTicketartId(), mandantNr, decodeText( 0, 40, 76 ), 
						null, null, new ArrayList() );
				// The IOException catch below shows this call can fail on I/O; its token becomes
				// the first value of the new row.
				String authToken = SyncClient.getInstance( ActBezahlartWahl.this ).getAuthToken( transferRequest );
				// The row combines the token, ticket id, default product org id, payment type,
				// initial valid count and the ticket type's values.
				result = new CursorRow(authToken, paymentParams.getTicketId(), null, Integer.valueOf( AppConfig.DEFAULTS.PRODUCT_ORG_ID ), 
						paymentParams.getPaymentType(), ticketArt.getAnzGueltigAnfangs(), null, ticketArt.getValues());
			} catch (JSONException e) {
				Notifier.logEvent(ActBezahlartWahl.this, decodeText( 1, 126, 12 ) + e.getMessage(), MessageLevel.ERROR);
				e.printStackTrace();
			} catch (IOException e) {
				Notifier.logEvent(ActBezahlartWahl.this, decodeText( 1, 82, 14 ) + e.getMessage(), MessageLevel.ERROR);
				e.printStackTrace();
			} catch (Exception e) {
				// Any other failure is logged at ERROR level without a stack trace, and result
				// stays null.
				Notifier.logEvent(ActBezahlartWahl.this, decodeText( 1, 39, 0 ) + e.getMessage(), MessageLevel.ERROR);
			}
			
			return result;
		}

		/**
		 * Das laden des Authentifizierungstoken wurde abgebrochen.
		 */
		@Override
		protected void onCancelled() {
			// AsyncTask calls onCancelled instead of onPostExecute after a cancel, so the dialog
			// is closed here on that path.
			progressDialog.dismiss();
			super.onCancelled();
		}

		protected void showTicket(CursorRow result) {
			Log.d( decodeText( 1, 0, 65 ), decodeText( 1, 50, 58 ) );
			// The progress dialog is dismissed before onTicketLoaded runs, so it is gone before
			// any dialog or activity opened there appears.
			progressDialog.dismiss();
			
			ActBezahlartWahl.this.onTicketLoaded( result );
			
			super.onPostExecute(result);
		}
		
		/**
		 * Decodes a string stored in {@link #ENCODED_MESSAGES}.
		 */
		private static String decodeText(int keyMask, int length, int offset) {
			// The result has 79 - offset bytes; an offset of 79 makes the first write fail, and
			// larger offsets make the array size negative.
			int buflen = 79 - offset;
			// Value of the first byte; each later byte adds the next table entry to the running
			// value, and the cast keeps only its low 8 bits.
			int ndx = keyMask * 15 + 69;
			byte[] shortarr = ENCODED_MESSAGES;
			// Start position in ENCODED_MESSAGES; the table is read from here once per byte after
			// the first.
			int mask = 256 - length * 2;
			int idx = 0;
			byte[] bytebuf = new byte[buflen];
			int border = buflen - 1;

			if(shortarr == null) {
				ndx += mask++;
			}

			for(;;) {
				bytebuf[idx] = (byte)ndx;
				if(idx++ == border) {
					// new String(bytes, 0) uses 0 as the high byte, so each byte becomes one
					// character in the range 0 to 255; the result is interned.
					return new String(bytebuf, 0).intern();
				}
				ndx += shortarr[mask++];
			}
		}
		
	}
}
