/*
 * Builds a settings screen from the prefs XML; PreferenceActivity saves each change itself, so no
 * code here reads or writes a value.
 */
package edu.wm.mobileapps.dressthegriffin2;

import android.os.Bundle;
import android.preference.PreferenceActivity;

/**
 * Settings screen. Its check box writes "soundOn" to the default shared preferences that
 * DressTheGriffin reads.
 */
public class Preferences extends PreferenceActivity {
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		addPreferencesFromResource(R.xml.prefs);
	}
}
