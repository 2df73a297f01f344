/*
 * Shows one place read from the database: onCreate takes the topic, place id and display topic
 * from the intent, queries that row, fills each view and hides any whose column is null or blank.
 * While filling, it builds the call, directions, Google and Wikipedia strings in static fields and
 * attaches click listeners that are handed this activity. Because those fields are static, every
 * instance shares them, so onCreate resets them before appending anything. The favorite, visited
 * and wishlist boxes start from the database's current flags. Each onResume then starts a
 * DetailLoader thread for the rest of the details.
 */
package com.dranolor.christmasLights;

import android.app.Activity;
import android.database.Cursor;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import java.net.URLEncoder;

/**
 * Class and xml for the detail screen activity.
 * 
 * When user clicks on an item in the search list, a new screen pops up.
 * The topic and id of the place are sent within the intent and the
 * details are read from the database.
 */
public class DetailActivity extends Activity {
	
	// phone number for button
	public static String phoneNumber = ""; 
	// address query for directions button
	public static String directionsQuery = ""; 
	// url for google search for button
	public static String googleQuery = "http://www.google.com/m/search?q=";
	// url for wikipedia search for button
	public static String wikiQuery = "http://en.m.wikipedia.org/wiki?search="; 

	// identity of this place
	public String topic = null;
	public String placeId = null;
	/**
	 * Human-readable topic label from the intent, shown as the header text followed by " >>".
	 */
	public String topicDisplay = null;
	
	// used for checkbox actions
	public String name = null;
	/**
	 * Name, city and state are kept so the favorite, visited and wishlist listeners can be built
	 * with them.
	 */
	public String city = null;
	public String state = null;
	
	/**
	 * Raw LATITUDE and LONGITUDE text from the row; the satellite map button reads the same
	 * columns again as doubles.
	 */
	public String latitude = null;
	public String longitude = null;
	public String mapUrl = null;
	
	/**
	 * PHOTO_URL exactly as stored; it may be null or blank, in which case the photo view is
	 * hidden.
	 */
	public String photoUrl = null;
	
	public String extraText = null;
	
