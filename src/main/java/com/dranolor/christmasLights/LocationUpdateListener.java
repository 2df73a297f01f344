package com.dranolor.christmasLights;

import android.location.Location;

import com.google.android.gms.location.LocationListener;
import com.google.android.gms.maps.model.LatLng;

final class LocationUpdateListener implements LocationListener {
	final MapTabFragment fragment;
	LocationUpdateListener(MapTabFragment fragment) {this.fragment = fragment;}
	
	/**
	 * Records the fix newest-first and moves the marker if one exists. myLocationPending makes the next fix
	 * recenter the map once.
	 */
	@Override
	public void onLocationChanged(Location location) {
		MapTabFragment.locations.add(0,location);
		LocatorApplication.myLocation = new LatLng(location.getLatitude(),location.getLongitude());
		if (MapTabFragment.myLocationMarker != null) {
			MapTabFragment.myLocationMarker.setPosition(new LatLng(location.getLatitude(),location.getLongitude()));
		}
		if (LocatorApplication.myLocationPending) {
			LocatorApplication.myLocationPending = false;
			fragment.moveToMyLocation();
		}
	}
}
