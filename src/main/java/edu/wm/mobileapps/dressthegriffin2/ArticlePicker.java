/*
 * Shows a grid of images for one article type, passed in by the launching activity, and returns
 * the tapped position with that same type as an OK result before closing. The type is read once in
 * onCreate and kept in a field so the click listener can send it back.
 */
package edu.wm.mobileapps.dressthegriffin2;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.AdapterView;
import android.widget.GridView;

public class ArticlePicker extends Activity {
	
	private int articleType = -1;
	private GridView gridpicker = null;
	
    /** Called when the activity is first created. */
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        // Stays -1 when the launching intent has no such extra; ImageAdapter receives it
        // unchanged.
        articleType = getIntent().getIntExtra("articleType", -1);
        
        setContentView(R.layout.picker);
        
        gridpicker = (GridView) findViewById(R.id.picker);
        gridpicker.setAdapter(new ImageAdapter(this, articleType));
        gridpicker.setOnItemClickListener(new AdapterView.OnItemClickListener() {
        	@Override
        	public void onItemClick(AdapterView<?> parent, android.view.View v, int position, long id) {
                // Return the selected article and its type to the calling activity.
       			Intent articleIntent = new Intent();
            	// Position is the zero-based grid index, so tapping the third cell sends 2.
            	articleIntent.putExtra("newArticle", position);
            	articleIntent.putExtra("articleType", articleType);
       			ArticlePicker.this.setResult(RESULT_OK, articleIntent);
       			ArticlePicker.this.finish();
        	}
        });
    }
	
	public void onDestroy() {
		super.onDestroy();
		
		// This only asks the runtime for a collection, which may ignore it.
		System.gc();
	}
}
