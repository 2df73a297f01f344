/*
 * Builds the popup for a tapped map marker and collects the places around it. For a place marker
 * it queries each visible topic inside a small square around the marker. It keeps at most five
 * results while saving room for the tapped place. It then writes the popup text, MapTabFragment's
 * static list and listOnly flag, and the detail fields taken from the marker title's
 * pipe-separated parts.
 */
package com.dranolor.christmasLights;

import android.database.Cursor;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;

import java.util.LinkedList;

/**
 * Builds popup views for map markers; each opening also refills MapTabFragment.places and the
 * MapTabFragment detail fields.
 */
final class MapInfoWindowAdapter implements GoogleMap.InfoWindowAdapter {
	final MapTabFragment mapScreen;
	LayoutInflater inflator = null;
	
	MapInfoWindowAdapter(MapTabFragment mapFragment, LayoutInflater mlInflater) {
		mapScreen = mapFragment;
		this.inflator = mlInflater;
    }
	
	@Override
	public View getInfoContents(Marker marker) {
        View mView = null;
        
        // The current-location marker gets its fixed layout and leaves the static places, listOnly
        // and detail fields untouched.
        if (marker.getTitle().equals("My Current Location")) {
        	mView = inflator.inflate(R.layout.popup_myloc, null);
		    TextView tvTitle = (TextView) mView.findViewById(R.id.popup_title);
	        tvTitle.setText("My Current Location");
        } else {
        	// get markers close by this one in case this is a cluster
        	Double selectionWindow = (MapTabFragment.googleMap.getProjection().getVisibleRegion().latLngBounds.northeast.latitude - MapTabFragment.googleMap.getProjection().getVisibleRegion().latLngBounds.southwest.latitude) / 32;
        	// The half-width is the visible latitude span divided by 32 and is used for longitude
        	// as well: a 0.64-degree span gives 0.02, so the box reaches 0.02 each way.
        	Double markerLeft = marker.getPosition().longitude - selectionWindow;
    		Double markerRight = marker.getPosition().longitude + selectionWindow;
        	Double markerTop = marker.getPosition().latitude - selectionWindow;
        	Double markerBottom = marker.getPosition().latitude + selectionWindow;
        	MapTabFragment.places = new LinkedList<PlaceMarker>();
        	Boolean additionalFound = false; 
        	for (Topic topic : LocatorApplication.topics) {
        		// only active topics
        		if (topic.visible) {
                    // Bounds go in as latitude minus, latitude plus, longitude minus and longitude
                    // plus the half-width, all as strings.
                    Cursor c = LocatorApplication.database.queryInBounds(topic.key, markerTop.toString(), markerBottom.toString(), markerLeft.toString(), markerRight.toString());
                    if (c.moveToFirst()) {
                    	do {
                    		// Scaling by 1E6, truncating to int and dividing back keeps six
                    		// decimals: 40.1234567 becomes 40123456, then 40.123456.
                    		Double lat = c.getDouble(1) * 1E6;
                    		Double lng = c.getDouble(2) * 1E6;
                    		int latitude = lat.intValue();
                    		int longitude = lng.intValue();
                    		
                    		// get topic id and ID string
                    		String tmpId = String.valueOf(topic.key);
                    		// The key is topic key, column 0 and column 3 joined by pipes, the
                    		// same shape as the first three parts of a marker title.
                    		tmpId = tmpId + "|" + c.getString(0);
                    		tmpId = tmpId + "|" + LocatorDatabase.readText(c, 3);
                    		String opColStr = null;
                    		// When column 6 equals 1, columns 4 and 5 form the address, joined
                    		// with a comma when both are non-empty; any other value shows a fixed
                    		// approximate-location notice.
                    		if (c.getInt(6) == 1) {
                    			if (!LocatorDatabase.readText(c, 4).equals("") && !LocatorDatabase.readText(c, 5).equals("")) {
                    				opColStr = String.valueOf(LocatorDatabase.readText(c, 4)) + ", " + LocatorDatabase.readText(c, 5);
                    			} else if (!LocatorDatabase.readText(c, 4).equals("")) {
                    				opColStr = LocatorDatabase.readText(c, 4);
        						} else {
        							opColStr = LocatorDatabase.readText(c, 5);
        						}
                    		} else {
                    			opColStr = "LOCATION MAY BE APPROXIMATE";
                    		}
                    		String snippet = "";
                    		snippet = String.valueOf(LocatorDatabase.readText(c, 3)) + "|" + opColStr;
        					PlaceMarker newMarker = new PlaceMarker();
        					newMarker.position = new LatLng(latitude / 1E6, longitude / 1E6);
        					newMarker.key = tmpId;
        					newMarker.snippet = snippet;
        					newMarker.category = topic;
        					newMarker.placeId = c.getString(0);
        					newMarker.placeAddress = opColStr;
        					// set marker name
        					newMarker.placeName = LocatorDatabase.readText(c, 3);
        					
        					String clickedId = marker.getTitle();
        					String[] idToks = clickedId.split("\\|", -1);
        					// Only the first three title parts are compared, so the title's later
        					// parts don't affect the match.
        					clickedId = String.valueOf(idToks[0]) + "|" + idToks[1] + "|" + idToks[2];
        					
        					// Up to four rows are kept freely, and a fifth only after the tapped
        					// place has been added. With seven rows and the tapped one sixth, rows
        					// 1 to 4 and row 6 remain. If the tapped place is among the first
        					// four, the list stops at four.
        					if (MapTabFragment.places.size() < 5 && additionalFound) {
        						MapTabFragment.places.add(newMarker);
        					} else if (MapTabFragment.places.size() < 4 && !additionalFound) {
        						MapTabFragment.places.add(newMarker);
        					} else {
        						if (tmpId.equals(clickedId)) {
        							additionalFound = true;
        							MapTabFragment.places.add(newMarker);
            					}
        					}
        					
                    	} while (c.moveToNext());
                    }
                    c.close();
        		}
        	}
        	String desc = marker.getSnippet();
        	// The tapped place is not counted: 2 places read 1 additional place, 3 or 4 places
        	// read 2 or 3, and 5 places read 4 or more.
        	if (MapTabFragment.places.size() > 1) {
        		if (MapTabFragment.places.size() == 2) {
        			desc = String.valueOf(String.valueOf(MapTabFragment.places.size() - 1)) + " additional place here";
        		} else if (MapTabFragment.places.size() < 5) {
        			desc = String.valueOf(String.valueOf(MapTabFragment.places.size() - 1)) + " additional places here";
        		} else {
        			desc = "4 or more additional places here";
        		}
        		MapTabFragment.listOnly = true;
        	} else {
        		MapTabFragment.listOnly = false;
        	}
        	String idString = marker.getTitle();
        	// The -1 limit keeps trailing empty parts, so a title ending in a pipe still has a
        	// fourth part; a title with fewer than four parts fails at index 3.
        	String[] idTokens = idString.split("\\|", -1);
        	
            mView = inflator.inflate(R.layout.popup, null);
            TextView tvTitle = (TextView) mView.findViewById(R.id.popup_title);
	        tvTitle.setText(idTokens[2]);
	        TextView tvSnippet = (TextView) mView.findViewById(R.id.popup_snippet);
	        tvSnippet.setText(desc);
	        // The extra line is hidden when the fourth part is empty or is the text null.
	        if (idTokens[3].equals("") || idTokens[3] == null || idTokens[3].equals("null")) {
		        TextView tvExtra = (TextView) mView.findViewById(R.id.popup_extra);
		        tvExtra.setVisibility(View.GONE);
	        } else {
		        TextView tvExtra = (TextView) mView.findViewById(R.id.popup_extra);
		        tvExtra.setText(idTokens[3]);
	        }
	        // set the popup ID
	        MapTabFragment.detailTpc = idTokens[0];
	        MapTabFragment.detailId = idTokens[1];
	        // With no break, the last topic whose key matches sets the display name.
	        for (Topic topic : LocatorApplication.topics) {
	        	if (topic.key.equals(MapTabFragment.detailTpc)) {
	        		MapTabFragment.detailTpcDisp = topic.name;
	        	}
	        }
        }
        return mView;
    }        
}
