package com.dranolor.christmasLights;

import android.app.ActionBar;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.net.ConnectivityManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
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

		assertTrue(new File(LocatorDatabase.databaseDir + "locatorMain.mp3").exists());
		assertEquals(2, LocatorApplication.topics.size());
		assertEquals("XMAS_DISPLAYS", LocatorApplication.topics.get(0).key);
		ActionBar bar = activity.getActionBar();
		assertEquals(4, bar.getTabCount());
		String[] names = { "Map", "List", "Faves", "Donate" };
		for (int i = 0; i < 4; i++) assertEquals(names[i], bar.getTabAt(i).getText());
		assertTrue(activity.getFragmentManager().findFragmentByTag("map") instanceof MapFragment2);
		assertNotNull(dialogWith("Thanks for choosing this app!"));
	}

	@Test
	public void runUpdateFromTheFirstUsePromptFillsTheDatabaseFromTheServer() {
		startApp();
		Dialog prompt = dialogWith("Thanks for choosing this app!");
		press(prompt, AlertDialog.BUTTON_POSITIVE);
		press(awaitDialog("The update was successful"), AlertDialog.BUTTON_NEUTRAL);

		assertTrue(LocatorDatabase.countInBounds(-90d, 90d, -180d, 180d) > 0);
		assertNotNull(LocatorDatabase.getSetting("totaldate"));
	}

	@Test
	public void offlineStartShowsTheNetworkDialogAndNoTabs() {
		ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(connectivity).setActiveNetworkInfo(null);

		UIActivity activity = startApp();

		assertNotNull(dialogWith("requires an internet connection"));
		assertEquals(0, activity.getActionBar().getTabCount());
	}
}
