package com.gardabex.GSH;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ListView;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

/** Starts the app as Android would and moves through its screens for the tests. */
public class App {
	private static byte[] seededDatabase;

	/** Launches Splash, waits for its timer and seeding, and follows the GSHMENU intent it sends. */
	public static main start() throws Exception {
		ContentServer.ensure();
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

	/**
	 * Gives this test the database that Splash's first run makes: seeded by Splash once, then the
	 * same file is handed to the tests after it.
	 */
	public static void seed() throws Exception {
		File file = RuntimeEnvironment.getApplication().getDatabasePath("gsh.db");
		if (seededDatabase == null) {
			start();
			seededDatabase = Files.readAllBytes(file.toPath());
		} else {
			file.getParentFile().mkdirs();
			Files.write(file.toPath(), seededDatabase);
		}
	}

	public static DatabaseControl db() {
		return new DatabaseControl(RuntimeEnvironment.getApplication()).open();
	}

	public static int count(Cursor cursor) {
		int n = cursor.getCount();
		cursor.close();
		return n;
	}

	/** Starts the screen with the intent that its caller sends. */
	@SuppressWarnings("unchecked")
	public static <T extends Activity> T open(Intent intent) throws Exception {
		Class<T> screen = (Class<T>) Class.forName(intent.getComponent().getClassName());
		T activity = Robolectric.buildActivity(screen, intent).setup().get();
		idle(0);
		return activity;
	}

	public static <T extends Activity> T open(Class<T> screen, String... extras) throws Exception {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), screen);
		for (int i = 0; i < extras.length; i += 2) {
			intent.putExtra(extras[i], extras[i + 1]);
		}
		return open(intent);
	}

	/** The next screen that this one started. */
	public static Intent next(Activity from) {
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertNotNull("no screen was started", intent);
		return intent;
	}

	public static <T extends Activity> T follow(Activity from) throws Exception {
		return open(next(from));
	}

	public static void click(Activity screen, int id) {
		screen.findViewById(id).performClick();
		idle(0);
	}

	public static ListView list(Activity screen, int id) {
		ListView list = (ListView) screen.findViewById(id);
		list.measure(0, 0);
		list.layout(0, 0, 480, 3000);
		return list;
	}

	public static void clickRow(ListView list, int position) {
		list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
		idle(0);
	}

	public static void longPressRow(ListView list, int position) {
		View row = list.getAdapter().getView(position, null, list);
		list.getOnItemLongClickListener().onItemLongClick(list, row, position, position);
		idle(0);
	}

	/** A link in the screen's page to another site opens in the browser; one on the page's own site stays. */
	public static void keepsToItsSite(Activity screen, int webViewId) {
		WebView view = (WebView) screen.findViewById(webViewId);
		WebViewClient client = shadowOf(view).getWebViewClient();
		assertFalse(client.shouldOverrideUrlLoading(view, shadowOf(view).getLastLoadedUrl() + "?page=2"));
		assertTrue(client.shouldOverrideUrlLoading(view, "http://advertiser.example/offer"));
		Intent outside = next(screen);
		assertEquals(Intent.ACTION_VIEW, outside.getAction());
		assertEquals("http://advertiser.example/offer", outside.getDataString());
	}

	/** Says yes to the dialog on screen. */
	public static void confirm() {
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		idle(0);
	}

	private static PausedExecutorService tasks;

	/** Holds the screens' AsyncTasks back until settle() runs them, so that a test can wait for them. */
	public static void holdTasks() {
		tasks = new PausedExecutorService();
		ShadowPausedAsyncTask.overrideExecutor(tasks);
	}

	/** Lets the screens' delays pass and their background work finish, a step at a time. */
	public static void settle() {
		for (int i = 0; i < 10; i++) {
			idle(1);
			tasks.runAll();
			idle(0);
		}
	}

	/** Lets the main thread run what it has posted in the next seconds. */
	public static void idle(int seconds) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
	}
}
