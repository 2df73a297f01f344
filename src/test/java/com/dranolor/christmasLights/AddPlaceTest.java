/*
 * Robolectric tests for the five-screen add-place flow, where each screen is opened from the
 * previous one with openNext: topic, address or current location, map check, name and hours, then
 * photo and send. The main test follows one place through geocoding, a map adjustment, a photo
 * picked from the library, the send to StubServer and the next update, which brings the place into
 * the local database. The others cover empty forms, an unknown zip code, a name check, a server
 * failure and filling the address from a location fix.
 */
package com.dranolor.christmasLights;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;

import com.google.android.gms.maps.model.LatLng;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.Map;

import javax.imageio.ImageIO;

import stubs.StubServer;

import static com.dranolor.christmasLights.AppTestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** Job 16: add a place, from the main screen's menu to the server, and back through the next update. */
@RunWith(RobolectricTestRunner.class)
public class AddPlaceTest {
	private StubServer server;

	@Before
	public void setUp() throws Exception {
		server = StubServer.startShared();
	}

	/**
	 * Chooses the topic by spinner position; the main test expects position 1 to read Holiday
	 * Light Festivals.
	 */
	private static AddPlaceActivity openAddPlace(UIActivity main, int topic) {
		selectMenuItem(main, R.id.menu_add_place);
		AddPlaceActivity step1 = openNext(main, AddPlaceActivity.class);
		((Spinner) step1.findViewById(R.id.spinAddTopic)).setSelection(topic);
		return step1;
	}

	private static void type(Activity activity, int id, String text) {
		((EditText) activity.findViewById(id)).setText(text);
	}

	private static String field(Activity activity, int id) {
		return ((EditText) activity.findViewById(id)).getText().toString();
	}

	/**
	 * Selects the item whose text equals state. The loop does not stop early, so the last match
	 * wins, and with no match the selection is unchanged.
	 */
	private static void selectState(Activity step2, String state) {
		Spinner spinner = (Spinner) step2.findViewById(R.id.spinState);
		for (int i = 0; i < spinner.getCount(); i++) {
			if (spinner.getItemAtPosition(i).toString().equals(state)) spinner.setSelection(i);
		}
	}

	/**
	 * Every click is followed by idle, so the next screen or dialog exists before the test looks
	 * for it.
	 */
	private static void click(Activity activity, int id) {
		activity.findViewById(id).performClick();
		idle();
	}

