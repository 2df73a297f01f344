/*
 * Hosts the map tab. onCreateView inflates the MapView. onStart wires the map, its listeners and a
 * new location client, then places the camera from the last saved view, a fixed default box, or a
 * one-time lookup taken from the intent extras. After camera moves settle, refreshMarkers queries
 * the database for places inside the visible bounds: it keeps on-screen markers keyed by rank,
 * adds new ones, and publishes status text and camera state to LocatorApplication. onResume
 * rebuilds every marker and shows the daily donation prompt, while fixes collected in locations
 * drive moveToMyLocation. Lifecycle calls are forwarded to the MapView, which needs them to work.
 */
package com.dranolor.christmasLights;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.Fragment;
import android.content.Context;
import android.content.IntentSender;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.location.Location;
import android.os.Bundle;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesClient;
import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.location.LocationClient;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapsInitializer;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.UiSettings;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * Map screen. Almost all state is static, so the listener classes and any later instance of this
 * fragment share one map, one marker set and one camera state. The fragment is passed twice to the
 * location client as both callback targets.
 */
public final class MapTabFragment extends Fragment implements GooglePlayServicesClient.ConnectionCallbacks, GooglePlayServicesClient.OnConnectionFailedListener {
	/**
	 * Rebuilt by every startLocationUpdates call.
	 */
	private static LocationRequest locationRequest;
	private static LocationClient locationClient; // Updates locations from GPS
	/**
	 * Set in onCreateView. Its size is read by refreshMarkers and moveToMyLocation for bounds
	 * fits.
	 */
	public static MapView mapView = null;
	public static View rootView = null;
    /**
     * Null until onStart reads it from mapView, and null again after onDestroyView. onResume and
     * refreshMarkers check it before touching markers.
     */
    public static GoogleMap googleMap = null;
    /**
     * Markers keyed by place rank. refreshMarkers only adds ranks that are not yet present, so
     * each rank has at most one marker.
     */
    public static HashMap<Integer,Marker> markersById = new HashMap<Integer,Marker>();
    
	public static Double lookupLat; // Latitude of pre-loaded lookup value
	public static Double lookupLng; // Longitude of pre-loaded lookup value
	public static String lookupLocation; // Descriptive text associated with lookup value
    
    public static String countStatus = ""; // Text describing how many markers are being displayed
    public static String listHint = ""; // Text for the SubTitle status
    /**
     * Set true at the end of a completed refreshMarkers and never reset in this class.
     */
    public static Boolean ready = false;
    /**
     * showPlaceChooser sorts this list in place and reads it. It is not assigned in this class, so
     * it must be filled before the chooser opens.
     */
    public static List<PlaceMarker> places;
	/**
	 * Quiet time after the last camera move before markers refresh. DelayedCheckRefresh is posted
	 * 5 ms later than this, so its elapsed-time check can pass.
	 */
	public static long refreshDelayMs = 1000;
    /**
     * null means no camera move since the view was created. The first move then refreshes after
     * 250 ms instead of waiting out refreshDelayMs.
     */
    public static Date lastCameraMove = null;
    /**
     * Newest fix first: LocationUpdateListener inserts at index 0, and moveToMyLocation reads
     * index 0.
     */
    public static ArrayList<Location> locations = new ArrayList<Location>();
    public static Marker myLocationMarker = null; // Marks current location
    public static String detailId;
    public static String detailTpc;
    public static String detailTpcDisp;
	/**
	 * Set to "lookup" by onStart's extras path and to "myloc" by moveToMyLocation.
	 */
	public static String mode="none";
	public static Boolean listOnly;
    
	/**
	 * Starts location updates, which uses locationClient, so this relies on onStart having already
	 * created the client.
	 */
	@Override
    public void onConnected() {
		startLocationUpdates();
	}
	
