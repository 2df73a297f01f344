/*
 * Exercises the ratings screen, which shows a place's overall rating, reviews and this device's
 * own review, and the rate screen that sends a star rating with a review. Screens are built from
 * the Intents their buttons produce, or from rateIntent when a test needs the rate screen alone.
 * After a send, the tests check the test server's review list, the local LocatorDatabase, and what
 * the ratings screen shows on its next resume. image and reviews turn views into comparable
 * values: a drawable's resource id, and the flattened review text.
 */
package com.dranolor.christmasLights;

import android.app.AlertDialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.List;

import static com.dranolor.christmasLights.AppTestSupport.*;
import static com.dranolor.christmasLights.DetailTest.*;
import static org.junit.Assert.*;

/** Job 14: the ratings screen and the rate screen. */
@RunWith(RobolectricTestRunner.class)
public class RatingTest {
	/**
	 * The ImageView's drawable is mapped back to its resource id, so tests can compare it with
	 * R.drawable constants.
	 */
	static int image(android.app.Activity activity, int id) {
		return resourceOf(((ImageView) activity.findViewById(id)).getDrawable());
	}

	/**
	 * The text of every view in the reviews layout, joined with newlines, so the whole list can be
	 * compared as one string.
	 */
	static String reviews(RatingActivity ratings) {
		return textOf(ratings.findViewById(R.id.ratingsLayout));
	}

	/** The Intent the ratings screen's rate button builds. */
	static Intent rateIntent(String topic, String id, String name) {
		// These extra keys match the ones the rate button writes, as the zero-reviews test checks
		// for id and topic.
		return new Intent(RuntimeEnvironment.getApplication(), RatingSendActivity.class)
				.putExtra("com.dranolor.locatorBase.ratID", id)
				.putExtra("com.dranolor.locatorBase.ratTPC", topic)
				.putExtra("com.dranolor.locatorBase.ratTPCDISP", "Christmas Light Displays")
				.putExtra("com.dranolor.locatorBase.ratNAME", name);
	}

	@Test
	public void ratingsShowTheOverallRatingAndReviewsAndAReviewSentJoinsThem() {
		UIActivity ui = startWithPlaces();
		DetailActivity detail = loaded(openFromList(ui, "Maple Court Light Show"));
		// The controller is kept so that a later pause and resume can make the screen reread the
		// stored review.
		ActivityController<RatingActivity> controller = Robolectric.buildActivity(RatingActivity.class, click(detail, R.id.btnRatings)).setup();
		RatingActivity ratings = controller.get();

		assertEquals("Maple Court Light Show", text(ratings, R.id.txtName));
		// The header counts the place's ratings. The my-rating section stays hidden until this
		// device has sent a review for the place.
		assertEquals("Overall Rating (2 ratings)", text(ratings, R.id.hdrOverallRating));
		assertEquals(R.drawable.andratinv_4half, image(ratings, R.id.imgOverallRating));
		assertFalse(shown(ratings, R.id.layoutMyRating));
		// Each review is followed by its author line, and the later review is listed first.
		assertEquals("Lovely, but busy on weekends.\n- anonymous, December 5, 2014\n"
				+ "Best lights in town - the whole block joins in!\n- Carol, December 2, 2014\n", reviews(ratings));

		RatingSendActivity rate = Robolectric.buildActivity(RatingSendActivity.class, click(ratings, R.id.btnDoRating1)).setup().get();
		assertEquals("Christmas Light Displays >>", text(rate, R.id.txtTopic));
		// Tapping the fourth star fills the stars up to it: star 4 shows the filled image and star
		// 5 stays empty.
		rate.findViewById(R.id.ibtnStar4).performClick();
		assertEquals(R.drawable.andrateit_1, resourceOf(((ImageButton) rate.findViewById(R.id.ibtnStar4)).getDrawable()));
		assertEquals(R.drawable.andrateit_0, resourceOf(((ImageButton) rate.findViewById(R.id.ibtnStar5)).getDrawable()));
		((EditText) rate.findViewById(R.id.edtMyNickname)).setText("Noel");
		((EditText) rate.findViewById(R.id.edtMyReview)).setText("Worth the drive & the wait");
		rate.findViewById(R.id.btnSendRating).performClick();
		press(awaitDialog("Your rating and review have been submitted"), AlertDialog.BUTTON_NEUTRAL);
		assertTrue(rate.isFinishing());

		// The server's third entry for place "1" holds nickname, review and stars as a string.
		// copyOf keeps those three fields and ignores any later ones.
		List<String[]> sent = server().reviews("XMAS_DISPLAYS", "1");
		assertEquals(3, sent.size());
		assertArrayEquals(new String[] { "Noel", "Worth the drive & the wait", "4" }, java.util.Arrays.copyOf(sent.get(2), 3));
		// back on the ratings screen: my rating
		controller.pause().resume();
		assertTrue(shown(ratings, R.id.layoutMyRating));
		assertEquals("Worth the drive & the wait", text(ratings, R.id.txtMyRating0));
		assertEquals(R.drawable.andratinv_4, image(ratings, R.id.imgMyRating));
		assertEquals("Rate/Review this Place Again", text(ratings, R.id.btnDoRating1));
		// the place's ratings, loaded anew, hold the review; the rate screen remembers the nickname
		RatingActivity again = Robolectric.buildActivity(RatingActivity.class,
				click(loaded(openFromList(ui, "Maple Court Light Show")), R.id.btnRatings)).setup().get();
		// Reloaded from the server, the place counts three ratings, and the newest review comes
		// first.
		assertEquals("Overall Rating (3 ratings)", text(again, R.id.hdrOverallRating));
		assertTrue(reviews(again).startsWith("Worth the drive & the wait\n- Noel, "));
		RatingSendActivity rateAgain = Robolectric.buildActivity(RatingSendActivity.class, click(again, R.id.btnDoRating1)).setup().get();
		// The nickname typed in the earlier send prefills the next rate screen.
		assertEquals("Noel", ((EditText) rateAgain.findViewById(R.id.edtMyNickname)).getText().toString());
	}

