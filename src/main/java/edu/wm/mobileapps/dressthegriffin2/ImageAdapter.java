/*
 * Supplies an AbsListView, such as a grid, with square thumbnail images for one category of
 * clothing article or background. The constructor picks one of six static drawable-id arrays by
 * article type and reads the screen density. getCount reports that array's length, and getView
 * binds the id at each position to a new or recycled ImageView sized in density-independent units.
 * Every array ends with none_button, so the last position in each category shows that button.
 * getItem and getItemId carry no data, so a position is the only key to an article.
 */
package edu.wm.mobileapps.dressthegriffin2;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListAdapter;

public class ImageAdapter extends BaseAdapter implements ListAdapter {
	
	// Private variables: mContext is the context, mThumbnailIds holds the thumbnail drawable ids
	// of the article type chosen in the constructor.
	private Context mContext;
	
	/**
	 * Display order of hat thumbnails: position n in the view shows entry n here, so inserting or
	 * reordering entries shifts which article each position stands for. With 28 hats plus
	 * none_button, getCount returns 29 and the none button sits at position 28.
	 */
	private static int[] mHatImages = {
			R.drawable.artist_hat_thumb,
			R.drawable.aviators_hat_thumb, 
			R.drawable.bunnyears_hat_thumb,
			R.drawable.business_hat_thumb,
			R.drawable.colonial_hat_thumb,
			R.drawable.colonial_hat_2_thumb,
			R.drawable.cowboy_hat_thumb,
			R.drawable.fancy_hat_thumb,
			R.drawable.fever_hat_thumb,
			R.drawable.fez_hat_thumb,
			R.drawable.football_hat_thumb,
			R.drawable.grad_hat_thumb,
			R.drawable.hiphop_hat_thumb,
			R.drawable.hippie_hat_thumb,
			R.drawable.lumberjack_hat_thumb,
			R.drawable.pirate_hat_thumb,
			R.drawable.punk_hat_thumb,
			R.drawable.roman_hat_thumb,
			R.drawable.royal_hat_thumb,
			R.drawable.science_hat_thumb,
			R.drawable.shower_hat_thumb,
			R.drawable.ski_hat_thumb,
			R.drawable.trucker_hat_thumb,
			R.drawable.visor_hat_thumb,
			R.drawable.wayfarer_hat_thumb,
			R.drawable.wayfarer_hat_2_thumb,
			R.drawable.water_hat_thumb,
			R.drawable.wizard_hat_thumb,
			R.drawable.none_button	
	};
	
	/**
	 * Hand-item thumbnails, indexed by view position the same way as the hat list, with
	 * none_button last.
	 */
	private static int[] mHandImages = {
			R.drawable.artist_hand_thumb,
			R.drawable.business_hand_thumb,
			R.drawable.colonial_hand_thumb,
			R.drawable.cowboy_hand_thumb,
			R.drawable.fancy_hand_thumb,
			R.drawable.fever_hand_thumb,
			R.drawable.foam_hand_thumb,
			R.drawable.football_hand_thumb,
			R.drawable.grad_hand_thumb,
			R.drawable.hiphop_hand_thumb,
			R.drawable.hippie_hand_thumb,
			R.drawable.hula_hand_thumb,
			R.drawable.lumberjack_hand_thumb,
			R.drawable.mug_hand_thumb,
			R.drawable.pirate_hand_thumb,
			R.drawable.royal_hand_thumb,
			R.drawable.science_hand_thumb,
			R.drawable.shower_hand_thumb,
			R.drawable.ski_hand_thumb,
			R.drawable.wand_hand_thumb,
			R.drawable.water_hand_thumb,
			R.drawable.none_button	
	};
	
