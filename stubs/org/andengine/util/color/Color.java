/* Stand-in for AndEngine, which no registry serves: only what the activities call; it draws nothing. */
package org.andengine.util.color;

/** Nothing is drawn, so a colour only names itself. */
public class Color {
	public static final Color WHITE = new Color();
	public static final Color BLACK = new Color();
}
