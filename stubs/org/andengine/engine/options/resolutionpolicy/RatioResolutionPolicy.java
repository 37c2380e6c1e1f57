/* Stand-in for AndEngine, which no registry serves: only what the activities call; it draws nothing. */
package org.andengine.engine.options.resolutionpolicy;

/** The view keeps the size the window gives it; touches are scaled from that size. */
public class RatioResolutionPolicy {
	/**
	 * The ratio is ignored; AndEngine sizes the view to it.
	 */
	public RatioResolutionPolicy(float pWidthRatio, float pHeightRatio) {
	}
}
