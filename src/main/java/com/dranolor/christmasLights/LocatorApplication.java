/*
 * Holds app-wide state as static fields shared by the activities and fragments: the topic list,
 * the open database, search and map state, and feature flags. onCreate stores the application
 * context, opens the database and creates its tables, then adds the two topics, so code reading
 * database or topics relies on it having run. checkNetwork reports whether an active network
 * exists and, when none does, shows an alert on the context it is given.
 */
package com.dranolor.christmasLights;

import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.google.android.gms.maps.model.LatLng;

import java.util.ArrayList;
import java.util.HashMap;

public class LocatorApplication extends Application {
	
	// Networking
	private static Context appContext;

	
	// List of topics
	public static ArrayList<Topic> topics = new ArrayList<Topic>();
	
	// Settings
	public static int maxListSize = 100;
	
	public static int maxMapMarkers = 100;				// max markers to display
	
	public static Boolean autoFillLocation = false;
	
	// Option flags
	public static Boolean locationReady = false;
	public static Boolean searchPending = false;
	public static Boolean addPlaceDone = false;
	public static Boolean firstRun = true;
	
	/**
	 * Last map camera target; starts null until the map records one.
	 */
	public static LatLng lastLocation = null;
	public static float lastZoom = -1;
	public static Boolean satelliteView = false;
	/**
	 * The map view's size in pixels; -1 until the map tab has been laid out.
	 */
	public static int mapHeight = -1;
	public static int mapWidth = -1;
	
	public static String searchMode = "";				// mode of last search, lookup or myloc
	public static LatLng centerLocation = null;			// center of last search
	public static LatLng myLocation = null;				// last my location when searched
	public static LatLng lookupLocation = null;			// location searched by text lookup
	public static Boolean refreshNeeded = false;
	public static String lookupText = "";				// name of looked up location to display
	public static HashMap markerMap = null;				// marker id to map marker
	public static String emptyTitle = "";				// title of list when no items
	public static String emptyMessage = "";				// message of list when no items
	
	public static Boolean myLocationPending = false;
	
	// App Identifiers
	public static String appTag = "christmasLights";
	
	/**
	 * Assigned and opened in onCreate; null before that.
	 */
	public static LocatorDatabase database;
	
	// About text
	public static String aboutText = "Do you know of a fantastic Christmas light display? If we\u2019ve missed a location, or our information is incorrect, you can add a new Christmas light display location directly from your iPhone, iPod, or iPad by touching \u201cAdd\u201d at the bottom of the screen and then choosing the \u201cOther Christmas Light Displays\u201d option. Your submission will be reviewed for accuracy and the location will be added within 48 hours of your contribution. And every time you start the app, you will receive updates that have been made by others. You can also add locations by going to www.dranolor.com. All additions and changes made on the website are reflected on your device, and vice-versa.\n\nDranoLor\u2019s Christmas Light Display App is a great way to find all of the Christmas light displays, from neighborhood streets to professional shows, located in your area or anywhere you are travelling. And, even better, the app is free! Simply input a location or use your current location to find all the Christmas light displays nearby. Because the map loads as you scroll, with no need to enter a new location, it is easy to find Christmas light displays anywhere. In addition to viewing locations, you can add comments, ratings, information, and photos to any location.";
	
	// Season info
	public static String startDate = "2013-12-03";
	public static String endDate = "2013-12-04";
	public static Boolean promoShown = false;
	public static Boolean ratingPromptEnabled = true;
	public static Boolean likePromptEnabled = true;
	public static Boolean showGoogleButton = false;
	public static Boolean showWikiButton = false;
	public static Boolean showSatMapButton = false;
	public static Boolean showWebsite2Button = false;
	public static String website2Label = "";
	public static Boolean addPlaceEnabled = true;
	public static Boolean toggleAllVisible = true;
	public static Boolean customAbout = false;
	public static Boolean showDisclaimer = false;
	
	/**
	 * Returns false without any dialog when context is null. Otherwise it asks the connectivity
	 * service for the active network; no active network gives false plus a one-button alert on the
	 * given context, any active network gives true.
	 */
	public static Boolean checkNetwork(Context context) {
		Boolean retVal = true;
		
		if (context == null) return false;
		
		// The service comes from appContext, so this needs onCreate to have stored it.
		ConnectivityManager conMgr = (ConnectivityManager)appContext.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo netInfo = conMgr.getActiveNetworkInfo();
		if (netInfo == null) {
			retVal = false;
			
			AlertDialog.Builder dialog = new AlertDialog.Builder(context);
			dialog.setMessage("This application requires an internet connection for maps and other functions."
					+ " Please establish a network connection and try again.");
			
			// The only button simply dismisses the alert through NoOpDialogListener.
			dialog.setNeutralButton("Ok", new NoOpDialogListener());
		
			
			//display box
			dialog.show();		
		}
		
		return retVal;
	}
	
	@Override
	public void onCreate() {
		super.onCreate();
		// Stored first so checkNetwork can reach the connectivity service.
		appContext = getApplicationContext();
		
		// Create application database
		database = new LocatorDatabase(this);
		// The database is opened before its tables are created.
		database.open();
		database.createTables();
		
		// Create topics
		// Xmas Light Displays
		Topic t1 = new Topic();
		t1.key = "XMAS_DISPLAYS";
		t1.name = "Christmas Light Displays";
		t1.color = "yellow";
		t1.iconLetter = "c";
		t1.imageName = null;
		t1.visible = true;
		t1.enabled = true;
		t1.listed = true;
		t1.description = "";
		t1.details = "";
		topics.add(t1);
		
		// Light festivals
		Topic t3 = new Topic();
		// Second topic; with letter "l" and color "green" its legend icon is
		// "drawable/icon_l_green".
		t3.key = "FESTIVAL_OF_LIGHTS";
		t3.name = "Holiday Light Festivals";
		t3.color = "green";
		t3.iconLetter = "l";
		t3.imageName = null;
		t3.visible = true;
		t3.enabled = true;
		t3.listed = true;
		t3.description = "";
		t3.details = "";
		topics.add(t3);
	}

}
