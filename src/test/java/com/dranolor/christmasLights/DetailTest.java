/*
 * Drives the detail screen the way a user reaches it, from a List tab row or from a hand-built
 * Intent. Places come from the shared stub server and are copied into the local database by the
 * update job. Tests read fields, visibility and the Intents the buttons start, and wait for the
 * background loader to fill in photos and reviews. They also drive the report-a-problem screen
 * through its validation dialogs to the server. Extra places must be added to the server before
 * startWithPlaces, because only the update downloads them; direct database edits must come after
 * it.
 */
package com.dranolor.christmasLights;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;
import java.util.Map;

import static com.dranolor.christmasLights.AppTestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** Jobs 10, 11 and 15: the detail screen, its background load and report a problem. */
@RunWith(RobolectricTestRunner.class)
public class DetailTest {
	/** Opens the List tab, taps the row of the named place and starts the detail screen it asks for. */
	static DetailActivity openFromList(UIActivity ui, String name) {
		// Tab 1 is the List tab; idle lets it build its rows before the fragment is looked up by
		// its tag.
		ui.getActionBar().getTabAt(1).select();
		idle();
		MapListFragment list = (MapListFragment) ui.getFragmentManager().findFragmentByTag("list");
		ListView view = (ListView) list.getView().findViewById(R.id.list);
		int row = -1;
		for (int i = 0; i < view.getAdapter().getCount(); i++) {
			// The name is matched between bars, so a name that is only part of a longer one does
			// not match; when several rows match, the last one is kept.
			if (((PlaceMarker) view.getAdapter().getItem(i)).key.contains("|" + name + "|")) row = i;
		}
		assertTrue(name + " listed", row >= 0);
		// The shadow click reaches the list's item listener, which starts the detail screen; that
		// Intent is then taken and built into a new activity here.
		shadowOf(view).performItemClick(row);
		Intent intent = shadowOf(ui).getNextStartedActivity();
		assertEquals(DetailActivity.class.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(DetailActivity.class, intent).setup().get();
	}

	/** Waits for DetailLoader: its last step shows the review-service button. */
	static DetailActivity loaded(DetailActivity detail) {
		// Polling stops as soon as the button is visible; other loader output such as the photo
		// may still need its own wait, as the tests below do.
		await(() -> detail.findViewById(R.id.btnYelp).getVisibility() == View.VISIBLE);
		return detail;
	}

	static stubs.StubServer server() {
		try {
			// Returns the shared server, starting it when it is not running; its IOException is
			// rethrown unchecked.
			return stubs.StubServer.startShared();
		} catch (java.io.IOException e) {
			throw new IllegalStateException(e);
		}
	}

	/** A place of the first topic, as the add-place screens send its name and coordinates. */
	static Map<String, String> place(String name, String lat, String lng) {
		Map<String, String> place = new HashMap<String, String>();
		// Coordinates stay strings; callers add further fields such as website, header lines or
		// photoUrl before addPlace.
		place.put("topic", "XMAS_DISPLAYS");
		place.put("name", name);
		place.put("lat", lat);
		place.put("lng", lng);
		return place;
	}

	static String text(android.app.Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	static boolean shown(android.app.Activity a, int id) {
		return a.findViewById(id).getVisibility() == View.VISIBLE;
	}

	/** Clicks the view and returns the Intent the screen started. */
	static Intent click(android.app.Activity a, int id) {
		a.findViewById(id).performClick();
		idle();
		return shadowOf(a).getNextStartedActivity();
	}

	static int resourceOf(Drawable d) {
		// Robolectric records which resource a drawable was loaded from, so icons can be compared
		// with R.drawable ids.
		return shadowOf(d).getCreatedFromResId();
	}

	/** The page a web-screen Intent asks for. */
	static String page(Intent intent) {
		assertEquals(WebActivity.class.getName(), intent.getComponent().getClassName());
		// A non-web Intent fails the class assertion before its extra is read.
		return intent.getStringExtra("com.dranolor.locatorBase.webURL");
	}

	/** The picture the screen's imgUphoto shows, or null. */
	static Bitmap photo(android.app.Activity a) {
		BitmapDrawable drawable = (BitmapDrawable) ((ImageView) a.findViewById(R.id.imgUphoto)).getDrawable();
		// A view without a drawable yields null; a drawable of another kind would fail the cast.
		return drawable == null ? null : drawable.getBitmap();
	}

	static int stars(android.app.Activity detail) {
		// Index 0 of getCompoundDrawables is the left drawable, where the button shows its rating
		// icon.
		return resourceOf(((TextView) detail.findViewById(R.id.btnYelp)).getCompoundDrawables()[0]);
	}

	@Test
	public void detailFromTheListShowsThePlaceAndEachButtonOpensItsTarget() {
		DetailActivity detail = openFromList(startWithPlaces(), "Maple Court Light Show");

		// textOf from the root flattens the whole visible screen; each line is one visible
		// TextView in layout order, and the call button's label keeps its leading spaces.
		assertTrue(textOf(detail.findViewById(R.id.txtTopic).getRootView()).contains("Christmas Light Displays >>\n"
				+ "Maple Court Light Show\n1420 Maple Ct\nSpringfield, IL 62704\n"
				+ "Forty thousand lights synchronised to music on 88.3 FM.\n5pm - 10pm nightly\n  Call 217-555-0142\n"));
		assertFalse(shown(detail, R.id.btnWebsite)); // no website in the data
		assertTrue(shown(detail, R.id.btnEdit)); // the topic is enabled

		Intent dial = click(detail, R.id.btnCall);
		// Action and data are joined so that one assertion checks both.
		assertEquals(Intent.ACTION_DIAL + " tel:217-555-0142", dial.getAction() + " " + dial.getDataString());
		// Spaces in the address become plus signs in the directions link.
		assertEquals("http://maps.google.com/maps?daddr=1420+Maple+Ct+Springfield,+IL+62704",
				click(detail, R.id.btnDirections).getDataString());
		// search, wiki and satellite map stay hidden behind the app's flags; their listeners still work
		assertFalse(shown(detail, R.id.btnGoogle) || shown(detail, R.id.btnWiki) || shown(detail, R.id.btnSatMap));
		assertEquals("http://www.google.com/m/search?q=Maple+Court+Light+Show, Springfield IL", page(click(detail, R.id.btnGoogle)));
		assertEquals("http://en.m.wikipedia.org/wiki?search=Maple+Court+Light+Show", page(click(detail, R.id.btnWiki)));
		Intent sat = click(detail, R.id.btnSatMap);
		assertEquals(SatMapActivity.class.getName(), sat.getComponent().getClassName());
		// The satellite screen gets the coordinates as double extras; the default of 0 makes a
		// missing extra fail the comparison.
		assertEquals(39.7862, sat.getDoubleExtra("com.dranolor.locatorBase.newLat", 0), 1e-9);
		assertEquals(-89.6712, sat.getDoubleExtra("com.dranolor.locatorBase.newLng", 0), 1e-9);
		Intent edit = click(detail, R.id.btnEdit);
		assertEquals(EditActivity.class.getName(), edit.getComponent().getClassName());
		assertEquals("XMAS_DISPLAYS", edit.getStringExtra("com.dranolor.locatorBase.editTPC"));
		// The place ID travels as a string extra, "1" for the first seeded place.
		assertEquals("1", edit.getStringExtra("com.dranolor.locatorBase.editID"));
	}

	/** The Intent a list click builds for a place of the first topic. */
	static Intent detailIntent(String id) {
		// The three extras match those a list tap puts on the detail Intent, so a screen can be
		// opened directly for any ID.
		return new Intent(RuntimeEnvironment.getApplication(), DetailActivity.class)
				.putExtra("com.dranolor.locatorBase.detailTPC", "XMAS_DISPLAYS")
				.putExtra("com.dranolor.locatorBase.detailID", id)
				.putExtra("com.dranolor.locatorBase.detailTPCDISP", "Christmas Light Displays");
	}

	@Test
	public void websiteAndMoreAboutOpenTheirLinksAndEmptyFieldsAreHidden() throws Exception {
		Map<String, String> place = place("Tinsel Lane", "39.79", "-89.65");
		place.put("website", "tinsel.example/show");
		place.put("website2", "https://tinsel.example/more");
		place.put("header1", "Parking");
		place.put("data1", "Free on Elm St");
		place.put("header2", "Radio"); // a header without its data
		// addPlace returns the new place's ID, used below for both the Intent and the SQL.
		String id = server().addPlace(place);
		// The place is added before startWithPlaces so the update downloads it; the SQL change
		// below has to come after that update, or its row would not yet be in the local table.
		startWithPlaces();
		Intent intent = detailIntent(id);
		// as a row whose coordinates are missing or not numbers reads
		LocatorDatabase.database.execSQL("UPDATE XMAS_DISPLAYS SET LATITUDE = NULL, LONGITUDE = 'x' WHERE ID = ?", new Object[] { id });

		// The screen is built after the coordinates are spoiled, so it must cope with a null and a
		// non-numeric value.
		DetailActivity detail = Robolectric.buildActivity(DetailActivity.class, intent).setup().get();
		// Header and data are joined with a colon; header2 has no data, so its line stays hidden.
		assertEquals("Parking: Free on Elm St", text(detail, R.id.txtH1D1));
		for (int gone : new int[] { R.id.txtAddr1, R.id.txtAddr2, R.id.btnCall, R.id.btnDirections, R.id.txtHours,
				R.id.txtDesc, R.id.txtH2D2, R.id.txtH3D3, R.id.btnWebsite2 }) {
			// The resource entry name labels whichever view failed.
			assertFalse(detail.getResources().getResourceEntryName(gone), shown(detail, gone));
		}
		assertEquals("http://tinsel.example/show", page(click(detail, R.id.btnWebsite)));

		LocatorApplication.showWebsite2Button = true; // the flag that lets the more-about button show
		// A fresh screen is built from the same Intent after the flag changes; the first screen
		// kept the button hidden.
		detail = Robolectric.buildActivity(DetailActivity.class, intent).setup().get();
		assertTrue(shown(detail, R.id.btnWebsite2));
		assertEquals("  More about this Place", text(detail, R.id.btnWebsite2));
		assertEquals("https://tinsel.example/more", page(click(detail, R.id.btnWebsite2)));
	}

	@Test
	public void favouriteVisitedAndBucketBoxesAreSavedAndShownOnTheFavesTab() {
		UIActivity ui = startWithPlaces();
		DetailActivity detail = openFromList(ui, "Maple Court Light Show");
		int[] boxes = { R.id.chkFavorite, R.id.chkVisited, R.id.chkBucket };
		// Each click saves its flag at once: the database checks below run with no idle in
		// between.
		for (int box : boxes) detail.findViewById(box).performClick();

		assertTrue(LocatorDatabase.isFavorite("XMAS_DISPLAYS", "1"));
		assertTrue(LocatorDatabase.isVisited("XMAS_DISPLAYS", "1"));
		assertTrue(LocatorDatabase.isInBucket("XMAS_DISPLAYS", "1"));
		ui.getActionBar().getTabAt(2).select();
		idle();
		// The Faves tab's fragment has the tag fav; its visible text now includes the flagged
		// place.
		assertTrue(textOf(ui.getFragmentManager().findFragmentByTag("fav").getView()).contains("Maple Court Light Show"));

		DetailActivity again = openFromList(ui, "Maple Court Light Show");
		// A new detail screen reads the three flags back from the database.
		for (int box : boxes) assertTrue(((CheckBox) again.findViewById(box)).isChecked());
		again.findViewById(R.id.chkFavorite).performClick();
		// Clearing favourite leaves visited set, so each box has its own stored flag.
		assertFalse(LocatorDatabase.isFavorite("XMAS_DISPLAYS", "1"));
		assertTrue(LocatorDatabase.isVisited("XMAS_DISPLAYS", "1"));
	}

	@Test
	public void backgroundLoadShowsTheFirstPhotoWithCreditMorePhotosAndTheReviewServiceButton() {
		DetailActivity detail = loaded(openFromList(startWithPlaces(), "Maple Court Light Show"));

		// the newest photo comes first: the portrait one credited to Maple Court
		await(() -> photo(detail) != null);
		// Width by height tells this portrait photo from the landscape one used in the place-photo
		// test.
		assertEquals("240x320", photo(detail).getWidth() + "x" + photo(detail).getHeight());
		assertEquals("Photo by Maple Court", text(detail, R.id.txtUphotoCredit));
		assertEquals("  See More Photos (2)", text(detail, R.id.btnUphotoView));
		// two reviews of 5 and 4 stars
		assertEquals("    2 reviews", text(detail, R.id.btnYelp));
		// Reviews of 5 and 4 stars average 4.5, which picks the four-and-a-half-star icon.
		assertEquals(R.drawable.andyelp_4half, stars(detail));
		Intent page = click(detail, R.id.btnYelp);
		assertEquals(Intent.ACTION_VIEW, page.getAction());
		// The review page opens as a plain VIEW Intent, not through the web screen.
		assertEquals("http://api.reviews.example/biz/xmas_displays-1", page.getDataString());
	}

	@Test
	public void backgroundLoadHidesThePhotoWhereThereIsNoneAndCountsOneReview() {
		UIActivity ui = startWithPlaces();
		// one photo: the photo shows, its credit and the more-photos button are hidden as the code has it
		DetailActivity one = loaded(openFromList(ui, "Riverfront Festival of Lights"));
		// The photo may arrive after the review button shows, so it gets its own wait.
		await(() -> photo(one) != null);
		assertFalse(shown(one, R.id.txtUphotoCredit));
		assertFalse(shown(one, R.id.btnUphotoView));
		assertEquals("    1 review", text(one, R.id.btnYelp));
		assertEquals(R.drawable.andyelp_4, stars(one));

		// no photo, no review
		DetailActivity none = loaded(openFromList(ui, "Holly Ridge Drive"));
		// Waits until the loader hides imgUphoto, as it does for a place without photos.
		await(() -> !shown(none, R.id.imgUphoto));
		assertFalse(shown(none, R.id.txtUphotoCredit));
		assertFalse(shown(none, R.id.btnUphotoView));
		assertEquals("    0 reviews", text(none, R.id.btnYelp));
		// No reviews picks the zero-star icon.
		assertEquals(R.drawable.andyelp_0, stars(none));
	}

	@Test
	public void placePhotoShowsFromItsAddressAndIsHiddenWhereTheAddressAnswersNothing() {
		Map<String, String> place = place("Garland Way", "39.79", "-89.65");
		// as an add-place photo is sent: an image the server keeps under /images/upload/
		place.put("photoUrl", "http://image1.placefinder.example/images/upload/" + server().photos("XMAS_DISPLAYS", "1").get(0)[0]);
		String withPhoto = server().addPlace(place);
		place.put("name", "Bare Branch Lane");
		// This file name is not among the server's images, so nothing comes back from its address.
		place.put("photoUrl", "http://image1.placefinder.example/images/upload/addphoto_XMAS_DISPLAYS_1.jpg");
		String missing = server().addPlace(place);
		startWithPlaces();

		DetailActivity shown = loaded(Robolectric.buildActivity(DetailActivity.class, detailIntent(withPhoto)).setup().get());
		Bitmap photo = ((BitmapDrawable) ((ImageView) shown.findViewById(R.id.imgPhoto)).getDrawable()).getBitmap();
		// The place photo is the landscape 320x240 image, unlike the portrait first photo of the
		// background-load test.
		assertEquals("320x240", photo.getWidth() + "x" + photo.getHeight());
		DetailActivity none = loaded(Robolectric.buildActivity(DetailActivity.class, detailIntent(missing)).setup().get());
		// With nothing at the address the place photo view is hidden rather than left empty.
		assertFalse(shown(none, R.id.imgPhoto));
	}

	@Test
	public void reportAProblemNeedsAChoiceAndACommentAndTheServerKeepsIt() {
		DetailActivity detail = openFromList(startWithPlaces(), "Maple Court Light Show");
		// The edit button's Intent carries topic and ID, so the report screen is built for place
		// 1.
		EditActivity edit = Robolectric.buildActivity(EditActivity.class, click(detail, R.id.btnEdit)).setup().get();

		// Go with the spinner still on its first entry is refused with a dialog.
		edit.findViewById(R.id.btnEditGo).performClick();
		press(awaitDialog("Please make a selection"), AlertDialog.BUTTON_NEUTRAL);
		((Spinner) edit.findViewById(R.id.spinChooseProblem)).setSelection(2);
		// Spinner position 2 is sent as the problem code LOCATION, as the last assertion shows.
		edit.findViewById(R.id.btnEditGo).performClick();
		press(awaitDialog("Please enter a brief comment"), AlertDialog.BUTTON_NEUTRAL);
		// Neither refusal reached the server.
		assertTrue(server().problemReports().isEmpty());

		((EditText) edit.findViewById(R.id.txtProblemDesc)).setText("The show moved to the park & lake");
		// The ampersand in the note arrives intact in the stored report, as the last assertion
		// checks.
		edit.findViewById(R.id.btnEditGo).performClick();
		press(awaitDialog("Your update has been submitted"), AlertDialog.BUTTON_NEUTRAL);
		// The screen closes itself once the success dialog is answered.
		assertTrue(edit.isFinishing());
		assertEquals("[{topic=XMAS_DISPLAYS, useID=1, pCode=LOCATION, pNotes=The show moved to the park & lake}]",
				server().problemReports().toString());
	}

	@Test
	public void reportAProblemTheServerRefusesShowsTheFailure() {
		// the Intent the edit button builds, for a place the server does not know
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), EditActivity.class)
				.putExtra("com.dranolor.locatorBase.editTPC", "XMAS_DISPLAYS")
				.putExtra("com.dranolor.locatorBase.editID", "999");
		EditActivity edit = Robolectric.buildActivity(EditActivity.class, intent).setup().get();
		((Spinner) edit.findViewById(R.id.spinChooseProblem)).setSelection(1);
		((EditText) edit.findViewById(R.id.txtProblemDesc)).setText("Gone");
		// A choice and a comment pass the screen's own checks, so the request reaches the server,
		// which refuses it.
		edit.findViewById(R.id.btnEditGo).performClick();

		press(awaitDialog("Your update could not be submitted"), AlertDialog.BUTTON_NEUTRAL);
		// The screen finishes after a failure too, once its dialog is answered.
		assertTrue(edit.isFinishing());
	}
}
