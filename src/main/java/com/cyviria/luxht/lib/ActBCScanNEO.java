package com.cyviria.luxht.lib;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import de.norsalin.neoreadersdk.ScanCamera;

/**
 * Barcode scanner screen, started by ActMain for a result. It reads the code in the camera's view
 * and hands back its raw bytes (RESULT_OK), or cancels when no code is in view. The reader needs an
 * internet connection on its first start; without one the scan is cancelled with the first-start
 * error, for which ActMain tells the user so.
 */
public class ActBCScanNEO extends Activity {

	private static final String READER_PREFS = "neoreader";
	private static final String FIRST_START_DONE = "firstStartDone";

	@Override
	protected void onResume() {
		super.onResume();
		SharedPreferences prefs = getSharedPreferences(READER_PREFS, MODE_PRIVATE);
		if (!prefs.getBoolean(FIRST_START_DONE, false)) {
			if (!isConnected()) {
				setResult(RESULT_CANCELED, new Intent().putExtra(ActMain.scanErrorKey(), ActMain.scanErrorFirstStart()));
				finish();
				return;
			}
			prefs.edit().putBoolean(FIRST_START_DONE, true).commit();
		}

		byte[] content = ScanCamera.readFrame();
		if (content != null) {
			setResult(RESULT_OK, new Intent().putExtra(ActMain.scanResultKey(), content));
		} else {
			setResult(RESULT_CANCELED);
		}
		finish();
	}

	private boolean isConnected() {
		NetworkInfo network = ((ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
		return network != null && network.isConnected();
	}
}
