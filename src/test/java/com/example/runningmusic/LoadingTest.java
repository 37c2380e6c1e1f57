/*
 * Launches each loading screen with a "mode" extra and checks three things: a tip image is shown,
 * the next screen starts no sooner than one second of real time, and the extra arrives unchanged.
 */
package com.example.runningmusic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.ImageView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** Job 5: each loading screen shows a tip, then opens its screen with the extras it got. */
public class LoadingTest extends AppTest {
	@Test
	public void loadingScreensHandOnWithTheirExtras() throws Exception {
		// Pairs of a loading screen and the screen it must open.
		Class<?>[][] pairs = { { toZjm.class, ZjmActivity.class }, { toMode.class, ModeActivity.class },
				{ toMp.class, MediaPlayerActivity.class }, { toShop.class, ShopActivity.class },
				{ toZhanji.class, ZhanjiActivity.class } };
		for (Class<?>[] pair : pairs) {
			@SuppressWarnings("unchecked")
			Class<Activity> loading = (Class<Activity>) pair[0];
			Intent intent = new Intent(RuntimeEnvironment.getApplication(), loading).putExtra("mode", 3);
			long begin = System.currentTimeMillis();
			Activity shown = launch(loading, intent);
			assertNotNull(((ImageView) shown.findViewById(R.id.imageView2)).getDrawable());
			Intent next = started();
			// Wall-clock time is measured because the delay is a real Thread.sleep on a worker
			// thread.
			assertTrue(System.currentTimeMillis() - begin >= 1000);
			assertEquals(pair[1].getName(), next.getComponent().getClassName());
			assertEquals(3, next.getIntExtra("mode", 0));
			// Closed before the next pair, so each loading screen starts alone.
			closeScreen();
		}
	}
}
