/*
 * Delayed check that refreshes markers only when the camera has been still for refreshDelayMs and
 * a map exists.
 */
package com.dranolor.christmasLights;

import java.util.Date;

final class DelayedCheckRefresh implements Runnable {
	final CameraMoveListener listener;
	DelayedCheckRefresh(CameraMoveListener listener) {this.listener=listener;}
	
	@Override
	public void run() {
		Date now = new Date();
		if (MapTabFragment.lastCameraMove == null) {return;}
		long diff = now.getTime() - MapTabFragment.lastCameraMove.getTime();
		// With a 500 ms delay, moves at 0 and 300 ms make the first check see 205 ms and skip.
		if (diff >= MapTabFragment.refreshDelayMs) {
			if (MapTabFragment.googleMap != null) {
				listener.fragment.refreshMarkers();
			}
		}
	}
}
