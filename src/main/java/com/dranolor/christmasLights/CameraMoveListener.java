package com.dranolor.christmasLights;

import android.os.Handler;

import com.google.android.gms.maps.GoogleMap;

import java.util.Date;

final class CameraMoveListener implements GoogleMap.OnCameraChangeListener {
    final MapFragment2 fragment;
    CameraMoveListener(MapFragment2 fragment) {this.fragment = fragment;}
    
	/**
	 * The first move after a reset refreshes in 250 ms. Later moves each schedule a check, so a
	 * continuous drag refreshes once it stops.
	 */
	@Override
	public void onCameraChange() {
		if (MapFragment2.lastCameraMove == null) {
			MapFragment2.lastCameraMove = new Date();
			new Handler().postDelayed(new DelayedMarkerRefresh(this), 250); // give it a kick ...
		} else {
			MapFragment2.lastCameraMove = new Date();
			new Handler().postDelayed(new DelayedCheckRefresh(this), MapFragment2.refreshDelayMs + 5);
		}
	}
}
