/*
 * First step of adding a place. It fills a topic spinner with the names of topics marked listed
 * and hands that spinner to two listeners, one for the user's current location and one for another
 * location. onResume closes this screen once the add-place flow has set its done flag.
 */
package com.dranolor.christmasLights;

import android.app.ActionBar;
import android.app.Activity;
import android.os.Bundle;
import android.view.MenuItem;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.Spinner;

/**
 * This activity gets the user's topic choice.
 */
public class AddPlaceActivity extends Activity {

	@Override
	public void onBackPressed() {
		finish();
		overridePendingTransition(R.anim.fade_in, R.anim.right_slide_out);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	    setContentView(R.layout.addplace);
		ActionBar actionBar = getActionBar();
		actionBar.setDisplayHomeAsUpEnabled(true);
		Spinner spnTopic = (Spinner)findViewById(R.id.spinAddTopic);
		spnTopic.setPrompt("Choose a topic");
		
		// get total addable topics
		int nCount = 0;
		// Counting first sizes the array exactly. With five topics where the second, third and
		// fifth are listed, items gets length 3 and holds their names in that order.
		for (int i = 0; i < LocatorApplication.topics.size(); i ++) {
			if (LocatorApplication.topics.get(i).listed)
				nCount++;
		}
		// get list of topics
		int nIndex = 0;
		// With no listed topics this is an empty array, and the spinner offers nothing to pick.
		String[] items = new String[nCount];
		for (int i = 0; i < LocatorApplication.topics.size(); i ++) {
			Topic thisTopic = LocatorApplication.topics.get(i);
			if (thisTopic.listed) {
				items[nIndex] = thisTopic.name;				
				nIndex++;
			}
		}
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, items);
		adapter.setDropDownViewResource(R.layout.spinner_item_plain);
		spnTopic.setAdapter(adapter);   
		((Button)findViewById(R.id.btnAddMyLoc)).setOnClickListener(new AddPlaceMyLocListener(this,spnTopic,this));
		((Button)findViewById(R.id.btnAddOtherLoc)).setOnClickListener(new AddPlaceOtherLocListener(this,spnTopic,this));
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
	    switch (item.getItemId()) {
	        case android.R.id.home:
	            // app icon in action bar clicked
	            onBackPressed();
	            return true;
	        default:
	            return super.onOptionsItemSelected(item);
	    }
	}
	
	/**
	 * Unlike the later add-place screens, this one also clears addPlaceDone, so the flag is used up
	 * here.
	 */
	@Override
	public void onResume() {
		super.onResume();
		if (LocatorApplication.addPlaceDone) {
			LocatorApplication.addPlaceDone = false;
			finish();
		}
	}
}
