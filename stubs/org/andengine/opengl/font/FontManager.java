/* Stand-in for AndEngine, which no registry serves: only what the activities call; it draws nothing. */
package org.andengine.opengl.font;

public class FontManager {
	/** Nothing to load: no renderer. */
	public void loadFont(Font pFont) {
	}
}
