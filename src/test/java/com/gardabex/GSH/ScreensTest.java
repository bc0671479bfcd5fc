/*
 * Robolectric tests that open the app's plain screens and its two page viewers one at a time
 * through the App helper. They check title text, the links inside About's text, where buttons lead
 * and that the back and done buttons finish the screen. No state is shared between the tests.
 */
package com.gardabex.GSH;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.text.Spanned;
import android.text.style.URLSpan;
import android.webkit.WebView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ScreensTest {
	/**
	 * Reads the text of the TextView with this id and returns every URLSpan across its whole
	 * length; the cast to Spanned throws ClassCastException if the view holds plain text with no
	 * spans.
	 */
	private static URLSpan[] links(Activity screen, int id) {
		CharSequence text = ((TextView) screen.findViewById(id)).getText();
		return ((Spanned) text).getSpans(0, text.length(), URLSpan.class);
	}

	@Test
	public void staticScreensShowTheirTitles() throws Exception {
		assertEquals("NEWS", App.open(News.class).title.getText().toString());
		assertEquals("INFO", App.open(Info.class).title.getText().toString());
		assertEquals("SHOPPING DESTINATION OF THE MONTH", App.open(ShoppingMonth.class).title.getText().toString());

		About about = App.open(About.class);
		assertEquals("ABOUT GSH APP", about.title.getText().toString());
		assertEquals(1, links(about, R.id.tvAboutCatalog).length);
		URLSpan[] contact = links(about, R.id.tvAboutQuestions);
		// Only the first span is checked; it must be a mail link, and any later ones are just
		// counted.
		assertTrue(contact.length >= 2);
		assertTrue(contact[0].getURL().startsWith("mailto:"));
		App.click(about, R.id.ibCOMMUNITY);
		// Community is never opened: only the class name in the intent that App.next returns is
		// compared.
		assertEquals(Community.class.getName(), App.next(about).getComponent().getClassName());
		App.click(about, R.id.ibBACK);
		assertTrue(about.isFinishing());
	}

	@Test
	public void pageViewersShowTheirPageAndCloseOnDone() throws Exception {
		// Both viewers read the same "webUrl" extra and share the wvViewer and buttonWebDone ids,
		// so one loop body covers both; the raw Class array is what allows this loop without a
		// generic array.
		for (Class<? extends Activity> viewer : new Class[] { WebViewer.class, GalleryViewer.class }) {
			Activity screen = App.open(viewer, "webUrl", "http://gsh.magazine.example/index.php/page/entry/sg_kith");
			// The shadow reports the URL the WebView was asked to load, since Robolectric does not
			// fetch pages.
			assertEquals("http://gsh.magazine.example/index.php/page/entry/sg_kith",
					shadowOf((WebView) screen.findViewById(R.id.wvViewer)).getLastLoadedUrl());
			App.click(screen, R.id.buttonWebDone);
			assertTrue(screen.isFinishing());
		}
	}
}
