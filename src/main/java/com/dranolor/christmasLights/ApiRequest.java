package com.dranolor.christmasLights;

/**
 * ApiClient passes its class object to the service builder. Requests are signed with a token the
 * app already holds, so the token endpoints are never used.
 */
public class ApiRequest extends org.scribe.builder.api.DefaultApi10a {
	@Override
	public String getRequestTokenEndpoint() { return null; }
	@Override
	public String getAccessTokenEndpoint() { return null; }
	@Override
	public String getAuthorizationUrl(org.scribe.model.Token requestToken) { return null; }
}
