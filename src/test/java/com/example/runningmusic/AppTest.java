/*
 * Base for the Robolectric tests, driving the app screen by screen. launch builds and sets up an
 * activity and makes it the current screen. next and started wait for the intent the current
 * screen sends and open its target in Android's lifecycle order. run advances the paused main
 * looper's clock, and tap sends touches scaled from 800x480 camera coordinates. closeScreen tears
 * the current screen down after every test, so each test starts without a live activity.
 */
package com.example.runningmusic;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

/**
 * Runs the app as Android would: a screen that starts another is paused, the new one is created
 * from the intent it sent, and a finished screen is destroyed.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
	/**
	 * The current screen's controller; each launch replaces it, and closeScreen clears it.
	 */
	protected ActivityController<? extends Activity> screen;
	static final String SONG = "/sdcard/RunningMusicTest/song.mp3";

	/**
	 * Runs the app as a current Android would, which refuses world-readable preferences, and
	 * registers the song the games play: MediaPlayer prepares only what the run registers.
	 */
	@Before
	public void registerSong() {
		RuntimeEnvironment.getApplication().getApplicationInfo().targetSdkVersion = 34;
		// MediaInfo(6400, 0): a 6400 ms song that prepares with no delay.
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(SONG), new ShadowMediaPlayer.MediaInfo(6400, 0));
	}


	protected <T extends Activity> T launch(Class<T> cls, Intent intent) {
		// setup() takes the activity through create, start, post-create and resume and makes it
		// visible.
		ActivityController<T> next = Robolectric.buildActivity(cls, intent).setup();
		screen = next;
		return next.get();
	}

	protected <T extends Activity> T launch(Class<T> cls) {
		return launch(cls, new Intent(RuntimeEnvironment.getApplication(), cls));
	}

	/** Waits, as the user would, until the current screen starts another, and opens that one. */
	@SuppressWarnings("unchecked")
	protected Activity next() throws Exception {
		Intent intent = started();
		ActivityController<? extends Activity> old = screen;
		// The old screen pauses before the new one is created and stops after it, as on a device;
		// it is destroyed only if it called finish().
		old.pause();
		launch((Class<Activity>) Class.forName(intent.getComponent().getClassName()), intent);
		old.stop();
		if (old.get().isFinishing()) {
			old.destroy();
		}
		return screen.get();
	}

	/** The next screen started, as time goes by for the game loop and the loading threads. */
	protected Intent started() throws Exception {
		// A ten-second wall-clock limit. Each round advances the looper 20 ms of fake time and
		// sleeps 20 ms of real time, so worker threads such as the loading screens' sleeps can
		// finish.
		long end = System.currentTimeMillis() + 10000;
		while (true) {
			run(0.02);
			// Taking the intent removes it from the queue, so each started intent is returned
			// once.
			Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
			if (intent != null) {
				return intent;
			}
			assertTrue("no screen started", System.currentTimeMillis() < end);
			Thread.sleep(20);
		}
	}

	/** Lets the game run for this long. */
	protected void run(double seconds) {
		// idleFor moves the paused looper's clock forward and runs every message that falls due,
		// including the game loop's posts.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis((long) (seconds * 1000)));
	}

	/** A tap on the game screen at camera coordinates (800x480). */
	protected void tap(float x, float y) {
		View view = ((ViewGroup) screen.get().findViewById(android.R.id.content)).getChildAt(0);
		// Example: tap(400, 240) on a 1600x960 view lands at (800, 480).
		float vx = x * view.getWidth() / 800f;
		float vy = y * view.getHeight() / 480f;
		long now = SystemClock.uptimeMillis();
		// Down and up share one time and point: a tap with no movement.
		MotionEvent down = MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, vx, vy, 0);
		view.dispatchTouchEvent(down);
		MotionEvent up = MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, vx, vy, 0);
		view.dispatchTouchEvent(up);
	}

	/** A game screen opened with a track, as the song picker opens it. */
	protected <T extends Activity> T game(Class<T> cls, byte[] gem, Intent extras) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), cls).putExtras(extras)
				.putExtra("num", 4).putExtra("gem", gem).putExtra("path", SONG);
		return launch(cls, intent);
	}

	protected SharedPreferences shop() {
		// The same "shop" preferences, in private mode, that the app reads and writes.
		return RuntimeEnvironment.getApplication().getSharedPreferences("shop", 0);
	}

	/** Closes the current screen, as leaving it would. */
	@After
	public void closeScreen() {
		if (screen != null) {
			screen.pause().stop().destroy();
			screen = null;
		}
	}
}
