/*
 * Covers the donation tab and the daily donation dialog, the cross-app list, the web screen, the
 * satellite map and the app-rating prompter. Each test starts the app through AppTestSupport,
 * walks to a screen and inspects the next started activity or the dialogs on display. Prompt
 * timing depends on stored state: LocatorDatabase settings and the prompter's SharedPreferences
 * file. The tests write those values directly before each start, and every start counts as one
 * resume of the main screen. Robolectric's package manager and WebView shadows are set up by hand
 * where the screens depend on installed apps or page history.
 */
package com.dranolor.christmasLights;

import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPackageManager;

import java.text.SimpleDateFormat;
import java.util.Date;


import static com.dranolor.christmasLights.AppTestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** Jobs 8, 20, 21, 22 and 23: donation, cross-app list, web screen, satellite map, rating prompter. */
@RunWith(RobolectricTestRunner.class)
public class ScreensTest {
	/**
	 * The page both the donation tab and the donation dialog must load.
	 */
	private static final String DONATE_URL = "http://apps.example/donate/";
	/**
	 * Milliseconds in one day (24 × 60 × 60 × 1000), used to back-date the prompter's stored
	 * timestamps.
	 */
	private static final long DAY = 86400000L;

	private static String today() {
		return new SimpleDateFormat("yyyy-MM-dd").format(new Date());
	}

	/**
	 * The donation dialog is the showing dialog that contains dialogButtonOK. Null means none is
	 * showing, which the tests read as "not shown".
	 */
	private static Dialog donationDialog() {
		for (Dialog dialog : ShadowDialog.getShownDialogs()) {
			if (dialog.isShowing() && dialog.findViewById(R.id.dialogButtonOK) != null) return dialog;
		}
		return null;
	}

	private static void assertOpensDonationPage(Activity from) {
		WebActivity web = openNext(from, WebActivity.class);
		assertEquals(DONATE_URL, shadowOf(web.webView).getLastLoadedUrl());
	}

	@Test
	public void donateTabOpensTheDonationPage() {
		UIActivity main = startApp();
		// Tab index 3 is the donation tab, found by its fragment tag. The tab form hides the NO
		// button that the dialog form has.
		main.getActionBar().setSelectedNavigationItem(3);
		idle();
		View tab = main.getFragmentManager().findFragmentByTag("don").getView();
		assertEquals(View.GONE, tab.findViewById(R.id.dialogButtonNO).getVisibility());

		tab.findViewById(R.id.dialogButtonOK).performClick();
		assertOpensDonationPage(main);
	}

	@Test
	public void donationDialogShowsOnceADayAndItsOkOpensTheDonationPage() {
		UIActivity main = startApp();
		// The first start shows the dialog. OK opens the donation page, and NO dismisses the
		// dialog.
		Dialog donation = donationDialog();
		assertNotNull(donation);
		donation.findViewById(R.id.dialogButtonOK).performClick();
		assertOpensDonationPage(main);
		donation.findViewById(R.id.dialogButtonNO).performClick();
		assertFalse(donation.isShowing());

		// A second start on the same day must not show it again. Storing an earlier
		// lastDonationPrompt day makes it due on the next start.
		startApp();
		assertNull("shown twice the same day", donationDialog());

		LocatorDatabase.saveSetting("lastDonationPrompt", "20141224");
		startApp();
		assertNotNull(donationDialog());
	}

	@Test
	public void crossAppListTapOpensTheMarketLinkElseTheWebLink() {
		UIActivity main = startApp();
		selectMenuItem(main, R.id.menu_about);
		AboutActivity about = openNext(main, AboutActivity.class);
		about.findViewById(R.id.btnCrossApp).performClick();
		CrossApp cross = openNext(about, CrossApp.class);
		// The list adapter is filled asynchronously, so the test waits for it before counting the
		// three entries.
		await(() -> cross.getListAdapter() != null);
		ListView list = cross.getListView();
		assertEquals(3, list.getAdapter().getCount());
		View row = list.getAdapter().getView(1, null, list);
		assertTrue(textOf(row).contains("Sample App Two"));

		// Only the activities the package manager knows can start: first a browser alone, then a market app too.
		shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
		handle("com.example.browser", "http");
		// With only an http handler installed, the tap opens the web link. Once a market handler
		// is added, the same tap opens the market link.
		list.performItemClick(row, 1, 1);
		assertEquals("http://apps.example/android/details?id=com.example.apptwo",
				shadowOf(cross).getNextStartedActivity().getDataString());

		handle("com.example.market", "market");
		list.performItemClick(row, 1, 1);
		assertEquals("market://details?id=com.example.apptwo", shadowOf(cross).getNextStartedActivity().getDataString());
	}

