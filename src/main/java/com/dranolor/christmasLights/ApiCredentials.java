package com.dranolor.christmasLights;

/**
 * Consumer and token key/secret pairs, read by DetailLoader for the review-service lookup.
 */
public final class ApiCredentials {

	final String consumerKey = "YOUR_CONSUMER_KEY";
	final String consumerSecret = "YOUR_CONSUMER_SECRET";

	final String tokenKey = "YOUR_TOKEN_KEY";
	final String tokenSecret = "YOUR_TOKEN_SECRET";
	
}
