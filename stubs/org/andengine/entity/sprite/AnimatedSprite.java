/* Stand-in for AndEngine, which no registry serves: only what the activities call; it draws nothing. */
package org.andengine.entity.sprite;

import org.andengine.opengl.texture.region.ITiledTextureRegion;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

/** Steps through its frames, each shown for its duration in milliseconds, as time passes. */
public class AnimatedSprite extends Sprite {
	private long[] mDurations;
	private int[] mFrames;
	private boolean mLoop;
	private boolean mAnimating;
	private int mFrame;
	private float mFrameTime;

	public AnimatedSprite(float pX, float pY, float pWidth, float pHeight,
			ITiledTextureRegion pTiledTextureRegion, VertexBufferObjectManager pVertexBufferObjectManager) {
		super(pX, pY, pWidth, pHeight, pTiledTextureRegion, pVertexBufferObjectManager);
	}

	public void animate(long[] pFrameDurations, int pFirstTileIndex, int pLastTileIndex, boolean pLoop) {
		int[] frames = new int[pLastTileIndex - pFirstTileIndex + 1];
		for (int i = 0; i < frames.length; i++) {
			frames[i] = pFirstTileIndex + i;
		}
		animate(pFrameDurations, frames, pLoop);
	}

	/**
	 * There is no length check here; AndEngine throws IllegalArgumentException when the durations
	 * and frames differ in count.
	 */
	public void animate(long[] pFrameDurations, int[] pFrames, boolean pLoop) {
		mDurations = pFrameDurations;
		mFrames = pFrames;
		mLoop = pLoop;
		mAnimating = true;
		mFrame = 0;
		mFrameTime = 0;
	}

	@Override
	protected void onManagedUpdate(float pSecondsElapsed) {
		if (mAnimating) {
			mFrameTime += pSecondsElapsed * 1000;
			while (mAnimating && mFrameTime >= mDurations[mFrame]) {
				mFrameTime -= mDurations[mFrame];
				if (mFrame + 1 < mFrames.length) {
					mFrame++;
				} else if (mLoop) {
					mFrame = 0;
				} else {
					mAnimating = false;
				}
			}
		}
		super.onManagedUpdate(pSecondsElapsed);
	}
}
