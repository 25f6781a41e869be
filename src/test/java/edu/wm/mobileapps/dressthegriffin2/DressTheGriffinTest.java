/*
 * Drives DressTheGriffin end to end under Robolectric. Outfit slots are checked through the
 * drawables their image views show, and sounds through the shadow media players the app creates.
 * Every test starts from a fresh launch in startFromLauncher, which also installs a fake
 * accelerometer and records each new player, so sound checks read the newest entry and silence
 * checks compare the list's size. Helpers turn user actions into framework calls: pick runs a real
 * ArticlePicker and feeds its result back, fling dispatches raw touch sequences, and
 * chooseMenuItem goes through the window's options panel. Expected ids come from the app's own
 * tables mArticleIds and mOutfitArticleIds.
 */
package edu.wm.mobileapps.dressthegriffin2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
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
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaScannerConnection;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowToast;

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
	/**
	 * Added to the SensorManager before the activity is built, so the sensor is already there when
	 * the activity looks for an accelerometer.
	 */
	private Sensor accelerometer;
	// every player the app creates, the newest last
	private final List<ShadowMediaPlayer> players = new ArrayList<>();

	@Before
	public void startFromLauncher() {
		// Robolectric's MediaPlayer plays any source once it is given media info
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(100, 0));
		// Installed before the activity is built, so no player the app makes is missed by the
		// list.
		ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
		app = RuntimeEnvironment.getApplication();
		accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
		shadowOf((SensorManager) app.getSystemService(Context.SENSOR_SERVICE)).addSensor(accelerometer);

		// Resolves the launcher entry from the manifest instead of naming the class, so job 1 can
		// check which activity that entry points to.
		launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		// setup() takes the activity through create, start, resume and layout, so views have sizes
		// and screen positions for flingAcross.
		controller = Robolectric.buildActivity(DressTheGriffin.class, launch).setup();
		activity = controller.get();
	}

	/** The drawable id a slot shows, -1 when it is empty. */
	private int shown(int slot) {
		Drawable drawable = ((ImageView) activity.findViewById(SLOTS[slot])).getDrawable();
		// A BitmapDrawable with no bitmap counts as empty, as does a missing drawable.
		boolean empty = drawable == null || drawable instanceof BitmapDrawable && ((BitmapDrawable) drawable).getBitmap() == null;
		return empty ? -1 : shadowOf(drawable).getCreatedFromResId();
	}

	/**
	 * row holds one expected drawable id, or -1, per slot in SLOTS order; the message names the
	 * first slot that differs.
	 */
	private void assertOutfit(int[] row) {
		for (int slot = 0; slot < SLOTS.length; slot++) {
			assertEquals("slot " + slot, row[slot], shown(slot));
		}
	}

	/** The raw id of the newest sound, which must be playing. */
	private int playing() {
		// Needs at least one player; with none, get(-1) throws IndexOutOfBoundsException.
		ShadowMediaPlayer player = players.get(players.size() - 1);
		// Requiring STARTED keeps a player that was created but never started from passing.
		assertEquals(ShadowMediaPlayer.State.STARTED, player.getState());
		return player.getSourceResId();
	}

	/** Presses a picker button, taps a grid cell in the picker it opens and hands back the result. */
	private void pick(int button, int cell) {
		activity.findViewById(button).performClick();
		// The click must have started a picker for result; its intent is reused below as the
		// request, so receiveResult matches it.
		Intent request = shadowOf(activity).getNextStartedActivityForResult().intent;
		ArticlePicker picker = Robolectric.buildActivity(ArticlePicker.class, request).setup().get();
		GridView grid = picker.findViewById(R.id.picker);
		// The button's tag is its type index, which selects the row of mArticleIds; the shirt
		// button's tag "2" selects the SHIRT row.
		int type = Integer.parseInt(activity.findViewById(button).getTag().toString());
		// One cell per article plus one more at the end, the cell that clears the slot.
		assertEquals(DressTheGriffin.mArticleIds[type].length + 1, grid.getAdapter().getCount());
		// A cell of -1 taps that last cell: with n articles the count is n + 1, so index n is
		// tapped.
		shadowOf(grid).performItemClick(cell < 0 ? grid.getAdapter().getCount() - 1 : cell);
		// A tap must finish the picker at once; its result code and intent are then handed to the
		// main activity by hand.
		assertTrue(picker.isFinishing());
		shadowOf(activity).receiveResult(request, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
	}

	/** A fling through the activity's touch events. */
	private void fling(float fromX, float fromY, float toX, float toY) {
		// The three events are 10 ms apart, so a 150-pixel stroke takes 20 ms, about 7500 pixels a
		// second, and the halfway move gives it a direction.
		long t = SystemClock.uptimeMillis();
		activity.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, fromX, fromY, 0));
		activity.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, (fromX + toX) / 2, (fromY + toY) / 2, 0));
		activity.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, toX, toY, 0));
	}

	/** A horizontal fling over the middle of a slot; the background is swiped below the griffin. */
	private void flingAcross(int slot, boolean left) {
		// The background has no image view of its own, so its band is found just below
		// centerLayout.
		View view = activity.findViewById(slot == DressTheGriffin.BACKGROUND ? R.id.centerLayout : SLOTS[slot]);
		int[] location = new int[2];
		view.getLocationOnScreen(location);
		// Example: centerLayout at y 100 with height 400 gives y 502, two pixels under the
		// griffin; the other slots use their vertical middle.
		float y = slot == DressTheGriffin.BACKGROUND ? location[1] + view.getHeight() + 2 : location[1] + view.getHeight() / 2f;
		// A left fling runs x from 300 to 150, a right one from 150 to 300, at the same y.
		fling(left ? 300 : 150, y, left ? 150 : 300, y);
	}

	private void flingVertically(boolean up) {
		// x stays at 200, so the stroke is purely vertical: up runs y from 400 to 150, down the
		// reverse.
		fling(200, up ? 400 : 150, 200, up ? 150 : 400);
	}

	private void chooseMenuItem(int item) {
		// Selects the item as the options panel would; the assert fails unless the activity
		// reports the id as handled.
		assertTrue(activity.getWindow().performPanelIdentifierAction(Window.FEATURE_OPTIONS_PANEL, item, 0));
	}

	/** Chooses a menu item and starts the screen it asks for, which must be the given one. */
	private <T extends Activity> T openFromMenu(int item, Class<T> screen) {
		chooseMenuItem(item);
		Intent intent = shadowOf(activity).getNextStartedActivity();
		// The started intent names only its component, so class names are compared.
		assertEquals(screen.getName(), intent.getComponent().getClassName());
		// Robolectric does not launch the started screen, so it is built here from that intent.
		return Robolectric.buildActivity(screen, intent).setup().get();
	}

	// job 1
	@Test
	public void startShowsEmptySlotsAndSixPickerButtons() {
		assertEquals(DressTheGriffin.class.getName(), launch.getComponent().getClassName());
		// The container's background is a solid ColorDrawable of mid grey.
		assertEquals(Color.parseColor("#7F7F7F"), ((ColorDrawable) activity.findViewById(R.id.mainContainer).getBackground()).getColor());
		assertOutfit(new int[] { -1, -1, -1, -1, -1, -1 });
		ViewGroup buttons = activity.findViewById(R.id.pickerButtons);
		int[] ids = { R.id.hat_button, R.id.hand_button, R.id.shirt_button, R.id.pants_button, R.id.shoes_button, R.id.background_button };
		assertEquals(ids.length, buttons.getChildCount());
		// The buttons sit in type order, and each button's tag is its index as text, which pick
		// relies on.
		for (int type = 0; type < ids.length; type++) {
			assertEquals(ids[type], buttons.getChildAt(type).getId());
			assertEquals(String.valueOf(type), buttons.getChildAt(type).getTag());
			assertTrue(buttons.getChildAt(type).isShown());
		}
	}

	// job 2
	@Test
	public void pickingAnArticleShowsItWithItsSound() {
		// Cell 5 of the shirt grid is cowboy_vest, whose sound shares its name.
		pick(R.id.shirt_button, 5);
		assertEquals(R.drawable.cowboy_vest, shown(DressTheGriffin.SHIRT));
		assertEquals(R.raw.cowboy_vest, playing());
		// a swipe steps on from the picked article
		flingAcross(DressTheGriffin.SHIRT, true);
		// Index 6 follows the picked index 5, so the swipe cursor moved to the pick.
		assertEquals(DressTheGriffin.mArticleIds[DressTheGriffin.SHIRT][6], shown(DressTheGriffin.SHIRT));
	}

	// job 3
	@Test
	public void pickingNoneClearsTheSlotSilently() {
		// Cell 0 is the first hat, artist_hat.
		pick(R.id.hat_button, 0);
		assertEquals(R.drawable.artist_hat, shown(DressTheGriffin.HAT));
		// Player count before clearing; an unchanged count shows clearing made no sound.
		int sounds = players.size();
		pick(R.id.hat_button, -1);
		assertEquals(-1, shown(DressTheGriffin.HAT));
		assertEquals(sounds, players.size());
	}

	@Test
	public void backingOutOfThePickerChangesNothing() {
		pick(R.id.hat_button, 0);
		activity.findViewById(R.id.hat_button).performClick();
		Intent request = shadowOf(activity).getNextStartedActivityForResult().intent;
		// RESULT_CANCELED with no data is what backing out returns; the hat picked before must
		// stay.
		shadowOf(activity).receiveResult(request, DressTheGriffin.RESULT_CANCELED, null);
		assertEquals(R.drawable.artist_hat, shown(DressTheGriffin.HAT));
	}

	// job 4
	@Test
	public void horizontalFlingCyclesTheArticleUnderTheFinger() {
		// An empty slot counts as index 0, so one left fling shows index 1 of the hand row.
		flingAcross(DressTheGriffin.HAND, true);
		assertEquals(R.drawable.business_hand, shown(DressTheGriffin.HAND));
		assertEquals(R.raw.business_hand, playing());
	}

	// at a density above 1, where the griffin's top sits below the action bar
	@Test
	@Config(qualifiers = "xhdpi")
	public void eachBandCyclesItsOwnSlot() {
		// Each slot is flung in turn and the whole outfit is checked, so a fling that lands in a
		// neighbouring band fails.
		int[] outfit = { -1, -1, -1, -1, -1, -1 };
		for (int slot = 0; slot < SLOTS.length; slot++) {
			flingAcross(slot, true);
			outfit[slot] = DressTheGriffin.mArticleIds[slot][1];
			assertOutfit(outfit);
		}
	}

	@Test
	public void articlesWrapAtBothEndsAndFallBackToTheDefaultSound() {
		int[] hats = DressTheGriffin.mArticleIds[DressTheGriffin.HAT];
		// A right fling from the empty start steps back from index 0 and wraps to the last hat.
		flingAcross(DressTheGriffin.HAT, false);
		assertEquals(hats[hats.length - 1], shown(DressTheGriffin.HAT));
		// no raw sound is named wizard_hat
		assertEquals(R.raw.default_effect, playing());
		// A left fling from the last index wraps forward to index 0.
		flingAcross(DressTheGriffin.HAT, true);
		assertEquals(hats[0], shown(DressTheGriffin.HAT));
		assertEquals(R.raw.artist_hat, playing());
	}

	// job 5
	@Test
	public void verticalFlingChangesTheWholeOutfit() {
		// The outfit index starts at 0, so one up fling shows row 1.
		flingVertically(true);
		assertOutfit(DressTheGriffin.mOutfitArticleIds[1]);
		assertEquals(R.raw.business_hand, playing());
	}

	@Test
	public void outfitsWrapAtBothEndsAndLeaveMissingArticlesEmpty() {
		int[][] outfits = DressTheGriffin.mOutfitArticleIds;
		// Down from row 0 wraps to the last row.
		flingVertically(false);
		assertOutfit(outfits[outfits.length - 1]);
		flingVertically(false);
		// this row has no hand
		assertOutfit(outfits[outfits.length - 2]);
		assertEquals(-1, shown(DressTheGriffin.HAND));
		// Two up flings go back through the last row and wrap to row 0.
		flingVertically(true);
		flingVertically(true);
		assertOutfit(outfits[0]);
	}

	// job 6
	@Test
	public void shakeDressesAtRandomOnlyWhileStarted() {
		SensorManager sensors = (SensorManager) app.getSystemService(Context.SENSOR_SERVICE);
		// Three times gravity on one axis stands for a shake.
		float[] shake = { 0, 0, 3 * SensorManager.GRAVITY_EARTH };
		// With the activity paused and stopped, the event must change no slot and create no
		// player.
		controller.pause().stop();
		shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder(accelerometer, shake).build());
		assertOutfit(new int[] { -1, -1, -1, -1, -1, -1 });
		assertTrue(players.isEmpty());

		// After restart and resume, the same event must dress each slot with one of that slot's
		// own articles.
		controller.restart().resume();
		shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder(accelerometer, shake).build());
		List<List<Integer>> articles = new ArrayList<>();
		for (int slot = 0; slot < SLOTS.length; slot++) {
			articles.add(new ArrayList<>());
			for (int id : DressTheGriffin.mArticleIds[slot]) articles.get(slot).add(id);
			assertTrue("slot " + slot, articles.get(slot).contains(shown(slot)));
		}
		// random_shake is the first player, since no player existed before the shake.
		assertEquals(R.raw.random_shake, players.get(0).getSourceResId());

		// a swipe steps on from the article the shake chose
		for (int slot = 0; slot < SLOTS.length; slot++) {
			// Example: with 8 articles a shake choice of index 3 expects 4, and index 7 wraps to
			// 0.
			int next = (articles.get(slot).indexOf(shown(slot)) + 1) % articles.get(slot).size();
			flingAcross(slot, true);
			assertEquals("slot " + slot, (int) articles.get(slot).get(next), shown(slot));
		}

		// a finished screen no longer listens to the accelerometer
		controller.pause().stop().destroy();
		// Destroying the activity must leave no accelerometer listener registered.
		assertTrue(shadowOf(sensors).getListeners().isEmpty());
	}

	// job 7
	@Test
	public void screenshotSavesAJpegWithoutThePickerButtons() {
		// Fills the slots first, so the capture has content.
		flingVertically(true);
		chooseMenuItem(R.id.screenshot);
		// The name is dressTheGriffin_ followed by digits, and exactly one such file must exist.
		File[] saved = Environment.getExternalStorageDirectory().listFiles((dir, name) -> name.matches("dressTheGriffin_\\d+\\.jpg"));
		assertEquals(1, saved.length);
		assertTrue(saved[0].length() > 0);
		assertEquals("Image saved to your photo album", ShadowToast.getTextOfLatestToast());
		// The saved path must be passed to the media scanner.
		assertTrue(ShadowMediaScannerConnection.getSavedPaths().contains(saved[0].getPath()));
		// The buttons must be showing again once the save is done.
		assertTrue(activity.findViewById(R.id.pickerButtons).isShown());
	}

	@Test
	public void screenshotThatCannotBeWrittenSaysSo() {
		// Points external storage at a directory that is never created, so the write fails.
		ShadowEnvironment.setExternalStorageDirectory(new File(app.getCacheDir(), "missing").toPath());
		chooseMenuItem(R.id.screenshot);
		assertEquals("Unable to save image to your photo album", ShadowToast.getTextOfLatestToast());
		assertTrue(activity.findViewById(R.id.pickerButtons).isShown());
	}

	// job 8
	@Test
	public void clearAllEmptiesEverySlot() {
		// Fills every slot first, so there is something to clear.
		flingVertically(true);
		chooseMenuItem(R.id.clearAll);
		assertOutfit(new int[] { -1, -1, -1, -1, -1, -1 });
	}

	// job 9
	@Test
	public void soundOffInSettingsSilencesArticles() {
		Preferences preferences = openFromMenu(R.id.settings, Preferences.class);

		// the soundOn check box, tapped off
		shadowOf(preferences.getListView()).performItemClick(0);
		// A fling and an outfit change must both stay silent while the box is off.
		flingAcross(DressTheGriffin.HAND, true);
		flingVertically(true);
		assertTrue(players.isEmpty());

		// A second tap turns sound back on, and the main activity must see it without being
		// reopened.
		shadowOf(preferences.getListView()).performItemClick(0);
		flingAcross(DressTheGriffin.HAND, true);
		assertEquals(R.raw.colonial_hand, playing());
	}

	// job 10
	@Test
	public void aboutShowsTheInfoScreen() {
		GriffinInfo info = openFromMenu(R.id.about, GriffinInfo.class);
		TextView view = info.findViewById(R.id.infoView);
		assertTrue(view.isShown());
		// The info view's text must match the app name string.
		assertEquals(info.getString(R.string.app_name), view.getText().toString());
	}
}
