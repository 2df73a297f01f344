/*
 * Exercises the photo viewer and the photo-upload screen under Robolectric, driving each screen
 * from the Intent that a button on the detail screen builds. Each test starts the app with places
 * loaded, opens a place's detail screen and feeds the captured Intent into the next activity. It
 * then checks the views, the Intents started for camera or library results, and what the test
 * server received. picture() writes real PNG files, so the screens decode actual bitmaps, and the
 * tests tell which photo is shown by its width or height. Loading and sending run asynchronously,
 * so text is polled with await and results are read from dialogs found by awaitDialog.
 */
package com.dranolor.christmasLights;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

import static com.dranolor.christmasLights.AppTestSupport.*;
import static com.dranolor.christmasLights.DetailTest.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** Jobs 12 and 13: the photo viewer and the photo upload. */
@RunWith(RobolectricTestRunner.class)
public class PhotoTest {
	/** A picture as a camera or a gallery leaves it: a PNG file of the given size. */
	static File picture(File file, int width, int height) throws Exception {
		// The parent directory may not exist yet, as with the camera output path the upload screen
		// chooses, so it is created before the stream opens.
		file.getParentFile().mkdirs();
		try (FileOutputStream out = new FileOutputStream(file)) {
			// A blank bitmap is enough because the assertions only read the decoded picture's
			// dimensions. PNG is lossless, so the quality argument has no effect.
			Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		return file;
	}

	@Test
	public void viewerPagesBackAndForthThroughThePlacesPhotos() {
		UIActivity ui = startWithPlaces();
		DetailActivity detail = loaded(openFromList(ui, "Maple Court Light Show"));
		// click returns the Intent the button would start, and building the viewer from it runs
		// create through resume with the same extras the app passes.
		UphotoViewActivity viewer = Robolectric.buildActivity(UphotoViewActivity.class, click(detail, R.id.btnUphotoView)).setup().get();

		assertEquals("Christmas Light Displays >>", text(viewer, R.id.txtTopic));
		assertEquals("Maple Court Light Show", text(viewer, R.id.txtName));
		// The credit and the picture arrive asynchronously, so the test waits for the credit
		// before reading the photo's width. A width of 240 marks the first photo.
		await(() -> text(viewer, R.id.txtUphotoCredit).equals("Photo by Maple Court"));
		assertEquals(240, photo(viewer).getWidth());
		// On the first of two photos only Next is offered. After one step forward, the 320-wide
		// second photo shows only Prev.
		assertFalse(shown(viewer, R.id.btnPrev));
		assertTrue(shown(viewer, R.id.btnNext));

		viewer.findViewById(R.id.btnNext).performClick();
		await(() -> text(viewer, R.id.txtUphotoCredit).equals("Photo by Carol"));
		await(() -> photo(viewer).getWidth() == 320);
		assertTrue(shown(viewer, R.id.btnPrev));
		assertFalse(shown(viewer, R.id.btnNext));

		viewer.findViewById(R.id.btnPrev).performClick();
		await(() -> text(viewer, R.id.txtUphotoCredit).equals("Photo by Maple Court"));
		assertFalse(shown(viewer, R.id.btnPrev));

		// A place's only photo offers neither way.
		DetailActivity one = loaded(openFromList(ui, "Riverfront Festival of Lights"));
		UphotoViewActivity only = Robolectric.buildActivity(UphotoViewActivity.class, click(one, R.id.btnUphotoView)).setup().get();
		await(() -> text(only, R.id.txtUphotoCredit).equals("Photo by Dave"));
		// A single photo hides both buttons, so neither may be shown.
		assertFalse(shown(only, R.id.btnPrev) || shown(only, R.id.btnNext));
	}

	@Test
	public void photoPickedFromTheLibraryPreviewsGoesOutAndJoinsThePlacesPhotos() throws Exception {
		UIActivity ui = startWithPlaces();
		DetailActivity detail = openFromList(ui, "Maple Court Light Show");
		UphotoSendActivity send = Robolectric.buildActivity(UphotoSendActivity.class, click(detail, R.id.btnUphotoSend)).setup().get();
		assertEquals("Maple Court Light Show", text(send, R.id.txtName));
		// The send button stays hidden until a picture has been chosen.
		assertFalse(shown(send, R.id.btnUphotoSend));

		send.findViewById(R.id.btnSourceLibrary).performClick();
		// The library button starts a content picker for a result. receiveResult later delivers
		// the result through onActivityResult, matched on this Intent.
		ShadowActivity.IntentForResult pick = shadowOf(send).getNextStartedActivityForResult();
		assertEquals(Intent.ACTION_GET_CONTENT, pick.intent.getAction());
		assertEquals("image/*", pick.intent.getType());
		File file = picture(new File(RuntimeEnvironment.getApplication().getCacheDir(), "picked.png"), 200, 100);
		// The result's data is a file Uri to a 200 by 100 picture, which the preview must decode.
		shadowOf(send).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));

