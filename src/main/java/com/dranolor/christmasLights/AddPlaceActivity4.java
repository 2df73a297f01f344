/*
 * Final step of adding a place: it copies the topic, address parts, coordinates and zoom from the
 * intent into public fields. The submit button gets a listener built from this activity. Like the
 * earlier steps, it finishes on resume once addPlaceDone is set.
 */
package com.dranolor.christmasLights;

import android.app.ActionBar;
import android.app.Activity;
import android.os.Bundle;
import android.view.MenuItem;
import android.widget.Button;

/**
 * This activity gets the user to confirm the new place.
 */
public class AddPlaceActivity4 extends Activity {

	public String addTopic = "";
	public String addAddress = "";
	public String addCity = "";
	public String addState = "";
	public String addZip = "";
	public String addCountry = "";
	public double latitude = 0D;
	public double longitude = 0D;
	/**
	 * Defaults to 0, unlike the address screen's 20, when no extras arrive.
	 */
	public int zoom = 0;
	
	@Override
	public void onBackPressed() {
		finish();
		overridePendingTransition(R.anim.fade_in, R.anim.right_slide_out);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	    setContentView(R.layout.addplace4);
		ActionBar actionBar = getActionBar();
		actionBar.setDisplayHomeAsUpEnabled(true);
		// With no extras, every field keeps its default. With extras, a missing string key yields
		// null, a missing double 0.0 and a missing int 0, replacing those defaults.
		Bundle bundle = this.getIntent().getExtras();
		if (bundle != null) {
			addTopic = bundle.getString("com.dranolor.locatorBase.addTopic");
			addAddress = bundle.getString("com.dranolor.locatorBase.addAddress");
			addCity = bundle.getString("com.dranolor.locatorBase.addCity");
			addState = bundle.getString("com.dranolor.locatorBase.addState");
			addZip = bundle.getString("com.dranolor.locatorBase.addZip");
			addCountry = bundle.getString("com.dranolor.locatorBase.addCountry");
			latitude = bundle.getDouble("com.dranolor.locatorBase.addLatitude");
			longitude = bundle.getDouble("com.dranolor.locatorBase.addLongitude");
			zoom = bundle.getInt("com.dranolor.locatorBase.addZoom");
		}
		((Button)findViewById(R.id.btnAddLocSubmit4)).setOnClickListener(new AddPlaceActivity4SubmitListener(this,this));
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
	 * Finishes whenever addPlaceDone is set; the flag is left set for the other add-place screens.
	 */
	@Override
	public void onResume() {
		super.onResume();
		if (LocatorApplication.addPlaceDone)
			finish();
	}
}