	@Test
	public void aPlaceWithoutReviewsInvitesTheFirstOne() {
		DetailActivity detail = loaded(openFromList(startWithPlaces(), "Holly Ridge Drive"));
		RatingActivity ratings = Robolectric.buildActivity(RatingActivity.class, click(detail, R.id.btnRatings)).setup().get();

		// With zero ratings, a note and the btnDoRating0 button take the place of the review list.
		// Its Intent carries place id "2" and the topic.
		assertEquals("Overall Rating (0 ratings)", text(ratings, R.id.hdrOverallRating));
		assertEquals("None. You could be the first to write a review for this place!", text(ratings, R.id.txtNoReviews));
		assertTrue(shown(ratings, R.id.btnDoRating0));
		Intent rate = click(ratings, R.id.btnDoRating0);
		assertEquals(RatingSendActivity.class.getName(), rate.getComponent().getClassName());
		assertEquals("2", rate.getStringExtra("com.dranolor.locatorBase.ratID"));
		assertEquals("XMAS_DISPLAYS", rate.getStringExtra("com.dranolor.locatorBase.ratTPC"));
	}

	@Test
	public void sendingWithoutAStarAsksForOneAndSendsNothing() throws Exception {
		RatingSendActivity rate = Robolectric.buildActivity(RatingSendActivity.class,
				rateIntent("XMAS_DISPLAYS", "1", "Maple Court Light Show")).setup().get();
		((EditText) rate.findViewById(R.id.edtMyReview)).setText("No stars here");
		// No star was tapped before sending.
		rate.findViewById(R.id.btnSendRating).performClick();

		press(awaitDialog("You must choose a star rating"), AlertDialog.BUTTON_NEUTRAL);
		assertFalse(rate.isFinishing());
		// Nothing went out: the server still holds two reviews, and the local review cursor is
		// empty, so moveToFirst returns false.
		assertEquals(2, server().reviews("XMAS_DISPLAYS", "1").size());
		assertFalse(LocatorDatabase.getReviews("XMAS_DISPLAYS", "1").moveToFirst());
	}

	@Test
	public void aReviewTheServerRefusesShowsTheFailure() {
		RatingSendActivity rate = Robolectric.buildActivity(RatingSendActivity.class,
				rateIntent("XMAS_DISPLAYS", "999", "Gone Place")).setup().get();
		// A five-star pick passes the star check, so the send reaches the server, which refuses
		// the unknown id "999".
		rate.findViewById(R.id.ibtnStar5).performClick();
		rate.findViewById(R.id.btnSendRating).performClick();

		press(awaitDialog("Your rating could not be submitted"), AlertDialog.BUTTON_NEUTRAL);
		assertTrue(rate.isFinishing());
	}
}
