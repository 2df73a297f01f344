package com.dranolor.christmasLights;

/**
 * Both fields are built once, at construction, from the four arguments.
 */
public final class ApiClient {
	
	org.scribe.oauth.OAuthService request;
	org.scribe.model.Token credentials;
	
	public ApiClient( String schemeAndHost, String basePath, String username, String password ) {
		request = new org.scribe.builder.ServiceBuilder().provider( ApiRequest.class ).apiKey( schemeAndHost ).apiSecret( basePath ).build();
		credentials = new org.scribe.model.Token( username, password );
	}

}
