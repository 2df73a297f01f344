/*
 * Debounces camera changes into marker refreshes, stamping the shared lastCameraMove time that the
 * delayed checks compare against.
 */
package com.dranolor.christmasLights;

import android.os.Handler;

import com.google.android.gms.maps.GoogleMap;

import java.util.Date;

final class CameraMoveListener implements GoogleMap.OnCameraChangeListener {
    final MapTabFragment fragment;
    CameraMoveListener(MapTabFragment fragment) {this.fragment = fragment;}
    
	@Override
	public void onCameraChange() {
		if (MapTabFragment.lastCameraMove == null) {
			MapTabFragment.lastCameraMove = new Date();
			new Handler().postDelayed(new DelayedMarkerRefresh(this), 250); // give it a kick ...
		} else {
			MapTabFragment.lastCameraMove = new Date();
			// Waiting 5 ms past refreshDelayMs lets the check see this move as old enough if no
			// newer move came.
			new Handler().postDelayed(new DelayedCheckRefresh(this), MapTabFragment.refreshDelayMs + 5);
		}
	}
}
