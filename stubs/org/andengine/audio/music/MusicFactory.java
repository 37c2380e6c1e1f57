/* Stand-in for AndEngine, which no registry serves: only what the activities call; it draws nothing. */
package org.andengine.audio.music;

import android.media.MediaPlayer;

import java.io.File;
import java.io.IOException;

public class MusicFactory {
	/** Music that plays the file through MediaPlayer, prepared and released with the engine. */
	public static Music createMusicFromFile(MusicManager pMusicManager, File pFile) throws IOException {
		MediaPlayer mediaPlayer = new MediaPlayer();
		mediaPlayer.setDataSource(pFile.getAbsolutePath());
		mediaPlayer.prepare();
		Music music = new Music(mediaPlayer);
		pMusicManager.add(music);
		return music;
	}
}
