/*
 * Orders PlaceMarker objects by ascending distance, returning -1, 0 or 1, with equal distances
 * tying. It takes raw Objects, so anything other than a PlaceMarker fails the cast.
 */
package com.dranolor.christmasLights;

import java.util.Comparator;

/**
 * Sorts nearest first. Both distances must be set: a null Double throws when unboxed.
 */
final class PlaceDistanceComparator implements Comparator {
	final MapListFragment frgListFragment;
	
	PlaceDistanceComparator(MapListFragment listFragment) {
		frgListFragment = listFragment;
	}
	
	@Override
	public int compare(Object first, Object second) {
		PlaceMarker firstObj = (PlaceMarker) first;
		PlaceMarker secondObj = (PlaceMarker) second;
		int result = 0;
		
		// For example, distances 2.5 and 1.0 return 1, so the 1.0 marker sorts first.
		if (firstObj.distance > secondObj.distance) {
			result = 1;
		} else if (secondObj.distance > firstObj.distance) {
			result = -1;
		} else {
			result = 0;
		}
		return result;
	}
}
