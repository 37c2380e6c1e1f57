/* Stand-in for AndEngine, which no registry serves: only what the activities call; it draws nothing. */
package org.andengine.audio.music;

import java.util.ArrayList;

public class MusicManager {
	private final ArrayList<Music> mMusics = new ArrayList<Music>();

	void add(Music pMusic) {
		mMusics.add(pMusic);
	}

	public void release() {
		for (Music music : mMusics) {
			music.release();
		}
		mMusics.clear();
	}
}
