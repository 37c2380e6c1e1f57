/* Stand-in for AndEngine, which no registry serves: only what the activities call; it draws nothing. */
package org.andengine.opengl.font;

import android.graphics.Typeface;

import org.andengine.opengl.texture.Texture;
import org.andengine.util.color.Color;

public class StrokeFont extends Font {
	/**
	 * Every argument is dropped.
	 */
	public StrokeFont(FontManager pFontManager, Texture pTexture, Typeface pTypeface, float pSize,
			boolean pAntiAlias, Color pColor, float pStrokeWidth, Color pStrokeColor) {
	}
}