	/**
	 * Registers an activity in package pkg with a VIEW filter for the given scheme. The DEFAULT
	 * category is needed for implicit Intents to resolve to it.
	 */
	private static void handle(String pkg, String scheme) {
		ShadowPackageManager pm = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
		ComponentName viewer = new ComponentName(pkg, pkg + ".View");
		pm.addActivityIfNotPresent(viewer);
		IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
		filter.addCategory(Intent.CATEGORY_DEFAULT);
		filter.addDataScheme(scheme);
		pm.addIntentFilterForActivity(viewer, filter);
	}

	@Test
	public void webScreenShowsThePageAndBackWalksItsHistory() {
		UIActivity main = startApp();
		selectMenuItem(main, R.id.menu_about);
		AboutActivity about = openNext(main, AboutActivity.class);
		about.findViewById(R.id.btnDranoLor).performClick();
		WebActivity web = openNext(about, WebActivity.class);
		WebView view = web.webView;
		assertEquals("http://apps.example/", shadowOf(view).getLastLoadedUrl());
		// Robolectric's WebView keeps no history of its own: each page shown is recorded as the engine would.
		shadowOf(view).pushEntryToHistory("http://apps.example/");

		// A link followed on the page loads in the same view.
		assertTrue(shadowOf(view).getWebViewClient().shouldOverrideUrlLoading(view, "http://apps.example/android/"));
		assertEquals("http://apps.example/android/", shadowOf(view).getLastLoadedUrl());
		shadowOf(view).pushEntryToHistory("http://apps.example/android/");

		// The first back press returns to the earlier page and keeps the screen open. With no
		// history left, the second back press finishes it.
		pressBack(web);
		assertEquals("http://apps.example/", view.getUrl());
		assertFalse(web.isFinishing());
		pressBack(web);
		assertTrue(web.isFinishing());
	}

	/**
	 * Sends a complete back press, down then up, and then runs any work the press posted.
	 */
	private static void pressBack(Activity activity) {
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		idle();
	}

	@Test
	public void satelliteMapOpensFromTheDetailScreenAtThePlace() throws Exception {
		UIActivity main = startWithPlaces();
		// Tab 1 is the list tab. The first row's marker gives the place whose position the
		// satellite map must centre on.
		main.getActionBar().setSelectedNavigationItem(1);
		idle();
		ListView list = (ListView) main.findViewById(R.id.list);
		PlaceMarker first = (PlaceMarker) ((MapListFragment) main.getFragmentManager().findFragmentByTag("list")).rows.get(0);
		list.performItemClick(null, 0, 0);
		DetailActivity detail = openNext(main, DetailActivity.class);

		detail.findViewById(R.id.btnSatMap).performClick();
		SatMapActivity sat = openNext(detail, SatMapActivity.class);
		// The map must use type 4, zoom 20, and a camera target within 1e-6 degrees of the place.
		assertEquals(4, SatMapActivity.map.getMapType());
		assertEquals(20f, SatMapActivity.map.getCameraPosition().zoom, 0f);
		assertEquals(first.position.latitude, SatMapActivity.map.getCameraPosition().target.latitude, 1e-6);
		assertEquals(first.position.longitude, SatMapActivity.map.getCameraPosition().target.longitude, 1e-6);
		assertTrue(sat.findViewById(R.id.mapViewSatMap).isShown());
	}

	// ---- app rating prompter (RatingPrompter), run by the main screen's resume ----

