/*
 * Robolectric tests of the app's first run through UIActivity. They cover the copied database, the
 * two topics, the four action-bar tabs with the map fragment and the first-use prompt. They also
 * cover an update pulled from the shared stub server, failed table downloads that must leave the
 * data as it was, and a start with no network. Each test calls the AppTestSupport helpers to start
 * the app, find dialogs by their text and press their buttons, then checks LocatorDatabase and
 * LocatorApplication's static state.
 */
package com.dranolor.christmasLights;

import android.app.ActionBar;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Bundle;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

import static com.dranolor.christmasLights.AppTestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class StartTest {
	@Test
	public void startCopiesTheDatabaseMakesTopicsShowsFourTabsAndTheFirstUsePrompt() {
		UIActivity activity = startApp();

		// This is the same path that TestLocatorApplication.onCreate deletes, so its existence
		// shows the start wrote the file again.
		assertTrue(new File(LocatorDatabase.databaseDir + "locatorMain.mp3").exists());
		assertEquals(2, LocatorApplication.topics.size());
		// The first topic's key is the table name that the failure test later breaks on the stub
		// server.
		assertEquals("XMAS_DISPLAYS", LocatorApplication.topics.get(0).key);
		ActionBar bar = activity.getActionBar();
		assertEquals(4, bar.getTabCount());
		String[] names = { "Map", "List", "Faves", "Donate" };
		for (int i = 0; i < 4; i++) assertEquals(names[i], bar.getTabAt(i).getText());
		assertTrue(activity.getFragmentManager().findFragmentByTag("map") instanceof MapTabFragment);
		assertNotNull(dialogWith("Thanks for choosing this app!"));
	}

	@Test
	public void runUpdateFromTheFirstUsePromptFillsTheDatabaseFromTheServer() {
		startApp();
		Dialog prompt = dialogWith("Thanks for choosing this app!");
		// The test expects the positive button on the prompt to lead to the success dialog that
		// awaitDialog waits for.
		press(prompt, AlertDialog.BUTTON_POSITIVE);
		press(awaitDialog("The update was successful"), AlertDialog.BUTTON_NEUTRAL);

		// The bounds -90..90 and -180..180 take in the whole world, so any stored place makes the
		// count positive.
		assertTrue(LocatorDatabase.countInBounds(-90d, 90d, -180d, 180d) > 0);
		assertNotNull(LocatorDatabase.getSetting("totaldate"));
	}

	@Test
	public void aTableDownloadThatFailsReportsTheFailureKeepsThePlacesAndTheNextUpdateWorks() throws Exception {
		UIActivity activity = startApp();
		runUpdate(activity);
		// This is the count after one good update; each failed attempt below must leave it
		// unchanged.
		int places = LocatorDatabase.countInBounds(-90d, 90d, -180d, 180d);
		stubs.StubServer server = stubs.StubServer.startShared();

		// an error status, then a file that lacks the table
		for (int status : new int[] { 404, 200 }) {
			server.rebuildTable("XMAS_DISPLAYS");
			server.breakTable("XMAS_DISPLAYS", status);
			LocatorApplication.database.checkForUpdates(activity);
			press(awaitDialog("The update failed"), AlertDialog.BUTTON_NEUTRAL);
			assertEquals(places, LocatorDatabase.countInBounds(-90d, 90d, -180d, 180d));
		}
		// A last full update after both failures shows that the database and server still work
		// together.
		runUpdate(activity);
	}

	@Test
	public void offlineStartShowsTheNetworkDialogAndNoTabs() {
		ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
		// A null active network is what the app must read as having no connection.
		shadowOf(connectivity).setActiveNetworkInfo(null);

		ActivityController<UIActivity> controller = Robolectric.buildActivity(UIActivity.class).setup();
		idle();

		assertNotNull(dialogWith("requires an internet connection"));
		// Zero tabs are expected, so an offline start must not build the action bar's tabs.
		assertEquals(0, controller.get().getActionBar().getTabCount());
		// The test passes only if saving state with no tabs and the network dialog showing throws
		// nothing.
		controller.saveInstanceState(new Bundle()); // as when the screen turns or goes to the background
	}
}
