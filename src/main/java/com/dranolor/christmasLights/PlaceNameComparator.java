package com.dranolor.christmasLights;

import java.util.Comparator;

final class PlaceNameComparator implements Comparator<PlaceMarker> {
	final MapFragment2 fragment;
	PlaceNameComparator(MapFragment2 fragment) {this.fragment = fragment;}
	
	/**
	 * Case-sensitive ordering by placeName. A null name throws.
	 */
	@Override
	public int compare(PlaceMarker c1, PlaceMarker c2) {return c1.placeName.compareTo(c2.placeName);}
}
