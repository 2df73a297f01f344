/*
 * Full-screen hybrid satellite map centred on coordinates passed in the intent extras, read from
 * the same newLat and newLng keys SearchableActivity uses. Back and the action bar up arrow both
 * finish the activity with a fade and slide-out transition.
 */
package com.dranolor.christmasLights;

import android.app.Activity;
import android.os.Bundle;
import android.view.MenuItem;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapFragment;
import com.google.android.gms.maps.model.LatLng;

public class SatMapActivity extends Activity {
	/**
	 * Static, so each onCreate replaces the map and fragment held by any earlier instance.
	 */
	public static GoogleMap map;
	public static MapFragment mapFragment;

	@Override
	public void onBackPressed() {
		finish();
		overridePendingTransition(R.anim.fade_in, R.anim.right_slide_out);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.satmap);
		getActionBar().setDisplayHomeAsUpEnabled(true);
		mapFragment = (MapFragment) getFragmentManager().findFragmentById(
				R.id.mapViewSatMap);
		map = mapFragment.getMap();
		map.setMapType(GoogleMap.MAP_TYPE_HYBRID);
		final Bundle locVals = getIntent().getExtras();
		if (locVals != null) {
			// pull out parameters
			Double sLatitude = locVals
					.getDouble("com.dranolor.locatorBase.newLat");
			Double sLongitude = locVals
					.getDouble("com.dranolor.locatorBase.newLng");
			if ((sLatitude != null) && (sLongitude != null)) {
				// zoom in
				map.moveCamera(CameraUpdateFactory.newLatLngZoom(
						new LatLng(sLatitude, sLongitude), 20));
			}
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// the action bar home/up action behaves like the back button
		switch (item.getItemId()) {
		case android.R.id.home: {
			onBackPressed();
			return true;
		}
		default: {
			return super.onOptionsItemSelected(item);
		}
		}
	}
}
