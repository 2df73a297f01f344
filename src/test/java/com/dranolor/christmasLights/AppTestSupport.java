/*
 * Helpers the Robolectric tests share for driving the app on a paused main looper. Most helpers
 * end with idle(), so whatever a step posted to the main thread has run before the test asserts.
 * await polls by the real clock while the app's background threads work. startWithPlaces chains
 * startApp, runUpdate, a tab round trip and settleMap into the usual starting state. Helpers also
 * reach static state on MapTabFragment, LocatorApplication and the shared stub server, which
 * carries over from one step to the next.
 */
package com.dranolor.christmasLights;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** What the tests share: the app's start, waiting for its threads, and reading what it shows. */
final class AppTestSupport {
	private AppTestSupport() {
	}

	static UIActivity startApp() {
		// setup() takes the activity through create, start, resume and visible; tasks it posts
		// still wait on the looper until idle() runs them.
		UIActivity activity = Robolectric.buildActivity(UIActivity.class).setup().get();
		idle();
		return activity;
	}

	static void idle() {
		// Runs every task due now; delayed tasks stay queued until the looper clock is moved on,
		// as idleFor does.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Runs the main looper until the background work the app started has brought the condition about. */
	static void await(BooleanSupplier condition) {
		// The deadline is 20000 ms of real time, because background threads work by the real
		// clock; with 20 ms sleeps the condition is checked about a thousand times before the
		// assertion fails.
		long end = System.currentTimeMillis() + 20000;
		idle();
		while (!condition.getAsBoolean()) {
			assertTrue("timed out waiting", System.currentTimeMillis() < end);
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				// Interruption is rethrown unchecked so callers need no throws clause.
				throw new IllegalStateException(e);
			}
			idle();
		}
	}

	/** The showing dialog whose text holds the given words, or null. */
	static Dialog dialogWith(String words) {
		for (Dialog dialog : ShadowDialog.getShownDialogs()) {
			// The shadow's list keeps dialogs after they are dismissed, so isShowing filters them;
			// the first match in showing order wins.
			if (dialog.isShowing() && textOf(dialog.getWindow().getDecorView()).contains(words)) return dialog;
		}
		return null;
	}

	static Dialog awaitDialog(String words) {
		await(() -> dialogWith(words) != null);
		// Looked up again because await keeps no result; this is non-null while the dialog is
		// still showing.
		return dialogWith(words);
	}

	/**
	 * A dialog that is not an AlertDialog fails the cast; idle lets the button's listener and the
	 * dismissal finish.
	 */
	static void press(Dialog dialog, int button) {
		((AlertDialog) dialog).getButton(button).performClick();
		idle();
	}

	/** Runs the update job as the first-use prompt's "Run update" does, and answers its result dialog. */
	static void runUpdate(UIActivity activity) {
		LocatorApplication.database.checkForUpdates(activity);
		// If the update fails, no success dialog appears and await fails after its 20 seconds.
		press(awaitDialog("The update was successful"), AlertDialog.BUTTON_NEUTRAL);
	}

	static String textOf(View view) {
		StringBuilder text = new StringBuilder();
		collect(view, text);
		return text.toString();
	}

	private static void collect(View view, StringBuilder text) {
		// A hidden or gone view adds nothing, and neither does any child under it.
		if (view.getVisibility() != View.VISIBLE) return;
		// Buttons and check boxes are TextViews, so their labels are collected too; each text ends
		// with a newline, in depth-first layout order.
		if (view instanceof TextView) text.append(((TextView) view).getText()).append('\n');
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) collect(((ViewGroup) view).getChildAt(i), text);
		}
	}

	/** Chooses an item of the activity's options menu (built from its own onCreateOptionsMenu), as a tap on it does. */
	static void selectMenuItem(android.app.Activity activity, int itemId) {
		android.view.Menu menu = shadowOf(activity).getOptionsMenu();
		// The shadow gives null until the menu has been built; a fresh menu is then made through a
		// PopupMenu and filled by the activity's own code.
		if (menu == null) {
			menu = new android.widget.PopupMenu(activity, activity.getWindow().getDecorView()).getMenu();
			activity.onCreateOptionsMenu(menu);
		}
		// findItem gives null for an id the menu lacks, and that null reaches
		// onOptionsItemSelected as is.
		activity.onOptionsItemSelected(menu.findItem(itemId));
		idle();
	}

	/** Follows the activity the given one started last into a running activity of the expected class. */
	static <T extends android.app.Activity> T openNext(android.app.Activity from, Class<T> expected) {
		android.content.Intent intent = shadowOf(from).getNextStartedActivity();
		org.junit.Assert.assertNotNull("no activity started", intent);
		org.junit.Assert.assertEquals(expected.getName(), intent.getComponent().getClassName());
		// The new activity is built from the Intent, so it reads the same extras the app would
		// deliver.
		T next = Robolectric.buildActivity(expected, intent).setup().get();
		idle();
		return next;
	}

	/** The app's start, its first map refresh, the update, and a List-and-back tab round trip. */
	static UIActivity startWithPlaces() {
		UIActivity activity = startApp();
		// Moving the looper clock 300 ms lets the map's first delayed refresh run before the
		// update.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
		runUpdate(activity);
		// Tab 1 then tab 0 brings the Map tab back after the update; settleMap then lets its
		// delayed refresh finish.
		activity.getActionBar().setSelectedNavigationItem(1);
		idle();
		activity.getActionBar().setSelectedNavigationItem(0);
		settleMap();
		return activity;
	}

	/**
	 * Lets the refresh after a camera move run: DelayedCheckRefresh measures the quiet time by the
	 * real clock, the looper by its own, so both are moved on.
	 */
	static void settleMap() {
		idle();
		// A null lastCameraMove means no camera move is pending, so the wait ends at once.
		await(() -> MapTabFragment.lastCameraMove == null
				|| System.currentTimeMillis() - MapTabFragment.lastCameraMove.getTime() >= MapTabFragment.refreshDelayMs);
		// Five ms past the delay puts the looper-timed check after the quiet period.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(MapTabFragment.refreshDelayMs + 5));
	}

	/** Runs the step with the stub server stopped, then starts the server again. */
	static void withServerStopped(Runnable step) {
		try {
			// startShared hands back the running shared server, which is stopped here; the finally
			// block starts it again even when the step throws.
			stubs.StubServer.startShared().stop();
			try {
				step.run();
			} finally {
				stubs.StubServer.startShared();
			}
		} catch (java.io.IOException e) {
			throw new IllegalStateException(e);
		}
	}

	static void fix(Activity activity, double lat, double lng) {
		Location location = new Location(LocationManager.GPS_PROVIDER);
		location.setLatitude(lat);
		location.setLongitude(lng);
		// The fix is stamped with the current time; idle delivers it to the listeners registered
		// with the shadow LocationManager.
		location.setTime(System.currentTimeMillis());
		shadowOf((LocationManager) activity.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(location);
		idle();
	}

}
