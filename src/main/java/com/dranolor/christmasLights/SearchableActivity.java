/*
 * Handles a search intent by geocoding the query into at most five addresses and listing them
 * under a "Matching Locations" header. Tapping an address sets the app's refresh flag and opens
 * UIActivity with that address's coordinates and label. The placeholder row shown when nothing
 * matches returns to UIActivity without them. The addresses field keeps the geocoder results so a
 * list position can be mapped back to its Address.
 */
package com.dranolor.christmasLights;

import android.app.ListActivity;
import android.app.SearchManager;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import java.io.IOException;
import java.util.List;
import java.util.Locale;

public class SearchableActivity extends ListActivity {
	/**
	 * Geocoder results in the same order as the list rows, each one index below its list position
	 * because of the header row.
	 */
	List addresses;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Get the intent, verify the action and get the query
		Intent intent = getIntent();
		if (Intent.ACTION_SEARCH.equals(intent.getAction())) {
			String query = intent.getStringExtra(SearchManager.QUERY);
			Geocoder geo = new Geocoder(this, Locale.getDefault());
			try {
				// If an IOException is thrown, only the stack trace is printed and no list adapter
				// is set.
				addresses = geo.getFromLocationName(query, 5);
				String[] listValues = new String[addresses.size()];
				for (int t = 0; t < addresses.size(); t++) {
					Address currAddr = (Address) addresses.get(t);
					String addrLine = "";
					// figure out address line
					if (currAddr.getThoroughfare() != null) {
						if (addrLine != "") {
							addrLine = addrLine + ", ";
						}
						addrLine = addrLine + currAddr.getThoroughfare();
					}
					if (currAddr.getLocality() != null) {
						if (addrLine != "") {
							addrLine = addrLine + ", ";
						}
						addrLine = addrLine + currAddr.getLocality();
					}
					if (currAddr.getAdminArea() != null) {
						if (addrLine != "") {
							addrLine = addrLine + ", ";
						}
						addrLine = addrLine + currAddr.getAdminArea();
					}
					if (currAddr.getPostalCode() != null) {
						if (addrLine != "") {
							addrLine = addrLine + " ";
						}
						addrLine = addrLine + currAddr.getPostalCode();
					}
					if (currAddr.getCountryCode() != null) {
						if (addrLine != "") {
							addrLine = addrLine + ", ";
						}
						addrLine = addrLine + currAddr.getCountryCode();
					}
					listValues[t] = addrLine;
				}
				// Placeholder row so the list is never empty; onListItemClick recognises it by
				// this exact text.
				if (listValues.length == 0) {
					listValues = new String[1];
					listValues[0] = "None, return to map";
				}
				TextView head = new TextView(this);
				head.setText("Matching Locations");
				head.setTextSize(20);
				head.setPadding(8, 8, 8, 8);
				getListView().addHeaderView(head);
				setListAdapter(new ArrayAdapter<String>(this,
						android.R.layout.simple_list_item_1, listValues));
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	protected void onListItemClick(ListView l, View v, int position, long id) {
		// position 0 is the header view
		if (position < 1) {
			return;
		}
		super.onListItemClick(l, v, position - 1, id);
		// get selected item
		String postText = getListAdapter().getItem(position - 1).toString();
		// The placeholder has no matching Address, so it only returns to UIActivity.
		if (postText.equals("None, return to map")) {
			Intent i = new Intent(this, UIActivity.class);
			startActivity(i);
		} else {
			// Sets the shared refresh flag before UIActivity is started.
			LocatorApplication.refreshNeeded = true;
			Toast.makeText(this, "Places near " + postText,
					Toast.LENGTH_LONG).show();
			// Send user to the UIActivity..
			Address newAddr = (Address) addresses.get(position - 1);
			Intent i = new Intent(this, UIActivity.class);
			// add extras for relocation
			i.putExtra("com.dranolor.locatorBase.newLat", newAddr.getLatitude());
			i.putExtra("com.dranolor.locatorBase.newLng", newAddr.getLongitude());
			i.putExtra("com.dranolor.locatorBase.newLoc", postText);
			startActivity(i);
		}
	}
}
