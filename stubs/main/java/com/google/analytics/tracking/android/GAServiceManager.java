// Stand-in for Google Analytics v2 (not in any registry): sends nothing.
package com.google.analytics.tracking.android;

public class GAServiceManager {

	private static final GAServiceManager instance = new GAServiceManager();

	public static GAServiceManager getInstance() {
		return instance;
	}

	public void dispatch() {
	}
}
