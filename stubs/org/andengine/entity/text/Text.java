/* Stand-in for AndEngine, which no registry serves: only what the activities call; it draws nothing. */
package org.andengine.entity.text;

import org.andengine.entity.Entity;
import org.andengine.opengl.font.Font;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

public class Text extends Entity {
	/** As in the engine, a Text holds at most as many characters as the text it was made with. */
	private final int mCharactersMaximum;
	private CharSequence mText;

	public Text(float pX, float pY, Font pFont, CharSequence pText,
			VertexBufferObjectManager pVertexBufferObjectManager) {
		super(pX, pY);
		mCharactersMaximum = pText.length();
		mText = pText;
	}

	public void setText(CharSequence pText) {
		if (pText.length() > mCharactersMaximum) {
			// AndEngine throws OutOfCharactersException here, not IllegalArgumentException.
			throw new IllegalArgumentException("\"" + pText + "\" exceeds the " + mCharactersMaximum + " characters of this Text");
		}
		mText = pText;
	}
}
