/*
 * Taps the main screen's menu row and dialogs at camera coordinates and checks three things: the
 * screens that follow, the preference keys saved, and the exit path. System.exit is caught by a
 * temporary SecurityManager that turns the exit into an exception.
 */
package com.example.runningmusic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.KeyEvent;

import java.security.Permission;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** Jobs 2, 3 and 4: the main screen's buttons, its settings dialog and its exit dialog. */
public class MainScreenTest extends AppTest {
	/**
	 * Camera y of the menu buttons' row.
	 */
	static final float ROW = 380;

	@Test
	public void startButtonLeadsThroughToModeToModeSelect() throws Exception {
		launch(ZjmActivity.class);
		tap(400, ROW);
		assertEquals(toMode.class, next().getClass());
		assertEquals(ModeActivity.class, next().getClass());
	}

	@Test
	public void settingsDialogSavesOnConfirmOnly() throws Exception {
		launch(ZjmActivity.class);
		tap(100, ROW);
		// Gives the settings dialog time to open before its controls are tapped.
		run(1.5);
		tap(330, 180); // sound off
		tap(420, 240); // order off, so loop on
		tap(350, 300); // confirm
		assertFalse(shop().getBoolean("issound", true));
		assertFalse(shop().getBoolean("isshunxu", true));
		assertTrue(shop().getBoolean("isxunhuan", false));

		tap(100, ROW);
		run(1.5);
		tap(475, 180); // vibration off
		tap(515, 240); // loop off, so order on
		// Cancel leaves the values saved by the earlier confirm.
		tap(450, 300); // cancel
		assertTrue(shop().getBoolean("isshock", true));
		assertTrue(shop().getBoolean("isxunhuan", false));
	}

	@Test
	public void exitDialogBackClosesItAndExitEndsTheApp() throws Exception {
		ZjmActivity main = launch(ZjmActivity.class);
		main.onKeyDown(KeyEvent.KEYCODE_BACK, null);
		tap(400, ROW); // the menu is blocked while the dialog shows
		run(3);
		// Nothing started while the dialog is shown, even after three seconds.
		assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
		tap(450, 300); // back
		tap(700, ROW); // the exit button opens it again
		run(4);
		SecurityManager before = System.getSecurityManager();
		// checkPermission allows everything, so the old manager can be put back. Only exits are
		// turned into an exception carrying their status.
		System.setSecurityManager(new SecurityManager() {
			@Override
			public void checkPermission(Permission perm) {
			}

			@Override
			public void checkExit(int status) {
				throw new SecurityException("exit " + status);
			}
		});
		try {
			tap(340, 300); // exit
			throw new AssertionError("the app did not exit");
		} catch (SecurityException e) {
			assertEquals("exit 0", e.getMessage());
		} finally {
			System.setSecurityManager(before);
		}
		// The exit path also finished the activity.
		assertTrue(main.isFinishing());
	}
}