	private static SharedPreferences prompterState() {
		// The prompter keeps its first-use date, version, use count and reminder date in this
		// preferences file. Tests write those keys directly to set its timing.
		return RuntimeEnvironment.getApplication().getSharedPreferences("com.dranolor.christmasLights", 0);
	}

	/** Starts the main screen on a later day than its last prompt check; the update prompt is not due. */
	private static UIActivity resumeOnALaterDay() {
		LocatorDatabase.saveSetting("promptdate", today());
		LocatorDatabase.saveSetting("lastPromptCheck", "2014-12-01");
		return startApp();
	}

	/**
	 * Prompts are found by their message text; null means the prompt is not showing.
	 */
	private static Dialog ratePrompt() {
		return dialogWith("would you mind taking a moment to rate it?");
	}

	private static Dialog likePrompt() {
		return dialogWith("would you mind liking us on Facebook?");
	}

	@Test
	public void ratePromptWaitsForThreeDaysAndThreeUsesRateOpensTheMarketLikeOpensThePage() {
		// Two days since first use and no uses before: too early for either prompt.
		prompterState().edit().putLong("APPIRATER_FIRST_USE_DATE", System.currentTimeMillis() - 2 * DAY)
				.putInt("APPIRATER_CURRENT_VERSION", 1).putInt("APPIRATER_USE_COUNT", 0).commit();
		resumeOnALaterDay();
		assertNull(ratePrompt());
		assertNull(likePrompt());

		// Second use, after four days: too few uses to rate, enough for the like-page prompt.
		prompterState().edit().putLong("APPIRATER_FIRST_USE_DATE", System.currentTimeMillis() - 4 * DAY).commit();
		UIActivity main = resumeOnALaterDay();
		assertNull(ratePrompt());
		Dialog like = likePrompt();
		assertTrue(textOf(like.getWindow().getDecorView()).contains("Like Christmas Light Displays on Facebook"));
		// The like prompt's positive button dismisses it and opens the web page.
		like.findViewById(R.id.appirater_rate_button).performClick();
		assertFalse(like.isShowing());
		assertTrue(shadowOf(main).getNextStartedActivity().getDataString().startsWith("http://www.facebook.com/"));

		// A third use, more than three days after first use, brings the rate prompt. Its button
		// opens the market listing for the app's package.
		main = resumeOnALaterDay();
		Dialog rate = ratePrompt();
		assertTrue(textOf(rate.getWindow().getDecorView()).contains("Rate Christmas Light Displays"));
		rate.findViewById(R.id.appirater_rate_button).performClick();
		assertEquals("market://details?id=com.dranolor.christmasLights", shadowOf(main).getNextStartedActivity().getDataString());

		// Once the user has rated, neither prompt appears.
		resumeOnALaterDay();
		assertNull(ratePrompt());
		assertNull(likePrompt());
	}

	@Test
	public void laterAsksAgainAfterADayAndNeverStopsAsking() {
		// Four days and three earlier uses make the rate prompt due on the very first resume.
		// Later is chosen.
		prompterState().edit().putLong("APPIRATER_FIRST_USE_DATE", System.currentTimeMillis() - 4 * DAY)
				.putInt("APPIRATER_CURRENT_VERSION", 1).putInt("APPIRATER_USE_COUNT", 3).commit();
		resumeOnALaterDay();
		ratePrompt().findViewById(R.id.appirater_rate_later_button).performClick();

		resumeOnALaterDay();
		// Within a day of Later, the rate prompt stays away but the like prompt shows, and it is
		// cancelled.
		assertNull("asked again within a day", ratePrompt());
		likePrompt().findViewById(R.id.appirater_cancel_button).performClick();

		// A reminder request back-dated two days is older than the one-day wait, so the rate
		// prompt returns. This time it is cancelled.
		prompterState().edit().putLong("APPIRATER_REMINDER_REQUEST_DATE", System.currentTimeMillis() - 2 * DAY).commit();
		resumeOnALaterDay();
		ratePrompt().findViewById(R.id.appirater_cancel_button).performClick();

		// After a cancel of each prompt, no further prompt appears.
		resumeOnALaterDay();
		assertNull(ratePrompt());
		assertNull(likePrompt());
	}
}
