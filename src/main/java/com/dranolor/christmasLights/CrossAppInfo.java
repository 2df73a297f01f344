/*
 * Plain holder for one CROSSAPP row, filled by AppListLoader with the columns in the order name,
 * description, url.
 */
package com.dranolor.christmasLights;

/**
 * One app of the cross-app list: its name and description for the row, and the market web link
 * (holding "id=<package>") that a tap opens.
 */
final class CrossAppInfo {
	String name;
	String description;
	String url;

	CrossAppInfo(String appName, String appDescription, String appUrl) {
		name = appName;
		description = appDescription;
		url = appUrl;
	}
}
