/*
 * Handler tied to the looper that creates it; handleMessage ignores every message, so
 * PhotoLoaderThread's completion signal has no effect.
 */
package com.dranolor.christmasLights;

import android.os.Handler;
import android.os.Message;

final class PhotoLoaderHandler extends Handler {

	final PhotoLoaderThread thread;
	
	PhotoLoaderHandler( PhotoLoaderThread loaderThread ) {
    	super();
    	thread = loaderThread;
    }
	
	
	@Override
	public final void handleMessage( Message msg ) {}
	
}
