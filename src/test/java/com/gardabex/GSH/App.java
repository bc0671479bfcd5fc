package com.gardabex.GSH;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.os.Looper;
import android.os.SystemClock;

import java.time.Duration;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** Starts the app as Android would and opens its screens for the tests. */
public class App {
	/** Launches Splash, waits for its timer and seeding, and follows the GSHMENU intent it sends. */
	public static main start() throws InterruptedException {
		Splash splash = Robolectric.buildActivity(Splash.class).setup().get();
		Intent next = null;
		for (int i = 0; i < 600 && next == null; i++) {
			Thread.sleep(100);
			shadowOf(Looper.getMainLooper()).idle();
			next = shadowOf(splash).getNextStartedActivity();
		}
		assertEquals("android.intent.action.GSHMENU", next.getAction());
		ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(next, 0);
		Intent resolved = new Intent(next).setClassName(info.activityInfo.packageName, info.activityInfo.name);
		return (main) Robolectric.buildActivity(main.class, resolved).setup().get();
	}

	public static DatabaseControl db() {
		return new DatabaseControl(RuntimeEnvironment.getApplication()).open();
	}

	public static int count(Cursor cursor) {
		int n = cursor.getCount();
		cursor.close();
		return n;
	}
}
