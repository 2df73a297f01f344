/*
 * Form for submitting a rating for one place. onCreate reads the place details from the same extra
 * keys RatingActivity sends and shows the topic and place-name header. Each of the five star
 * buttons and the send button gets its own click handler built with this activity. The nickname
 * field is pre-filled from the stored "nickname" setting.
 */
package com.dranolor.christmasLights;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

public class RatingSendActivity extends Activity {
	public String ratingId = "";
	public String topicCode = "";
	public String topicName = "";
	public String placeName = "";
	public int rating = 0;
	public ProgressDialog progressDialog;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ratingsend);
		// Keeps the soft keyboard hidden when the screen opens, even though it contains a nickname
		// text field.
		this.getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		final Bundle extras = getIntent().getExtras();
		if (extras != null) {
			ratingId = extras.getString("com.dranolor.locatorBase.ratID");
			topicCode = extras.getString("com.dranolor.locatorBase.ratTPC");
			topicName = extras.getString("com.dranolor.locatorBase.ratTPCDISP");
			placeName = extras.getString("com.dranolor.locatorBase.ratNAME");
		}
		TextView headerText = (TextView) findViewById(R.id.txtTopic);
		headerText.setText(topicName + " >>");
		headerText = (TextView) findViewById(R.id.txtName);
		headerText.setText(placeName);
		// set click functionality on images
		final ImageButton star1 = (ImageButton) findViewById(R.id.ibtnStar1);
		// Each star button has its own listener class, each built with this activity.
		star1.setOnClickListener(new OneStarClickListener(this));
		final ImageButton star2 = (ImageButton) findViewById(R.id.ibtnStar2);
		star2.setOnClickListener(new TwoStarClickListener(this));
		final ImageButton star3 = (ImageButton) findViewById(R.id.ibtnStar3);
		star3.setOnClickListener(new ThreeStarClickListener(this));
		final ImageButton star4 = (ImageButton) findViewById(R.id.ibtnStar4);
		star4.setOnClickListener(new FourStarClickListener(this));
		final ImageButton star5 = (ImageButton) findViewById(R.id.ibtnStar5);
		star5.setOnClickListener(new FiveStarClickListener(this));
		// if they've left a nickname in the past, fill in the nickname form
		// elements
		String currNickname = LocatorApplication.database.getSetting("nickname");
		// Only a non-null, non-empty stored nickname is copied in; otherwise the field keeps its
		// layout default.
		if ((currNickname != null) && (currNickname.equals("") == false)) {
			EditText nicknameText = (EditText) findViewById(R.id.edtMyNickname);
			nicknameText.setText(currNickname);
		}
		// allow the user to send their rating
		final Button sendButton = (Button) findViewById(R.id.btnSendRating);
		// Sending is wired last, after the header, stars and nickname are set up.
		sendButton.setOnClickListener(new RatingSendClickListener(this));
	}
}
