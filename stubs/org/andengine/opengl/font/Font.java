/* Stand-in for AndEngine, which no registry serves: only what the activities call; it draws nothing. */
package org.andengine.opengl.font;

/** Nothing is drawn, so a font holds no glyphs. */
public class Font {
}
