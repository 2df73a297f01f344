/*
 * Main screen of the app. It first checks for Google Play Services and then, when the network is
 * available, builds the Map, List, Faves and Donate tabs and restores the selected one after
 * recreation. On each resume it uses dates kept in LocatorDatabase settings to decide whether to
 * offer a data update, and then hands off to a RatingPrompter. The options menu switches the map
 * type, jumps to the user's location, and opens the legend, add-place and about screens; the map
 * actions also switch back to the map tab.
 */
package com.dranolor.christmasLights;

import android.app.ActionBar;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.Fragment;
import android.app.SearchManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.widget.SearchView;
import android.widget.Toast;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.maps.GoogleMap;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class UIActivity extends Activity {
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main);

		// Check here for Google Play Services
		int intCheckGPS = GooglePlayServicesUtil.isGooglePlayServicesAvailable(this); 
		if (intCheckGPS != ConnectionResult.SUCCESS) { 
			// A recoverable problem gets the platform's own fix-it dialog with request code 1;
			// when none is returned, a plain message is shown instead and the activity stays open.
			if (GooglePlayServicesUtil.isUserRecoverableError(intCheckGPS)) {  // recoverable error  
				Dialog gpErrorDialog = null;
				gpErrorDialog = GooglePlayServicesUtil.getErrorDialog(intCheckGPS, this, 1);

				if (gpErrorDialog != null) {	
					gpErrorDialog.show();
				} else {
					AlertDialog.Builder gsBuilder = new AlertDialog.Builder(this);
					gsBuilder.setMessage("This app requires Google Play Services" +
							" not present on or not supported by your device."+
							"  Please contact the developer for technical assistance.");
					gsBuilder.setCancelable(true);
					gsBuilder.setPositiveButton("OK", null);
					AlertDialog gsDialog = gsBuilder.create();
					gsDialog.show();
				}     
			} else { 
				// unrecoverable error  
				Toast.makeText(this, "This app requires Google Play Services" +
						" not present on or not supported by your device."+
						"  Please contact the developer for technical assistance.", Toast.LENGTH_LONG).show();
				// Without a usable Play Services the activity closes after the toast.
				finish();
			}
		} else {

			// When offline, no tabs are built, so the layout is shown without navigation.
			if (LocatorApplication.checkNetwork(this)) {
				final ActionBar aB = this.getActionBar();
				aB.setNavigationMode(ActionBar.NAVIGATION_MODE_TABS);
				ActionBar.Tab mapTab = aB.newTab().setText("Map");
				ActionBar.Tab listTab = aB.newTab().setText("List");
				ActionBar.Tab favTab = aB.newTab().setText("Faves");
				ActionBar.Tab donateTab = aB.newTab().setText("Donate");

				Fragment mapFrag = 	new MapTabFragment();
				Fragment listFrag = 	new MapListFragment();
				Fragment favFrag = 	new FavListFragment();
				Fragment donFrag =	new DonationFragment();

				// The same "map" string is what onOptionsItemSelected passes to findFragmentByTag
				// to reach the map fragment.
				mapTab.setTabListener(new TabSwitchListener(this,mapFrag,"map"));
				listTab.setTabListener(new TabSwitchListener(this,listFrag,"list"));
				favTab.setTabListener(new TabSwitchListener(this,favFrag,"fav"));
				donateTab.setTabListener(new TabSwitchListener(this,donFrag,"don"));

				// Tabs are added in this order, so Map is position 0, which the menu handlers
				// select by index.
				aB.addTab(mapTab);
				aB.addTab(listTab);
				aB.addTab(favTab);
				aB.addTab(donateTab);

				if (savedInstanceState != null) {
					// The index comes from onSaveInstanceState, under "tabState".
					aB.setSelectedNavigationItem(savedInstanceState.getInt("tabState"));
				}
			}

		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		MenuInflater inflater = getMenuInflater();
		inflater.inflate(R.menu.locator_menu, menu);

		SearchManager searchManager = (SearchManager)
				getSystemService(Context.SEARCH_SERVICE);
		MenuItem searchItem = menu.findItem(R.id.options_menu_main_search);
		// The search action view is bound to this activity's searchable configuration, so queries
		// go through the system search flow.
		SearchView searchView = (SearchView) searchItem.getActionView();
		searchView.setSearchableInfo(
				searchManager.getSearchableInfo(getComponentName()));

		return super.onCreateOptionsMenu(menu);
	}

	/**
	 * Static, so the latest RatingPrompter outlives this activity instance; each resume that
	 * prompts replaces it.
	 */
	public static RatingPrompter currentTask = null;
	/**
	 * Starts at -1, meaning no tab; the menu handlers act on the live map only when it equals 0.
	 */
	public static int currentTab = -1;

	@Override
	public void onResume() {
		super.onResume();

		// shouldShowPrompt runs on every resume because it also records today's check date.
		Boolean showPrompt = UIActivity.shouldShowPrompt();

		if (showPrompt) {
			// The RatingPrompter is given false when the update dialog was just shown and true
			// otherwise.
			Boolean updatePromptShown = showUpdatePrompt();

			if (updatePromptShown) {
				RatingPrompter rateTask = new RatingPrompter(this);
				currentTask = rateTask;
				currentTask.showPromptIfNeeded(false);
				rateTask = null;
			} else {
				RatingPrompter rateTask = new RatingPrompter(this);
				currentTask = rateTask;
				currentTask.showPromptIfNeeded(true);
				rateTask = null;
			}
		}

	}	

	/**
	 * Shows the update dialog on first use (no promptdate saved) or when more than 802632704 ms
	 * have passed since the saved date, and returns whether it was shown.
	 */
	private Boolean showUpdatePrompt() {
		Boolean promptNow = Boolean.FALSE;
		Boolean firstUse = Boolean.FALSE;

		Date today = new Date();

		String lastPromptDate = LocatorDatabase.getSetting("promptdate");

		if (lastPromptDate == null) {
			// With no saved date, LocatorApplication.startDate is parsed instead so that diff
			// below can still be computed.
			lastPromptDate = LocatorApplication.startDate;
			firstUse = Boolean.TRUE;
		}

		SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
		Date lastPromptDateObj = null;
		try {
			lastPromptDateObj = formatter.parse(lastPromptDate);
		} catch (ParseException e) {
			e.printStackTrace();
		}



		// Dates are stored as yyyy-MM-dd, so the parsed value is midnight of that day and diff
		// counts from then, not from the exact prompt time.
		Long diff = today.getTime() - lastPromptDateObj.getTime();

		if (diff > 802632704 || firstUse) {
			promptNow = Boolean.TRUE; 
			String promptMsg;
			if (firstUse) {
				promptMsg = "Thanks for choosing this app!  If you'd like, you can check now to make sure the places on the map are up to date.";
			} else {

				promptMsg = "It's been awhile since you've updated the places on the map. Would you like to update now?";
			}

			AlertDialog.Builder builder = new AlertDialog.Builder(this);

			builder.setMessage(promptMsg);
			builder.setPositiveButton("Run update", new UpdateConfirmListener(this,this));
			builder.setNeutralButton("Skip for now", new UpdateDeclineListener(this,this));

			builder.show();

			// save lastprompt time, resetting counter
			Long tsLong = today.getTime();
			SimpleDateFormat sdtf = new SimpleDateFormat("yyyy-MM-dd");

			String todayString = sdtf.format(new Date(tsLong));

			LocatorDatabase.saveSetting("promptdate", todayString);

		} 

		return promptNow;
	}

	/**
	 * Returns true when no promptdate is saved yet or when lastPromptCheck is more than 86400000
	 * ms (24 hours) behind now, then saves today as the new lastPromptCheck.
	 */
	private static Boolean shouldShowPrompt() {
		Boolean run = Boolean.FALSE;
		String lastPromptDate = LocatorDatabase.getSetting("promptdate");

		if (lastPromptDate == null) {
			run = Boolean.TRUE;
			lastPromptDate = LocatorApplication.startDate;
		}

		Date today = new Date();

		String lastPromptCheck = LocatorDatabase.getSetting("lastPromptCheck");


		if (lastPromptCheck == null) {
			lastPromptCheck = LocatorApplication.startDate;
		}	

		SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
		Date lastPromptCheckObj = null;
		try {
			lastPromptCheckObj = formatter.parse(lastPromptCheck);
		} catch (ParseException e) {
			e.printStackTrace();
		}

		// Example: a check saved yesterday and a resume today at 10:00 give 34 hours, above
		// 86400000 ms, so run becomes true; a check saved earlier today gives under 24 hours and
		// false.
		Long testDiff = today.getTime() - lastPromptCheckObj.getTime();

		if (testDiff > 86400000) {
			run = Boolean.TRUE;
		}

		// save lastPromptCheck time, resetting counter
		Long tsLong = today.getTime();
		SimpleDateFormat sdtf = new SimpleDateFormat("yyyy-MM-dd");

		String todayString = sdtf.format(new Date(tsLong));

		// Saving on every call, even when run is false, means later calls on the same day compare
		// against today and return false unless promptdate is still missing.
		LocatorDatabase.saveSetting("lastPromptCheck", todayString);

		return run;
	}  

	@Override
	protected void onSaveInstanceState(Bundle savedInstanceState) {
		super.onSaveInstanceState(savedInstanceState);
		ActionBar aB = this.getActionBar();
		// With no tabs (offline start) no tab is selected and nothing is saved.
		if (aB != null && aB.getSelectedTab() != null) {
			savedInstanceState.putInt("tabState",aB.getSelectedTab().getPosition());
		}
	}

	/**
	 * Every handled item returns true and unknown items go to the superclass. The map, satellite
	 * and my-location items end by selecting tab 0 so the result is visible.
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean retVal = true;

		MapTabFragment mapFrag = (MapTabFragment)getFragmentManager().findFragmentByTag("map");
		
		switch (item.getItemId()) {
		// Home is consumed with no action.
		case android.R.id.home:
			break;
		case R.id.submenu_map:
			// The map type is set only when the map tab is current and the map exists. satelliteView
			// is set either way.
			if (mapFrag != null && MapTabFragment.googleMap != null && UIActivity.currentTab == 0) {
				MapTabFragment.googleMap.setMapType(GoogleMap.MAP_TYPE_NORMAL);
				LocatorApplication.satelliteView = false;
			} else {
				LocatorApplication.satelliteView = false;
			}
			if (this.getActionBar().getSelectedNavigationIndex() != 0) {
				this.getActionBar().setSelectedNavigationItem(0);
			}
			break;
		case R.id.submenu_sat:          
			if (mapFrag != null && MapTabFragment.googleMap != null && UIActivity.currentTab == 0) {
				MapTabFragment.googleMap.setMapType(GoogleMap.MAP_TYPE_HYBRID);
				LocatorApplication.satelliteView = true;
			} else {
				LocatorApplication.satelliteView = true;
			}
			if (this.getActionBar().getSelectedNavigationIndex() != 0) {
				this.getActionBar().setSelectedNavigationItem(0);
			}
			break;
		case R.id.menu_my_loc:   
			if (mapFrag != null && MapTabFragment.googleMap != null && UIActivity.currentTab == 0) {
				mapFrag.moveToMyLocation();
			} else {
				// When the map is not ready, LocatorApplication.myLocationPending records the
				// request instead of moving now.
				LocatorApplication.myLocationPending = true;
			}
			if (this.getActionBar().getSelectedNavigationIndex() != 0) {
				this.getActionBar().setSelectedNavigationItem(0);
			}
			break;
		case R.id.menu_map_legend:       
			// The legend, add-place and about screens all open with the same slide-in and fade-out
			// transition.
			Intent intent = new Intent(this, LegendActivity.class);
			this.startActivity(intent);
			this.overridePendingTransition(R.anim.right_slide_in, R.anim.fade_out);
			break;

		case R.id.menu_add_place:
			Intent apIntent = new Intent(this,AddPlaceActivity.class);
			this.startActivity(apIntent);
			this.overridePendingTransition(R.anim.right_slide_in, R.anim.fade_out);
			break;
		case R.id.menu_about:
			Intent aboutIntent;

			// The About screen shown depends on LocatorApplication.customAbout.
			if (LocatorApplication.customAbout) {
				aboutIntent = new Intent().setClass(this,AboutCustomActivity.class);
			} else {
				aboutIntent = new Intent().setClass(this,AboutActivity.class);
			}
			
			this.startActivity(aboutIntent);
			this.overridePendingTransition(R.anim.right_slide_in, R.anim.fade_out);
			break;

		default:
			retVal = super.onOptionsItemSelected(item);
			break;
		}
		return retVal;
	}

	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		// Runs before each menu display, so the add-place item is dropped whenever
		// LocatorApplication.addPlaceEnabled is false; returning true keeps the menu shown.
		if(!LocatorApplication.addPlaceEnabled){
			menu.removeItem(R.id.menu_add_place);
		}

		return true;
	}

}
