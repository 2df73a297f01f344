/*
 * Shows one place's ratings screen: a summary with the overall rating and count, the user's own
 * stored review if there is one, and a list of other reviews. onCreate copies the place details
 * and the reviews XML from the intent extras into the public fields, then populateViews builds the
 * screen. onResume calls populateViews again, and the firstLoad flag keeps the review list from
 * being added a second time. The first MMReview element of the XML is the summary and each later
 * one is a single review. openRatingSend forwards the same place details to RatingSendActivity.
 */
package com.dranolor.christmasLights;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class RatingActivity extends Activity {
	/**
	 * Filled from the intent extras in onCreate. Together with topicCode it is the key for looking
	 * up the user's own review in the local database, and it is passed on to the send screen.
	 */
	public String ratingId = "";
	public String topicCode = "";
	public String topicName = "";
	public String placeName = "";
	/**
	 * Raw reviews XML from the extras. A null value or the text "error" skips the summary section.
	 */
	public String reviewsXml = null;
	/**
	 * Set to false by the first populateViews call. Later calls (onResume right after onCreate,
	 * and every later resume) then only refresh the summary and own-review parts and never add the
	 * built review rows again.
	 */
	public Boolean firstLoad = true;

	/**
	 * Every lookup here is by view id, so this must run after setContentView.
	 */
	private void populateViews() {
		TextView ltxt = (TextView) findViewById(R.id.txtTopic);
		ltxt.setText(topicName + " >>");
		ltxt = (TextView) findViewById(R.id.txtName);
		ltxt.setText(placeName);
		TextView overallRatingTxt = null;
		ImageView overallRatingImg = null;
		// parse reviews xml
		if ((reviewsXml != null) && (!reviewsXml.equals("error"))) {
			overallRatingTxt = (TextView) findViewById(R.id.hdrOverallRating);
			overallRatingImg = (ImageView) findViewById(R.id.imgOverallRating);
			final Document xmlDoc = ApiXmlHelper.parseXml(reviewsXml);
			NodeList allReviews = xmlDoc.getElementsByTagName("MMReview");
			if (allReviews.getLength() > 0) {
				// the first element holds the overall rating; its alias is the rating count
				Element overallRating = (Element) allReviews.item(0);
				// The summary element's alias attribute carries the rating count as an integer
				// string; for example "7" gives "Overall Rating (7 ratings)" below.
				int ratingCount = Integer.parseInt(ApiXmlHelper.getAttribute(
						overallRating, "alias"));
				// With no ratings, the first-rating button is revealed and no star image is set.
				if (ratingCount == 0) {
					overallRatingTxt.setText("Overall Rating (0 ratings)");
					Button rateButton = (Button) findViewById(R.id.btnDoRating0);
					rateButton.setVisibility(View.VISIBLE);
				} else {
					if (ratingCount == 1) {
						overallRatingTxt.setText("Overall Rating (1 rating)");
					} else {
						overallRatingTxt.setText("Overall Rating (" + ratingCount
								+ " ratings)");
					}
					// The rating is mapped to a half-star step using >= thresholds a quarter below
					// each step. For example, 3.6 is under 3.75 but at least 3.25, so it shows
					// andratinv_3half, and exactly 4.75 shows the full five.
					float rtngRatng = Float.parseFloat(ApiXmlHelper
							.getAttribute(overallRating, "rating"));
					if (rtngRatng >= 4.75) {
						overallRatingImg.setImageDrawable(getResources()
								.getDrawable(R.drawable.andratinv_5));
					} else if (rtngRatng >= 4.25) {
						overallRatingImg.setImageDrawable(getResources()
								.getDrawable(R.drawable.andratinv_4half));
					} else if (rtngRatng >= 3.75) {
						overallRatingImg.setImageDrawable(getResources()
								.getDrawable(R.drawable.andratinv_4));
					} else if (rtngRatng >= 3.25) {
						overallRatingImg.setImageDrawable(getResources()
								.getDrawable(R.drawable.andratinv_3half));
					} else if (rtngRatng >= 2.75) {
						overallRatingImg.setImageDrawable(getResources()
								.getDrawable(R.drawable.andratinv_3));
					} else if (rtngRatng >= 2.25) {
						overallRatingImg.setImageDrawable(getResources()
								.getDrawable(R.drawable.andratinv_2half));
					} else if (rtngRatng >= 1.75) {
						overallRatingImg.setImageDrawable(getResources()
								.getDrawable(R.drawable.andratinv_2));
					} else if (rtngRatng >= 1.25) {
						overallRatingImg.setImageDrawable(getResources()
								.getDrawable(R.drawable.andratinv_1half));
					} else if (rtngRatng >= 0.75) {
						overallRatingImg.setImageDrawable(getResources()
								.getDrawable(R.drawable.andratinv_1));
					} else if (rtngRatng >= 0.25) {
						overallRatingImg.setImageDrawable(getResources()
								.getDrawable(R.drawable.andratinv_0half));
					} else {
						overallRatingImg.setImageDrawable(getResources()
								.getDrawable(R.drawable.andratinv_0));
					}
				}
			}
		}
		// display my ratings if they exist
		LocatorDatabase currDB = LocatorApplication.database;
		// Cursor over the user's own stored reviews for this topic and place. Only the first row
		// is shown, and the cursor is closed below whether or not a row was found.
		Cursor tagCursor = currDB.getReviews(topicCode, ratingId);
		if (tagCursor.moveToFirst()) {
			// make the layout visible and show my review
			LinearLayout rl = (LinearLayout) findViewById(R.id.layoutMyRating);
			rl.setVisibility(View.VISIBLE);
			ltxt = (TextView) findViewById(R.id.txtMyRating0);
			currDB = LocatorApplication.database;
			String colText = currDB.readText(tagCursor, tagCursor
					.getColumnIndex("REVIEW"));
			ltxt.setText(colText);
			TextView ltxt2 = (TextView) findViewById(R.id.txtMyRating1);
			ltxt2.setText("- "
					+ tagCursor.getString(tagCursor.getColumnIndex("DATE")));
			ImageView limg = (ImageView) findViewById(R.id.imgMyRating);
			// Same half-star mapping as the summary but with strict >, so a boundary value drops a
			// step: a stored 4.75 shows andratinv_4half here, while 4.8 shows andratinv_5.
			float rtngRatng = Float.parseFloat(tagCursor.getString(tagCursor
					.getColumnIndex("RATING")));
			if (rtngRatng > 4.75) {
				limg.setImageDrawable(getResources().getDrawable(
						R.drawable.andratinv_5));
			} else if (rtngRatng > 4.25) {
				limg.setImageDrawable(getResources().getDrawable(
						R.drawable.andratinv_4half));
			} else if (rtngRatng > 3.75) {
				limg.setImageDrawable(getResources().getDrawable(
						R.drawable.andratinv_4));
			} else if (rtngRatng > 3.25) {
				limg.setImageDrawable(getResources().getDrawable(
						R.drawable.andratinv_3half));
			} else if (rtngRatng > 2.75) {
				limg.setImageDrawable(getResources().getDrawable(
						R.drawable.andratinv_3));
			} else if (rtngRatng > 2.25) {
				limg.setImageDrawable(getResources().getDrawable(
						R.drawable.andratinv_2half));
			} else if (rtngRatng > 1.75) {
				limg.setImageDrawable(getResources().getDrawable(
						R.drawable.andratinv_2));
			} else if (rtngRatng > 1.25) {
				limg.setImageDrawable(getResources().getDrawable(
						R.drawable.andratinv_1half));
			} else if (rtngRatng > 0.75) {
				limg.setImageDrawable(getResources().getDrawable(
						R.drawable.andratinv_1));
			} else if (rtngRatng > 0.25) {
				limg.setImageDrawable(getResources().getDrawable(
						R.drawable.andratinv_0half));
			} else {
				limg.setImageDrawable(getResources().getDrawable(
						R.drawable.andratinv_0));
			}
			// When an own review exists, the second button's label changes to invite a new rating.
			Button rateButton = (Button) findViewById(R.id.btnDoRating1);
			rateButton.setText("Rate/Review this Place Again");
		}
		tagCursor.close();
		// get reviews, parse it, add details
		if (firstLoad == true) {
			firstLoad = false;
			LinearLayout ratingsLayout = (LinearLayout) findViewById(R.id.ratingsLayout);
			final Document xmlDoc = ApiXmlHelper.parseXml(reviewsXml);
			NodeList allReviews = xmlDoc.getElementsByTagName("MMReview");
			// Index 0 is the summary, so more than one element means at least one real review; the
			// loop starts at 1 for the same reason.
			if (allReviews.getLength() > 1) {
				for (int ap = 1; ap < allReviews.getLength(); ap++) {
					Element e = (Element) allReviews.item(ap);
					// get attributes of review
					LinearLayout l = new LinearLayout(this);
					l.setBackgroundColor(getResources()
							.getColor(R.color.darkgray));
					l.setPadding(8, 8, 8, 8);
					l.setOrientation(LinearLayout.VERTICAL);
					ImageView limg = new ImageView(this);
					limg.setPadding(4, 4, 4, 8);
					float rtngRatng = Float.parseFloat(ApiXmlHelper
							.getAttribute(e, "rating"));
					// Same strict > half-star mapping as the own-review image.
					if (rtngRatng > 4.75) {
						limg.setImageDrawable(getResources().getDrawable(
								R.drawable.andratinv_5));
					} else if (rtngRatng > 4.25) {
						limg.setImageDrawable(getResources().getDrawable(
								R.drawable.andratinv_4half));
					} else if (rtngRatng > 3.75) {
						limg.setImageDrawable(getResources().getDrawable(
								R.drawable.andratinv_4));
					} else if (rtngRatng > 3.25) {
						limg.setImageDrawable(getResources().getDrawable(
								R.drawable.andratinv_3half));
					} else if (rtngRatng > 2.75) {
						limg.setImageDrawable(getResources().getDrawable(
								R.drawable.andratinv_3));
					} else if (rtngRatng > 2.25) {
						limg.setImageDrawable(getResources().getDrawable(
								R.drawable.andratinv_2half));
					} else if (rtngRatng > 1.75) {
						limg.setImageDrawable(getResources().getDrawable(
								R.drawable.andratinv_2));
					} else if (rtngRatng > 1.25) {
						limg.setImageDrawable(getResources().getDrawable(
								R.drawable.andratinv_1half));
					} else if (rtngRatng > 0.75) {
						limg.setImageDrawable(getResources().getDrawable(
								R.drawable.andratinv_1));
					} else if (rtngRatng > 0.25) {
						limg.setImageDrawable(getResources().getDrawable(
								R.drawable.andratinv_0half));
					} else {
						limg.setImageDrawable(getResources().getDrawable(
								R.drawable.andratinv_0));
					}
					ltxt = new TextView(this);
					ltxt.setText(ApiXmlHelper.getAttribute(e, "review"));
					ltxt.setTextSize(16);
					ltxt.setPadding(4, 4, 4, 4);
					TextView ltxt2 = new TextView(this);
					String lrev = "- ";
					// An empty alias is shown as "anonymous", giving a byline of "- anonymous, "
					// followed by the date attribute.
					if (ApiXmlHelper.getAttribute(e, "alias").equals("")) {
						lrev = lrev + "anonymous";
					} else {
						lrev = lrev + ApiXmlHelper.getAttribute(e, "alias");
					}
					lrev = lrev + ", " + ApiXmlHelper.getAttribute(e, "date");
					ltxt2.setText(lrev);
					ltxt2.setTextSize(16);
					ltxt2.setPadding(4, 4, 4, 4);
					// Empty layout with a 12 px minimum height, added after each card as a gap.
					LinearLayout blank = new LinearLayout(this);
					blank.setMinimumHeight(12);
					l.addView(limg, new LinearLayout.LayoutParams(
							LayoutParams.WRAP_CONTENT,
							LayoutParams.WRAP_CONTENT));
					l.addView(ltxt, new LinearLayout.LayoutParams(
							LayoutParams.WRAP_CONTENT,
							LayoutParams.MATCH_PARENT));
					l.addView(ltxt2, new LinearLayout.LayoutParams(
							LayoutParams.WRAP_CONTENT,
							LayoutParams.MATCH_PARENT));
					ratingsLayout.addView(l);
					ratingsLayout.addView(blank);
					// don't display that there are no reviews
					TextView txtNoReview = (TextView) findViewById(R.id.txtNoReviews);
					txtNoReview.setVisibility(View.GONE);
				}
			} else {
				// Reached when the XML holds only the summary element or no MMReview elements at
				// all.
				TextView txtNoReview = (TextView) findViewById(R.id.txtNoReviews);
				txtNoReview.setVisibility(View.VISIBLE);
				txtNoReview
						.setText("None. You could be the first to write a review for this place!");
			}
		}
	}

	/**
	 * Starts the rating screen with the same four extra keys that RatingSendActivity reads in its
	 * onCreate. The reviews XML is not passed on.
	 */
	public final void openRatingSend() {
		Intent i = new Intent(getBaseContext(), RatingSendActivity.class);
		i.putExtra("com.dranolor.locatorBase.ratID", ratingId);
		i.putExtra("com.dranolor.locatorBase.ratTPC", topicCode);
		i.putExtra("com.dranolor.locatorBase.ratTPCDISP", topicName);
		i.putExtra("com.dranolor.locatorBase.ratNAME", placeName);
		startActivity(i);
	}

	@Override
	public void onBackPressed() {
		// finish runs before overridePendingTransition so that the fade and slide animation
		// applies to this activity's exit.
		finish();
		overridePendingTransition(R.anim.fade_in, R.anim.right_slide_out);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.rating);
		// Shows the action bar up arrow, which onOptionsItemSelected routes to onBackPressed.
		getActionBar().setDisplayHomeAsUpEnabled(true);
		// read the place details from the intent extras
		final Bundle ratVals = getIntent().getExtras();
		// Without extras the fields keep their defaults: empty strings and a null reviewsXml,
		// which skips the summary section.
		if (ratVals != null) {
			ratingId = ratVals.getString("com.dranolor.locatorBase.ratID");
			topicCode = ratVals.getString("com.dranolor.locatorBase.ratTPC");
			topicName = ratVals.getString("com.dranolor.locatorBase.ratTPCDISP");
			placeName = ratVals.getString("com.dranolor.locatorBase.ratNAME");
			reviewsXml = ratVals.getString("com.dranolor.locatorBase.ratXUS");
		}
		// Button visibility and labels are set inside populateViews; the click handlers are
		// attached afterwards.
		populateViews();
		Button firstRateButton = (Button) findViewById(R.id.btnDoRating0);
		// Both rating buttons get handlers that are built with this activity.
		firstRateButton.setOnClickListener(new RatingBackListener(this));
		Button rateButton = (Button) findViewById(R.id.btnDoRating1);
		rateButton.setOnClickListener(new RatingCancelListener(this));
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// the action bar home/up action behaves like the back button
		switch (item.getItemId()) {
		case android.R.id.home: {
			onBackPressed();
			return true;
		}
		default: {
			return super.onOptionsItemSelected(item);
		}
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// onResume also runs right after onCreate, so populateViews executes twice on first start;
		// firstLoad limits the second pass to the summary and own-review parts.
		populateViews();
	}
}
