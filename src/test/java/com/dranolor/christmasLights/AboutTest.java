/*
 * Robolectric tests that open the About screens from the main screen's menu and drive them against
 * a shared StubServer. They cover email sign-up with local validation and a server failure, the
 * buttons that start other screens, and the data update. Sign-ups and requests recorded by the
 * server are checked after each action, and withServerStopped wraps the failure path.
 */
package com.dranolor.christmasLights;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.widget.EditText;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.IOException;
import java.util.Arrays;

import stubs.StubServer;

import static com.dranolor.christmasLights.AppTestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** Jobs 18 and 19: the About screen and the custom About screen, from the main screen's menu. */
@RunWith(RobolectricTestRunner.class)
public class AboutTest {
	private StubServer server;

	@Before
	public void setUp() throws IOException {
		// The sign-ups the server kept are read below.
		server = StubServer.startShared();
	}

	/**
	 * Starts the app, picks About from the menu and returns the activity that the main screen
	 * started next.
	 */
	private static AboutActivity openAbout() {
		UIActivity main = startApp();
		selectMenuItem(main, R.id.menu_about);
		return openNext(main, AboutActivity.class);
	}

	/**
	 * Fills the email field, presses send, then calls idle so work queued by the click has run
	 * before the caller looks for a dialog.
	 */
	private static void send(Activity about, String email) {
		((EditText) about.findViewById(R.id.edtMyEmail)).setText(email);
		about.findViewById(R.id.btnSendEmail).performClick();
		idle();
	}

	/**
	 * Fails unless the intent targets WebActivity and then returns its URL extra, so each button
	 * check also confirms the target screen.
	 */
	private static String webUrlOf(Intent intent) {
		assertEquals(WebActivity.class.getName(), intent.getComponent().getClassName());
		return intent.getStringExtra("com.dranolor.locatorBase.webURL");
	}

	@Test
	public void aboutShowsItsTextAndSignsUpAnEmailAddress() {
		AboutActivity about = openAbout();
		assertTrue(textOf(about.getWindow().getDecorView()).contains(LocatorApplication.aboutText));

		send(about, "carol.k@example.com");
		press(awaitDialog("Your email address has been added to our mailing list."), AlertDialog.BUTTON_NEUTRAL);

		assertEquals(Arrays.asList("carol.k@example.com"), server.signups());
	}

	@Test
	public void signUpAnswersAnEmptyOrInvalidAddressAndAServerFailure() {
		// An empty and a malformed address are each rejected with an immediate dialog, and no
		// emailSend request may reach the server. Only then is a valid address sent, with the
		// server down.
		AboutActivity about = openAbout();

		send(about, "");
		press(dialogWith("Please provide your email address."), AlertDialog.BUTTON_NEUTRAL);
		send(about, "carol@example");
		press(dialogWith("The email address you provided is invalid"), AlertDialog.BUTTON_NEUTRAL);
		assertTrue(server.requests().stream().noneMatch(r -> r.contains("emailSend")));

		withServerStopped(() -> {
			send(about, "carol@example.com");
			press(awaitDialog("An unexpected error occurred while signing up"), AlertDialog.BUTTON_NEUTRAL);
		});
	}

	@Test
	public void aboutButtonsOpenFacebookTheWebSiteTheAppListAndRunTheUpdate() {
		// Each click's started intent is taken from the shadow activity. The site button must
		// carry the fixed URL set by OpenFindSiteListener's about-screen constructor.
		AboutActivity about = openAbout();

		about.findViewById(R.id.btnFacebook).performClick();
		assertTrue(webUrlOf(shadowOf(about).getNextStartedActivity()).contains("facebook.com"));
		about.findViewById(R.id.btnDranoLor).performClick();
		assertEquals("http://apps.example/", webUrlOf(shadowOf(about).getNextStartedActivity()));
		about.findViewById(R.id.btnCrossApp).performClick();
		assertEquals(CrossApp.class.getName(), shadowOf(about).getNextStartedActivity().getComponent().getClassName());

		about.findViewById(R.id.btnUpdate).performClick();
		press(awaitDialog("The update was successful"), AlertDialog.BUTTON_NEUTRAL);
		// The bounds cover the whole globe, so any stored place counts as proof that the update
		// wrote data.
		assertTrue(LocatorDatabase.countInBounds(-90d, 90d, -180d, 180d) > 0);
	}

	@Test
	public void customAboutWhileBulkUpdatingSignsUpOpensTheShopAndRunsTheUpdate() {
		// customAbout makes the menu open AboutCustomActivity. The same validation and sign-up
		// checks run there, but its site button must point to the shop.
		LocatorApplication.customAbout = true;
		UIActivity main = startApp();
		selectMenuItem(main, R.id.menu_about);
		AboutCustomActivity about = openNext(main, AboutCustomActivity.class);

		send(about, "");
		press(dialogWith("Please provide your email address."), AlertDialog.BUTTON_NEUTRAL);
		send(about, "dave@@example.com");
		press(dialogWith("The email address you provided is invalid"), AlertDialog.BUTTON_NEUTRAL);
		send(about, "dave@example.com");
		press(awaitDialog("Your email address has been added to our mailing list."), AlertDialog.BUTTON_NEUTRAL);
		assertEquals(Arrays.asList("dave@example.com"), server.signups());

		about.findViewById(R.id.btnDranoLor).performClick();
		assertTrue(webUrlOf(shadowOf(about).getNextStartedActivity()).startsWith("http://shop.example/"));

		about.findViewById(R.id.btnUpdate).performClick();
		press(awaitDialog("The update was successful"), AlertDialog.BUTTON_NEUTRAL);
		assertTrue(LocatorDatabase.countInBounds(-90d, 90d, -180d, 180d) > 0);
	}
}
