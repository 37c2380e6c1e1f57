package com.example.runningmusic;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

import java.lang.reflect.Field;
import java.util.Arrays;

import org.junit.Test;

/** The rules the games rest on: hits, and what shop upgrades add to a run's totals. */
public class GameRulesTest extends AppTest {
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
		shop().edit().remove("sp_coin").remove("sp_score").commit();
		game(DanquActivity.class, flat(60), new Intent());
		run(5);
		tap(300, 300); // back
		started();
		screen.pause().stop().destroy();
		screen = null;
		return new int[] { shop().getInt("sp_coin", 0), shop().getInt("sp_score", 0) };
	}

	@Test
	public void upgradesAddToTheEndTotals() throws Exception {
		int[] plain = totalsOfAFlatRun();
		assertEquals(0, plain[0]);
		shop().edit().putInt("changjing", 3).putInt("snow_n", 2).putInt("zhuangshi", 7).putInt("ye_n", 1).commit();
		int[] upgraded = totalsOfAFlatRun();
		assertEquals(40, upgraded[0]);
		assertEquals(plain[1] + 60, upgraded[1]);
		shop().edit().putInt("changjing", 5).putInt("desert_n", 5).putInt("zhuangshi", 0).putInt("chengjiu_num", 2).commit();
		assertEquals((int) ((int) (plain[1] * 1.61f) * 1.1), totalsOfAFlatRun()[1]);
	}
}
