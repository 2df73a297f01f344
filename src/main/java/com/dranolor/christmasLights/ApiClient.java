package com.dranolor.christmasLights;

/**
 * Both fields are built once, at construction, from the four arguments.
 */
public final class ApiClient {
	
	a.b.e.c request;
	a.b.d.f credentials;
	
	public ApiClient( String schemeAndHost, String basePath, String username, String password ) {
		request = new a.b.a.a_2().a( ApiRequest.class ).a( schemeAndHost ).b( basePath ).a();
		credentials = new a.b.d.f( username, password );
	}

}
