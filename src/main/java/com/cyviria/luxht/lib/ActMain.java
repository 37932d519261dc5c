/*
 * Drives the main screen: a four-tab ViewPager whose adapter supplies code entry, ticket storage,
 * a CursorHost and a placeholder, plus dialogs fed by background tasks that report back through
 * the listener interfaces. A code entered on tab 0 is held in static fields while VersionCheckTask
 * runs. onResult(StatusResponse, String) then either refuses the code or passes it to
 * CodeNumberCheckTask, whose onResult(CursorRow) opens the confirm dialog. onResume starts
 * TicketSyncTask, whose counts reach onSyncResult. Extra keys and tags are rebuilt by the private
 * decode from shortTable, and the scanner reuses the same keys through the static accessors.
 */
package com.cyviria.luxht.lib;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.widget.Toast;

import com.actionbarsherlock.app.ActionBar;
import com.cyviria.luxht.lib.utils.MemoryImageView;

import java.util.Locale;

import app.core.AppResources;
import app.core.CodeDialogFragment;
import app.core.CodeNumberCheckTask;
import app.core.CursorHost;
import app.core.CursorRow;
import app.core.DialogTabListener;
import app.core.DismissClickListener3;
import app.core.Menu2;
import app.core.MenuItem2;
import app.core.MessageLevel;
import app.core.Notifier;
import app.core.PlaceholderFragment;
import app.core.PlayStoreRedirectListener;
import app.core.StatusResponse;
import app.core.TicketSelectionFragment;
import app.core.TicketStorageFragment;
import app.core.TicketSyncTask;
import app.core.VersionCheckTask;
import app.core.VersionChecker;
import app.core.VersionDialogNegativeListener;

/**
 * Main activity of this app.
 *
 */

