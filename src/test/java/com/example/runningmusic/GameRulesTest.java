/*
 * Checks game rules by launching the three game activities with hand-made tracks and running the
 * looper for set times. It reads private fields such as peng_num, isend and score_num through
 * reflection, and it reads the totals kept in the "shop" preferences. Comparing two runs that
 * differ in one track slot or one shop setting pins down exactly what that change adds.
 */
package com.example.runningmusic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import java.io.IOException;
import java.lang.reflect.Field;
import java.util.Arrays;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

/** The rules the games rest on: hits, scores, and what shop upgrades add to a run's totals. */
public class GameRulesTest extends AppTest {
	/**
	 * A track of n slots, all of code 9.
	 */
	static byte[] flat(int n) {
		byte[] gem = new byte[n];
		Arrays.fill(gem, (byte) 9);
		return gem;
	}

	@Test
	public void twoWallsUnderTheBallInOneFrameCountOneHit() throws Exception {
		byte[] gem = flat(60);
		gem[19] = 10; // walls on the 20th and 21st columns
		gem[20] = 10;
		DanquActivity game = game(DanquActivity.class, gem, new Intent());
		run(2.272);
		tap(400, 300); // the ball lands on both walls at once
		run(1.5);
		Field hits = DanquActivity.class.getDeclaredField("peng_num");
		hits.setAccessible(true);
		assertEquals(1, hits.getInt(game));
	}

	int[] totalsOfAFlatRun() throws Exception {
		// Clears the saved totals so that the values read back come from this run only.
		shop().edit().remove("sp_coin").remove("sp_score").commit();
		game(DanquActivity.class, flat(60), new Intent());
		run(5);
		tap(300, 300); // back
		// Waits for the back tap's intent before closing the screen and reading the totals.
		started();
		closeScreen();
		return new int[] { shop().getInt("sp_coin", 0), shop().getInt("sp_score", 0) };
	}

	@Test
	public void upgradesAddToTheEndTotals() throws Exception {
		int[] plain = totalsOfAFlatRun();
		assertEquals(0, plain[0]);
		shop().edit().putInt("changjing", 3).putInt("snow_n", 2).putInt("zhuangshi", 7).putInt("ye_n", 1).commit();
		int[] upgraded = totalsOfAFlatRun();
		// With these upgrades the flat run earns 40 coins and 60 more points than the plain run.
		assertEquals(40, upgraded[0]);
		assertEquals(plain[1] + 60, upgraded[1]);
		shop().edit().putInt("changjing", 5).putInt("desert_n", 5).putInt("zhuangshi", 0).putInt("chengjiu_num", 2).commit();
		// Truncated twice: a plain score of 100 gives 161, and then (int)(161 × 1.1) = 177.
		assertEquals((int) ((int) (plain[1] * 1.61f) * 1.1), totalsOfAFlatRun()[1]);
	}

	/** Runs the track to its end and returns the game, still open. */
	<T extends Activity> T playToTheEnd(Class<T> cls, byte[] gem, String song) throws Exception {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), cls).putExtra("num", 4)
				.putExtra("gem", gem).putExtra("path", song).putExtra("blood_num", 3);
		T game = launch(cls, intent);
		// Slots last 0.08 s, so 60 slots run 4.8 s, plus 0.5 s of margin.
		run(gem.length * 0.08 + 0.5);
		Field isend = cls.getDeclaredField("isend");
		isend.setAccessible(true);
		assertTrue(isend.getBoolean(game));
		return game;
	}

	int score(Class<? extends Activity> cls, byte[] gem) throws Exception {
		Activity game = playToTheEnd(cls, gem, SONG);
		Field score = cls.getDeclaredField("score_num");
		score.setAccessible(true);
		// The field is read after closing, from the object still held.
		closeScreen();
		return score.getInt(game);
	}

	@Test
	public void slotsOfTheTrackAddToTheScore() throws Exception {
		byte[] slopes = flat(60);
		slopes[20] = 5;
		slopes[30] = 1;
		// Each of the two changed slots adds 5 to the score in both games.
		assertEquals(score(DanquActivity.class, flat(60)) + 2 * 5, score(DanquActivity.class, slopes));
		assertEquals(score(MaoxianActivity.class, flat(60)) + 2 * 5, score(MaoxianActivity.class, slopes));
		shop().edit().putInt("zhuangshi", 5).putInt("xue_n", 5).commit(); // missed coins cost nothing
		byte[] beat = flat(60);
		beat[20] = 10; // slot 8 of the gold coin game's 0.2 s slots; its coin lies low, as a 9's does
		assertEquals(score(JinbiActivity.class, flat(60)) + 15, score(JinbiActivity.class, beat));
	}

	@Test
	public void gamesGoOnWithoutASongThatCannotBeRead() throws Exception {
		String song = "/sdcard/RunningMusicTest/unreadable.mp3";
		// Preparing this path throws, so the games must reach their end without sound.
		ShadowMediaPlayer.addException(DataSource.toDataSource(song), new IOException("unreadable"));
		for (Class<? extends Activity> cls : Arrays.asList(DanquActivity.class, MaoxianActivity.class, JinbiActivity.class)) {
			playToTheEnd(cls, flat(60), song);
			closeScreen();
		}
	}

	@Test
	public void coinsInTheThousandsAndTheirBonusFitTheEndDialog() throws Exception {
		shop().edit().putInt("last_coin", 1000).putInt("changjing", 3).putInt("snow_n", 4).commit();
		playToTheEnd(MaoxianActivity.class, flat(60), SONG); // diamonds of the songs before
		closeScreen();
		// 2600 slots × 0.08 s = 208 s of track.
		playToTheEnd(JinbiActivity.class, flat(2600), SONG); // a song of three and a half minutes
	}
}