	/**
	 * A send failure is only logged. The error dialog appears only when the availability code is
	 * nonzero and a dialog is returned.
	 */
	@Override
	public void onConnectionFailed(ConnectionResult connectionResult) {
        // A resolvable failure is handed to the resolution flow started on the activity. Other
        // failures fall through to the availability check.
        if (connectionResult.hasResolution()) {
        	try {
        		connectionResult.startResolutionForResult(getActivity());
        	} catch (IntentSender.SendIntentException e1) {e1.printStackTrace();}
        } else {
        	int errorCode = connectionResult.getErrorCode();
    		// The device-wide availability code decides whether a dialog is shown at all. The
    		// connection's own errorCode decides which dialog getErrorDialog builds.
    		int availCode = GooglePlayServicesUtil.isGooglePlayServicesAvailable(getActivity());
    		if (availCode == ConnectionResult.SUCCESS) {
    			// "Google Play Services is available"
    		} else {
    			// 9000 is passed as the request code the error dialog uses if it launches a fix.
    			Dialog dialog = GooglePlayServicesUtil.getErrorDialog(errorCode, getActivity(), 9000);
    			if (dialog != null) {
    		        // Wrapping the dialog in a DialogHolderFragment lets the fragment manager show
    		        // it under the "Location Updates" tag.
    		        DialogHolderFragment errorFragment = new DialogHolderFragment();
    		        errorFragment.setDialog(dialog);
    		        errorFragment.show(getFragmentManager(), "Location Updates");
    			} else {
    				// "Google Play services is not available on your device"
    			}
    		}
        }
	}

    /**
     * The MapView is inflated and handed the saved state here. onStart reads the map from it, so
     * this must run first.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.locator, container, false);
        mapView = (MapView) rootView.findViewById(R.id.map);
	    mapView.onCreate(savedInstanceState);
        return rootView;
    }
    
	/**
	 * Clearing googleMap makes refreshMarkers and DelayedCheckRefresh do nothing until onStart
	 * sets it again. Clearing lastCameraMove makes pending checks return early.
	 */
	@Override
	public void onDestroyView() {
		super.onDestroyView();
		mapView.onDestroy();
		googleMap = null;
		lastCameraMove = null;
	}
    
	@Override
	public void onPause() {
	  super.onPause();
	  mapView.onPause();
	}
    
	@Override
	public void onResume() {
	  super.onResume();
	  mapView.onResume();
	  // With extras present, the camera is left where onStart put it, so a lookup view is not
	  // overwritten here.
	  if (getActivity().getIntent().getExtras() == null) {
			// Restore the last map position and map type
			if (googleMap != null) {
				// The saved position is restored only when the activity was started without extras
				// and a last location exists.
				if (LocatorApplication.lastLocation != null) {
					googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(LocatorApplication.lastLocation, LocatorApplication.lastZoom));
					// satelliteView mirrors the value refreshMarkers read back with googleMap.getMapType()
					// == MAP_TYPE_HYBRID, so it is restored as hybrid or normal.
					if (LocatorApplication.satelliteView) {
						googleMap.setMapType(GoogleMap.MAP_TYPE_HYBRID);
						} else {
						googleMap.setMapType(GoogleMap.MAP_TYPE_NORMAL);
					}
				}
			}
	    }

		if (googleMap != null) {
			// Keys are copied first, because removing from markersById while iterating its
			// entrySet would throw ConcurrentModificationException.
			LinkedList<Integer> toRemove = new LinkedList<Integer>();
			// Copying the keys first empties markersById completely, so the refreshMarkers call
			// below re-adds every marker with a freshly chosen icon.
			for (Map.Entry<Integer, Marker> item : markersById.entrySet()) {
				toRemove.add(item.getKey());
		    }
	        for (Integer Id : toRemove) {
	        	markersById.get(Id).remove();
	        	markersById.remove(Id);
	        }	
			// All markers were dropped above, so this rebuilds them from the current bounds.
			refreshMarkers();
		}
		if (locationClient != null) {
	        locationClient.connect();
		}
		
		// Show the donation dialog at most once a day
		String lastPrompt = LocatorDatabase.getSetting("lastDonationPrompt");
		// A missing setting counts as never prompted, so the dialog shows.
		if (lastPrompt == null) {lastPrompt= "";}

