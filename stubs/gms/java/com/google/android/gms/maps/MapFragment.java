/*
 * Stand-in for Google Play Services' MapFragment: a fragment whose view is a MapView showing the
 * fragment's map. It can be inflated from a layout's <fragment class="...MapFragment">; its map is
 * there from the start, before the view is made.
 */
package com.google.android.gms.maps;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class MapFragment extends Fragment {
	private final GoogleMap map = new GoogleMap();

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return new MapView(getActivity(), map);
	}

	public GoogleMap getMap() {
		// Never null here; the library's getMap can give null until the map is ready.
		return map;
	}
}
