package com.dranolor.christmasLights;

/**
 * Adds no members; ApiClient passes its class object to the request builder.
 */
public class ApiRequest extends a.b.a.a.b {}
