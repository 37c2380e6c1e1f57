/*
 * Plays each game from launch to its end dialog with a track built by track(). It checks the
 * intent the end dialog's button sends and the counters and totals saved to the "shop"
 * preferences. Taps use the 800x480 camera coordinates of AppTest.tap, and five seconds of looper
 * time are enough for a 60-slot track to end.
 */
package com.example.runningmusic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import java.util.Arrays;

import org.junit.Test;

/** Jobs 9, 10 and 11: the three games, from the first tap to the end dialog. */
public class GameTest extends AppTest {
	/**
	 * A track of n slots with a coin on the ground wherever a 9 stands between a 2 and a 1 in its
	 * first half; flat after, so that every coin comes by before the end.
	 */
	static byte[] track(int n) {
		byte[] gem = new byte[n];
		Arrays.fill(gem, (byte) 9);
		// For n = 60, i runs 5, 9, …, 29: codes 2 at i and 1 at i + 2, each with a 9 at i + 1
		// between them. The last pair ends at slot 31.
		for (int i = 5; i < n / 2; i += 4) {
			gem[i] = 2;
			gem[i + 2] = 1;
		}
		return gem;
	}

	@Test
	public void singleSongGameSavesItsTotalsAndOpensTheNextSong() throws Exception {
		shop().edit().putInt("protect_n", 1).commit();
		game(DanquActivity.class, track(60), new Intent());
		tap(748, 42); // shield
		tap(52, 116); // coin sound on
		tap(400, 300); // jump
		// The shield tap spends the one shield bought.
		assertEquals(0, shop().getInt("protect_n", -1));
		assertTrue(shop().getBoolean("iscoinsound", false));
		run(5);
		tap(500, 300); // next
		Intent next = started();
		assertEquals(toMp.class.getName(), next.getComponent().getClassName());
		// The game was opened with num 4 and hands on 5.
		assertEquals(5, next.getIntExtra("num", 0));
		assertEquals(1, next.getIntExtra("mode", 0));
		assertEquals(1, shop().getInt("game_num", 0));
		assertTrue(shop().getInt("sp_coin", 0) > 0);
		// This was the first game, so its coins become the single-song high score.
		assertEquals(shop().getInt("sp_coin", 0), shop().getInt("single_high_coin", 0));
		assertTrue(shop().getInt("sp_score", 0) > 0);
	}

	@Test
	public void adventureEndsWhenTheHeartsAreGone() throws Exception {
		byte[] gem = track(60);
		gem[40] = 10; // a wall
		game(MaoxianActivity.class, gem, new Intent().putExtra("blood_num", 1));
		run(5);
		tap(400, 300); // back, from the dialog that opened when the last heart went
		assertEquals(ModeActivity.class.getName(), started().getComponent().getClassName());
		assertEquals(1, shop().getInt("game_num", 0));
	}

	@Test
	public void adventureGoesOnToTheNextSongWithTheHeartsLeft() throws Exception {
		game(MaoxianActivity.class, track(60), new Intent().putExtra("blood_num", 3));
		run(5);
		tap(450, 300); // next
		Intent next = started();
		assertEquals(MediaPlayerActivity.class.getName(), next.getComponent().getClassName());
		assertEquals(2, next.getIntExtra("mode", 0));
		assertEquals(3, next.getIntExtra("blood_num", 0));
		assertEquals(5, next.getIntExtra("num", 0));
		assertEquals(1, shop().getInt("song_num", 0));
		assertTrue(shop().getInt("last_coin", 0) > 0);
	}

	@Test
	public void goldCoinGameCollectsCoinsAndReturnsToModeSelect() throws Exception {
		game(JinbiActivity.class, track(60), new Intent());
		run(5);
		tap(400, 300); // back
		assertEquals(toMode.class.getName(), started().getComponent().getClassName());
		assertEquals(1, shop().getInt("game_num", 0));
		assertTrue(shop().getInt("sp_coin", 0) > 0);
	}
}
