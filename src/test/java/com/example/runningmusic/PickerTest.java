/*
 * Works the song picker against a real copy of the bundled MP3 placed at SONG, with external
 * storage reported as mounted. Tapping a song opens a progress dialog while a worker thread
 * analyses the song or reads its cached codes. pick waits for that dialog to close. The start
 * button then sends the track to the game the mode selects, and the track is also written to a
 * cache file named after the song's path.
 */
package com.example.runningmusic;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.view.KeyEvent;
import android.widget.ListView;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Jobs 7 and 8: the song picker turns an MP3 under /sdcard into a track and opens the game. */
public class PickerTest extends AppTest {
	static final File FILE = new File(SONG);

	@Before
	public void putSong() throws Exception {
		FILE.getParentFile().mkdirs();
		try (InputStream in = PickerTest.class.getResourceAsStream("/song.mp3")) {
			Files.copy(in, FILE.toPath(), StandardCopyOption.REPLACE_EXISTING);
		}
		// The picker lists songs only while external storage reports mounted.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
	}

	@After
	public void removeSong() {
		FILE.delete();
		FILE.getParentFile().delete();
		// Each delete removes a directory only when it is empty.
		FILE.getParentFile().getParentFile().delete(); // /sdcard, when the run made it
	}

	static File cache() {
		// Cache name: the song's path with '/' replaced by '_', plus .txt, under RunningMusic.
		return new File(Environment.getExternalStorageDirectory(), "RunningMusic/_sdcard_RunningMusicTest_song.txt");
	}

	/** Taps the song in the list and returns the progress dialog that it opens. */
	static Dialog tap(MediaPlayerActivity picker, String song) {
		ListView list = (ListView) picker.findViewById(R.id.audiolv);
		for (int i = 0; i < list.getCount(); i++) {
			if (song.equals(list.getItemAtPosition(i))) {
				// Clicks every row whose item equals the path; the view passed is null.
				list.performItemClick(null, i, i);
			}
		}
		// The dialog that the item click has just shown.
		return ShadowDialog.getLatestDialog();
	}

	/** Taps the song and waits until its analysis closes the progress dialog. */
	void pick(MediaPlayerActivity picker) throws Exception {
		Dialog dialog = tap(picker, SONG);
		long end = System.currentTimeMillis() + 20000;
		// The sleep gives the analysis thread real time, and the short idle delivers its messages,
		// one of which closes the dialog.
		while (dialog.isShowing()) {
			assertTrue("analysis did not finish", System.currentTimeMillis() < end);
			Thread.sleep(20);
			run(0.02);
		}
	}

	@Test
	public void tappedSongBecomesTrackOfTheGame() throws Exception {
		MediaPlayerActivity picker = launch(MediaPlayerActivity.class, new Intent().putExtra("mode", 1));
		pick(picker);
		picker.findViewById(R.id.button_start).performClick();
		Intent game = started();
		assertEquals(DanquActivity.class.getName(), game.getComponent().getClassName());
		byte[] gem = game.getByteArrayExtra("gem");
		// 30 × 9216 / 44100 / 0.08 ≈ 78.4 slots, with a tolerance of one.
		assertEquals(30 * 9216 / 44100.0 / 0.08, gem.length, 1); // 30 windows of 9216 samples
		// The codes handed to the game are also the ones saved to the cache.
		assertArrayEquals(gem, Files.readAllBytes(cache().toPath()));
		assertEquals(SONG, game.getStringExtra("path"));
	}

	@Test
	public void nextSongGoesStraightIntoTheGame() throws Exception {
		// With a num extra present the picker goes into the game without a tap, passing blood_num
		// and num on.
		launch(MediaPlayerActivity.class, new Intent().putExtra("num", 0).putExtra("mode", 2).putExtra("blood_num", 2));
		Intent game = started();
		assertEquals(MaoxianActivity.class.getName(), game.getComponent().getClassName());
		assertEquals(SONG, game.getStringExtra("path"));
		assertEquals(2, game.getIntExtra("blood_num", 0));
		assertEquals(0, game.getIntExtra("num", -1));
		assertTrue(game.getByteArrayExtra("gem").length > 0);
	}

	@Test
	public void secondTapReadsTheCachedCodes() throws Exception {
		// Codes no analysis of the song would give, so a match proves they came from the cache.
		byte[] cached = { 9, 9, 9, 1, 0, 2, 9, 9, 9 };
		cache().getParentFile().mkdirs();
		Files.write(cache().toPath(), cached);
		MediaPlayerActivity picker = launch(MediaPlayerActivity.class, new Intent().putExtra("mode", 3));
		pick(picker);
		picker.findViewById(R.id.button_start).performClick();
		Intent game = started();
		assertEquals(JinbiActivity.class.getName(), game.getComponent().getClassName());
		assertArrayEquals(cached, game.getByteArrayExtra("gem"));
	}

	@Test
	public void cancellingTheNextSongLeavesNoTrackToStart() throws Exception {
		File other = new File(FILE.getParentFile(), "other.mp3");
		try (InputStream in = PickerTest.class.getResourceAsStream("/song22050.mp3")) {
			Files.copy(in, other.toPath());
		}
		try {
			MediaPlayerActivity picker = launch(MediaPlayerActivity.class, new Intent().putExtra("mode", 1));
			pick(picker);
			((AlertDialog) tap(picker, other.getPath())).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
			picker.findViewById(R.id.button_start).performClick();
			assertEquals("请先选择歌曲~", ShadowToast.getTextOfLatestToast());
			assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
		} finally {
			other.delete();
		}
	}

	@Test
	public void aCacheFileThatCannotBeReadGivesNoCodes() {
		ArrayList<Byte> codes = new ArrayList<Byte>();
		// SleepThread on a file that doesn't exist must add no codes.
		new SleepThread(new File(FILE.getParentFile(), "none.txt"), codes, new Handler(Looper.getMainLooper())).run();
		assertTrue(codes.isEmpty());
	}

	@Test
	public void startWithoutASongOnlyToastsAndBackReturnsToModeSelect() throws Exception {
		MediaPlayerActivity picker = launch(MediaPlayerActivity.class);
		picker.findViewById(R.id.button_start).performClick();
		assertEquals("请先选择歌曲~", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
		picker.findViewById(R.id.button_back).performClick();
		assertEquals(toMode.class.getName(), started().getComponent().getClassName());
		// The back key goes to mode select as the back button does.
		launch(MediaPlayerActivity.class).onKeyDown(KeyEvent.KEYCODE_BACK, null);
		assertEquals(toMode.class.getName(), started().getComponent().getClassName());
	}
}
