/*
 * Shows the user's saved places as a list, picking favorites, visited or, failing both, the bucket
 * list from a group of radio buttons. buildList reads the matching cursor from the shared
 * application database, turns each row into a PlaceMarker whose key packs topic, id and name, and
 * returns one message row when the cursor is empty. onCreateView inflates the layout and keeps any
 * saved scroll state; onStart must run before onResume because it finds the ListView, builds the
 * first list and attaches the item-click and filter-change listeners. onResume rebuilds the list
 * each time and reapplies the saved scroll state once.
 */
package com.dranolor.christmasLights;

import android.app.Fragment;
import android.content.Context;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import java.util.LinkedList;
import java.util.List;

public class FavListFragment extends Fragment {
	
	// UI
	ListView listView;
	
	//Data
	PlaceListAdapter adapter;
	/**
	 * Rows last returned by buildList and handed to the current adapter.
	 */
	List rows;
	/**
	 * Set by buildList: true when the cursor had at least one row, false when the message row was
	 * used.
	 */
	Boolean hasItems;
	Context context;

	/**
	 * Inflated in onCreateView; buildList and onStart look up their views in it, so both need
	 * onCreateView to have run first.
	 */
	View rootView;
	
	// List state
	private Parcelable listState = null;
	
	// Build list of saved places for the selected list type
	public final List buildList() {
		LinkedList<PlaceMarker> items = new LinkedList<PlaceMarker>();
		//---get all items---
		Cursor cur = null;
		
		// Title and message used only when the chosen list has no rows.
		String empty_t = "";
		String empty_m = "";
		RadioButton radFav = (RadioButton) rootView.findViewById(R.id.radioFavorite);
		RadioButton radVis = (RadioButton) rootView.findViewById(R.id.radioVisited);
		// Favorites wins if checked, then visited; when neither is checked the bucket list is
		// read, so the last branch also covers a group with nothing selected.
		if (radFav.isChecked()) {
			cur = LocatorApplication.database.getFavorites();
			empty_t = "Favorites List is Empty";
			empty_m = "Mark some places as favorites and they'll appear in this list";
		
		} else if (radVis.isChecked()) {
			cur = LocatorApplication.database.getVisited();
			empty_t = "Visited List is Empty";
			empty_m = "Indicate which places you've visited and they'll appear in this list";
		
		} else {
			cur = LocatorApplication.database.getBucket();
			empty_t = "Bucket List is Empty";
			empty_m = "Put some places you'd like to visit on your bucket list and they'll appear here";
		}

		// moveToFirst returns false for an empty cursor; otherwise the do-while visits each row
		// once, starting with the first.
		if (cur.moveToFirst()) {
			hasItems = true;
			
			do {
				// Get topic
				Topic tmpT = null;			// get topic of item
				// Linear search of the application topics for the one whose key equals the row's
				// TOPIC column; the first match is used.
				for (Topic t : LocatorApplication.topics) {
					if (t.key.equals(LocatorApplication.database.readText(cur, cur.getColumnIndex("TOPIC")))) {
						tmpT = t;
						break;
					}
				}
				
				// Data
				String key = new StringBuilder(String.valueOf(tmpT.key))
							.append("|")
							.append(LocatorApplication.database.readText(cur, cur.getColumnIndex("ID")))
							.append("|")
							.append(LocatorApplication.database.readText(cur, cur.getColumnIndex("NAME")))
							.append("|null")
							.toString();
				// The key above joins topic key, ID and NAME with "|" and ends in a literal null
				// field, so topic XMAS_DISPLAYS, id 7, name Elm St gives "XMAS_DISPLAYS|7|Elm
				// St|null". The address is "City, State" when both are non-empty, e.g. "Denver,
				// CO", otherwise the city alone, otherwise STATE as read.
				String address = ""; 
				if (!LocatorApplication.database.readText(cur, cur.getColumnIndex("CITY")).equals("") &&
					!LocatorApplication.database.readText(cur, cur.getColumnIndex("STATE")).equals("")) {
					address = new StringBuilder(String.valueOf(LocatorApplication.database.readText(cur, cur.getColumnIndex("CITY"))))
								.append(", ")
								.append(LocatorApplication.database.readText(cur, cur.getColumnIndex("STATE")))
								.toString();
				} else if (!LocatorApplication.database.readText(cur, cur.getColumnIndex("CITY")).equals("")) {
					address = LocatorApplication.database.readText(cur, cur.getColumnIndex("CITY"));
				
				} else {
					address = LocatorApplication.database.readText(cur, cur.getColumnIndex("STATE"));
				}
				PlaceMarker p = new PlaceMarker();
				// Saved rows carry no position of their own here, so each one takes the center of
				// the last search and the fixed sort key "nodist".
				p.position = LocatorApplication.centerLocation;
				p.key = key;
				p.snippet = address;
				p.category = tmpT;
				p.sortKey = "nodist";
				items.add(p);
				
			} while (cur.moveToNext());
		
		} else {
			hasItems = false;
			
			// Single message row for an empty list
			PlaceMarker p = new PlaceMarker();
			// The message row reuses key and snippet to carry the title and explanation.
			p.key = empty_t;
			p.snippet = empty_m;
			
			items.add(p);
		}
		// Closed after either branch, once every row has been copied into items.
		cur.close();
		
		return items;
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater,
            ViewGroup container,
            Bundle savedInstanceState) {
		
		// Set UI
        rootView = inflater.inflate(R.layout.favlist, container, false);		
		
		// Scroll position written by onSaveInstanceState; held until onResume applies it.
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
	   
	   // Build new list
	   rows = buildList();
	   // A fresh list and adapter on every resume, so places marked elsewhere since the last visit
	   // appear.
	   adapter = new PlaceListAdapter(getActivity(), rows);
	   listView.setAdapter(adapter);
	   
		// Restore list state
		if (listState != null) {
			listView.onRestoreInstanceState(listState);
		}
			  
		// Cleared so the saved position is applied only on the first resume after re-creation.
		listState = null;
	}
	
	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		
		// Save list state
		listState = listView.onSaveInstanceState();
		// Stored under "listState", the same key onCreateView reads back.
		outState.putParcelable("listState", listState);
	}
	
    @Override
	public void onStart() {
    	super.onStart();
    	
    	context = getActivity().getBaseContext();
    	
    	// Build list
    	rows = buildList();
    	hasItems = false;
    	
		// Find the ListView resource. 
		listView = (ListView) rootView.findViewById(R.id.list);
		
		// Create adapter for the rows.  
		adapter = new PlaceListAdapter(getActivity(), rows);
		listView.setAdapter(adapter);
		
		// Set the ListView listener  
		listView.setOnItemClickListener(new FavItemClickListener(this));
		
        RadioGroup radListType = (RadioGroup) rootView.findViewById(R.id.radioListType);
        // Switching the list type is handled by FavFilterChangeListener, which receives this
        // fragment.
        radListType.setOnCheckedChangeListener(new FavFilterChangeListener(this));
	}

}
