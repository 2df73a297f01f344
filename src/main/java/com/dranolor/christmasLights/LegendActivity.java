/*
 * Builds the legend screen: for each application topic, a row with a 32 by 32 icon and a checkbox
 * that reflects whether the topic is visible. Each checkbox keeps its topic key as the hint and
 * reports changes to LegendItemCheckedListener, while the select-all checkbox reports to
 * LegendSelectAllListener and its row is hidden when toggleAllVisible is off. Back and the action
 * bar's up button both start UIActivity with a fade-in and right-slide-out transition.
 */
package com.dranolor.christmasLights;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;

public class LegendActivity extends Activity {
	
	@Override
	public void onBackPressed() {
		// Starts UIActivity instead of calling super, so back always leads to that screen.
		Intent intent = new Intent(this, UIActivity.class);
		startActivity(intent);
		overridePendingTransition(R.anim.fade_in, R.anim.right_slide_out);
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.legend);
		// Shows the up arrow; taps on it arrive in onOptionsItemSelected as android.R.id.home.
		getActionBar().setDisplayHomeAsUpEnabled(true);
		
		LinearLayout layoutIcons = (LinearLayout) findViewById(R.id.legendLayout);
		
		for (Topic topic : LocatorApplication.topics) {
			LinearLayout lineLayout = new LinearLayout(this);
			lineLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
			lineLayout.setGravity(Gravity.CENTER_VERTICAL);
			lineLayout.setPadding(0, 10, 0, 0);
			
			// Image
	        ImageView iv = new ImageView(this);
	        String imageText = "";
	        if (topic.imageName != null) {
	        	// A topic's own image name takes precedence over the generated one.
	        	imageText = "drawable/" + topic.imageName;
	        
	        } else {
	        	// Generated name from letter and color, e.g. letter "c" and color "yellow" give
	        	// "drawable/icon_c_yellow".
	        	imageText = "drawable/icon_" + topic.iconLetter + "_" + topic.color;
	        }
	        iv.setPadding(0, 0, 4, 0);
	        // Resolves the "type/name" string against this package's resources.
	        int resourceID = getResources().getIdentifier(imageText, null, getPackageName());
	        Bitmap imageBmp = BitmapFactory.decodeResource(getResources(), resourceID);
	        
	        //make smaller
	        imageBmp = Bitmap.createScaledBitmap(imageBmp, 32, 32, true);
	        iv.setImageBitmap(imageBmp);
	  
	        // Checkbox
	        final CheckBox checkView = new CheckBox(this);
	        checkView.setText(" " + topic.name);
	        if (topic.visible) {
	        	checkView.setChecked(true);
	        }
	        else {
	        	checkView.setChecked(false);
	        }
	        // The topic key travels as the hint; it is the only link from the checkbox back to its
	        // topic.
	        checkView.setHint(topic.key);
	        checkView.setOnCheckedChangeListener(new LegendItemCheckedListener(this));
	        lineLayout.addView(iv);
			lineLayout.addView(checkView);
			
        	layoutIcons.addView(lineLayout);
		}
		
		// The layout holds the select-all row; it is removed from the layout when the flag is off.
		if (!LocatorApplication.toggleAllVisible) {
        	LinearLayout linToggle = (LinearLayout) findViewById(R.id.layoutTogAll);
        	linToggle.setVisibility(View.GONE);
        }
		
        CheckBox chkTog = (CheckBox) findViewById(R.id.chkTogAll);
        chkTog.setOnCheckedChangeListener(new LegendSelectAllListener(this));
	}
	
	@SuppressLint("UseValueOf")
	@Override
	public boolean onOptionsItemSelected(MenuItem    item) {
	    switch (item.getItemId()) {
	        case android.R.id.home:
	            // Up behaves exactly like back.
	            onBackPressed();
	            return true;
	    }
	    return super.onOptionsItemSelected(item);
	}
}
