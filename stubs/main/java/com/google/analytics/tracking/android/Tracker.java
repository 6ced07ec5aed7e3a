// Stand-in for Google Analytics v2 (not in any registry): records nothing.
package com.google.analytics.tracking.android;

public class Tracker {

	public void sendEvent(String category, String action, String label, Long value) {
	}
}
