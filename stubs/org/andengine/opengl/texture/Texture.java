/* Stand-in for AndEngine, which no registry serves: only what the activities call; it draws nothing. */
package org.andengine.opengl.texture;

public class Texture {
	/** Nothing to upload: no renderer. */
	public void load() {
	}
}