public class ActMain extends SherlockParentFragmentActivity implements
TicketSelectionFragment.CodeListener,
TicketStorageFragment.Callback,
CodeNumberCheckTask.ResultListener,
CodeDialogFragment.OnCodeConfirmListener,
VersionCheckTask.ResultCallback,
TicketSyncTask.ResultListener {
	/**
	 * Request code used when starting the barcode scanner activity.
	 */
	private static final int REQUEST_SCAN = 12398;
	private static final int REQUEST_CODE_OTHER =  5875;

	/**
	 * Static, so a pending code outlives this activity instance and is shared by all instances. It
	 * is set in onCodeSelected and consumed by the next version-check result.
	 */
	private static boolean pendingCodeEntry = false;
	private static String pendingCode = "";
	private boolean ready = false;
	/**
	 * Limits the update prompt to once per activity instance; onCreate resets it.
	 */
	private boolean promptShown = false;
	/**
	 * True only between onStart and onStop.
	 */
	private boolean started = false;

	/**
	 * Delta table read by decode. Entries are picked by index in the calls below, so reordering it
	 * changes every decoded key.
	 */
	private static final short[] shortTable = {77, 2, 110, 18, 11, -2, -5, 1, -1, -8, 3, 4, -17, 11, -6, -11, 13, 39, 4, -3,
			-6, 1, -13, 12, -9, -9, -73, 66, -1, 12, -85, 42, 33, -10, 10, -85, 68, -3, 1, 2, -7, -4, 12, -18, 3, 2,
			-13, 4, -4, 7, -54, -28, -5, -11, -43, 71, 2, -79, 77, -3, -34, 21, 16, -48, 35, 4, -17, 7, 4, -86, 83, -9,
			-9, 147, -146, 6, -13, -4, -59, -16, 43, 22, 5, -10, 15, -9, -9, -47, -28, -5, -11, 23, -5, 1, -1, 6, -11,
			-80, 36, 36, -13, 4, -47, -28, -5, -6, -70, 65, -15, 12, -1, -71, 57, 7, -6, -3, -65, 59, 1, -10, -2, 0, 3,
			-9, 7, 1, -18, 10, -15, 9, -11, -7, 16, 7, -12, -70, 42, 33, -10, -18, -4, 11, 15, -15, -15, 12, 0, -11, 6,
			3, -10, 9, 1, -10, -13, -8, 6, -8, 13, -11, -12, 18, -17};
	private static int seed = 93;

	/**
	 * View displaying the action bar tabs.
	 *  
	 */
	private ViewPager viewPager;
	/**
	 * This fragment adapter supplies the fragments of the tabs.
	 *  
	 */
	private SectionsPagerAdapter pagerAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		try {
			super.onCreate(savedInstanceState);
			Object initializer;

			try{
				// Builds the resolved class through a constructor taking (ActMain, the same
				// class), passing this and null. Reflection wraps constructor failures, so the
				// cause is rethrown to surface the real exception.
				initializer = ClassResolver.resolve("com.cyviria.luxht.lib.ActMain$if").getDeclaredConstructor(new Class[] { ActMain.class, ClassResolver.resolve("com.cyviria.luxht.lib.ActMain$if") }).newInstance(new Object[] { this, null });
			}catch (Throwable e){
				throw e.getCause();
			}

			try{
				// Invokes the public no-arg method named ˊ, which on the nested Initializer sets
				// the content view. This must happen before the findViewById for the pager below,
				// or viewPager would be null.
				ClassResolver.resolve("com.cyviria.luxht.lib.ActMain$if").getMethod("\u02ca", new Class[0]).invoke(initializer, new Object[0]);
			}catch (Throwable e){
				throw e.getCause();
			}

			// Setting and showing the ab logo
			final MemoryImageView logo = new MemoryImageView(this);

			logo.setImageDrawable(getResources().getDrawable(AppResources.DrawableIds.verkehrsverbund));

			ActionBar actionBar = this.getSupportActionBar();
			actionBar.setCustomView(logo,
					new ActionBar.LayoutParams(Gravity.RIGHT));

			getSupportActionBar().ᐝ(true);
			getSupportActionBar().ˋ(AppResources.DrawableIds.mobi);

			Notifier.setMinLogLevel(MessageLevel.DEBUG);


			// Create the adapter that will return a fragment for each of the
			// sections of the activity.
			pagerAdapter = new SectionsPagerAdapter(
					getSupportFragmentManager());

			// Set up the ViewPager with the sections adapter.
			viewPager = (ViewPager) findViewById(AppResources.TicketViewIds.pager);
			viewPager.setAdapter(pagerAdapter);

			// check if a new app version is available
			new VersionCheckTask(this, this, this).execute();

			// set the view to the ticket storage page if intent extra says so:
			Intent intent = this.getIntent();
			// The extra must be both present and true to open tab 1 with smooth scrolling;
			// onNewIntent applies the same rule to later intents.
			if (intent.hasExtra(decode(shortTable[49], 150, shortTable[17] - 1)) && intent.getBooleanExtra(decode(shortTable[49], 150, shortTable[17] - 1), false)) {

				viewPager.setCurrentItem(1, true);
			}
			// Both flags start false for each new instance, so the update prompt can appear again
			// after the activity is recreated.
			this.ready = false;
			promptShown = false;
		} catch (Throwable thrown) {
			// Passes any failure on unchanged, checked ones from reflection included, without
			// wrapping it.
			throw rethrow(thrown);
		}
	}



	public static ViewPager getViewPager(ActMain localActMain){
		return localActMain.viewPager;
	}




	@Override
	protected void onResume() {
		super.onResume();
		// Runs on every resume, so a sync follows each return to this screen and its counts arrive
		// in onSyncResult.
		runVersionCheck();
	}

	/**
	 * Shown at most once per instance, guarded by promptShown in onResult. Yes goes to
	 * PlayStoreRedirectListener and No goes to VersionDialogNegativeListener.
	 */
	private AlertDialog showVersionDialog(StatusResponse result){
		AlertDialog dialog = new AlertDialog.Builder(ActMain.this)
		.setTitle(this.getResources().getString(AppResources.Strings.version_nicht_aktuell))
		.setMessage(VersionChecker.buildMessage(result))
		.setPositiveButton(AppResources.Strings.ja, new PlayStoreRedirectListener(ActMain.this))
		.setNegativeButton(AppResources.Strings.nein, new VersionDialogNegativeListener(ActMain.this))
		.create();

		dialog.show();
		return dialog;
	}

	/**
	 * Starts a ticket sync, not a version check; the fourth argument is passed as true.
	 */
	private void runVersionCheck(){
		TicketSyncTask ticketSyncTask = new TicketSyncTask(this, this, this, true);
		ticketSyncTask.execute();
	}



	@Override
	public boolean onCreateOptionsMenu(Menu2 menu) {
		super.onCreateOptionsMenu(menu);
		getSupportMenuInflater().inflate(AppResources.Menus.main, menu);
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem2 item) {
		// Settings opens SettingsActivity and consumes the event. The problems item does its work
		// and then still falls through to super.
		if (item.getItemId() == AppResources.TicketViewIds.menu_settings) {
			Intent intent = new Intent(this, SettingsActivity.class);
			startActivity(intent);
			return true;
		}else if (item.getItemId() == AppResources.TicketViewIds.menu_problems) {

			try {
				Resources res = this.getResources();
				String baseUrl ="";
				// Picks the server from an integer resource: 1 is production and 2 is test. Any
				// other value throws, is caught below and logged as an error, so no report is
				// sent.
				int kind = res.getInteger(AppResources.IntegerResIds.TestProdLokalFlag);
				switch (kind) {
				case 1:
					baseUrl = res.getString(AppResources.Strings.app_server_url_prod);
					break;

				case 2:
					baseUrl = res.getString(AppResources.Strings.app_server_url_test);
					break;

				default:
				throw new RuntimeException(decode(shortTable[4], 87, shortTable[98] + 1) + kind);
				}

				Notifier.logEvent(this, decode(shortTable[82], 128, shortTable[17]), MessageLevel.INFO);
				// Sends the app info to the chosen base URL plus a decoded path, along with
				// versionNr from resources.
				new Notifier().reportAppInfo(this, baseUrl + decode(shortTable[3], 100, shortTable[121]), Integer.valueOf(getResources().getInteger(AppResources.IntegerResIds.versionNr)));

			} catch (Exception e) {
				Notifier.logEvent(this , decode(shortTable[32], shortTable[16], 53) + e.getMessage(), MessageLevel.ERROR);
			}
			finally {

				// In finally, so the thank-you toast appears whether or not sending succeeded, for
				// example also when the flag is 3.
				Toast.makeText(this, this.getResources().getString(AppResources.Strings.log_gesendet_vielen_dank_), Toast.LENGTH_LONG).show();

			}
		}

		return super.onOptionsItemSelected(item);
	}

	/**
	 * Handles intents delivered while the activity is already running.
	 */
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// set the view to the ticket storage page if intent extra says so:
		if (intent.hasExtra(decode(shortTable[49], 150, shortTable[17] - 1)) && intent.getBooleanExtra(decode(shortTable[49], 150, shortTable[17] - 1), false)) {
			viewPager.setCurrentItem(1, true);
		}

		try {
			Uri data = intent.getData();
			// Only URIs whose scheme equals a decoded value start ActPayfeedback. A URI without a
			// scheme gives a null getScheme, and the exception that follows is caught and logged
			// below.
			if (data != null && data.getScheme().equals(decode(shortTable[75], 120, shortTable[84] - 1))) {

				// Deep link: open the pay feedback activity with the link
				Intent continuation = new Intent(this, ActPayfeedback.class);
				// The link is passed both as a string extra under a decoded key and as the intent
				// data.
				continuation.putExtra(decode(shortTable[121], -shortTable[30], shortTable[98] + 1), data.toString());
				// ActPayfeedback reads the link as its intent's data.
				continuation.setData(data);
				startActivity(continuation);
			}
		}
		catch (Exception e) {
			Notifier.logEvent(this, decode(shortTable[64], -shortTable[63], shortTable[98] + 1) + e.getMessage(), MessageLevel.ERROR);
		}
	}



	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent intent) {
		// Result from Barcode scanner?
		if (requestCode == REQUEST_SCAN) {
			if (resultCode == RESULT_OK) {
				// The scanner returns raw bytes, which become text through the platform default
				// charset before reaching the tab 0 fragment.
				byte[] rawBytes = intent.getByteArrayExtra(decode(-shortTable[9], 135, shortTable[17]));
				String contents = new String(rawBytes);

				// Ask the fragment to process the scanned code
				TicketSelectionFragment fragment = (TicketSelectionFragment) pagerAdapter.instantiateItem(viewPager, 0);
				fragment.setCodeText(contents);
			}

			// A cancelled scan may carry an error string. Only the first-start error value leads
			// to the no-internet dialog; other errors are ignored.
			if (resultCode == RESULT_CANCELED && intent != null) {
				if (intent.getStringExtra(decode(shortTable[1], shortTable[121], shortTable[121] | 0x35)) != null) {
					String error = intent.getStringExtra(decode(shortTable[1], shortTable[121], shortTable[121] | 0x35));
					if (error.equals(decode(shortTable[49], shortTable[11], shortTable[11] | 0x28))) {
						new AlertDialog.Builder(ActMain.this)
						.setTitle(this.getResources().getString(AppResources.Strings.keine_internetverbindung))
						.setMessage(this.getResources().getString(AppResources.Strings.firstStartInternet))
						.setPositiveButton(AppResources.Strings.ok, null)
						.show();
					}
				}
			}
		}
	}

	/**
	 * Launches the barcode scanner so the user can scan a code.
	 * 
	 */
	@Override
	public void onRedeemRequested() {
		startActivityForResult(new Intent(ActMain.this, ActBCScanNEO.class), REQUEST_SCAN);
	}

	/**
	 * The scanner's extra keys and first-start error, as onActivityResult reads them; ActBCScanNEO
	 * takes them from here.
	 */
	static String scanResultKey() {
		return decode(-shortTable[9], 135, shortTable[17]);
	}

	static String scanErrorKey() {
		return decode(shortTable[1], shortTable[121], shortTable[121] | 0x35);
	}

	static String scanErrorFirstStart() {
		return decode(shortTable[49], shortTable[11], shortTable[11] | 0x28);
	}



	@Override
	public void onTicketsChanged() {
		// Reloads the tab 2 fragment the pager holds, then switches to that tab so the changed
		// tickets are shown.
		CursorHost fragment = (CursorHost) pagerAdapter.instantiateItem(viewPager, 2);
		fragment.reload();
		viewPager.setCurrentItem(2, true);
	}


	public boolean isReady2()
	{
		return ready;
	}
	public void setReady(boolean flag)
	{
		ready = flag;
	}
	

	@Override
	public void onCodeSelected(String code) {
		// Empty input shows a toast and starts nothing. A non-empty code is stored and checked
		// only after the version result arrives. For example, " 42 " is stored as typed and
		// trimmed to "42" when CodeNumberCheckTask starts.
		if (!code.isEmpty()) {
			// Before checking the code, we first need to check the app version. Only if the app is up to date,
			// it will be of any use to call the code check method.
			pendingCodeEntry = true;
			pendingCode = code;
			new VersionCheckTask(this, this, this).execute ();
		}
		else {
			Toast.makeText(this, AppResources.Strings.codenummer_darf_nicht_leer_sein, Toast.LENGTH_LONG).show();
		}      
	}

	@Override
	public void onResult(CursorRow ticket) {
		if (ticket != null) {
			// A ticket for the code opens CodeDialogFragment under a decoded tag; a null result
			// means the code was rejected.
			CodeDialogFragment.newInstance(ticket).show(getSupportFragmentManager(), decode(shortTable[10], 145, shortTable[81]));
		}
		else {
			// The codenumber is invalid, so tell the user about it.
			showInvalidCodeDialog();
		}
	}

	private void showInvalidCodeDialog() {
		new AlertDialog.Builder(ActMain.this)
		.setTitle(AppResources.Strings.codenummer_ung_ltig)
		.setMessage(AppResources.Strings.die_von_ihnen_eingegebene_codenummer_ist_ung_ltig_oder_bereits_verbraucht_)
		.setPositiveButton(AppResources.Strings.ok, null)
		.show();
	}


	@Override
	public void onCodeConfirmed() {
		// After confirmation the user is moved to tab 1, the ticket storage.
		viewPager.setCurrentItem(1, true);
		Toast.makeText(this, AppResources.Strings.ihr_ticket_finden_sie_nun_im_ticketspeicher_, Toast.LENGTH_LONG).show();
	}



	@Override
	public void onResult(StatusResponse result, String message) {

		// Callback from Version Check

		// Check whether the version check was started for a code entry
		if (pendingCodeEntry) {
			// Cleared first so that a later version result, such as the one started in onCreate,
			// is not taken as part of a code entry.
			pendingCodeEntry = false;

			// A status code above MANDATORY_UPDATE blocks the code check with a toast, while a
			// null result lets the check go ahead. A refused code stays in pendingCode until the
			// next entry overwrites it.
			if (result != null && result.getStatus().intValue() > VersionChecker.MANDATORY_UPDATE.code) {
				Toast.makeText(this, AppResources.Strings.CodeeiloesungVersionPruefung, Toast.LENGTH_LONG).show();
			}
			else {
				new CodeNumberCheckTask(this, this, this).execute(pendingCode.trim());
				pendingCode = "";
			}
		}
		else if (result != null && result.getStatus().intValue() > VersionChecker.OPTIONAL_UPDATE.code && !promptShown) {
			promptShown = true;
			showVersionDialog(result);
		}
	}



	@Override
	public void onSyncResult(Integer succeeded, Integer failed, Integer skipped) {
		// Reported only while isReady() holds. Successes take precedence over failures, and a sync
		// with neither shows nothing, for example 0 succeeded, 0 failed, 3 skipped.
		if (this.isReady()) {
			if (succeeded > 0) {
				new AlertDialog.Builder(ActMain.this)
				.setTitle(this.getResources().getString(AppResources.Strings.bezahlvorgang_erfolgreich))
				.setMessage(this.getResources().getString(AppResources.Strings.ihr_ticket_finden_sie_nun_im_ticketspeicher))
				.setPositiveButton(AppResources.Strings.ok, new DialogTabListener(ActMain.this))

				.show();
			}
			else if (failed > 0) {

				new AlertDialog.Builder(ActMain.this)
				.setTitle(this.getResources().getString(AppResources.Strings.validierung_fehlgeschlagen))
				.setMessage(this.getResources().getString(AppResources.Strings.KaufNichtErfolgreich))
				.setPositiveButton(AppResources.Strings.ok, new DismissClickListener3(this))
				.show();
			}
		}
	}

	@Override
	public void onStart() {
		super.onStart();
		this.setStarted(true);
	}

	@Override
	public void onStop() {
		super.onStop();
		this.setStarted(false);
	}


	public boolean isStarted() {
		return started;
	}

	public void setStarted(boolean started) {
		this.started = started;
	}


    /**
     * Builds lengthKey + 3 chars. The first char is 122 - startKey, and each later one adds
     * shortTable[offsetKey + 4], then [offsetKey + 5] and so on, plus 2. For example, lengthKey 0
     * gives three chars: v, then v + d0 + 2, then that plus d1 + 2. Each value is cut to a byte
     * and mapped to a char with high byte 0, and the result is interned.
     */
    private static String decode(int lengthKey, int offsetKey, int startKey) {
        short[] table = shortTable;
        int value = 122 - startKey;
        int position = offsetKey + 4;
        int index = 0;
        int length = lengthKey + 3;
        byte[] bytes = new byte[length];
        int last = length - 1;
        if (table == null) {
            position++;
            value = last + value + 2;
        }
        while (true) {
            bytes[index] = (byte) value;
            if (index == last) {
                return new String(bytes, 0).intern();
            }
            index++;
            short delta = table[position];
            position++;
            value = value + delta + 2;
        }
    }

    // Rethrows any throwable without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The cast to T is unchecked and erased, so the original throwable escapes as it is. The
        // RuntimeException return type only lets callers write throw rethrow(t); the method never
        // returns.
        throw (T) thrown;
    }

	/**
	 * The initializer onCreate builds and runs through ClassResolver (as "ActMain$if"): sets the
	 * content view, whose ViewPager pager holds the tabs. The constructor's parameter is only
	 * there for the shape onCreate asks for (ActMain, Initializer); it is passed null.
	 */
	public class Initializer {
		public Initializer(Initializer unused) {
		}

		public void ˊ() {
			setContentView(AppResources.LayoutIds.activity_act_main);
		}
	}

	/**
	 * A {@link FragmentPagerAdapter} that returns a fragment corresponding to
	 * one of the tabs.
	 */
	public class SectionsPagerAdapter extends FragmentPagerAdapter {


		public SectionsPagerAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public Fragment getItem(int position) {
			// FragmentPagerAdapter calls this only for a position that has no cached fragment.
			// Positions 0 to 2 are the real tabs, and 3 gets a placeholder.
			if (position == 0) {
				return new TicketSelectionFragment();
			}
			else if (position == 1) {
				Fragment fragment = new TicketStorageFragment();
				Bundle args = new Bundle();
				// The storage fragment receives an empty argument bundle.
				fragment.setArguments(args);
				return fragment;
			}
			else if (position == 2) {
				CursorHost host = new CursorHost();
				// Reloaded as soon as it is created, before the pager attaches it.
				host.reload();
				return host;
			}
			return new PlaceholderFragment();
		}

		@Override
		public int getCount() {
			// Show total pages.
			return 4;
		}

		@Override
		public CharSequence getPageTitle(int position) {
			// Titles are uppercased with the default locale. Position 3 uses title_section5, and
			// positions outside 0 to 4 yield null.
			Locale l = Locale.getDefault();
			switch (position) {
			case 0:
				return getString(AppResources.Strings.title_section1).toUpperCase(l);
			case 1:

				return getString(AppResources.Strings.title_section2).toUpperCase(l);
			case 2:

				return getString(AppResources.Strings.title_section3).toUpperCase(l);
			case 3:

				return getString(AppResources.Strings.title_section5).toUpperCase(l);
			case 4:

				return getString(AppResources.Strings.title_section4).toUpperCase(l);
			}
			return null;
		}
	}
}