		// Set up today's date in a comparable format
		SimpleDateFormat df = new SimpleDateFormat("yyyyMMdd");
    	Date todaysDate = new Date();
        // A day-granular string. Equal strings mean the same local day, so the prompt shows at
        // most once per day.
        String compDate = df.format(todaysDate);
        if (lastPrompt.equals(compDate)) {
        	// nothing to do
        } else {
			// Saved before showing, so a dismissed or interrupted prompt still counts for today.
			LocatorDatabase.saveSetting("lastDonationPrompt",compDate);
			// Both buttons get listeners holding this fragment. OK opens the donation page, and NO
			// closes this dialog through DismissDialogListener.
			final Dialog donation = new Dialog(getActivity());
			donation.setContentView(R.layout.donation);
			donation.setTitle("Make a Donation");
			((Button) donation.findViewById(R.id.dialogButtonOK)).setOnClickListener(new DonationOkListener(this));
			((Button) donation.findViewById(R.id.dialogButtonNO)).setOnClickListener(new DismissDialogListener(this, donation));
			donation.show();
        }
	}
    
	/**
	 * onStart makes and connects a new client each time, so the old one is disconnected here and
	 * its location updates end with it.
	 */
	@Override
	public void onStop() {
		super.onStop();
		locationClient.disconnect();
	}

	@Override
	public void onStart() {
	  super.onStart();
	 
	  ((UIActivity) getActivity()).getActionBar().setDisplayHomeAsUpEnabled(false);

	  // Nothing later in onStart depends on the outcome of this network check.
	  LocatorApplication.checkNetwork(getActivity());
	    
	  try {
	    // A failure here is only logged, and setup continues.
	    MapsInitializer.initialize(getActivity()); 
	  } catch (GooglePlayServicesNotAvailableException e) {
	    e.printStackTrace();
	  }
	    
	  // Set up the map and its listeners
	  googleMap = mapView.getMap();
      // Listeners are registered before any camera change below, so those changes go through
      // CameraMoveListener and load markers.
      googleMap.setOnCameraChangeListener(new CameraMoveListener(this));
      // The info-window adapter is given the activity's inflater to build the marker popups.
      MapInfoWindowAdapter iwa = new MapInfoWindowAdapter(this,getActivity().getLayoutInflater());
	  googleMap.setInfoWindowAdapter(iwa);
      googleMap.setOnInfoWindowClickListener(new MarkerClickListener(this));
      UiSettings uiSettings = googleMap.getUiSettings();
      uiSettings.c();
      uiSettings.b();
      uiSettings.a();
		
      // A fresh client is made on every onStart with this fragment as both callbacks. Once it
      // connects, onConnected starts location updates on it.
      locationClient = new LocationClient(getActivity(),this,this);
	  locationClient.connect();
	    
	  Bundle extras = getActivity().getIntent().getExtras();
	  // With no pending lookup, restore the last view. If there is none, fit a fixed four-corner
	  // box to the full display size with no padding.
	  if (extras == null || !LocatorApplication.refreshNeeded) {
			if (LocatorApplication.lastLocation != null) {
				googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(LocatorApplication.lastLocation, LocatorApplication.lastZoom));
			} else {
				Display display = getActivity().getWindowManager().getDefaultDisplay();
				int width = display.getWidth();
				int height = display.getHeight();
		        LatLngBounds.Builder latLngBounds = new LatLngBounds.Builder();
		        latLngBounds.include(new LatLng(50.28934, -58.73094));
		        latLngBounds.include(new LatLng(21.69826, -57.76414));
		        latLngBounds.include(new LatLng(20.46818, -130.96936));
		        latLngBounds.include(new LatLng(51.12421, -131.49670));
				int padding = 0;
				googleMap.moveCamera(CameraUpdateFactory.newLatLngBounds(latLngBounds.build(), width, height, padding));				
			}
	  }

	  // refreshNeeded is cleared so the lookup is applied once. A later onStart with the same
	  // intent takes the restore path above.
	  if (extras != null && LocatorApplication.refreshNeeded) {
	     LocatorApplication.refreshNeeded = false;
	     
	     // Get the new values out of the extras bundle
	     mode = "lookup";
	     // Bundle.getDouble returns 0.0 when a key is missing.
	     lookupLat = extras.getDouble("com.dranolor.locatorBase.newLat");
	     lookupLng = extras.getDouble("com.dranolor.locatorBase.newLng");
	     lookupLocation = extras.getString("com.dranolor.locatorBase.newLoc");
	     LocatorApplication.searchMode = "lookup";
	     // The lookup is mirrored into LocatorApplication alongside this fragment's own static
	     // copies, together with searchMode.
	     LocatorApplication.lookupLocation = new LatLng(lookupLat,lookupLng); 
	     LocatorApplication.lookupText = lookupLocation;
	     
	     // mapWidth and mapHeight hold the map view width and height recorded by
	     // refreshMarkers or moveToMyLocation. Here they size the bounds fit with 20 px padding.
	     if ((lookupLat != null) && (lookupLng != null) && (LocatorApplication.mapWidth >= 0)) {
	    	 // The radius is added straight to latitude and longitude below, so it is in degrees.
	    	 Double radius = LocatorApplication.database.getSearchRadius(lookupLat, lookupLng);
	    	 LatLngBounds.Builder latLngBounds = new LatLngBounds.Builder();
	    	 // The box spans radius degrees each way on both axes. For example, lat 40, lng -75,
	    	 // radius 0.1 gives corners 40.1/-74.9 through 39.9/-75.1.
	    	 latLngBounds.include(new LatLng(lookupLat+radius, lookupLng+radius));
	    	 latLngBounds.include(new LatLng(lookupLat+radius, lookupLng-radius));
	    	 latLngBounds.include(new LatLng(lookupLat-radius, lookupLng+radius));
	    	 latLngBounds.include(new LatLng(lookupLat-radius, lookupLng-radius));
	    	 // moveCamera rather than animateCamera, so the lookup view appears at once. The 20 px
	    	 // padding keeps the box corners off the map edge.
	    	 googleMap.moveCamera(CameraUpdateFactory.newLatLngBounds(latLngBounds.build(),
	    				LocatorApplication.mapWidth,LocatorApplication.mapHeight, 20));
	     }
	  }   
	  
	  // The own-location marker is added only when a fix already exists. LocationUpdateListener
	  // moves it afterwards.
	  if (LocatorApplication.myLocation != null) {
				// Decoded and scaled to 32x32 each time. moveToMyLocation builds the same icon the
				// same way.
				Bitmap myLocImage = BitmapFactory.decodeResource(getResources(),R.drawable.and_mylocation);
				myLocImage = Bitmap.createScaledBitmap(myLocImage, 32, 32, true);
				myLocationMarker = googleMap.addMarker(new MarkerOptions().position(new LatLng(LocatorApplication.myLocation.latitude, LocatorApplication.myLocation.longitude))
						 .title("My Current Location")
						 .icon(BitmapDescriptorFactory.fromBitmap(myLocImage)));
	  }
	}
  
	/**
	 * Syncs markers with the visible bounds, updates both status texts, and stores camera state in
	 * LocatorApplication. Does nothing while googleMap is null.
	 */
	void refreshMarkers() {
		if (googleMap != null) {
			// Get bounds and find out how many places have a record
			LatLngBounds bounds = googleMap.getProjection().getVisibleRegion().latLngBounds;
			// The count comes first because it is passed as the limit to loadPlaces.
			int found = LocatorDatabase.countInBounds(bounds.southwest.latitude, bounds.northeast.latitude,
														bounds.southwest.longitude, bounds.northeast.longitude);
			// The map view size is kept so later bounds fits can use it.
			LocatorApplication.mapHeight = mapView.getHeight();
			// The size is read on every refresh. It is 0 before the view has been laid out, and a
			// later refresh records the real dimensions.
			LocatorApplication.mapWidth = mapView.getWidth();
			// Taken from the same camera position that is later stored as lastLocation.
			LocatorApplication.centerLocation = googleMap.getCameraPosition().target;
			List<PlaceItem> placesInBounds = LocatorDatabase.loadPlaces(bounds.southwest.latitude, bounds.northeast.latitude,
												bounds.southwest.longitude, bounds.northeast.longitude, found);

			// Uses the same two-pass removal as onResume.
			LinkedList<Integer> toRemove = new LinkedList<Integer>();
				
			// Loop through existing marker list and remove it if we are no more in bounds
			for (Map.Entry<Integer, Marker> item : markersById.entrySet()) {
				// Markers still in bounds are kept rather than recreated. Only off-screen ones are
				// removed.
				if (bounds.contains(markersById.get(item.getKey()).getPosition())) {
					// Do nothing - still in bounds
				} else {
					toRemove.add(item.getKey());
				}
		    }
	
	        for (Integer Id : toRemove) {
	        	// remove takes the marker off the map. The map entry is dropped on the next line,
	        	// so containsKey below treats that rank as free again.
	        	markersById.get(Id).remove();
	        	markersById.remove(Id);
	        }

	        // Now loop through the new returned list and add any that are not yet on the map
	        for (PlaceItem place:placesInBounds) {
				// Rank is the only identity check, so a place already present keeps its old title
				// and icon. A change in favourite, visited or bucket state shows up only after
				// onResume's full rebuild.
				if (!markersById.containsKey(place.rank)) {
			        // The title packs placeId, name and city separated by '|'. The icon resource
			        // is looked up by the name from refreshElementIcon and scaled to 32x32.
			        markersById.put(place.rank, googleMap.addMarker(new MarkerOptions()
			        		.position(new LatLng(place.latitude,place.longitude)).title(place.placeId+"|"+
			        		place.name+"|"+place.city).snippet(place.address)
			        		.icon(BitmapDescriptorFactory.fromBitmap(Bitmap.createScaledBitmap(
			        				BitmapFactory.decodeResource(getResources(),
			        				getResources().getIdentifier(refreshElementIcon(place),null, getActivity().getPackageName())),
							                32, 32, true)))));
				}
			}
	        
			// prepare the return message
			String newStatus = "";
			// Singular wording for exactly one place.
			if (found == 1) {
				newStatus = "1 place on the map";
			} else {
				// For example, found 0 gives "0 places on the map" and found 42 gives "42 places
				// on the map".
				newStatus = String.valueOf(found) + " places on the map";
			}
			
			String newHint = "";
			String markerHint = "Tap on a marker to see details for that place";
			// Above maxListSize, the hint says only the first maxListSize are shown.
			if (found > LocatorApplication.maxListSize){
				// For example, found 250 with a maxListSize of 100 reads "First 100 are
				// displayed". Found 30 gives the tap hint, and found 0 gives the zoom-out hint.
				newHint = "First " + String.valueOf(LocatorApplication.maxListSize) + " are displayed";
				}
				else if (found > 0) {newHint=markerHint;} else
				{newHint = "Zoom out or choose a new location to find places";}

			countStatus = newStatus;
			// listHint is only stored here, not shown. Its three cases follow the same thresholds
			// as newHint.
			if (found > LocatorApplication.maxListSize) {
				listHint = "List appears when there are fewer than 100";
			} else if (found == 0) {
				listHint = "List appears when there are places on the map";
			} else {
				listHint = "";
			}
	
			// These views are looked up on the activity, so its layout must contain both ids.
			TextView txtStatus0 = (TextView)getActivity().findViewById(R.id.txtStatus0);
			txtStatus0.setText(newStatus);
			TextView txtStatus1 = (TextView)getActivity().findViewById(R.id.txtStatus1);
			txtStatus1.setText(newHint);
			// Set only after both status views have their text, so true means at least one refresh
			// has fully finished.
			ready = true;
	
            // Now store the new map center/zoom factor
            LocatorApplication.lastLocation = googleMap.getCameraPosition().target;
            LocatorApplication.lastZoom = googleMap.getCameraPosition().zoom;
			// Only hybrid counts as satellite. Any other map type is saved as false, and onResume
			// restores false as normal.
			if (googleMap.getMapType() == GoogleMap.MAP_TYPE_HYBRID) {
				LocatorApplication.satelliteView = true;
				} else {
				LocatorApplication.satelliteView = false;
			}
			
			// Keep the messages and markers for a later redraw
			LocatorApplication.emptyTitle = countStatus;
			LocatorApplication.emptyMessage = newHint;
			// This shares the same map instance, so later changes to markersById show through.
			LocatorApplication.markerMap = markersById;
		}
	}	
	
	/**
	 * Icon precedence: favorite, visited, bucket, then the category icon name, else
	 * "icon_<shape>_<color>". placeId must contain '|', since parts[1] is read.
	 */
	private String refreshElementIcon(PlaceItem elementMarker) {
		String iconPath = "";
		// split takes a regular expression, so the pipe is escaped. A placeId of "a|b" yields the
		// key pair a and b, used for the favourite, visited and bucket lookups.
		String[] parts = elementMarker.placeId.split("\\|");
		if (LocatorDatabase.isFavorite(parts[0],parts[1])) {
			iconPath = "drawable/andicon_fav";
		} else if (LocatorDatabase.isVisited(parts[0],parts[1])) {
			iconPath = "drawable/andicon_vis";
		} else if (LocatorDatabase.isInBucket(parts[0],parts[1])) {
			iconPath = "drawable/andicon_bkt";
		} else {
			if (elementMarker.category.imageName != null) {
				iconPath = "drawable/"+elementMarker.category.imageName;
			} else {
				// For example, iconLetter "c" and color "red" give "drawable/icon_c_red".
				iconPath = "drawable/"+"icon_"+elementMarker.category.iconLetter+"_"+elementMarker.category.color;
			}
		}
		// Every path returns a "type/name" string such as "drawable/andicon_fav". That lets
		// getIdentifier resolve it with a null type argument against the app package.
		return iconPath;
	}
	
	/**
	 * A new request is built on every call. locationClient must already be set.
	 */
	protected void startLocationUpdates() {
		// Create the location request
		locationRequest = LocationRequest.create();
		locationRequest.b();
		locationRequest.c();
		locationRequest.d();
		// The listener is handed this fragment, so incoming fixes can reach locations and the
		// own-location marker.
		LocationUpdateListener locUp = new LocationUpdateListener(this);
		// Request location updates
		locationClient.requestLocationUpdates(locationRequest, locUp);
	}
	
	/**
	 * Recentres on the newest fix with an animated bounds fit and replaces the own-location
	 * marker.
	 */
	public void moveToMyLocation() {
      // Center the map to my current location
        if (!locations.isEmpty()) {
	  	 	// Does nothing until at least one fix has arrived. Uses the newest fix and switches
	  	 	// both modes to "myloc".
	  	 	MapTabFragment.mode = "myloc";
	  	 	LocatorApplication.searchMode = "myloc";
	  	  	Location newestFix = locations.get(0);
	  	 	// The old marker is removed from the map before the reference is replaced, so only one
	  	 	// own-location marker stays on the map.
	  	 	if (myLocationMarker != null)
	  	 		myLocationMarker.remove();
	  	 	myLocationMarker = null;
			Bitmap myLocImage = BitmapFactory.decodeResource(getResources(),R.drawable.and_mylocation);
			myLocImage = Bitmap.createScaledBitmap(myLocImage, 32, 32, true);
			myLocationMarker = googleMap.addMarker(new MarkerOptions()
			 .position(new LatLng(newestFix.getLatitude(), newestFix.getLongitude()))
			 .title("My Current Location")
			 .icon(BitmapDescriptorFactory.fromBitmap(myLocImage)));
			// Builds the same radius box as onStart's lookup path, centred on the fix instead of
			// the lookup point.
			Double radius = LocatorApplication.database.getSearchRadius(newestFix.getLatitude(), newestFix.getLongitude()); 
			// The view size is recorded here, as refreshMarkers does, because the bounds fit below
			// takes it.
			LocatorApplication.mapHeight = mapView.getHeight();
			LocatorApplication.mapWidth = mapView.getWidth();
			LatLngBounds.Builder latLngBounds = new LatLngBounds.Builder();
			latLngBounds.include(new LatLng(newestFix.getLatitude()+radius, newestFix.getLongitude()+radius));
			latLngBounds.include(new LatLng(newestFix.getLatitude()+radius, newestFix.getLongitude()-radius));
			latLngBounds.include(new LatLng(newestFix.getLatitude()-radius, newestFix.getLongitude()+radius));
			latLngBounds.include(new LatLng(newestFix.getLatitude()-radius, newestFix.getLongitude()-radius));
	 		// animateCamera makes the move visible. The camera change then reaches
	 		// CameraMoveListener like any other move.
	 		googleMap.animateCamera(CameraUpdateFactory.newLatLngBounds(latLngBounds.build(),
	 				LocatorApplication.mapWidth,LocatorApplication.mapHeight,20));
        }
}
	public void showPlaceChooser() {
		// Sorts places in place, so the index PlaceItemClickListener receives matches this sorted
		// order. places must be non-null.
		Collections.sort(places, new PlaceNameComparator(this));

	    TextView destText = (TextView)getActivity().findViewById(R.id.txtStatus0);
	    // The dialog is built with the context of an on-screen view.
	    Context dr = destText.getContext();
		// index and i advance together, so choices[i] is the name of places.get(i). An empty list
		// gives a dialog with only the title and Cancel.
		int index = 0;
		int length = places.size();
		CharSequence[] choices = new CharSequence[length];
		for (int i = 0; i < length; ++i) {
		   choices[index++] = places.get(i).placeName;
		}
	
		AlertDialog.Builder builder = new AlertDialog.Builder(dr);
		// Item taps report their position, which indexes into the just-sorted places. Cancel goes
		// to a CancelClickListener holding this fragment.
		builder.setTitle("Choose a place to get details")
		  .setNegativeButton("Cancel", new CancelClickListener(this))
		  .setItems(choices, new PlaceItemClickListener(this));
		builder.create();
		builder.show();
	}
}
