/*
 * The resets all run first and LocatorApplication.onCreate runs only at the end, so the real start
 * sees the first values and no database file.
 */
package com.dranolor.christmasLights;

import java.io.File;

/**
 * The app's own start, as after a fresh install in a new process: the topics an earlier test's
 * application added are cleared, the static state the tests rely on goes back to its first values,
 * the copied database is removed, so LocatorApplication.onCreate copies the asset anew, and the stub
 * server goes back to its first places.
 */
public class TestLocatorApplication extends LocatorApplication {
	@Override
	public void onCreate() {
		// Cleared first, or the topics the start adds would pile onto the previous test's, and
		// StartTest's check for exactly 2 would fail.
		topics.clear();
		lastLocation = null;
		lastZoom = -1;
		satelliteView = false;
		mapHeight = -1;
		mapWidth = -1;
		searchMode = "";
		centerLocation = null;
		myLocation = null;
		lookupLocation = null;
		refreshNeeded = false;
		markerMap = null;
		myLocationPending = false;
		maxListSize = 100;
		addPlaceDone = false;
		searchPending = false;
		customAbout = false;
		showWebsite2Button = false;
		MapTabFragment.lastCameraMove = null;
		MapTabFragment.locations.clear();
		MapTabFragment.myLocationMarker = null;
		UIActivity.currentTab = -1;
		new File(LocatorDatabase.databaseDir + "locatorMain.mp3").delete();
		try {
			// startShared can throw IOException, which onCreate cannot declare, so it is rethrown
			// as IllegalStateException and the start fails instead of going on with a server in an
			// unknown state.
			stubs.StubServer.startShared().reset();
		} catch (java.io.IOException e) {
			throw new IllegalStateException(e);
		}
		super.onCreate();
	}
}