		assertEquals(200, photo(send).getWidth());
		// A camera closed without a picture, and a pick that returns none, keep the picture chosen.
		send.findViewById(R.id.btnSourceCamera).performClick();
		// A cancelled camera returns null data, and a cancelled pick returns an empty Intent.
		// Neither may replace the 200-wide preview.
		shadowOf(send).receiveResult(shadowOf(send).getNextStartedActivityForResult().intent, Activity.RESULT_CANCELED, null);
		shadowOf(send).receiveResult(pick.intent, Activity.RESULT_CANCELED, new Intent());
		assertEquals(200, photo(send).getWidth());
		assertTrue(shown(send, R.id.btnUphotoSend));
		((EditText) send.findViewById(R.id.edtPhotoCredit)).setText("Elf & Co");
		send.findViewById(R.id.btnUphotoSend).performClick();
		// The neutral button closes the confirmation, and the screen then finishes.
		press(awaitDialog("Your photo has been submitted"), AlertDialog.BUTTON_NEUTRAL);
		assertTrue(send.isFinishing());

		// Place "1" had two photos on the server, so the upload becomes index 2. Field 1 holds the
		// credit and field 2 the orientation: 200 by 100 is wider than tall, hence landscape.
		List<String[]> photos = server().photos("XMAS_DISPLAYS", "1");
		assertEquals(3, photos.size());
		assertEquals("Elf & Co", photos.get(2)[1]);
		assertEquals("landscape", photos.get(2)[2]);
		DetailActivity again = loaded(openFromList(ui, "Maple Court Light Show"));
		await(() -> text(again, R.id.txtUphotoCredit).equals("Photo by Elf & Co"));
		// A fresh detail screen shows the new photo first, with its credit, and counts three
		// photos.
		assertEquals("  See More Photos (3)", text(again, R.id.btnUphotoView));
		assertEquals(200, photo(again).getWidth());
	}

	@Test
	public void photoFromTheCameraIsReadWhereItWasWrittenAndCreditedWithTheSavedNickname() throws Exception {
		UIActivity ui = startWithPlaces();
		// A nickname saved beforehand must prefill the credit field.
		LocatorDatabase.saveSetting("nickname", "Rudy"); // as a review sent earlier leaves it
		DetailActivity detail = openFromList(ui, "Holly Ridge Drive");
		UphotoSendActivity send = Robolectric.buildActivity(UphotoSendActivity.class, click(detail, R.id.btnUphotoSend)).setup().get();
		assertEquals("Rudy", ((EditText) send.findViewById(R.id.edtPhotoCredit)).getText().toString());

		send.findViewById(R.id.btnSourceCamera).performClick();
		ShadowActivity.IntentForResult camera = shadowOf(send).getNextStartedActivityForResult();
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
		assertEquals(1337, camera.requestCode);
		// The camera is told where to write through EXTRA_OUTPUT. The test writes a 90 by 160
		// picture at that path, as a camera app would, and returns RESULT_OK with no data, so the
		// screen must read the file it named itself.
		Uri output = camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
		picture(new File(output.getPath()), 90, 160);
		shadowOf(send).receiveResult(camera.intent, Activity.RESULT_OK, null);

		assertEquals(160, photo(send).getHeight());
		send.findViewById(R.id.btnUphotoSend).performClick();
		press(awaitDialog("Your photo has been submitted"), AlertDialog.BUTTON_NEUTRAL);
		List<String[]> photos = server().photos("XMAS_DISPLAYS", "2");
		// Place "2" had no photos, so the upload is the only entry. It is taller than wide, so it
		// is marked portrait, and it is credited with the prefilled nickname.
		assertEquals(1, photos.size());
		assertEquals("Rudy", photos.get(0)[1]);
		assertEquals("portrait", photos.get(0)[2]);
	}

	@Test
	public void photoTheServerRefusesShowsTheFailure() throws Exception {
		// the Intent the add-photo button builds, for a place the server does not know
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), UphotoSendActivity.class)
				.putExtra("com.dranolor.locatorBase.uphID", "999")
				.putExtra("com.dranolor.locatorBase.uphTPC", "XMAS_DISPLAYS")
				.putExtra("com.dranolor.locatorBase.uphTPCDISP", "Christmas Light Displays")
				.putExtra("com.dranolor.locatorBase.uphNAME", "Gone Place");
		// Place id "999" is unknown to the test server, so the send is refused after a picture is
		// picked.
		UphotoSendActivity send = Robolectric.buildActivity(UphotoSendActivity.class, intent).setup().get();
		send.findViewById(R.id.btnSourceLibrary).performClick();
		ShadowActivity.IntentForResult pick = shadowOf(send).getNextStartedActivityForResult();
		File file = picture(new File(RuntimeEnvironment.getApplication().getCacheDir(), "picked.png"), 64, 48);
		shadowOf(send).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
		send.findViewById(R.id.btnUphotoSend).performClick();

		// The failure dialog still closes the screen when dismissed.
		press(awaitDialog("Your photo could not be submitted"), AlertDialog.BUTTON_NEUTRAL);
		assertTrue(send.isFinishing());
	}
}