	@Test
	public void placeAtAnAddressIsConfirmedOnTheMapSentWithItsPhotoAndAppearsAfterTheNextUpdate() throws IOException {
		UIActivity main = startApp();
		runUpdate(main);
		AddPlaceActivity step1 = openAddPlace(main, 1);
		assertEquals("Holiday Light Festivals", ((Spinner) step1.findViewById(R.id.spinAddTopic)).getSelectedItem());
		click(step1, R.id.btnAddOtherLoc);

		AddPlaceActivity2 step2 = openNext(step1, AddPlaceActivity2.class);
		type(step2, R.id.edtAddLocAddr, "1 Lake Dr");
		type(step2, R.id.edtAddLocCity, "Springfield");
		selectState(step2, "IL");
		click(step2, R.id.btnAddLocSubmit2);

		// Geocoded to the town (Springfield IL, not MA): the map opens there at town zoom and asks for a check.
		AddPlaceActivity3 step3 = openNext(step2, AddPlaceActivity3.class);
		assertEquals(39.7990, AddPlaceActivity3.map.getCameraPosition().target.latitude, 1e-4);
		assertEquals(12f, AddPlaceActivity3.map.getCameraPosition().zoom, 0f);
		press(dialogWith("Is this the right location?"), AlertDialog.BUTTON_NEUTRAL);
		// The user drags and zooms the map onto the place.
		AddPlaceActivity3.map.moveCamera(com.google.android.gms.maps.CameraUpdateFactory.newLatLngZoom(new LatLng(39.8150, -89.6380), 19));
		// Submitting takes the camera target as the place's position. The server later shows
		// 39.815 and -89.638, the dragged point rather than the geocoded town at 39.7990.
		click(step3, R.id.btnAddLocSubmit3);

		AddPlaceActivity4 step4 = openNext(step3, AddPlaceActivity4.class);
		type(step4, R.id.edtAddLocName, "Lakeside Candle Walk");
		type(step4, R.id.edtAddLocHours, "6pm - 9pm");
		click(step4, R.id.btnAddLocSubmit4);

		AddPlaceActivity5 step5 = openNext(step4, AddPlaceActivity5.class);
		click(step5, R.id.btnAddLocSourceLibrary);
		// The library button must start a GET_CONTENT request for a result. The test answers it
		// itself with a content URI registered to return the PNG bytes.
		ShadowActivity.IntentForResult pick = shadowOf(step5).getNextStartedActivityForResult();
		assertEquals(Intent.ACTION_GET_CONTENT, pick.intent.getAction());
		Uri picked = Uri.parse("content://media/external/images/media/7");
		// A real 640x480 PNG encoded with ImageIO, so the app can decode a bitmap from the picked
		// stream.
		byte[] png = png(640, 480);
		shadowOf(RuntimeEnvironment.getApplication().getContentResolver()).registerInputStreamSupplier(picked, () -> new ByteArrayInputStream(png));
		shadowOf(step5).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(picked));
		// A camera closed without a picture, and a pick that returns none, keep the picture chosen.
		click(step5, R.id.btnAddLocSourceCamera);
		shadowOf(step5).receiveResult(shadowOf(step5).getNextStartedActivityForResult().intent, Activity.RESULT_CANCELED, null);
		shadowOf(step5).receiveResult(pick.intent, Activity.RESULT_CANCELED, new Intent());
		// The preview must still hold a bitmap after both cancelled results, showing that neither
		// one cleared it.
		assertNotNull(((BitmapDrawable) ((ImageView) step5.findViewById(R.id.imgAddLocUphoto)).getDrawable()).getBitmap());

		click(step5, R.id.btnAddLocSubmit5);
		press(awaitDialog("Your place has been submitted."), AlertDialog.BUTTON_NEUTRAL);
		// A successful send finishes the last screen and sets addPlaceDone.
		assertTrue(step5.isFinishing());
		assertTrue(LocatorApplication.addPlaceDone);

		// The server record is found by topic key and place name. Its fields, joined with |, show
		// the address, city, state, rounded coordinates and hours the app sent.
		String id = server.placeId("FESTIVAL_OF_LIGHTS", "Lakeside Candle Walk");
		Map<String, String> sent = server.place("FESTIVAL_OF_LIGHTS", id);
		assertEquals("1 Lake Dr|Springfield|IL|39.815|-89.638|1|6pm - 9pm", sent.get("ADDRESS") + "|" + sent.get("CITY") + "|"
				+ sent.get("STATE") + "|" + sent.get("LATITUDE") + "|" + sent.get("LONGITUDE") + "|" + sent.get("GEOCODE") + "|" + sent.get("HOURS"));
		String photo = sent.get("PHOTO_URL");
		// The last path segment of the photo URL names the stored upload, which must exist on the
		// server.
		assertTrue(photo, photo.startsWith("http://image1.placefinder.example/images/upload/addphoto_FESTIVAL_OF_LIGHTS_"));
		assertNotNull(server.image(photo.substring(photo.lastIndexOf('/') + 1)));