	/**
	 * Shirt thumbnails, indexed by view position, with none_button last.
	 */
	private static int[] mShirtImages = {
		R.drawable.artist_vest_thumb,
		R.drawable.business_vest_thumb,
		R.drawable.colonial_vest_thumb,
		R.drawable.colonial_vest_2_thumb,
		R.drawable.colonial_vest_3_thumb,
		R.drawable.cowboy_vest_thumb,
		R.drawable.fancy_vest_thumb,
		R.drawable.fever_vest_thumb,
		R.drawable.football_vest_thumb,
		R.drawable.grad_vest_thumb,
		R.drawable.gym_vest_thumb,
		R.drawable.hiphop_vest_thumb,
		R.drawable.hippie_vest_thumb,
		R.drawable.hula_vest_thumb,
		R.drawable.lumberjack_vest_thumb,
		R.drawable.pinkpolo_vest_thumb,
		R.drawable.pirate_vest_thumb,
		R.drawable.punk_vest_thumb,
		R.drawable.roman_vest_thumb,
		R.drawable.royal_vest_thumb,
		R.drawable.science_vest_thumb,
		R.drawable.ski_vest_thumb,
		R.drawable.stripedpolo_vest_thumb,
		R.drawable.stripedpolo_vest_2_thumb,
		R.drawable.student_vest_thumb,
		R.drawable.student_vest_2_thumb,
		R.drawable.student_vest_3_thumb,
		R.drawable.student_vest_4_thumb,
		R.drawable.student_vest_5_thumb,
		R.drawable.student_vest_6_thumb,
		R.drawable.student_vest_7_thumb,
		R.drawable.water_vest_thumb,
		R.drawable.none_button	
	};
	
	/**
	 * Pants thumbnails, indexed by view position, with none_button last.
	 */
	private static int[] mPantsImages = {
		R.drawable.business_pants_thumb,
		R.drawable.cargoshorts_pants_thumb,
		R.drawable.colonial_pants_thumb,
		R.drawable.cowboy_pants_thumb,
		R.drawable.fever_pants_thumb,
		R.drawable.football_pants_thumb,
		R.drawable.gym_pants_thumb,
		R.drawable.hiphop_pants_thumb,
		R.drawable.hippie_pants_thumb,
		R.drawable.hula_pants_thumb,
		R.drawable.pirate_pants_thumb,
		R.drawable.plaid_pants_thumb,
		R.drawable.plaid_pants_2_thumb,
		R.drawable.punk_pants_thumb,
		R.drawable.roman_pants_thumb,
		R.drawable.shower_pants_thumb,
		R.drawable.ski_pants_thumb,
		R.drawable.student_pants_thumb,
		R.drawable.student_pants_2_thumb,
		R.drawable.student_pants_3_thumb,
		R.drawable.student_pants_4_thumb,
		R.drawable.water_pants_thumb,
		R.drawable.none_button
				
	};
	/**
	 * Shoe thumbnails, indexed by view position, with none_button last.
	 */
	private static int[] mShoesImages = {
		R.drawable.business_shoes_thumb,
		R.drawable.colonial_shoes_thumb,
		R.drawable.cowboy_shoes_thumb,
		R.drawable.fever_shoes_thumb,
		R.drawable.football_shoes_thumb,
		R.drawable.hiphop_shoes_thumb,
		R.drawable.hippie_shoes_thumb,
		R.drawable.lumberjack_shoes_thumb,
		R.drawable.punk_shoes_thumb,
		R.drawable.roman_shoes_thumb,
		R.drawable.shower_shoes_thumb,
		R.drawable.ski_shoes_thumb,
		R.drawable.student_shoes_thumb,
		R.drawable.student_shoes_2_thumb,
		R.drawable.water_shoes_thumb,
		R.drawable.none_button
		
	};
	/**
	 * Background thumbnails, indexed by view position, with none_button last.
	 */
	private static int[] mBackgroundImages = {
		R.drawable.artist_bg_thumb,
		R.drawable.business_bg_thumb,
		R.drawable.colonial_bg_thumb,
		R.drawable.cowboy_bg_thumb,
		R.drawable.fancy_bg_thumb,
		R.drawable.fever_bg_thumb,
		R.drawable.football_bg_thumb,
		R.drawable.grad_bg_thumb,
		R.drawable.hiphop_bg_thumb,
		R.drawable.hippie_bg_thumb,
		R.drawable.hula_bg_thumb,
		R.drawable.lumberjack_bg_thumb,
		R.drawable.morton_bg_thumb,
		R.drawable.pirate_bg_thumb,
		R.drawable.punk_bg_thumb,
		R.drawable.roman_bg_thumb,
		R.drawable.royal_bg_thumb,
		R.drawable.science_bg_thumb,
		R.drawable.shower_bg_thumb,
		R.drawable.ski_bg_thumb,
		R.drawable.swem_bg_thumb,
		R.drawable.water_bg_thumb,
		R.drawable.wren_bg_thumb,
		R.drawable.none_button
	};
	
