/*
 * Orders boxed Double values in ascending order and returns 0 for equal values; the constructor
 * argument is ignored.
 */
package com.dranolor.christmasLights;

import java.util.Comparator;

final class DistanceComparator implements Comparator {

	DistanceComparator(LocatorDatabase database) {
		super();
	}

	@Override
	public final int compare(Object o1, Object o2) {
		Double d1 = (Double) o1;		
		Double d2 = (Double) o2;
		int result = 0;
		
		if (d2 > d1) result = -1;
		if (d1 > d2) result = 1;

		return result;
	}	
}
