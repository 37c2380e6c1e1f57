/* Stand-in for AndEngine, which no registry serves: only what the activities call; it draws nothing. */
package org.andengine.engine.options;

public enum ScreenOrientation {
	/**
	 * AndEngine also has LANDSCAPE_FIXED, PORTRAIT_FIXED and PORTRAIT_SENSOR.
	 */
	LANDSCAPE_SENSOR
}
