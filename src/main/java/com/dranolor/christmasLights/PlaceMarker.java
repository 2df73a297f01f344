/*
 * Mutable record for one map place, filled by the info-window adapter; its key is topic key, id
 * and name joined by pipes.
 */
package com.dranolor.christmasLights;

import com.google.android.gms.maps.model.LatLng;

public final class PlaceMarker {
	public LatLng position = null;
	public String key = null;
	public String snippet = null;
	public Topic category = null;
	public String placeId = null;
	public String placeName = null;
	public String placeAddress = null;
	public Double distance;
	public String sortKey = null;
}
