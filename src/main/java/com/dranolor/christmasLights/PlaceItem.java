/*
 * Plain mutable place record without behavior; the topic and text fields start as null and rank
 * starts at 0.
 */
package com.dranolor.christmasLights;

public final class PlaceItem {
	public Topic category = null;
	public Double latitude;
	public Double longitude;
	public String address = null;
	public String city = null;
	public String name = null;
	public String placeId = null;
	public int rank = 0;
}
