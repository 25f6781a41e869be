/*
 * Shows the info layout as a screen of its own; the options menu opens it, and it keeps no state.
 */
package edu.wm.mobileapps.dressthegriffin2;

import android.app.Activity;
import android.os.Bundle;

/**
 * About page.
 */
public class GriffinInfo extends Activity {
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.info);
	}
}
