/*
 * Lists the places currently on the map, ordered with PlaceDistanceComparator, or one message row
 * when no list can be shown. onStart hides the up button, creates empty rows and messages lists,
 * finds the ListView and sets the click listener; onResume then rebuilds from
 * LocatorApplication.markerMap. With no search center, or with zero or more than 100 markers, a
 * message row is shown instead of places. listShown records whether real places are in the
 * adapter, and the scroll position saved in onSaveInstanceState is reapplied once, only when a
 * center exists.
 */
package com.dranolor.christmasLights;

import android.app.ActionBar;
import android.app.Fragment;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;

import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class MapListFragment extends Fragment {
	
	// UI
	ListView listView;
	
	//Data
	PlaceListAdapter adapter;
	/**
	 * Places copied from the current map markers.
	 */
	List rows;
	/**
	 * Holds the single message row; cleared and refilled instead of replaced.
	 */
	List messages;
	/**
	 * True only while the adapter holds real places rather than a message.
	 */
	Boolean listShown;
	
	View rootView;
	
	// List state
	private Parcelable listState = null;
	
	@Override
	public View onCreateView(LayoutInflater inflater,
            ViewGroup container,
            Bundle savedInstanceState) {
		
		// Set UI
        rootView = inflater.inflate(R.layout.maplist, container, false);
        
        if (savedInstanceState != null) {
        	listState = savedInstanceState.getParcelable("listState");
        }
        
        return rootView;
	}
	
	@Override
	public void onDestroyView() {
		super.onDestroyView();
	}
	
	@Override
	public void onPause() {
	   super.onPause();
	}
	
	@Override
	public void onResume() {
	   super.onResume();
	   
	   // Reset first; only the full-list branch sets it back to true.
	   listShown = false;
	   	   
	   // Build list from map	   
	   LatLng searchLoc = LocatorApplication.centerLocation;		// place to calculate distance from
	   int distMode = 0;		// 0 = use location, 1 = use place, 2 = center
	   PlaceMarker tmp;			// Temp marker items

	   
	   // No center - wipe list	   
	   if (LocatorApplication.centerLocation == null) {
		   // This branch skips the scroll restore below, so any saved listState is kept for a
		   // later resume.
		   messages.clear();
		   tmp = new PlaceMarker();
		   tmp.key = "List Unavailable";
		   tmp.snippet = "List appears when there are places on the map";
		   
		   messages.add(tmp);
		   adapter = new PlaceListAdapter(getActivity(), messages);
		   listView.setAdapter(adapter);
		   
		   listShown = false;
		   
	   // Center available
	   } else {
	   		rows = new LinkedList<PlaceMarker>();
	   		HashMap tmpMap = LocatorApplication.markerMap;
		   
	   		for (Map.Entry<Integer, Marker> entry: ((HashMap<Integer, Marker>) tmpMap).entrySet()) {
	   			Marker m = (Marker) tmpMap.get(entry.getKey());
	   			PlaceMarker pm = new PlaceMarker();
				
				// Each marker's position, title and snippet are copied into a new row.
				pm.position = m.getPosition();
				pm.key = m.getTitle();
				pm.snippet = m.getSnippet();
				rows.add(pm);
	   		}
		   
	   		if(rows.size() == 1){
	   			messages.clear();
	   		}
	   		// We have center but no items
	   		if (rows.size() == 0) {
	   			messages.clear();
	   			tmp = new PlaceMarker();
	   			// Title and message for an empty map come from the shared application fields.
	   			tmp.key = LocatorApplication.emptyTitle;
	   			tmp.snippet = LocatorApplication.emptyMessage;

	   			messages.add(tmp);
	   			adapter = new PlaceListAdapter(getActivity(), messages);
	   			listView.setAdapter(adapter);

	   			listShown = false;

	   		// Full list available
	   		} else if (rows.size() <= 100) {
	   			// Exactly 1 to 100 rows are listed; 101 or more fall to the message branch.
	   			// Distances are measured from myLocation when searchMode is "myloc" and it is
	   			// known (mode 0), from lookupLocation for "lookup" when known (mode 1), and
	   			// otherwise from centerLocation (mode 2).
	   			listShown = true;

	   			// Calculate search location
	   			if (LocatorApplication.searchMode.equals("myloc")) {
	   				if (LocatorApplication.myLocation != null) {
	   					searchLoc = LocatorApplication.myLocation;
	   					distMode = 0;

	   				} else {
	   					distMode = 2;
	   				}
	   			} else if (LocatorApplication.searchMode.equals("lookup")) {
	   				if (LocatorApplication.lookupLocation != null) {
	   					searchLoc = LocatorApplication.lookupLocation;
	   					distMode = 1;

	   				} else {
	   					distMode = 2;
	   				}
	   			} else {
	   				distMode = 2;
	   			}
	   		 
	   			// Add distance data
	   			for (PlaceMarker p : (List<PlaceMarker>) rows) {
	   				// calculate distance
	   				p.distance = DistanceCalculator.distance(p.position, searchLoc);

	   				// calculate location description
	   				if (distMode == 0) {
	   					// sortKey holds only the suffix that follows the miles value.
	   					p.sortKey = " mi. from your current location";

	   				} else if (distMode == 1) {
	   					// sortKey holds only the text after the miles value, e.g. lookupText
	   					// "Denver" gives " mi. from Denver".
	   					p.sortKey = " mi. from " + LocatorApplication.lookupText;

	   				} else if (distMode == 2) {
	   					p.sortKey = " mi. from the center of the map";
	   				}
	   			}

	   			// Sort by distance
	   			Collections.sort(rows, new PlaceDistanceComparator(this));

	   			// The comparator orders rows by the distance computed above before the adapter is
	   			// built.
	   			adapter = new PlaceListAdapter(getActivity(), rows);
	   			listView.setAdapter(adapter);

	   		// Too many for list - push message
	   		} else {
	   			messages.clear();
	   			tmp = new PlaceMarker();
	   			tmp.key = LocatorApplication.emptyTitle;
	   			// Same title as the empty case, with a message about the 100-row cap.
	   			tmp.snippet = "List appears when there are fewer than 100";
	   			messages.add(tmp);
	   			adapter = new PlaceListAdapter(getActivity(), messages);
	   			listView.setAdapter(adapter);

	   			listShown = false;
	   		}
	   		
	   		// Restore list state
	   		if (listState != null) {
	   			listView.onRestoreInstanceState(listState);
	   		}
	   		
	   		// Cleared so the saved position is applied only once.
	   		listState = null;
	   }
	}
	
	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState); 
		  
		// Save list state
		listState = listView.onSaveInstanceState();
		// Stored under "listState", the key onCreateView reads back.
		outState.putParcelable("listState", listState);
	}
	
    @Override
	public void onStart() {
    	super.onStart();
    	
    	UIActivity activity = (UIActivity) getActivity();		// get main activity
		ActionBar ab = activity.getActionBar();					// hide the up button
		// This list tab shows no up arrow in the hosting UIActivity.
		ab.setDisplayHomeAsUpEnabled(false);
		
    	// Set empty list
    	rows = new LinkedList<PlaceMarker>();
    	messages = new LinkedList<PlaceMarker>();
    	listShown = false;
 
    	if (rows != null) {
    		// Find the ListView resource. 
    		listView = (ListView) rootView.findViewById(R.id.list);
		    
    		// Create adapter for the rows.  
    		adapter = new PlaceListAdapter(getActivity(), rows);
		    // Starts with an empty adapter; onResume replaces it with the real list or a message.
		    listView.setAdapter(adapter);
		    
		    // Set the ListView listener
		    listView.setOnItemClickListener(new ListItemClickListener(this));
    	}
	}

}
