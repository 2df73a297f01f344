/*
 * Handles info window taps: the own-location marker does nothing, list-only mode opens the place
 * chooser, and otherwise the detail screen opens.
 */
package com.dranolor.christmasLights;

import android.content.Intent;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.Marker;

final class MarkerClickListener implements GoogleMap.OnInfoWindowClickListener {
	final MapTabFragment fragment;
	MarkerClickListener(MapTabFragment fragment) {this.fragment = fragment;}
	
	@Override
	public void onInfoWindowClick(Marker marker) {
		// The title must not be null, since equals is called on it.
		if (marker.getTitle().equals("My Current Location")) { 
			// Do nothing
		} else if (MapTabFragment.listOnly) {
			fragment.showPlaceChooser();
		} else {
			Intent intent = new Intent(fragment.getActivity(), DetailActivity.class);
            // Reads the shared static detail fields, not anything on the marker, so they must
            // already match the tapped place.
            intent.putExtra("com.dranolor.locatorBase.detailTPC", MapTabFragment.detailTpc);
            intent.putExtra("com.dranolor.locatorBase.detailID", MapTabFragment.detailId);
            intent.putExtra("com.dranolor.locatorBase.detailTPCDISP", MapTabFragment.detailTpcDisp);
		    fragment.startActivity(intent);
		    fragment.getActivity().overridePendingTransition(R.anim.right_slide_in,R.anim.fade_out);
		}
	}
}
