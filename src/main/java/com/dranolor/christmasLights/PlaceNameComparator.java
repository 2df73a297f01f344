package com.dranolor.christmasLights;

import java.util.Comparator;

final class PlaceNameComparator implements Comparator<PlaceListEntry> {
	final MapFragment2 fragment;
	PlaceNameComparator(MapFragment2 fragment) {this.fragment = fragment;}
	
	/**
	 * Case-sensitive ordering by placeName. A null name throws.
	 */
	@Override
	public int compare(PlaceListEntry c1, PlaceListEntry c2) {return c1.placeName.compareTo(c2.placeName);}
}