	// fetched by DetailLoader, handed on by the ratings and photo viewer buttons
	public String reviewsXml = null;
	public String userPhotoXml = null;

	
	@Override
	public void onBackPressed() {

		// finish comes first, then overridePendingTransition sets the fade-in and right-slide-out
		// animation used when leaving this screen.
		finish();
    	overridePendingTransition(R.anim.fade_in, R.anim.right_slide_out);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        // this is for the screen management
		setContentView(R.layout.detail);
        getActionBar().setDisplayHomeAsUpEnabled(true);

		// reset the button actions
		DetailActivity.phoneNumber = ""; 
		// These static values survive from the last place shown, so they must be reset before this
		// place's parts are appended; otherwise the new text would be added onto the old.
		directionsQuery = "";
		googleQuery = "http://www.google.com/m/search?q=";
		wikiQuery = "http://en.m.wikipedia.org/wiki?search=";
        
		// retrieve parameter from caller
        Bundle extras = getIntent().getExtras();
        // If there are no extras, topic and placeId stay null and are still passed to queryById.
        if (extras != null) {
        	topic = extras.getString("com.dranolor.locatorBase.detailTPC");
        	placeId = extras.getString("com.dranolor.locatorBase.detailID");
        	topicDisplay = extras.getString("com.dranolor.locatorBase.detailTPCDISP");
        }
         
    	// Everything below runs only when the query returns a row; if it doesn't, the views keep
    	// their layout defaults and the cursor is just closed.
    	Cursor cursor = LocatorApplication.database.queryById(topic, placeId);
    	
    	if (cursor.moveToFirst()) {
    		// save the fact that we found this one
    		name = LocatorApplication.database.readText(cursor, cursor.getColumnIndex("NAME"));
    		city = LocatorApplication.database.readText(cursor, cursor.getColumnIndex("CITY"));
    		state = LocatorApplication.database.readText(cursor, cursor.getColumnIndex("STATE"));
    		latitude = cursor.getString(cursor.getColumnIndex("LATITUDE"));
    		longitude = cursor.getString(cursor.getColumnIndex("LONGITUDE"));
    		
    		TextView topicTextView = (TextView)findViewById(R.id.txtTopic);
    		topicTextView.setText(topicDisplay + " >>");
    		
    		TextView nameTextView = (TextView)findViewById(R.id.txtName);
    		String nameData = LocatorApplication.database.readText(cursor, cursor.getColumnIndex("NAME"));
    		// A name that is null or only whitespace hides the view and adds nothing to the Google
    		// or Wikipedia query.
    		if (nameData == null)
	    		nameTextView.setVisibility(View.GONE);
	    	else if (nameData.trim().length() == 0)
	    		nameTextView.setVisibility(View.GONE);
	    	else {
	    		nameTextView.setText(LocatorApplication.database.readText(cursor, cursor.getColumnIndex("NAME")));
	    		// The name is URL-encoded, so the search text starts with the whole place name and
	    		// city/state follow.
	    		googleQuery += URLEncoder.encode(nameData);
	    		wikiQuery += URLEncoder.encode(nameData);
			}
    		
	    	TextView addr1TextView = (TextView)findViewById(R.id.txtAddr1);
    		String addr1Data = LocatorApplication.database.readText(cursor, cursor.getColumnIndex("ADDRESS"));
    		if (addr1Data == null)
    			addr1TextView.setVisibility(View.GONE);
	    	else if (addr1Data.trim().length() == 0)
	    		addr1TextView.setVisibility(View.GONE);
	    	else {
				addr1TextView.setText(addr1Data);
				// Spaces become '+', so "12 Elm St" adds "12+Elm+St" to the directions query.
				directionsQuery += addr1Data.replaceAll(" ", "+");
	    	}
    		
			TextView addr2TextView = (TextView)findViewById(R.id.txtAddr2);
    		String cityData = LocatorApplication.database.readText(cursor, cursor.getColumnIndex("CITY"));
    		String stateData = LocatorApplication.database.readText(cursor, cursor.getColumnIndex("STATE"));
    		String zipData = LocatorApplication.database.readText(cursor, cursor.getColumnIndex("ZIP"));
    		// Null city, state or zip become "" so the branch tests below can use equals.
    		if (cityData == null) cityData = "";
    		if (stateData == null) stateData = "";
    		if (zipData == null) zipData = "";
    		String addr2Data;
    		// The second address line is built as follows. With city "Salem", state "OR" and zip
    		// "97301" it is "Salem, OR 97301", and ", Salem OR" goes onto the Google query. With
    		// only a city it is "Salem 97301". With only a zip it is "97301", and nothing is added
    		// to the Google query.
    		if (!cityData.equals("") && !stateData.equals("")) {
    			addr2Data = cityData + ", " + stateData + " " + zipData;
    			googleQuery += (", " + cityData + " " + stateData);
    		}
    		else if (!cityData.equals("")) {
				addr2Data = cityData + " " + zipData;
				googleQuery += (", " + cityData);
    		}
    		else if (!stateData.equals("")) {
				addr2Data = stateData + " " + zipData;
				googleQuery += (", " + stateData);
    		}
    		else {
    			if (!zipData.equals(""))
    				addr2Data = zipData;
    			else
    				addr2Data = "";
    		}
    		// An empty city and state with an empty zip leaves "", which hides the view. A missing
    		// zip leaves a trailing space, which the trim ignores.
    		if (addr2Data.trim().length() == 0)
    			addr2TextView.setVisibility(View.GONE);
    		else {
    			addr2TextView.setText(addr2Data);
    			// A '+' separates the two address lines, so "12+Elm+St" and "Salem, OR 97301" give
    			// "12+Elm+St+Salem,+OR+97301".
    			if (directionsQuery != "")
    				directionsQuery += "+";
    			directionsQuery += addr2Data.replaceAll(" ", "+");
    		}
    		
	    	Button callButton = (Button)findViewById(R.id.btnCall);
    		String phoneData = LocatorApplication.database.readText(cursor, cursor.getColumnIndex("PHONE"));
    		if (phoneData == null)
	    		callButton.setVisibility(View.GONE);
	    	else if (phoneData.trim().length() == 0)
	    		callButton.setVisibility(View.GONE);
	    	else {
	    		callButton.setText("  Call " + phoneData);
	    		// The number goes into the shared static field; the call button's label shows the
	    		// same text.
	    		DetailActivity.phoneNumber = phoneData;
	    		callButton.setOnClickListener(new DialPhoneListener(this));
			}

	    	// activate directions button
	    	Button dirsButton = (Button)findViewById(R.id.btnDirections);
    		// The directions button appears only if an address line or the second address line
    		// added text.
    		if (directionsQuery.trim().length() > 0) {
		    	dirsButton.setOnClickListener(new DirectionsClickListener(this));
	    	}
	    	else
	    		dirsButton.setVisibility(View.GONE);
	    	
	    	// activate ratings button
	    	Button ratingsButton = (Button)findViewById(R.id.btnRatings);
	    	Drawable image = getResources().getDrawable(R.drawable.andrating_none);
	    	// setCompoundDrawables draws nothing unless the drawable has bounds, so the icon is
	    	// sized to 36 by 36 first.
	    	image.setBounds(0, 0, 36, 36);
	    	ratingsButton.setCompoundDrawables(image, null, null, null);
	        ratingsButton.setOnClickListener(new OpenRatingListener(this));

	    	// hide the photo if there is no photo url
	    	ImageView photoImageView = (ImageView)findViewById(R.id.imgPhoto);	    
    		String photoData = LocatorApplication.database.readText(cursor, cursor.getColumnIndex("PHOTO_URL"));
    		photoUrl = photoData;
    		// Only hiding happens here. A non-blank URL leaves the view visible, and its content
    		// is not set in this method.
    		if (photoData == null)
	    		photoImageView.setVisibility(View.GONE);
	    	else if (photoData.trim().length() == 0)
	    		photoImageView.setVisibility(View.GONE);
	    	
		    TextView descTextView = (TextView)findViewById(R.id.txtDesc);
    		String descData = LocatorApplication.database.readText(cursor, cursor.getColumnIndex("DESCRIPTION"));
    		if (descData == null)
    			descTextView.setVisibility(View.GONE);
	    	else if (descData.trim().length() == 0)
	    		descTextView.setVisibility(View.GONE);
	    	else {
	    		descTextView.setText(descData);
	    	}
    		
		    TextView h1d1TextView = (TextView)findViewById(R.id.txtH1D1);
    		// Each header and data pair shows as "HEADER1: DATA1" only when both are non-blank.
    		// The data column is read only when the header is non-blank, and a blank value in
    		// either hides the view.
    		String h1Data = LocatorApplication.database.readText(cursor, cursor.getColumnIndex("HEADER1"));
    		if (h1Data == null)
	    		h1d1TextView.setVisibility(View.GONE);
	    	else if (h1Data.trim().length() == 0)
	    		h1d1TextView.setVisibility(View.GONE);
	    	else {
	    		String d1Data = LocatorApplication.database.readText(cursor, cursor.getColumnIndex("DATA1"));
	    		if (d1Data == null)
		    		h1d1TextView.setVisibility(View.GONE);
		    	else if (d1Data.trim().length() == 0)
		    		h1d1TextView.setVisibility(View.GONE);
		    	else	    		
		    		h1d1TextView.setText(LocatorApplication.database.readText(cursor, cursor.getColumnIndex("HEADER1")) + ": " + d1Data);
	    	}

		    TextView h2d2TextView = (TextView)findViewById(R.id.txtH2D2);
    		String h2Data = LocatorApplication.database.readText(cursor, cursor.getColumnIndex("HEADER2"));
    		if (h2Data == null)
	    		h2d2TextView.setVisibility(View.GONE);
	    	else if (h2Data.trim().length() == 0)
	    		h2d2TextView.setVisibility(View.GONE);
	    	else {
	    		String d2Data = LocatorApplication.database.readText(cursor, cursor.getColumnIndex("DATA2"));
	    		if (d2Data == null)
		    		h2d2TextView.setVisibility(View.GONE);
		    	else if (d2Data.trim().length() == 0)
		    		h2d2TextView.setVisibility(View.GONE);
		    	else	    		
		    		h2d2TextView.setText(LocatorApplication.database.readText(cursor, cursor.getColumnIndex("HEADER2")) + ": " + d2Data);
	    	}

		    TextView h3d3TextView = (TextView)findViewById(R.id.txtH3D3);
    		String h3Data = LocatorApplication.database.readText(cursor, cursor.getColumnIndex("HEADER3"));
    		if (h3Data == null)
	    		h3d3TextView.setVisibility(View.GONE);
	    	else if (h3Data.trim().length() == 0)
	    		h3d3TextView.setVisibility(View.GONE);
	    	else {
	    		String d3Data = LocatorApplication.database.readText(cursor, cursor.getColumnIndex("DATA3"));
	    		if (d3Data == null)
		    		h3d3TextView.setVisibility(View.GONE);
		    	else if (d3Data.trim().length() == 0)
		    		h3d3TextView.setVisibility(View.GONE);
		    	else	    		
		    		h3d3TextView.setText(LocatorApplication.database.readText(cursor, cursor.getColumnIndex("HEADER3")) + ": " + d3Data);
	    	}
	    	
		    TextView hoursTextView = (TextView)findViewById(R.id.txtHours);
    		String hoursData = LocatorApplication.database.readText(cursor, cursor.getColumnIndex("HOURS"));
    		if (hoursData == null)
	    		hoursTextView.setVisibility(View.GONE);
	    	else if (hoursData.trim().length() == 0)
	    		hoursTextView.setVisibility(View.GONE);
	    	else
	    		hoursTextView.setText(hoursData);
	    	
		    TextView amenitiesTextView = (TextView)findViewById(R.id.txtAmenities);
    		String amenitiesData = LocatorApplication.database.readText(cursor, cursor.getColumnIndex("AMENITIES"));
    		if (amenitiesData == null)
	    		amenitiesTextView.setVisibility(View.GONE);
	    	else if (amenitiesData.trim().length() == 0)
	    		amenitiesTextView.setVisibility(View.GONE);
	    	else
	    		amenitiesTextView.setText(amenitiesData);

	    	// activate photo view button
	    	Button uphotoViewButton = (Button)findViewById(R.id.btnUphotoView);
	    	// The photo view and upload listeners are attached whatever the row contains; they
	    	// receive this activity.
	    	uphotoViewButton.setOnClickListener(new OpenUserPhotoListener(this));
		
	    	// activate photo upload button
	    	Button photoSendButton = (Button)findViewById(R.id.btnUphotoSend);
	    	photoSendButton.setOnClickListener(new SendUserPhotoListener(this));
		
	    	Button websiteButton = (Button)findViewById(R.id.btnWebsite);
    		String websiteData = LocatorApplication.database.readText(cursor, cursor.getColumnIndex("WEBSITE"));
    		if (websiteData == null)
    			websiteButton.setVisibility(View.GONE);
	    	else if (websiteData.trim().length() == 0)
	    		websiteButton.setVisibility(View.GONE);
	    	else {
	    		String webLink = websiteData;
	    		if (webLink.startsWith("http://") == false && webLink.startsWith("https://") == false)
	    			webLink = "http://" + webLink;
		        websiteButton.setOnClickListener(new OpenWebsiteListener(this, webLink));
	    	}
		    
	    	Button googleButton = (Button)findViewById(R.id.btnGoogle);
	    	// The flag only hides the button; its listener is still attached.
	    	if (LocatorApplication.showGoogleButton == false)
	    		googleButton.setVisibility(View.GONE);
	    	googleButton.setOnClickListener(new OpenFindSiteListener(this));
	    	
		    Button wikiButton = (Button)findViewById(R.id.btnWiki);
	    	if (LocatorApplication.showWikiButton == false)
	    		wikiButton.setVisibility(View.GONE);
	    	wikiButton.setOnClickListener(new OpenWebLinkListener(this));
	    	
	    	Button satMapButton = (Button)findViewById(R.id.btnSatMap);
	    	// turn off button
	    	if (LocatorApplication.showSatMapButton == false)
	    		satMapButton.setVisibility(View.GONE);
	    	// A null or non-numeric LATITUDE or LONGITUDE reads as 0.
	    	double lat = cursor.getDouble(cursor.getColumnIndex("LATITUDE"));  
	    	double lon = cursor.getDouble(cursor.getColumnIndex("LONGITUDE"));
	    	// The coordinates are read from the cursor here and passed to the listener, so the
	    	// listener does not depend on the string fields above.
	    	satMapButton.setOnClickListener(new OpenSatMapListener(this,lat,lon));  
	    	
		    Button website2Button = (Button)findViewById(R.id.btnWebsite2);
	    	// WEBSITE2 is read only when showWebsite2Button is true. Otherwise the button is hidden.
	    	if (LocatorApplication.showWebsite2Button == false)
	    		website2Button.setVisibility(View.GONE);
    		else {
	    		String website2Data = LocatorApplication.database.readText(cursor, cursor.getColumnIndex("WEBSITE2"));
    			if (website2Data == null)
	    			website2Button.setVisibility(View.GONE);
		    	else if (website2Data.trim().length() == 0)
		    		website2Button.setVisibility(View.GONE);
		    	else {
		    		// When the label is used, it follows two leading spaces, in the same way as
		    		// the call button's text.
		    		if (LocatorApplication.website2Label.toString() != "")
		    			website2Button.setText("  " +	LocatorApplication.website2Label);
		    		else
		    			website2Button.setText("  More about this Place");
		    		String webLink2 = website2Data;
		    		if (webLink2.startsWith("http://") == false && webLink2.startsWith("https://") == false)
		    			webLink2 = "http://" + webLink2;
	    			website2Button.setOnClickListener(new OpenWebsiteListener(this, webLink2));
		    	}
	    	}

	    	// check if this is already in favorites
	    	CheckBox favoriteCheckBox = (CheckBox) findViewById(R.id.chkFavorite);
	    	// Each box is checked before its listener is attached, so setting the stored state
	    	// does not fire the listener and write the same flag back.
	    	favoriteCheckBox.setChecked(LocatorApplication.database.isFavorite(topic, placeId));
	        favoriteCheckBox.setOnCheckedChangeListener(new FavoriteCheckListener(this, topic, 
	        	placeId, name, city, state));
	        
	    	// check if this is already visited
	    	CheckBox visitCheckBox = (CheckBox) findViewById(R.id.chkVisited);
	        visitCheckBox.setChecked(LocatorApplication.database.isVisited(topic, placeId));
	    	visitCheckBox.setOnCheckedChangeListener(new VisitedCheckListener(this, topic, 
	        	placeId, name, city, state));

	    	// check if this is already in Bucket list
	    	CheckBox bucketCheckBox = (CheckBox) findViewById(R.id.chkBucket);
	        bucketCheckBox.setChecked(LocatorApplication.database.isInBucket(topic, placeId));
	        bucketCheckBox.setOnCheckedChangeListener(new WishlistCheckListener(this, topic, 
	        	placeId, name, city, state));
	    	
	    	Button editButton = (Button)findViewById(R.id.btnEdit);
	    	// set the button view based on the enabled flag of this topic
	    	for (Topic onetopic : LocatorApplication.topics) {
	    		if (onetopic.key.equals(topic) && onetopic.enabled == true) {
	    			editButton.setVisibility(View.VISIBLE);
	    		}
	    	}
	    	editButton.setOnClickListener(new OpenEditListener(this));
    	}
    	// The cursor is closed whether or not a row was found, and only after every column has
    	// been read.
    	cursor.close();
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
	    // The action bar's home/up arrow goes through onBackPressed, so it finishes the screen
	    // with the same animation as the back key. Any other item goes to the superclass.
	    boolean handled = false;
	    switch (item.getItemId()) {
	        case android.R.id.home:
	        	onBackPressed();
	            handled = true;
	            break;	            
	        default:
	            break;
	    }
	    if (!handled)
	        handled = super.onOptionsItemSelected(item);
	    return handled;
	}

	@Override
	protected void onResume() {
		// Runs after onCreate and again each time the screen returns to the front, and a new
		// loader thread is started each time.
		super.onResume();
		
		// load the remaining details on a background thread
        DetailLoader detailLoader = new DetailLoader(this, (byte) 0);
        detailLoader.start();
		
	}
	
}
