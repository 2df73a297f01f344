package com.dranolor.christmasLights;

/**
 * Consumer and token key/secret pairs held as private final strings.
 */
public final class ApiCredentials {

	private final String consumerKey = "YOUR_CONSUMER_KEY";
	private final String consumerSecret = "YOUR_CONSUMER_SECRET";

	private final String tokenKey = "YOUR_TOKEN_KEY";
	private final String tokenSecret = "YOUR_TOKEN_SECRET";
	
}
