/*
 * Runs mp3_PlayingThread directly on the test thread against bundled MP3 files and checks the
 * loudness list and the handler messages it leaves. It also calls MediaPlayerActivity's private
 * from_ge_to_gem through reflection on a made-up loudness array and checks the code per slot.
 */
package com.example.runningmusic;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;

import org.junit.Test;

/** The analysis that makes a track: mp3_PlayingThread's loudness and from_ge_to_gem's codes. */
public class AnalysisTest extends AppTest {
	/**
	 * Filled only when run() idles the main looper, since the handler posts to it.
	 */
	final ArrayList<Integer> messages = new ArrayList<Integer>();
	final Handler handler = new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(Message msg) {
			messages.add(msg.what);
		}
	};

	/**
	 * The analysis runs synchronously; with stopFirst the flag is set before run(), so no frame is
	 * read. The short idle then delivers every queued message.
	 */
	ArrayList<Double> analyse(File file, boolean stopFirst) {
		ArrayList<Double> list = new ArrayList<Double>();
		mp3_PlayingThread thread = new mp3_PlayingThread(file.getPath(), list, handler);
		if (stopFirst) {
			thread.stop();
		}
		thread.run();
		run(0.01);
		return list;
	}

	@Test
	public void songGivesOneLoudnessPerWindowAndProgressToTheEnd() throws Exception {
		File song = File.createTempFile("song", ".mp3");
		Files.copy(AnalysisTest.class.getResourceAsStream("/song.mp3"), song.toPath(), StandardCopyOption.REPLACE_EXISTING);
		ArrayList<Double> list = analyse(song, false);
		// 6.4 × 44100 / 9216 ≈ 30.6, and the partial last window is dropped.
		assertEquals(30, list.size()); // 6.4 s of 44100 Hz in windows of 9216 samples
		// The song is 0.4 s parts at volumes 0.05, 0.05, 0.5, 0.9 ...: quiet, then louder.
		assertTrue(list.get(0) < list.get(5) && list.get(5) < list.get(7));
		assertEquals(101, (int) messages.get(messages.size() - 1));
		// Progress only grows, because done never shrinks, and a value is sent only when it
		// changes.
		for (int i = 1; i < messages.size() - 1; i++) {
			assertTrue(messages.get(i - 1) < messages.get(i) && messages.get(i) <= 100);
		}

		messages.clear();
		assertTrue(analyse(song, true).isEmpty());
		assertTrue(messages.isEmpty()); // stopped: no 101

		File text = File.createTempFile("text", ".mp3");
		Files.write(text.toPath(), "not a song".getBytes());
		// A text file yields no decoded frame and a missing path fails to open, so neither may
		// send 101.
		analyse(text, false);
		analyse(new File(text.getPath() + ".missing"), false);
		assertTrue(!messages.contains(101));
		song.delete();
		text.delete();
	}

	@Test
	public void songAtAnotherRateGivesAsManyValuesPerSecondAs44100Hz() throws Exception {
		File song = File.createTempFile("song22050", ".mp3");
		Files.copy(AnalysisTest.class.getResourceAsStream("/song22050.mp3"), song.toPath(), StandardCopyOption.REPLACE_EXISTING);
		// 2.3 s of stereo 22050 Hz, 93 frames of 576 samples with the encoder's delay: 2.43 s,
		// 11.6 windows of 9216/44100 s
		assertEquals(11, analyse(song, false).size());
		song.delete();
	}

	@Test
	public void codesFollowLoudnessThirdsAndLongRunsUpgradeTheirStep() throws Exception {
		MediaPlayerActivity picker = launch(MediaPlayerActivity.class);
		Field ge = MediaPlayerActivity.class.getDeclaredField("ge");
		ge.setAccessible(true);
		// Twelve windows in three equal loudness steps, written into the private field.
		ge.set(picker, new double[] { 1, 1, 1, 1, 2, 2, 2, 2, 3, 3, 3, 3 });
		Method toGem = MediaPlayerActivity.class.getDeclaredMethod("from_ge_to_gem");
		toGem.setAccessible(true);
		byte[] gem = (byte[]) toGem.invoke(picker);
		// 12 × 9216 / 44100 / 0.08 ≈ 31.3, so 31 slots.
		byte[] expected = new byte[31]; // 12 windows of 9216 samples, in slots of 0.08 s
		for (int i = 0; i < 31; i++) {
			expected[i] = (byte) (i < 11 ? 9 : i < 21 ? 0 : 3);
		}
		expected[11] = 10; // the step up from low after seven lows
		expected[21] = 11; // the step up from middle after seven middles
		assertArrayEquals(expected, gem);
	}
}
