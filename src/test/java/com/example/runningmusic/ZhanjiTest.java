/*
 * Writes counters into the preferences that shop() returns, opens the records screen, and reads
 * back which achievement views carry the zj_yes background and what count is stored under
 * chengjiu_num.
 */
package com.example.runningmusic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

/** Job 13: the records screen marks each tier reached and counts them. */
public class ZhanjiTest extends AppTest {
	ZhanjiActivity records;

	/**
	 * Only an ACTION_DOWN at (1, 1) is sent, never an ACTION_UP, so Android click listeners, which
	 * fire on release, would not react.
	 */
	void touch(int id) {
		long now = SystemClock.uptimeMillis();
		records.findViewById(id).dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0));
	}

	boolean marked(int id) {
		View view = records.findViewById(id);
		return view.getBackground() != null
				&& shadowOf(view.getBackground()).getCreatedFromResId() == R.drawable.zj_yes;
	}

	@Test
	public void reachedTiersAreMarkedCountedAndShown() throws Exception {
		shop().edit().putInt("sp_coin", 600).putInt("game_num", 16).commit();
		launch(toZhanji.class);
		records = (ZhanjiActivity) next();
		// Here z500j and z15c are marked and z2500j is not, so the count is 2 and the button_i
		// dialog shows 2/41.
		assertTrue(marked(R.id.z500j));
		assertTrue(marked(R.id.z15c));
		assertTrue(!marked(R.id.z2500j));
		assertEquals(2, shop().getInt("chengjiu_num", 0));
		touch(R.id.button_i);
		assertTrue(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString().contains("2/41"));
		touch(R.id.back);
		assertEquals(toZjm.class.getName(), started().getComponent().getClassName());
	}

	@Test
	public void tiersNeedMoreThanTheirMarkAndMasterTiersNeedEveryLevel() throws Exception {
		shop().edit().putInt("sp_score", 3000).putInt("single_high_coin", 101).putInt("song_num", 21)
				.putInt("grass_n", 5).putInt("snow_n", 5).putInt("ice_n", 5).putInt("desert_n", 5).putInt("forest_n", 1)
				.commit();
		records = launch(ZhanjiActivity.class);
		// sp_score at exactly 3000 leaves z3000f unmarked, while single_high_coin 101 marks s100j
		// but not s200j.
		assertTrue(!marked(R.id.z3000f));
		assertTrue(marked(R.id.s100j) && !marked(R.id.s200j));
		assertTrue(marked(R.id.m20s) && marked(R.id.m3s));
		assertTrue(marked(R.id.d1) && marked(R.id.d3) && !marked(R.id.d5) && !marked(R.id.d2));
		assertEquals(1 + 4 + 2, shop().getInt("chengjiu_num", 0));
	}

	@Test
	public void aFirstLaunchMarksNoTier() throws Exception {
		records = launch(ZhanjiActivity.class);
		assertTrue(!marked(R.id.z500j) && !marked(R.id.z15c));
		// The default of -1 makes the test fail unless the screen writes 0 itself.
		assertEquals(0, shop().getInt("chengjiu_num", -1));
	}
}
