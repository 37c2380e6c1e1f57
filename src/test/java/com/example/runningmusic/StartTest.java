/*
 * Asks the package manager which activity of this package answers a MAIN intent in the LAUNCHER
 * category, starts it with that intent made explicit, and expects next() to yield ZjmActivity. The
 * name is printed before the assertion, so it shows even when the check fails.
 */
package com.example.runningmusic;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/**
 * Job 1, and the README's start: Android's launcher finds the MAIN/LAUNCHER screen in the
 * manifest and runs it; its loading screen hands on to the screen this prints.
 */
public class StartTest extends AppTest {
	@Test
	@SuppressWarnings("unchecked")
	public void launcherOpensMainScreen() throws Exception {
		Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
				.setPackage(RuntimeEnvironment.getApplication().getPackageName());
		// get(0) throws IndexOutOfBoundsException when no activity in the manifest answers the
		// intent.
		ActivityInfo launcher = RuntimeEnvironment.getApplication().getPackageManager()
				.queryIntentActivities(main, 0).get(0).activityInfo;
		main.setClassName(launcher.packageName, launcher.name);
		launch((Class<Activity>) Class.forName(launcher.name), main);
		Activity shown = next();
		System.out.println("Running Music shows: " + shown.getClass().getSimpleName());
		assertEquals(ZjmActivity.class, shown.getClass());
	}
}
