/*
 * Covers first launch end to end. App.start opens the menu, and the test checks what it shows and
 * then counts the rows seeded into the database through DatabaseControl. A second App.start then
 * shows that seeding runs only once. The pinned counts are 6 items, 38 cities, 5 top entries and
 * one featuredCity setting.
 */
package com.gardabex.GSH;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.database.Cursor;
import android.widget.TextView;
import android.widget.ViewFlipper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StartTest {
	@Test
	public void firstRunSeedsOnceAndOpensTheMenu() throws Exception {
		main menu = App.start();
		assertEquals("GLOBAL SHOPPING HAUNTS", menu.title.getText().toString());
		// The slide label ends with the city name after " :: ", and the downloaded-city counter
		// reads "1".
		assertTrue(((TextView) menu.findViewById(R.id.tvSlideLabel)).getText().toString().endsWith(" :: SINGAPORE"));
		assertTrue(((ViewFlipper) menu.findViewById(R.id.vfGallery)).getChildCount() > 0);
		assertEquals("1", ((TextView) menu.findViewById(R.id.tvDNumberOfCities)).getText().toString());

		DatabaseControl db = App.db();
		assertEquals(6, App.count(db.fetchAllItems()));
		assertEquals(38, App.count(db.fetchCities()));
		// The store count for city 1 is kept so the second start can be compared against it
		// instead of a fixed number.
		int stores = App.count(db.fetchStoresByCity(1));
		assertTrue(stores > 0);
		assertEquals(5, App.count(db.fetchTop10()));
		assertEquals(1, App.count(db.getSetting("featuredCity")));
		// Column 0 of the first store row is its numeric id, which is passed to
		// fetchStorePrimaryImage and must give exactly one image.
		Cursor store = db.fetchStoresByCity(1);
		store.moveToFirst();
		assertEquals(1, App.count(db.fetchStorePrimaryImage(store.getInt(0))));
		store.close();

		// a second start finds the database filled and seeds nothing again
		App.start();
		// The same db handle reads the rows after the second start, so a repeated seed would show
		// up here as more than 38 cities or a second featuredCity row.
		assertEquals(38, App.count(db.fetchCities()));
		assertEquals(stores, App.count(db.fetchStoresByCity(1)));
		assertEquals(1, App.count(db.getSetting("featuredCity")));
		db.close();
	}
}