	/**
	 * Points at one of the shared static arrays rather than a copy. If the constructor's
	 * articleType matches none of the six cases, it stays null and getCount and getView throw
	 * NullPointerException.
	 */
	private int[] mThumbnailIds = null;
	
	/**
	 * Pixels per density-independent unit, read once in the constructor and used to size each
	 * cell.
	 */
	private float density = 0;
	
	public ImageAdapter(Context c, int articleType) {
		mContext = c;
		// The cases are the article constants declared on DressTheGriffin; there is no default
		// branch.
		switch (articleType) {
		case DressTheGriffin.HAT:
			mThumbnailIds = mHatImages;
			break;
		case DressTheGriffin.HAND:
			mThumbnailIds = mHandImages;
			break;
		case DressTheGriffin.SHIRT:
			mThumbnailIds = mShirtImages;
			break;
		case DressTheGriffin.PANTS:
			mThumbnailIds = mPantsImages;
			break;
		case DressTheGriffin.SHOES:
			mThumbnailIds = mShoesImages;
			break;
		case DressTheGriffin.BACKGROUND:
			mThumbnailIds = mBackgroundImages;
			break;
		}
		density = c.getResources().getDisplayMetrics().density;
	}

	/**
	 * Counts the trailing none_button too, so the view always gets one more cell than there are
	 * articles.
	 */
	public int getCount() {
		return mThumbnailIds.length;
	}

	/**
	 * Returns null for every position; the position itself identifies the thumbnail.
	 */
	public Object getItem(int position) {
		return null;
	}

	/**
	 * Returns 0 for every position, so item ids cannot tell cells apart.
	 */
	public long getItemId(int position) {
		return 0;
	}

	// create a new ImageView for each item referenced by the Adapter
	public View getView(int position, View convertView, ViewGroup parent){
		ImageView imageView;
		// Only a freshly built view needs size, scale, padding and background set; a recycled view
		// already carries them from an earlier call.
		if (convertView == null) {  
			// if it's not recycled, initialize some attributes
			imageView = new ImageView(mContext);
			// Converts 85 dp to pixels. At density 2.0 this gives 170 px; at 1.5 it gives 127.5,
			// which the cast truncates to 127.
			int dim = (int) (85 * density); //TODO choose a better dimension value?
			imageView.setLayoutParams(new AbsListView.LayoutParams(dim, dim));
			imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
			// Padding is given in raw pixels and is not scaled by density, unlike the cell size.
			imageView.setPadding(8, 8, 8, 8);
			imageView.setBackgroundColor(Color.DKGRAY);
			
		} else {
			// The cast expects every recycled view to be one this method built earlier.
			imageView = (ImageView) convertView;
		}
		// Set on both new and recycled views, so a reused cell never keeps its previous thumbnail.
		// The position indexes the array directly and must be below getCount.
		imageView.setImageResource(mThumbnailIds[position]);
		
		return imageView;
	}
	
	
}
