package edu.wm.mobileapps.dressthegriffin2;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.MediaScannerConnection;
import android.os.Bundle;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.GestureDetector;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Random;

/**
 * Dress the Griffin homepage. Controls most of the action.
 */
public class DressTheGriffin extends Activity implements 
	SharedPreferences.OnSharedPreferenceChangeListener {
	
	// app constants
	static final String TAG = "DressTheGriffin";
	static final int DTG_ID = 1693;
	/**
	 * These constants index both mImageViews and the rows of mArticleIds and mOutfitArticleIds, so
	 * their values and order must match those arrays. SOUND indexes only outfit rows.
	 */
	static final int HAT = 0;
	static final int HAND = 1;
	static final int SHIRT = 2;
	static final int PANTS = 3;
	static final int SHOES	= 4;
	static final int BACKGROUND = 5;
	static final int SOUND = 6;
	
	// list of id's of all available articles - from R.drawable. Used for loading global clothing options. 
	static final int[][] mArticleIds = {
		{ // hat
			R.drawable.artist_hat,
			R.drawable.aviators_hat,
			R.drawable.bunnyears_hat,
			R.drawable.business_hat,
			R.drawable.colonial_hat,
			R.drawable.colonial_hat_2,
			R.drawable.cowboy_hat,
			R.drawable.fancy_hat,
			R.drawable.fever_hat,
			R.drawable.fez_hat,
			R.drawable.football_hat,
			R.drawable.grad_hat,
			R.drawable.hiphop_hat,
			R.drawable.hippie_hat,
			R.drawable.lumberjack_hat,
			R.drawable.pirate_hat,
			R.drawable.punk_hat,
			R.drawable.roman_hat,
			R.drawable.royal_hat,
			R.drawable.science_hat,
			R.drawable.shower_hat,
			R.drawable.ski_hat,
			R.drawable.trucker_hat,
			R.drawable.visor_hat,
			R.drawable.wayfarer_hat,
			R.drawable.wayfarer_hat_2,
			R.drawable.water_hat,
			R.drawable.wizard_hat
		},
		{ // hand
			R.drawable.artist_hand,
			R.drawable.business_hand,
			R.drawable.colonial_hand,
			R.drawable.cowboy_hand,
			R.drawable.fancy_hand,
			R.drawable.fever_hand,
			R.drawable.foam_hand,
			R.drawable.football_hand,
			R.drawable.grad_hand,
			R.drawable.hiphop_hand,
			R.drawable.hippie_hand,
			R.drawable.hula_hand,
			R.drawable.lumberjack_hand,
			R.drawable.mug_hand,
			R.drawable.pirate_hand,
			R.drawable.royal_hand,
			R.drawable.science_hand,
			R.drawable.shower_hand,
			R.drawable.ski_hand,
			R.drawable.wand_hand,
			R.drawable.water_hand,
		},
		{ // shirt
			R.drawable.artist_vest,
			R.drawable.business_vest,
			R.drawable.colonial_vest,
			R.drawable.colonial_vest_2,
			R.drawable.colonial_vest_3,
			R.drawable.cowboy_vest,
			R.drawable.fancy_vest,
			R.drawable.fever_vest,
			R.drawable.football_vest,
			R.drawable.grad_vest,
			R.drawable.gym_vest,
			R.drawable.hiphop_vest,
			R.drawable.hippie_vest,
			R.drawable.hula_vest,
			R.drawable.lumberjack_vest,
			R.drawable.pinkpolo_vest,
			R.drawable.pirate_vest,
			R.drawable.punk_vest,
			R.drawable.roman_vest,
			R.drawable.royal_vest,
			R.drawable.science_vest,
			R.drawable.ski_vest,
			R.drawable.stripedpolo_vest,
			R.drawable.stripedpolo_vest_2,
			R.drawable.student_vest,
			R.drawable.student_vest_2,
			R.drawable.student_vest_3,
			R.drawable.student_vest_4,
			R.drawable.student_vest_5,
			R.drawable.student_vest_6,
			R.drawable.student_vest_7,
			R.drawable.water_vest
		},
		{ // pants
			R.drawable.business_pants,
			R.drawable.cargoshorts_pants,
			R.drawable.colonial_pants,
			R.drawable.cowboy_pants,
			R.drawable.fever_pants,
			R.drawable.football_pants,
			R.drawable.gym_pants,
			R.drawable.hiphop_pants,
			R.drawable.hippie_pants,
			R.drawable.hula_pants,
			R.drawable.pirate_pants,
			R.drawable.plaid_pants,
			R.drawable.plaid_pants_2,
			R.drawable.punk_pants,
			R.drawable.roman_pants,
			R.drawable.shower_pants,
			R.drawable.ski_pants,
			R.drawable.student_pants,
			R.drawable.student_pants_2,
			R.drawable.student_pants_3,
			R.drawable.student_pants_4,
			R.drawable.water_pants
		},
		{ // shoes
			R.drawable.business_shoes,
			R.drawable.colonial_shoes,
			R.drawable.cowboy_shoes,
			R.drawable.fever_shoes,
			R.drawable.football_shoes,
			R.drawable.hiphop_shoes,
			R.drawable.hippie_shoes,
			R.drawable.lumberjack_shoes,
			R.drawable.punk_shoes,
			R.drawable.roman_shoes,
			R.drawable.shower_shoes,
			R.drawable.ski_shoes,
			R.drawable.student_shoes,
			R.drawable.student_shoes_2,
			R.drawable.water_shoes
		},
		{ // background
			R.drawable.artist_bg,
			R.drawable.business_bg,
			R.drawable.colonial_bg,
			R.drawable.cowboy_bg,
			R.drawable.fancy_bg,
			R.drawable.fever_bg,
			R.drawable.football_bg,
			R.drawable.grad_bg,
			R.drawable.hiphop_bg,
			R.drawable.hippie_bg,
			R.drawable.hula_bg,
			R.drawable.lumberjack_bg,
			R.drawable.morton_bg,
			R.drawable.pirate_bg,
			R.drawable.punk_bg,
			R.drawable.roman_bg,
			R.drawable.royal_bg,
			R.drawable.science_bg,
			R.drawable.shower_bg,
			R.drawable.ski_bg,
			R.drawable.swem_bg,
			R.drawable.water_bg,
			R.drawable.wren_bg
		}
	};
	
	// list of id's in the order: hat, hand, shirt, pants, shoes, background, sound. -1 means no article.
	// The last entry is a drawable whose resource name names the sound effect to play.
	static final int[][] mOutfitArticleIds = {
		{
			R.drawable.artist_hat,
			R.drawable.artist_hand,
			R.drawable.artist_vest,
			R.drawable.student_pants,
			R.drawable.hippie_shoes,
			R.drawable.artist_bg,
			R.drawable.artist_hat,
		},
		{
			R.drawable.business_hat,
			R.drawable.business_hand,
			R.drawable.business_vest,
			R.drawable.business_pants,
			R.drawable.business_shoes,
			R.drawable.business_bg,
			R.drawable.business_hand,
		},
		{
			R.drawable.colonial_hat,
			R.drawable.colonial_hand,
			R.drawable.colonial_vest,
			R.drawable.colonial_pants,
			R.drawable.colonial_shoes,
			R.drawable.colonial_bg,
			R.drawable.colonial_hat,
		},
		{
			R.drawable.cowboy_hat,
			R.drawable.cowboy_hand,
			R.drawable.cowboy_vest,
			R.drawable.cowboy_pants,
			R.drawable.cowboy_shoes,
			R.drawable.cowboy_bg,
			R.drawable.cowboy_hat,
		},
		{
			R.drawable.fancy_hat,
			R.drawable.fancy_hand,
			R.drawable.fancy_vest,
			R.drawable.business_pants,
			R.drawable.business_shoes,
			R.drawable.fancy_bg,
			R.drawable.fancy_hat,
		},
		{
			R.drawable.fever_hat,
			R.drawable.fever_hand,
			R.drawable.fever_vest,
			R.drawable.fever_pants,
			R.drawable.fever_shoes,
			R.drawable.fever_bg,
			R.drawable.fever_vest,
		},
		{
			R.drawable.football_hat,
			R.drawable.football_hand,
			R.drawable.football_vest,
			R.drawable.football_pants,
			R.drawable.football_shoes,
			R.drawable.football_bg,
			R.drawable.football_hat,
		},
		{
			R.drawable.grad_hat,
			R.drawable.grad_hand,
			R.drawable.grad_vest,
			R.drawable.business_pants,
			R.drawable.business_shoes,
			R.drawable.grad_bg,
			R.drawable.grad_hat,
		},
		{
			R.drawable.hiphop_hat,
			R.drawable.hiphop_hand,
			R.drawable.hiphop_vest,
			R.drawable.hiphop_pants,
			R.drawable.hiphop_shoes,
			R.drawable.hiphop_bg,
			R.drawable.hiphop_hat,
		},
		{
			R.drawable.hippie_hat,
			R.drawable.hippie_hand,
			R.drawable.hippie_vest,
			R.drawable.hippie_pants,
			R.drawable.hippie_shoes,
			R.drawable.hippie_bg,
			R.drawable.hippie_vest,
		},
		{
			-1,
			R.drawable.hula_hand,
			R.drawable.hula_vest,
			R.drawable.hula_pants,
			-1,
			R.drawable.hula_bg,
			R.drawable.hula_pants,
		},
		{
			R.drawable.lumberjack_hat,
			R.drawable.lumberjack_hand,
			R.drawable.lumberjack_vest,
			R.drawable.cowboy_pants,
			R.drawable.lumberjack_shoes,
			R.drawable.lumberjack_bg,
			R.drawable.lumberjack_bg,
		},
		{
			R.drawable.pirate_hat,
			R.drawable.pirate_hand,
			R.drawable.pirate_vest,
			R.drawable.pirate_pants,
			-1,
			R.drawable.pirate_bg,
			R.drawable.pirate_pants,
		},
		{
			R.drawable.punk_hat,
			-1,
			R.drawable.punk_vest,
			R.drawable.punk_pants,
			R.drawable.punk_shoes,
			R.drawable.punk_bg,
			R.drawable.punk_hat,
		},
		{
			R.drawable.roman_hat,
			-1,
			R.drawable.roman_vest,
			R.drawable.roman_pants,
			R.drawable.roman_shoes,
			R.drawable.roman_bg,
			R.drawable.roman_vest,
		},
		{
			R.drawable.royal_hat,
			R.drawable.royal_hand,
			R.drawable.royal_vest,
			R.drawable.colonial_pants,
			R.drawable.colonial_shoes,
			R.drawable.royal_bg,
			R.drawable.royal_hat,
		},
		{
			R.drawable.science_hat,
			R.drawable.science_hand,
			R.drawable.science_vest,
			R.drawable.business_pants,
			R.drawable.business_shoes,
			R.drawable.science_bg,
			R.drawable.science_hand,
		},
		{
			R.drawable.shower_hat,
			R.drawable.shower_hand,
			-1,
			R.drawable.shower_pants,
			R.drawable.shower_shoes,
			R.drawable.shower_bg,
			R.drawable.shower_hat,
		},
		{
			R.drawable.ski_hat,
			R.drawable.ski_hand,
			R.drawable.ski_vest,
			R.drawable.ski_pants,
			R.drawable.ski_shoes,
			R.drawable.ski_bg,
			R.drawable.ski_vest,
		},
		{
			R.drawable.visor_hat,
			-1,
			R.drawable.student_vest,
			R.drawable.student_pants,
			R.drawable.punk_shoes,
			R.drawable.swem_bg,
			R.drawable.student_vest,
		},
		{
			R.drawable.aviators_hat,
			R.drawable.mug_hand,
			R.drawable.pinkpolo_vest,
			R.drawable.plaid_pants,
			R.drawable.student_shoes,
			R.drawable.morton_bg,
			R.drawable.business_hat,
		},
		{
			R.drawable.trucker_hat,
			-1,
			R.drawable.stripedpolo_vest,
			R.drawable.cargoshorts_pants,
			R.drawable.student_shoes,
			R.drawable.wren_bg,
			R.drawable.student_vest_4,
		},
		{
			R.drawable.water_hat,
			R.drawable.water_hand,
			R.drawable.water_vest,
			R.drawable.water_pants,
			R.drawable.water_shoes,
			R.drawable.water_bg,
			R.drawable.water_vest,
		}
	};
	
	// Image views - hat, hand, shirt, pants, shoes, background
	private static ImageView[] mImageViews = new ImageView[6];
	
	// Media Player
	private MediaPlayer mMediaPlayer;

	// Settings
	private Boolean soundOn = true;
	
	// Whether the app is in the background -- for shake change
	private Boolean inBackground = true;
	
	// Gesture listener for interacting with articles
	private ArticleListener mArticleListener;
	
	// Gesture detector
	private GestureDetector mGestureDetector;

	// Sensor manager for shake detection
	private SensorManager mSensorManager;
	
	/*Life Cycle methods*/
	@Override
	public void onStart() {
		super.onStart();
		// Re-read here so a change made in the Preferences screen applies on return.
		getPreferences();	
		
		// Shakes only take effect once the activity has started.
		inBackground = false;
	}

	@Override
	public void onStop() {
		super.onStop();
		// Stops onSensorChanged from changing the outfit while the activity is not visible.
		inBackground = true;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Stop listening to the accelerometer and free the last sound's player.
		mSensorManager.unregisterListener(mArticleListener);
		if (mMediaPlayer != null) {
			mMediaPlayer.release();
		}
	}
	
	/**
	 * Defaults to sound on when the key has never been stored.
	 */
	private void getPreferences() {
		// get preferences
		soundOn = PreferenceManager.getDefaultSharedPreferences(getBaseContext()).getBoolean("soundOn", true);		
	}
	
	/** 
	 * Called when the activity is first created. 
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {		
		super.onCreate(savedInstanceState);	
		setContentView(R.layout.main);
		
		// Set global background
		findViewById(R.id.mainContainer).setBackgroundColor(Color.parseColor("#7F7F7F"));

		// Set articleListener.
		mArticleListener = new ArticleListener();
		
		// Set mGestureDetector.
		mGestureDetector = new GestureDetector(mArticleListener);
		
		// Set mSensorManager
		mSensorManager = (SensorManager) getSystemService(Context.SENSOR_SERVICE);
        
		// Registered once here and unregistered in onDestroy, not in onStop, which is why
		// inBackground gates the listener.
		mSensorManager.registerListener(mArticleListener, 
										mSensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER), 
										SensorManager.SENSOR_DELAY_NORMAL);
		
		// prep preferences
		getPreferences();
		PreferenceManager.getDefaultSharedPreferences(getBaseContext()).registerOnSharedPreferenceChangeListener(this);

		
		// set global volume
		setVolumeControlStream(AudioManager.STREAM_MUSIC);
		
		// get references to each of the article image views
		mImageViews[HAT] = (ImageView)findViewById(R.id.hat);
		// Slots must line up with the HAT..BACKGROUND constants; mImageViews is static and is
		// refilled on every onCreate.
		mImageViews[HAND] = (ImageView)findViewById(R.id.hand);
		mImageViews[SHIRT] = (ImageView)findViewById(R.id.shirt);
		mImageViews[PANTS] = (ImageView)findViewById(R.id.pants);
		mImageViews[SHOES] = (ImageView)findViewById(R.id.shoes);
		mImageViews[BACKGROUND] = (ImageView)findViewById(R.id.background);
	}	
	
	/**
	 * The button tag must be a numeric string for one of HAT..BACKGROUND; anything else makes
	 * parseInt throw NumberFormatException.
	 */
	public void pickerButtonPress(View v) {

		// get the type of article to select 
		int type = Integer.parseInt(v.getTag().toString());
		
		// Set context
		Intent articleIntent = new Intent(v.getContext(), ArticlePicker.class);
		articleIntent.putExtra("articleType", type);
		
		// Open a picker activity
		startActivityForResult(articleIntent, 1);
		
		// Set slide-in effect.
		overridePendingTransition(R.anim.slide_in_left, 0);    
	}
	
	public void clearArticle(int imgId) {
		// Remove image from view.	
		mImageViews[imgId].setImageBitmap(null);
		
		// Kick-start garbage collector
		System.gc();
	}
	
	/**
	 * When playArticleSound is true, the sound whose raw name matches the article's drawable name
	 * is played.
	 */
	public void updateImageSource(int imgId, int imgSrcId, Boolean playArticleSound) {
		// Reset. 
		// This doesn't hurt, even when picking from empty.
		clearArticle(imgId);
		// Update image view to show new article.
		mImageViews[imgId].setImageResource(imgSrcId);
		// Play the sound associated with the article
		if (playArticleSound) {
			playSound(imgSrcId, false);
		}
	}
	
	private void randomArticle(int imgIndex) {
		int[] imgArray = mArticleIds[imgIndex];
		int length = imgArray.length;
		
        Random rand = new Random();
        // Yields 0 to length-1; the array for imgIndex must not be empty.
        int randomIndex = rand.nextInt(length);
        mArticleListener.articleIndexes[imgIndex] = randomIndex;
        
        updateImageSource(imgIndex, imgArray[randomIndex], false);
	}
	
	/**
	 * The shake sound plays first; randomArticle passes false so no article sounds follow it.
	 */
	private void randomOutfit() {
		// Play random sound.
		playSound(-1, true);

		randomArticle(HAT);
		randomArticle(HAND);
		randomArticle(SHIRT);
		randomArticle(PANTS);
		randomArticle(SHOES);
		randomArticle(BACKGROUND);
	}
	
	// Called when the picker returns data.
 	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
    	// Superclass handling runs before the result is read.
    	super.onActivityResult(requestCode, resultCode, data);
    	// Check that there is data
    	if (null != data) {
    		// new article is not a resource id, rather the position in the mArticleIds array!
    		//      Must use mArticleIds[articleType][newArticle] to get resource id.
        	int newArticleImage = data.getIntExtra("newArticle", 0);
        	
        	// A missing extra reads as 0, which means the first type (HAT) and the first article
        	// in it. resultCode and requestCode are not checked, so any returned Intent is
        	// applied.
        	int articleType = data.getIntExtra("articleType", 0);

    		// One past the last position means "none"
        	if (newArticleImage == mArticleIds[articleType].length) {
        		// Clearing plays no sound, unlike picking an article.
        		clearArticle(articleType);
		    } else {
		    	// Show the picked article; swipes step on from it
		    	mArticleListener.articleIndexes[articleType] = newArticleImage;
		    	updateImageSource(articleType, mArticleIds[articleType][newArticleImage], true);
		    }
    	}
   }	
 	
 	/*Menu Stuff*/
 	// Override options menu items.
 		@Override
 	    public boolean onCreateOptionsMenu(Menu menu) {
 	        MenuInflater inflater = getMenuInflater();
 	        inflater.inflate(R.menu.main, menu);
 	        return true;
 	    }
 	    
 	    @Override
 	    /** Handles item selections */
 	    public boolean onOptionsItemSelected(MenuItem item) {
 	        // Stays true for handled items; unknown items defer to the superclass.
 	        boolean result = true;
 	    	switch (item.getItemId()) {
 	        case R.id.screenshot:
 	        	takeScreenshot();
 	            break;
 	        case R.id.clearAll:
 	        	clearOutfit();
 	            break;
 	        case R.id.settings:
 	        	changeSettings();
 	            break;    
 	        case R.id.about:
	        	showAbout();
	            break;    	
 	        default:
 	        	result = super.onOptionsItemSelected(item);
 	        }
 	        return result;
 	    }

 		/** Go to our about page */
		private void showAbout() {
			Intent intent = new Intent(getBaseContext(), GriffinInfo.class );
			startActivity(intent);
		
		}
		
 		/**Menu option to change settings */
 		private void changeSettings() {
 			Intent intent = new Intent(getBaseContext(), Preferences.class);
			startActivity(intent);
		}

 		/** change settings when user selects preference */
		@Override
		public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
			// take the changed boolean preference as the sound setting
			soundOn = sharedPreferences.getBoolean(key, true);
		}

		private void takeScreenshot() {
			// General (overall background) container.
			View fullView = findViewById(R.id.mainContainer);
			// Hidden so the picker buttons are not drawn into the saved image; INVISIBLE keeps
			// their layout space so nothing shifts while drawing.
			findViewById(R.id.pickerButtons).setVisibility(View.INVISIBLE);

			// Create a bitmap to view height,width
			Bitmap b = Bitmap.createBitmap(fullView.getWidth(), fullView.getHeight(), Bitmap.Config.ARGB_8888);

			// Make canvas to draw on.
			Canvas c = new Canvas(b);
			fullView.draw(c);

			// Restored straight after drawing, before any file work that might fail.
			findViewById(R.id.pickerButtons).setVisibility(View.VISIBLE);
			
			//Store on external SD card
			try {
				File sdDir = Environment.getExternalStorageDirectory();			
			
				// The current time in milliseconds keeps each screenshot file name distinct.
				String path = sdDir.getPath() + "/dressTheGriffin_" + System.currentTimeMillis() +".jpg";
				FileOutputStream fos = new FileOutputStream(path);

				b.compress(Bitmap.CompressFormat.JPEG, 100, fos);
				fos.close();
				
				// Ask the media scanner to pick up the new file
                MediaScannerConnection.scanFile(getApplicationContext(), new String[] { path }, null, null);
                                     
				System.gc();
                showNotification("Image saved to your photo album");            
			} catch (Exception e) {
				// Any failure opening, writing or closing the file ends here and is reported to
				// the user by toast.
				Log.e("DtG-takeScreenshot", "Error saving screenshot: " + e.toString());
				System.gc();
				showNotification("Unable to save image to your photo album");
			}
		}
		
		
		/**
		 * Uses the application context so the toast is not tied to this activity.
		 */
		private void showNotification(String msg) {
            Context context = getApplicationContext();
            int duration = Toast.LENGTH_SHORT;

            Toast toast = Toast.makeText(context, msg, duration);
            toast.show();	
		}

		/**
		 * Clears all six slots at once and plays no sound.
		 */
		private void clearOutfit() {			
			// Clear all views
			mImageViews[HAT].setImageBitmap(null);	
			mImageViews[HAND].setImageBitmap(null);	
			mImageViews[SHIRT].setImageBitmap(null);	
			mImageViews[PANTS].setImageBitmap(null);	
			mImageViews[SHOES].setImageBitmap(null);			
			mImageViews[BACKGROUND].setImageBitmap(null);	

			// Kick-start garbage collector
			System.gc();
		}
		
		/* First parameter is the drawable id of the article (-1 for none) 
		 * and second parameter is whether the random shake sound will be played */
		public void playSound(int articleId, Boolean isRandom) {
			// get from resources and add it to your preferred media player
			if (soundOn) {
				String audioFileName = "";
				// The sound resource shares the article's entry name, so R.drawable.cowboy_hat
				// plays raw "cowboy_hat". Passing -1 with isRandom false leaves the name empty and
				// falls back to the default effect.
				if (articleId > -1) {
					// sound shares the article's resource name
					audioFileName = getResources().getResourceEntryName(articleId);
				} else if (isRandom) {
					audioFileName = "random_shake";
				} 

				int audioId = R.raw.default_effect;
				try {
					if (audioFileName.length() > 0) {
						audioId = getResources().getIdentifier(audioFileName, "raw", getPackageName());
					}
					
					// getIdentifier returns 0 when no raw resource has that name.
					if (audioId == 0) {
						// couldn't get resource
						audioId = R.raw.default_effect;
					}

					// create sound effect
					if (mMediaPlayer != null) {
						// The previous player is stopped and released before being replaced, so
						// only one effect plays at a time and its native resources are freed.
						mMediaPlayer.stop();
						mMediaPlayer.release();
					}
					mMediaPlayer = MediaPlayer.create(this, audioId);
					
					// MediaPlayer.create returns null when the resource cannot be prepared.
					if(mMediaPlayer != null)
						mMediaPlayer.start();
				} catch (IllegalArgumentException e) {
					e.printStackTrace();
				} catch (IllegalStateException e) {
					e.printStackTrace();
				}
			}			
		}

		
	    @Override
	    public boolean onTouchEvent(MotionEvent me) {
	    	// Every touch goes to the gesture detector; its result is ignored and the default
	    	// handling still decides the return value.
	    	mGestureDetector.onTouchEvent(me);
	        return super.onTouchEvent(me);
	    }
		

		/**
		 * Listens to various gestures for swapping in and out articles.
		 */
		public class ArticleListener extends GestureDetector.SimpleOnGestureListener implements SensorEventListener {
			
	        /**
	         * Compared against raw MotionEvent distances, so this is in pixels, not dp.
	         */
	        private static final int SWIPE_MIN_DISTANCE = 50;
			
	        private static final int SWIPE_DOWN = 0;
	        private static final int SWIPE_UP = 1;
	        private static final int SWIPE_LEFT = 2;
	        private static final int SWIPE_RIGHT = 3;
			
	        private int[] articleIndexes = new int[6];
			private int outfitIndex = 0;
        	private int [] mArticleImageIds = new int [6];
        	
			public ArticleListener() {
				articleIndexes[HAT] = 0;
				articleIndexes[HAND] = 0;
				articleIndexes[SHIRT] = 0;
				articleIndexes[PANTS] = 0;		
				articleIndexes[SHOES] = 0;
				articleIndexes[BACKGROUND] = 0;
				
				// initiate array containing image_views on screen
				mArticleImageIds[HAT] = R.id.hat;
				mArticleImageIds[HAND] = R.id.hand;
				mArticleImageIds[SHIRT] = R.id.shirt;
				mArticleImageIds[PANTS] = R.id.pants;		
				mArticleImageIds[SHOES] = R.id.shoes;
				mArticleImageIds[BACKGROUND] = R.id.background;
				
				// Get the scale value to scale pixels to dp units for different screen densities
		    	scale = getResources().getDisplayMetrics().density;
		    	
				// -1 means not located yet
				griffinLocation[0] = -1;
				griffinLocation[1] = -1;

				
			}
			
	        // Swap out articles within an article
			public void swapArticleOut(int articleType, Boolean next) {
				// handleSwipe passes next = true for a right swipe, which steps back one article;
				// a left swipe steps forward. The index may briefly be -1 or the length until
				// circularArticleIndex wraps it.
				if (next) {
					articleIndexes[articleType] = articleIndexes[articleType] - 1;
				} else {
					articleIndexes[articleType] = articleIndexes[articleType] + 1;	
				}
				
				updateImageSource(articleType, circularArticleIndex(articleType), true);
			}
			
	        // Swap out entire outfits within a collection
			public void swapOutfitOut(Boolean next) {
				// An up swipe moves to the next outfit, a down swipe to the previous one.
				if (next) {
					outfitIndex = outfitIndex + 1;
				} else {
					outfitIndex = outfitIndex - 1;
				}
			
				// Normalise the index before using it, then clear every view so slots marked -1 in
				// the row stay empty.
				int [] cArticleList = mOutfitArticleIds [circularOutfitIndex()];
				clearOutfit();
				
				//Each index corresponds with an article (HAT, SHIRT, etc.)
				// Update image sources 
				if (cArticleList[BACKGROUND] > -1) {
					// -1 in an outfit row means that slot has no article.
					mImageViews[BACKGROUND].setImageResource(cArticleList[BACKGROUND]);
				}
				
				if (cArticleList[HAT] > -1) {
					mImageViews[HAT].setImageResource(cArticleList[HAT]);
				} 
				
				if (cArticleList[HAND] > -1) {
					mImageViews[HAND].setImageResource(cArticleList[HAND]);
				} 
				
				if (cArticleList[SHIRT] > -1) {
				    mImageViews[SHIRT].setImageResource(cArticleList[SHIRT]);
				}
				
				if (cArticleList[PANTS] > -1) {
					mImageViews[PANTS].setImageResource(cArticleList[PANTS]);
				} 
				
				if (cArticleList[SHOES] > -1) {
					mImageViews[SHOES].setImageResource(cArticleList[SHOES]);
				}
				
				if (soundOn){
					// Slot SOUND holds a drawable whose entry name is looked up as the raw sound,
					// falling back to the default effect when none matches.
					playSound(cArticleList[SOUND], false);
				}
			}	
			
			
			
			// Screen location of the griffin, -1 until located.
			private final int[] griffinLocation = new int[2];
			private final float scale;
			
			@Override
			public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
				boolean toRet = false;
				
				float xDistance = Math.abs(e1.getX() - e2.getX());	
				float yDistance = Math.abs(e1.getY() - e2.getY());
				
		        
		        // Get global location of Griffin center block
		        if (-1 == griffinLocation[1]) {
		        	// Located lazily on the first fling because layout has not run in onCreate,
		        	// then cached. Only index 1 is tested, so the y value is what marks "not
		        	// located".
		        	findViewById(R.id.centerLayout).getLocationOnScreen(griffinLocation);
		        }
		        
		        if (xDistance > yDistance && xDistance > SWIPE_MIN_DISTANCE) {
		        	
					int touchArticle = -1;

		        	// Pick the article by the swipe's vertical band (dp below the griffin's top)
					if (e2.getY() < griffinLocation[1] + 70 * scale) {
						// Bands are tested top to bottom, so the first match wins and the topmost
						// band selects HAND, not HAT. With griffinLocation[1] at 0 and scale 2: y
						// < 140 is hand, < 300 hat, < 480 shirt, < 650 pants, < 770 shoes,
						// anything lower background.
						touchArticle = HAND;
					} else if (e2.getY() < griffinLocation[1] + 150 * scale) {
						touchArticle = HAT;
					} else if (e2.getY() < griffinLocation[1] + 240 * scale) {
						touchArticle = SHIRT;
					} else if (e2.getY() < griffinLocation[1] + 325 * scale) {
						touchArticle = PANTS;
					} else if (e2.getY() < griffinLocation[1] + 385 * scale) {
						touchArticle = SHOES;
					} else {
						touchArticle = BACKGROUND;
					}
					
					int swipe = -1;
					// A positive e1 - e2 means the finger moved right to left.
					if (e1.getX() - e2.getX() > 0) {
		        		// swipe right to left
		        		swipe = SWIPE_LEFT;
		        	} else {
		        		// swipe left to right 
		        		swipe = SWIPE_RIGHT;
		        	}   
					
					handleSwipe(swipe, touchArticle);
					
					toRet = true;
				} else if (yDistance > xDistance && yDistance > SWIPE_MIN_DISTANCE) {
					if (e1.getY() - e2.getY() > 0) {
						// swipe down to up
						handleSwipe(SWIPE_UP, -1);
					} else {
						// swipe up to down
						handleSwipe(SWIPE_DOWN, -1);
					}
					
					toRet = true;
				}
						
				return toRet;
			}
			
			private void handleSwipe(int swipe, int touchArticle) {
				// Vertical swipes pass -1 as the article, so a negative value selects the
				// whole-outfit path.
				if (touchArticle < 0) {
					// vertical swipes change the whole outfit
					swapOutfitOut(swipe == SWIPE_UP);
				} else {
					swapArticleOut(touchArticle, swipe == SWIPE_RIGHT);
				}
			}
			
			// in case circular clicking goes beyond bounds, restart
			private int circularArticleIndex(int aId) {
				// Each step changes an index by exactly one and the result is stored back wrapped,
				// so it never drops below -1 and one added length is enough. With 28 hats, -1
				// becomes 27 and 28 becomes 0.
				int[] files = mArticleIds[aId];
				int toRet = articleIndexes[aId];
		
				// First condition to deal with negative indexes
				if (articleIndexes[aId] < 0) {
					toRet = articleIndexes[aId] + files.length;
				}
				toRet = toRet % files.length;
				
				articleIndexes[aId] = toRet;
				return files[toRet];
			}

			
			private int circularOutfitIndex() {
				int toRet = outfitIndex;
		
				// First condition to deal with negative indexes
				if (outfitIndex < 0) {
					toRet = outfitIndex + mOutfitArticleIds.length;
				}
				toRet = toRet % mOutfitArticleIds.length;
				
				// Storing the wrapped value back keeps outfitIndex within 0 to length-1 between
				// swipes. With 23 outfits, -1 becomes 22 and 23 becomes 0.
				outfitIndex = toRet;
				
				return outfitIndex;
			}

			
			/**
			 * Shake detection: a shake above 2.5 g changes to a random outfit.
			 */
			@Override
			public void onAccuracyChanged(Sensor sensor, int accuracy) {}
			
			@Override
			public void onSensorChanged(SensorEvent event) {
				// The accelerometer listener stays registered from onCreate to onDestroy, so this
				// flag is what stops shakes from acting while the activity is stopped.
				if (!inBackground) {
										
					float x = event.values[0];
					float y = event.values[1];
					float z = event.values[2];
					
					double totalGForce = 0;
					// Magnitude of acceleration in units of g; a device at rest reads about 1 g.
					// With x = y = 0 and z = 3 * GRAVITY_EARTH the total is 3 g, which passes the
					// 2.5 threshold.
					totalGForce = totalGForce + Math.pow(x / SensorManager.GRAVITY_EARTH,2);
					totalGForce = totalGForce + Math.pow(y / SensorManager.GRAVITY_EARTH,2);
					totalGForce = totalGForce + Math.pow(z / SensorManager.GRAVITY_EARTH,2);
					double gForce = Math.sqrt(totalGForce);
				
					if (gForce > 2.5) {
						// Every reading above the threshold triggers this, so one vigorous shake
						// can change the outfit several times.
						randomOutfit();
					}
				}
			}		
		}
	}
