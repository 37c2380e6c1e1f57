/* Stand-in for AndEngine, which no registry serves: only what the activities call; it draws nothing. */
package org.andengine.audio.music;

import android.media.MediaPlayer;

public class Music {
	private final MediaPlayer mMediaPlayer;

	Music(MediaPlayer pMediaPlayer) {
		mMediaPlayer = pMediaPlayer;
	}

	public void play() {
		mMediaPlayer.start();
	}

	public void pause() {
		if (mMediaPlayer.isPlaying()) {
			mMediaPlayer.pause();
		}
	}

	public void seekTo(int pMilliseconds) {
		mMediaPlayer.seekTo(pMilliseconds);
	}

	void release() {
		mMediaPlayer.release();
	}
}
