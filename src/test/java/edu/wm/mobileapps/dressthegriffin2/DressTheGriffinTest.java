package edu.wm.mobileapps.dressthegriffin2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSensor;

/**
 * The jobs of ../shared/JOBS.md, each run as a user would: the app is started from its launcher
 * entry and driven through its buttons, touch events, sensor and options menu.
 */
@RunWith(RobolectricTestRunner.class)
public class DressTheGriffinTest {

	// the slots, in the order HAT ... BACKGROUND
	private static final int[] SLOTS = { R.id.hat, R.id.hand, R.id.shirt, R.id.pants, R.id.shoes, R.id.background };

	private Application app;
	private Intent launch;
	private ActivityController<DressTheGriffin> controller;
	private DressTheGriffin activity;
	private Sensor accelerometer;
	// every player the app creates, the newest last
	private final List<ShadowMediaPlayer> players = new ArrayList<>();

	@Before
	public void startFromLauncher() {
		// Robolectric's MediaPlayer plays any source once it is given media info
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(100, 0));
		ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
		app = RuntimeEnvironment.getApplication();
		accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
		shadowOf((SensorManager) app.getSystemService(Context.SENSOR_SERVICE)).addSensor(accelerometer);

		launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		controller = Robolectric.buildActivity(DressTheGriffin.class, launch).setup();
		activity = controller.get();
	}

	/** The drawable id a slot shows, -1 when it is empty. */
	private int shown(int slot) {
		Drawable drawable = ((ImageView) activity.findViewById(SLOTS[slot])).getDrawable();
		boolean empty = drawable == null || drawable instanceof BitmapDrawable && ((BitmapDrawable) drawable).getBitmap() == null;
		return empty ? -1 : shadowOf(drawable).getCreatedFromResId();
	}

	private void assertOutfit(int[] row) {
		for (int slot = 0; slot < SLOTS.length; slot++) {
			assertEquals("slot " + slot, row[slot], shown(slot));
		}
	}

	// job 1
	@Test
	public void startShowsEmptySlotsAndSixPickerButtons() {
		assertEquals(DressTheGriffin.class.getName(), launch.getComponent().getClassName());
		assertEquals(Color.parseColor("#7F7F7F"), ((ColorDrawable) activity.findViewById(R.id.mainContainer).getBackground()).getColor());
		assertOutfit(new int[] { -1, -1, -1, -1, -1, -1 });
		ViewGroup buttons = activity.findViewById(R.id.pickerButtons);
		int[] ids = { R.id.hat_button, R.id.hand_button, R.id.shirt_button, R.id.pants_button, R.id.shoes_button, R.id.background_button };
		assertEquals(ids.length, buttons.getChildCount());
		for (int type = 0; type < ids.length; type++) {
			assertEquals(ids[type], buttons.getChildAt(type).getId());
			assertEquals(String.valueOf(type), buttons.getChildAt(type).getTag());
			assertTrue(buttons.getChildAt(type).isShown());
		}
	}
}
