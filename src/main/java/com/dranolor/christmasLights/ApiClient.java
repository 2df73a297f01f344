/*
 * Builds a Scribe OAuth service from the consumer key and secret, with ApiRequest as provider, and
 * keeps the given token and secret as a Token.
 */
package com.dranolor.christmasLights;

public final class ApiClient {
	
	org.scribe.oauth.OAuthService service;
	org.scribe.model.Token credentials;
	
	public ApiClient( String consumerKey, String consumerSecret, String token, String tokenSecret ) {
		service = new org.scribe.builder.ServiceBuilder().provider( ApiRequest.class ).apiKey( consumerKey ).apiSecret( consumerSecret ).build();
		credentials = new org.scribe.model.Token( token, tokenSecret );
	}

}
