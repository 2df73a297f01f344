/*
 * Plain mutable holder whose strings start empty and whose Boolean flags start false, so an unset
 * field reads as "" or false rather than null. Because the fields are public, unboxing a flag
 * fails only if code later assigns null to it.
 */
package com.dranolor.christmasLights;

/**
 * One topic of places, made by LocatorApplication. key is the name of its table and the TOPIC of
 * saved places; the legend's box sets visible, which filters the markers, counts and lists.
 */
public final class Topic {
	public String key = "";
	public String name = "";
	public String color = "";
	public String iconLetter = "";
	public String imageName = "";
	public Boolean visible = false;
	public Boolean enabled = false;		// the edit button shows for this topic
	public Boolean listed = false;		// places can be added to this topic
	public String description = "";
	public String details = "";
	public String extraColumn = "";		// when not "", a column whose value becomes the city line
	public String extraPrefix = "";		// when not "", the text put before that value
}
