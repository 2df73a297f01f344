/*
 * Background loader for the cross-app list. run copies every CROSSAPP row into CrossAppInfo
 * objects, ordered by ID. It then posts a single runnable that installs the list and a new adapter
 * on the activity.
 */
package com.dranolor.christmasLights;

import android.content.Context;
import android.database.Cursor;

import java.util.LinkedList;

/**
 * Reads the app list from the shipped database (table CROSSAPP) off the UI thread, then fills
 * CrossApp.items and sets the list's adapter on the UI thread.
 */
final class AppListLoader extends Thread {
	final CrossApp activity;
	// set by CrossApp before start; the adapter's context
	Context context;

	private AppListLoader(CrossApp crossApp) {
		super();
		activity = crossApp;
	}

	AppListLoader(CrossApp crossApp, byte b) {
		this(crossApp);
	}

	@Override
	public final void run() {
		final LinkedList<CrossAppInfo> apps = new LinkedList<CrossAppInfo>();
		Cursor cursor = LocatorDatabase.database.rawQuery("SELECT NAME, DESCRIPTION, URL FROM CROSSAPP ORDER BY ID", null);
		while (cursor.moveToNext()) {
			apps.add(new CrossAppInfo(LocatorDatabase.readText(cursor, 0), LocatorDatabase.readText(cursor, 1),
					LocatorDatabase.readText(cursor, 2)));
		}
		// Closed before posting, since every row has already been copied into apps.
		cursor.close();

		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// items and the adapter are backed by the same list object, so both see the same
				// rows in the same order.
				activity.items = apps;
				activity.adapter = new CrossAppAdapter(context, apps);
				activity.setListAdapter(activity.adapter);
			}
		});
	}
}
