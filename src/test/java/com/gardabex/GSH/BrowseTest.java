/*
 * Walks the offline browsing screens over the seeded database: regions to cities to a city's
 * stores, the downloaded-cities list with its delete, and the favourites list with its removal.
 * Each test starts from the same seeded file through App.seed. rowTitle and rowIndex read rows
 * through the adapter, so they work whether or not a row is on screen.
 */
package com.gardabex.GSH;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.database.Cursor;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BrowseTest {
	private DatabaseControl db;

	@Before
	public void seed() throws Exception {
		App.seed();
		db = App.db();
	}

	static String rowTitle(ListView list, int position) {
		// A null convertView makes the adapter inflate a new row on each call, so no row is shared
		// between lookups.
		View row = list.getAdapter().getView(position, null, list);
		return ((TextView) row.findViewById(R.id.txtTitle)).getText().toString();
	}

	static int rowIndex(ListView list, String title) {
		for (int i = 0; i < list.getCount(); i++) {
			if (rowTitle(list, i).equals(title)) return i;
		}
		return -1;
	}

	/** A London store, so that a second city has stores. */
	private long addLondonStore() {
		// The 4 is the city that fetchStoresByCity(4) counts after the delete below, and the
		// returned row id is later used as the favourite's store id.
		return db.addStore("ldn_shop_test", 4, 1, "LONDON SHOP", "A shop.", "", "", "", "", "1 High St", "",
				"", "", null);
	}

	@Test
	public void regionsThenCitiesThenTheCityStores() throws Exception {
		ShoppingDestinations regions = App.open(ShoppingDestinations.class);
		ListView regionList = App.list(regions, R.id.listView2);
		assertEquals(6, regionList.getCount());
		assertEquals("ASIA", rowTitle(regionList, 1));
		App.clickRow(regionList, 1);

		Cities cities = App.follow(regions);
		assertEquals("ASIA", cities.title.getText().toString());
		App.keepsToItsSite(cities, R.id.wvBanner);
		ListView cityList = App.list(cities, R.id.listView3);
		assertEquals(14, cityList.getCount());
		App.clickRow(cityList, rowIndex(cityList, "SINGAPORE"));
		// The city travels as a string extra, so Store receives "1" rather than an int.
		Intent open = App.next(cities);
		assertEquals("1", open.getStringExtra("cityId"));
		Store store = App.open(open);
		assertEquals("SINGAPORE - SHOP", store.title.getText().toString());
		assertEquals(9, App.list(store, R.id.listView4).getCount());
	}

	@Test
	public void downloadedCitiesOpenAndDeleteButNotSingapore() throws Exception {
		addLondonStore();
		DownloadedCities screen = App.open(DownloadedCities.class);
		App.keepsToItsSite(screen, R.id.wvBanner);
		ListView list = App.list(screen, R.id.listView3);
		// With the added LONDON store the list has two cities, with LONDON at row 0.
		assertEquals(2, list.getCount());
		View london = list.getAdapter().getView(0, null, list);
		View singapore = list.getAdapter().getView(1, null, list);
		// SINGAPORE's delete button is hidden, so that city can't be removed from this list.
		assertEquals(View.INVISIBLE, singapore.findViewById(R.id.ibDeleteRowButton).getVisibility());

		App.clickRow(list, 1);
		Intent open = App.next(screen);
		assertEquals(Store.class.getName(), open.getComponent().getClassName());
		assertEquals("1", open.getStringExtra("cityId"));

		london.findViewById(R.id.ibDeleteRowButton).performClick();
		// The delete happens only once the dialog is confirmed; afterwards the screen starts
		// itself again, which follow picks up.
		App.confirm();
		assertEquals(0, App.count(db.fetchStoresByCity(4)));
		assertTrue(App.count(db.fetchStoresByCity(1)) > 0);
		DownloadedCities again = App.follow(screen);
		assertEquals(1, App.list(again, R.id.listView3).getCount());
	}

	@Test
	public void favouritesOpenWithTheirOwnCityAndRemove() throws Exception {
		int london = (int) addLondonStore();
		Cursor surrender = db.fetchStoresById("sg_shop_surrender");
		surrender.moveToFirst();
		// Column 0 of the store row is taken as its id for the favourite.
		db.addFavourite(surrender.getInt(0));
		surrender.close();
		db.addFavourite(london);

		Favourites favourites = App.open(Favourites.class);
		ListView list = App.list(favourites, R.id.listView4);
		assertEquals(2, list.getCount());
		assertEquals("SURRENDER", rowTitle(list, 0));
		App.clickRow(list, 0);
		Intent first = App.next(favourites);
		assertEquals(ArticleInfo.class.getName(), first.getComponent().getClassName());
		assertEquals("sg_shop_surrender", first.getStringExtra("storeId"));
		// Each favourite carries its own store's city, 1 here and 4 for the LONDON one.
		assertEquals("1", first.getStringExtra("cityId"));
		App.clickRow(list, 1);
		assertEquals("4", App.next(favourites).getStringExtra("cityId"));

		// A long press, not a click, starts the removal, and only confirming the dialog deletes
		// the row.
		App.longPressRow(list, 0);
		App.confirm();
		assertEquals(1, App.count(db.fetchFavourites()));
		assertEquals(1, App.list(App.follow(favourites), R.id.listView4).getCount());
	}
}
