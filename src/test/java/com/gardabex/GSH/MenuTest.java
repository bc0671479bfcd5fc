/*
 * Checks the main menu over the seeded database: a fling moves the store slideshow and its label,
 * and each menu button starts its own screen.
 */
package com.gardabex.GSH;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import android.content.Intent;
import android.view.MotionEvent;
import android.widget.TextView;
import android.widget.ViewFlipper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MenuTest {
	@Before
	public void seed() throws Exception {
		App.seed();
	}

	@Test
	public void swipingTheSlideshowMovesToAnotherStore() throws Exception {
		main menu = App.open(main.class);
		ViewFlipper slides = (ViewFlipper) menu.findViewById(R.id.vfGallery);
		TextView label = (TextView) menu.findViewById(R.id.tvSlideLabel);
		String first = label.getText().toString();

		MotionEvent down = MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 50, 100, 0);
		MotionEvent up = MotionEvent.obtain(0, 100, MotionEvent.ACTION_UP, 300, 100, 0);
		// A fling from x 50 to x 300 with positive velocity shows the next slide, child 1. The
		// opposite fling below brings back child 0 and the first label.
		menu.onFling(down, up, 1000, 0);
		assertEquals(1, slides.getDisplayedChild());
		assertNotEquals(first, label.getText().toString());
		// The last 13 characters, " :: SINGAPORE", name the city of the slide's store.
		assertEquals(" :: SINGAPORE", label.getText().toString().substring(label.length() - 13));
		menu.onFling(up, down, -1000, 0);
		assertEquals(0, slides.getDisplayedChild());
		assertEquals(first, label.getText().toString());
	}

	@Test
	public void eachMenuButtonOpensItsScreen() throws Exception {
		main menu = App.open(main.class);
		int[] buttons = { R.id.ibShoppingDestinations, R.id.ibGlobalStreet, R.id.ibCommunity, R.id.ibGSS,
				R.id.ibFAV, R.id.ibAbout, R.id.ibUpdate, R.id.ibUpdateText, R.id.rlCommunity };
		Class<?>[] screens = { ShoppingDestinations.class, DownloadedCities.class, Community.class,
				GlobalStreetShots.class, Favourites.class, About.class, ContentUpdate.class, AppUpdate.class,
				Community.class };
		// buttons[i] must start screens[i]; ibCommunity and rlCommunity both open Community.
		for (int i = 0; i < buttons.length; i++) {
			App.click(menu, buttons[i]);
			assertEquals(screens[i].getName(), App.next(menu).getComponent().getClassName());
		}
		// The month's destination opens Store for city 1, the seeded SINGAPORE.
		App.click(menu, R.id.ibMonthDestination);
		Intent month = App.next(menu);
		assertEquals(Store.class.getName(), month.getComponent().getClassName());
		assertEquals("1", month.getStringExtra("cityId"));
		Store store = App.open(month);
		assertEquals("SINGAPORE - SHOP", store.title.getText().toString());
	}
}
