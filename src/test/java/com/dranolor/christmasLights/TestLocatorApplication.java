package com.dranolor.christmasLights;

import java.io.File;

/**
 * The app's own start, as after a fresh install: the topics an earlier test's application added are
 * cleared and the copied database is removed, so LocatorApplication.onCreate copies the asset anew.
 */
public class TestLocatorApplication extends LocatorApplication {
	@Override
	public void onCreate() {
		topics.clear();
		new File(LocatorDatabase.databaseDir + "locatorMain.mp3").delete();
		try {
			stubs.StubServer.startShared();
		} catch (java.io.IOException e) {
			throw new IllegalStateException(e);
		}
		super.onCreate();
	}
}
