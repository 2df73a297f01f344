/*
 * Delayed task that refreshes the fragment's markers without checking the last camera move or map
 * state.
 */
package com.dranolor.christmasLights;

final class DelayedMarkerRefresh implements Runnable {
    final CameraMoveListener listener;
    DelayedMarkerRefresh(CameraMoveListener listener) {this.listener = listener;}
    
	@Override
	public void run() {
		listener.fragment.refreshMarkers();
	}
}
