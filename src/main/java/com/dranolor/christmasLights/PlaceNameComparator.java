/*
 * Orders place markers by placeName using case-sensitive String.compareTo; a null name throws.
 */
package com.dranolor.christmasLights;

import java.util.Comparator;

final class PlaceNameComparator implements Comparator<PlaceMarker> {
	final MapTabFragment fragment;
	PlaceNameComparator(MapTabFragment fragment) {this.fragment = fragment;}
	
	@Override
	public int compare(PlaceMarker c1, PlaceMarker c2) {return c1.placeName.compareTo(c2.placeName);}
}
