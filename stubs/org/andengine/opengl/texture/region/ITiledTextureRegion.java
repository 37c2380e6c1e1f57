/* Stand-in for AndEngine, which no registry serves: only what the activities call; it draws nothing. */
package org.andengine.opengl.texture.region;

public interface ITiledTextureRegion {
	/** The width of one tile. */
	public float getWidth();

	/** The height of one tile. */
	public float getHeight();
}
