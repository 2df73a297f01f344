/*
 * Shows a map centered on the coordinates and zoom passed in the intent so the user can pinpoint
 * the place, with a menu to switch between normal and satellite views. mapFragment and map are
 * static, so they hold whichever instance ran onCreate last. When LocatorApplication.searchPending
 * is set, onCreate clears it and shows one of two prompts, chosen by the camera's zoom. The
 * Continue button's listener receives this activity.
 */
package com.dranolor.christmasLights;

import android.app.ActionBar;
import android.app.Activity;
import android.app.AlertDialog;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.widget.Button;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapFragment;
import com.google.android.gms.maps.model.LatLng;

/**
 * This activity gets the user to confirm a location on a map.
 */
public class AddPlaceActivity3 extends Activity {

	public String addTopic = "";
	public String addAddress = "";
	public String addCity = "";
	public String addState = "";
	public String addZip = "";
	public String addCountry = "";
	public double latitude = 0D;
	public double longitude = 0D;
	/**
	 * Reassigned by every onCreate and never cleared here, so these refer to the latest map
	 * screen.
	 */
	public static MapFragment mapFragment;
	public static GoogleMap map;

	@Override
	public void onBackPressed() {
		finish();
		overridePendingTransition(R.anim.fade_in, R.anim.right_slide_out);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ActionBar actionBar = getActionBar();
		actionBar.setDisplayHomeAsUpEnabled(true);
		setContentView(R.layout.addplace3);
		mapFragment = (MapFragment) getFragmentManager().findFragmentById(R.id.mapViewAddPlace3);
		// Fetched after setContentView, since the fragment only exists once the layout is
		// inflated.
		map = mapFragment.getMap();
		Bundle bundle = this.getIntent().getExtras();
		if (bundle != null) {
			addTopic = bundle.getString("com.dranolor.locatorBase.addTopic");
			addAddress = bundle.getString("com.dranolor.locatorBase.addAddress");
			addCity = bundle.getString("com.dranolor.locatorBase.addCity");
			addState = bundle.getString("com.dranolor.locatorBase.addState");
			addZip = bundle.getString("com.dranolor.locatorBase.addZip");
			addCountry = bundle.getString("com.dranolor.locatorBase.addCountry");
			// getDouble gives 0.0 for a missing key and the result is boxed, so a missing
			// coordinate centers the map on 0.0 rather than skipping the move.
			Double addLatitude = bundle.getDouble("com.dranolor.locatorBase.addLatitude");
			Double addLongitude = bundle.getDouble("com.dranolor.locatorBase.addLongitude");
			// A missing zoom reads as 0; zoom 19 or more picks the hybrid map, zoom 18 or less the
			// normal one.
			int addZoom = bundle.getInt("com.dranolor.locatorBase.addZoom");
			if (addLatitude != null && addLongitude != null) {
				LatLng latLng = new LatLng(addLatitude,addLongitude);
				map.moveCamera(CameraUpdateFactory.newLatLngZoom(latLng,addZoom));
				// Removes markers and shapes drawn earlier on the shared map before the new
				// location is shown.
				map.clear();
				if (addZoom > 18)
					map.setMapType(GoogleMap.MAP_TYPE_HYBRID);
				else
					map.setMapType(GoogleMap.MAP_TYPE_NORMAL);
			}
		}
		((Button)findViewById(R.id.btnAddLocSubmit3)).setOnClickListener(new AddPlaceActivity3NextListener(this,this));
		// Clearing the flag first makes the prompt show once per search, not again when the screen
		// is rebuilt.
		if (LocatorApplication.searchPending) {
			LocatorApplication.searchPending = false;
			// in case lowest level zoom, this message
			if (map.getCameraPosition().zoom < 5){
				AlertDialog.Builder builder = new AlertDialog.Builder(this);
				builder.setTitle("Set Location");
				builder.setMessage("Recenter and zoom the map to pinpoint the place's location and then press 'Continue'. " +
						"You may also find your current location via the menu.");
				builder.setNeutralButton("Ok", new AddPlaceActivity3DialogListener(this));
				builder.show();
			}
			else {
				AlertDialog.Builder builder = new AlertDialog.Builder(this);
				builder.setTitle("Is this the right location?");
				builder.setMessage("Recenter the map to make any necessary adjustments and then press 'Continue'");
				builder.setNeutralButton("Ok", new AddPlaceActivity3CancelListener(this));
				builder.show();			
			}
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
	    switch (item.getItemId()) {
	        case android.R.id.home:
	            // app icon in action bar clicked
 	           onBackPressed();
	            return true;
            // The menu switches the map between normal and, for the satellite entry, satellite.
            case R.id.submenu_map:
                map.setMapType(GoogleMap.MAP_TYPE_NORMAL);
                return true;         
            case R.id.submenu_sat:
                map.setMapType(GoogleMap.MAP_TYPE_SATELLITE);
                return true;            
	        default:
	            return super.onOptionsItemSelected(item);
	    }
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {   
		MenuInflater menuInflater = getMenuInflater();
		// Supplies the submenu entries handled in onOptionsItemSelected.
		menuInflater.inflate(R.menu.addplace3_menu, menu);
		return true;
	}
	
	@Override
	public void onPause() {
		super.onPause();
	}
	
	/**
	 * Finishes whenever addPlaceDone is set, without clearing the flag.
	 */
	@Override
	public void onResume() {
		super.onResume();
		if (LocatorApplication.addPlaceDone)
			finish();
	}
}
