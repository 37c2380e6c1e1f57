/*
 * Checks mode select by tapping its three mode buttons after the demo has run. Each mode either
 * opens the song picker with its mode number or starts nothing, depending on the hearts and keys
 * saved in the "shop" preferences; the key counts drop when gold-coin mode opens. It also checks
 * that a toast blocks the buttons for two seconds.
 */
package com.example.runningmusic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.KeyEvent;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** Job 6: mode select runs its demo track and lets the player pick a mode. */
public class ModeTest extends AppTest {
	static final float ROW = 120;

	/**
	 * Each pick starts a fresh mode screen and closes it afterwards. It returns null when the tap
	 * starts nothing.
	 */
	Intent pick(float x) throws Exception {
		launch(ModeActivity.class);
		run(2); // the demo runs
		tap(x, ROW);
		run(0.1);
		Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		closeScreen();
		return next;
	}

	@Test
	public void modesOpenTheSongPickerWhenTheirNeedsAreMet() throws Exception {
		Intent single = pick(220);
		assertEquals(toMp.class.getName(), single.getComponent().getClassName());
		assertEquals(1, single.getIntExtra("mode", 0));

		assertNull(pick(400)); // adventure without a heart
		shop().edit().putInt("hongxin_n", 1).commit();
		assertEquals(2, pick(400).getIntExtra("mode", 0));
		// Adventure needs a heart but leaves the count unchanged.
		assertEquals(1, shop().getInt("hongxin_n", 0));

		shop().edit().putInt("goldkey_n", 1).putInt("sliverkey_n", 1).commit();
		assertNull(pick(570)); // gold-coin mode without the copper key
		shop().edit().putInt("copperkey_n", 2).commit();
		assertEquals(3, pick(570).getIntExtra("mode", 0));
		// Gold-coin mode takes one gold, one silver and one copper key: 1→0, 1→0 and 2→1.
		assertEquals(0, shop().getInt("goldkey_n", -1));
		assertEquals(0, shop().getInt("sliverkey_n", -1));
		assertEquals(1, shop().getInt("copperkey_n", -1));

		launch(ModeActivity.class).onKeyDown(KeyEvent.KEYCODE_BACK, null);
		assertEquals(toZjm.class.getName(), started().getComponent().getClassName());
	}

	@Test
	public void aToastBlocksTheButtonsForTwoSeconds() throws Exception {
		launch(ModeActivity.class);
		tap(400, ROW); // no heart: the toast shows
		tap(220, ROW);
		run(1.9);
		tap(220, ROW);
		run(0.1);
		// 1.9 + 0.1 = 2.0 s after the toast, the buttons are still blocked.
		assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
		run(0.2);
		tap(220, ROW);
		// At 2.2 s taps work again.
		assertEquals(toMp.class.getName(), started().getComponent().getClassName());
	}
}