		// The second update brings the submitted place into the local table under the id the
		// server assigned.
		runUpdate(main);
		Cursor row = LocatorDatabase.queryById("FESTIVAL_OF_LIGHTS", id);
		assertTrue(row.moveToFirst());
		assertEquals("Lakeside Candle Walk", row.getString(row.getColumnIndex("NAME")));
		row.close();
	}

	/**
	 * Encodes a blank RGB image; only its size and format matter here.
	 */
	private static byte[] png(int width, int height) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		ImageIO.write(new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB), "png", out);
		return out.toByteArray();
	}

	@Test
	public void formsAskForALocationAndANameAndTheSendReportsAServerFailure() {
		UIActivity main = startApp();
		AddPlaceActivity step1 = openAddPlace(main, 0);
		click(step1, R.id.btnAddOtherLoc);
		AddPlaceActivity2 step2 = openNext(step1, AddPlaceActivity2.class);

		// Submitting with nothing filled, and then with only a city, both raise the same
		// city/state-or-zip dialog.
		click(step2, R.id.btnAddLocSubmit2);
		press(dialogWith("You must provide at least the city/state or a zip code"), AlertDialog.BUTTON_NEUTRAL);
		type(step2, R.id.edtAddLocCity, "Springfield");
		click(step2, R.id.btnAddLocSubmit2);
		press(dialogWith("You must provide at least the city/state or a zip code"), AlertDialog.BUTTON_NEUTRAL);

		// A zip code alone will do; one the geocoder does not know leads to the map of the whole country.
		type(step2, R.id.edtAddLocCity, "");
		type(step2, R.id.edtAddLocZip, "99999");
		click(step2, R.id.btnAddLocSubmit2);
		press(dialogWith("could not be found"), AlertDialog.BUTTON_NEUTRAL);
		AddPlaceActivity3 step3 = openNext(step2, AddPlaceActivity3.class);
		// Zoom 4 is the whole-country view used when the zip cannot be geocoded, compared with 12
		// for a town that was found.
		assertEquals(4f, AddPlaceActivity3.map.getCameraPosition().zoom, 0f);
		press(dialogWith("Recenter and zoom the map to pinpoint the place's location"), AlertDialog.BUTTON_NEUTRAL);
		click(step3, R.id.btnAddLocSubmit3);

		AddPlaceActivity4 step4 = openNext(step3, AddPlaceActivity4.class);
		click(step4, R.id.btnAddLocSubmit4);
		press(dialogWith("You must provide a name for this place."), AlertDialog.BUTTON_NEUTRAL);
		// No next screen starts while the name is empty.
		assertNull(shadowOf(step4).getNextStartedActivity());
		type(step4, R.id.edtAddLocName, "Zip Code Lights");
		click(step4, R.id.btnAddLocSubmit4);

		AddPlaceActivity5 step5 = openNext(step4, AddPlaceActivity5.class);
		// With the server stopped, sending ends in the failure dialog, which is awaited because it
		// follows the request.
		withServerStopped(() -> {
			click(step5, R.id.btnAddLocSubmit5);
			press(awaitDialog("Your place could not be submitted at this time"), AlertDialog.BUTTON_NEUTRAL);
		});
	}

	@Test
	public void myLocationFillsTheAddressFromTheFixOrSaysItCannotFindIt() {
		UIActivity main = startApp();
		AddPlaceActivity step1 = openAddPlace(main, 0);
		// With no fix yet, the second screen still opens and shows an apology instead of filling
		// the fields.
		click(step1, R.id.btnAddMyLoc);
		openNext(step1, AddPlaceActivity2.class);
		press(dialogWith("Sorry - we couldn't find your location right now."), AlertDialog.BUTTON_NEUTRAL);

		// Once fix gives the main screen a location, a second press fills city, zip and state from
		// it and leaves the country field empty.
		fix(main, 41.7640, -88.1660);
		click(step1, R.id.btnAddMyLoc);
		AddPlaceActivity2 step2 = openNext(step1, AddPlaceActivity2.class);
		press(dialogWith("Ok, we've filled in the details with your current address."), AlertDialog.BUTTON_NEUTRAL);
		assertEquals("Naperville|60540||IL", field(step2, R.id.edtAddLocCity) + "|" + field(step2, R.id.edtAddLocZip) + "|"
				+ field(step2, R.id.edtAddLocCountry) + "|" + ((Spinner) step2.findViewById(R.id.spinState)).getSelectedItem());

		// The fix's own coordinates go to the map, without geocoding the filled-in town.
		click(step2, R.id.btnAddLocSubmit2);
		// The extras are read with a default of 0, so a missing extra fails these comparisons
		// rather than passing by accident.
		Intent toMap = shadowOf(step2).getNextStartedActivity();
		assertEquals(41.7640, toMap.getDoubleExtra("com.dranolor.locatorBase.addLatitude", 0), 1e-9);
		assertEquals(-88.1660, toMap.getDoubleExtra("com.dranolor.locatorBase.addLongitude", 0), 1e-9);
		assertEquals(12, toMap.getIntExtra("com.dranolor.locatorBase.addZoom", 0));
	}
}
