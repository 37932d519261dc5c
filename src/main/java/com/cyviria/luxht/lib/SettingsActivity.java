/*
 * Preference screen filled from the pref_general XML resource once base creation is done.
 */
package com.cyviria.luxht.lib;

import android.os.Bundle;
import android.preference.PreferenceActivity;

import app.core.AppResources;

/**
 *
 *		Activitätsklasse, die initial die vorhandenen Einstellungsparameter gemäß XML-Root-Element anzeigt
 *
 */

public class SettingsActivity extends PreferenceActivity {

    @SuppressWarnings("deprecation")
    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        // Preferences are added only after the super call, through the deprecated activity API
        // that the annotations silence.
        super.onPostCreate(savedInstanceState);
        addPreferences();
    }

    @SuppressWarnings("deprecation")
    private void addPreferences() {
        addPreferencesFromResource(AppResources.XmlIds.pref_general);
    }

}
