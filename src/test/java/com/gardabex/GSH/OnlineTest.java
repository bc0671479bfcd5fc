/*
 * Tests the screens that fetch from the content server, using the server that ContentServer starts
 * from stubs/. Each test starts from the seeded database. holdTasks is called before any screen
 * opens, so the screens' AsyncTasks queue up and run only when App.settle is called; this lets a
 * test check a screen both before and after its network work. The helpers read back what the
 * screens save: a setting value, the newest update key, or the drawable resource that an image
 * view shows.
 */
package com.gardabex.GSH;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

/** The jobs that call the content server, run against its stand-in in stubs/. */
@RunWith(RobolectricTestRunner.class)
public class OnlineTest {
	private DatabaseControl db;

	@Before
	public void seed() throws Exception {
		App.seed();
		ContentServer.ensure();
		// This must come before any screen opens; otherwise that screen's tasks would go to the
		// default executor, and settle couldn't wait for them.
		App.holdTasks();
		db = App.db();
	}

	private static String setting(DatabaseControl db, String option) {
		Cursor cursor = db.getSetting(option);
		// Assumes the setting exists: on an empty cursor, getString throws.
		cursor.moveToFirst();
		String value = cursor.getString(cursor.getColumnIndex("value"));
		cursor.close();
		return value;
	}

	private static String latestKey(DatabaseControl db) {
		Cursor cursor = db.getLatestUpdates();
		// Returns null when no update key has been saved yet.
		String key = cursor.moveToFirst() ? cursor.getString(cursor.getColumnIndex("updateKey")) : null;
		cursor.close();
		return key;
	}

	private static int shownImage(ImageView view) {
		// The resource id the drawable was created from, so a test can tell which icon a button
		// shows.
		return shadowOf(view.getDrawable()).getCreatedFromResId();
	}

	@Test
	public void theMenuSeesAWaitingUpdateUntilTheUpdatePageSavesItsKey() throws Exception {
		main menu = App.open(main.class);
		App.settle();
		ImageButton updates = (ImageButton) menu.findViewById(R.id.ibUpdateText);
		// Before any key is saved, the server's update counts as new and the active icon shows.
		assertEquals(R.drawable.real_update_active, shownImage(updates));

		App.click(menu, R.id.ibUpdateText);
		AppUpdate page = App.follow(menu);
		App.settle();
		// Opening the update page and letting it settle saves the server's current key.
		assertEquals("2026-12-01", latestKey(db));
		App.keepsToItsSite(page, R.id.wvViewer);
		App.keepsToItsSite(page, R.id.wvBanner);

		main again = App.open(main.class);
		App.settle();
		// With that key saved, a fresh menu shows the plain icon.
		assertEquals(R.drawable.real_update, shownImage((ImageButton) again.findViewById(R.id.ibUpdateText)));
	}

	@Test
	public void dailyUpdateShowsTheMessageAndSavesTheKey() throws Exception {
		DailyUpdate daily = App.open(DailyUpdate.class);
		App.settle();
		// The daily message names a city from the server's data, and its key is saved as well.
		assertTrue(((TextView) daily.findViewById(R.id.tvRealUpdate)).getText().toString().contains("LISBON"));
		assertEquals("2026-12-01", latestKey(db));
		// with the current key saved, the server has no newer update to send
		DailyUpdate again = App.open(DailyUpdate.class);
		App.settle();
		assertEquals("", ((TextView) again.findViewById(R.id.tvRealUpdate)).getText().toString());
	}

	@Test
	public void citiesStoresTheCityTheAppLacks() throws Exception {
		// Region 3 is EUROPE; the server lists LISBON, city 39, which the seeded database lacks.
		Cities europe = App.open(Cities.class, "pageTitle", "EUROPE", "regionId", "3");
		App.settle();
		Cursor lisbon = db.fetchCityById(39);
		assertEquals(1, lisbon.getCount());
		lisbon.moveToFirst();
		assertEquals("LISBON", lisbon.getString(lisbon.getColumnIndex("name")));
		lisbon.close();
		// After the new city is added, the city table holds 39 rows. Reopening lists LISBON from
		// the database without waiting on tasks.
		assertEquals(39, App.count(db.fetchCities()));
		Cities again = App.open(Cities.class, "pageTitle", "EUROPE", "regionId", "3");
		assertTrue(BrowseTest.rowIndex(App.list(again, R.id.listView3), "LISBON") >= 0);
	}

	@Test
	public void editorsPicksSaveTheFeaturedCityAndOpenItsStoresOnline() throws Exception {
		EditorsTop10 editors = App.open(EditorsTop10.class);
		App.settle();
		// Opening the picks saves the featured city's id, "4", as a setting.
		assertEquals("4", setting(db, "featuredCity"));
		ListView picks = App.list(editors, R.id.lvEditors10);
		assertEquals(3, picks.getCount());
		assertEquals("PARIS", BrowseTest.rowTitle(picks, 0));
		App.clickRow(picks, 0);
		Intent online = App.next(editors);
		// A pick opens its city's stores in online mode rather than from the database.
		assertTrue(online.getBooleanExtra("onlineMode", false));

		Store shops = App.open(online);
		App.settle();
		ListView list = App.list(shops, R.id.listView4);
		assertEquals(1, list.getCount());
		assertEquals("MERCI", BrowseTest.rowTitle(list, 0));
		View row = list.getAdapter().getView(0, null, list);
		// The row's icon has been fetched and decoded, so the image view holds a real bitmap.
		assertNotNull(((BitmapDrawable) ((ImageView) row.findViewById(R.id.ivRowImage)).getDrawable()).getBitmap());
		App.clickRow(list, 0);
		Intent article = App.next(shops);
		assertEquals("par_shop_merci", article.getStringExtra("storeId"));
		assertTrue(article.getBooleanExtra("onlineMode", false));
		ArticleInfo merci = App.open(article);
		// Online, the add-to-favourites button is hidden.
		assertEquals(View.GONE, merci.findViewById(R.id.ibADDFAVOURITES).getVisibility());
		App.settle();
		// After settle, the store's address from the server is expected among the info layout's
		// text views.
		StoreTest.textView((LinearLayout) merci.findViewById(R.id.llInfo), "111 Boulevard Beaumarchais");
		onlineTabsList(shops, "BREIZH CAFE", "HOTEL AMOUR");
	}

	/** From a Store online, the GRUB and STAY tabs list the city's stores from the server too. */
	private static void onlineTabsList(Store shops, String grubStore, String stayStore) throws Exception {
		// Each tab is a new screen whose list fills only after settle; the title of its first row
		// is checked.
		App.click(shops, R.id.ibGRUB);
		Grub grub = App.follow(shops);
		App.settle();
		assertEquals(grubStore, BrowseTest.rowTitle(App.list(grub, R.id.listView4), 0));
		App.click(grub, R.id.ibSTAY);
		Stay stay = App.follow(grub);
		App.settle();
		assertEquals(stayStore, BrowseTest.rowTitle(App.list(stay, R.id.listView4), 0));
	}

	@Test
	public void articleInfoRefreshesTheStoreFromTheServer() throws Exception {
		db.addStore("ldn_shop_darkroom", 4, 1, "DARKROOM", "Old text.", "", "", "", "", "", "", "", "", null);
		ArticleInfo info = App.open(ArticleInfo.class, "pageTitle", "DARKROOM", "storeId", "ldn_shop_darkroom",
				"cityId", "4");
		// The saved text shows at once; the server's copy replaces it only once the task runs.
		assertEquals("Old text.", ((TextView) info.findViewById(R.id.tvINFORMATION)).getText().toString());
		App.settle();
		String fresh = "Jewellery, bags and homeware in bold graphic shapes.";
		assertEquals(fresh, ((TextView) info.findViewById(R.id.tvINFORMATION)).getText().toString());
		Cursor store = db.fetchStoresById("ldn_shop_darkroom");
		store.moveToFirst();
		// The refresh writes the description and address back to the database, not just to the
		// screen.
		assertEquals(fresh, store.getString(store.getColumnIndex("description")));
		assertEquals("52 Lamb's Conduit Street", store.getString(store.getColumnIndex("address")));
		store.close();

		// a store with no main image on the server is saved too, and keeps its icon
		db.addStore("par_stay_amour", 5, 3, "HOTEL AMOUR", "Old text.", "", "", "", "", "", "", "", "",
				new byte[] { 1, 2, 3 });
		App.open(ArticleInfo.class, "pageTitle", "HOTEL AMOUR", "storeId", "par_stay_amour", "cityId", "5");
		App.settle();
		Cursor amour = db.fetchStoresById("par_stay_amour");
		amour.moveToFirst();
		assertEquals("A small hotel with a garden restaurant.", amour.getString(amour.getColumnIndex("description")));
		// The icon keeps its three bytes, so a missing main image on the server doesn't clear it.
		assertEquals(3, amour.getBlob(amour.getColumnIndex("imageIcon")).length);
		amour.close();
	}

	@Test
	public void galleryOnlineLoadsTheStoreImages() throws Exception {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), ArticleGallery.class)
				.putExtra("pageTitle", "MERCI").putExtra("storeId", "par_shop_merci").putExtra("cityId", "5")
				.putExtra("onlineMode", true);
		ArticleGallery gallery = App.open(intent);
		App.settle();
		// The two images from the server become two flipper children.
		assertEquals(2, ((ViewFlipper) gallery.findViewById(R.id.vfArticle)).getChildCount());
	}

	@Test
	public void contentUpdateDownloadsThePickedCities() throws Exception {
		// a device with wifi and no mobile radio
		ConnectivityManager network = (ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo wifi = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
				ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED);
		shadowOf(network).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, null);
		shadowOf(network).setNetworkInfo(ConnectivityManager.TYPE_WIFI, wifi);
		// Wifi is both listed and active, and no mobile network exists.
		shadowOf(network).setActiveNetworkInfo(wifi);
		ContentUpdate update = App.open(ContentUpdate.class);
		App.settle();
		ListView cities = App.list(update, R.id.listView3);
		// Three cities are offered. Rows 0 and 1 are picked, city ids 4 and 5, and row 2's city 39
		// is left out.
		assertEquals(3, cities.getCount());
		App.clickRow(cities, 0);
		App.clickRow(cities, 1);
		View picked = cities.getAdapter().getView(0, null, cities);
		// A picked row shows its ivGreaterThan mark.
		assertEquals(View.VISIBLE, picked.findViewById(R.id.ivGreaterThan).getVisibility());
		App.click(update, R.id.ibDownloadShop);
		// The download waits for the dialog; confirming it queues the work that settle then runs.
		App.confirm();
		App.settle();
		assertEquals(3, App.count(db.fetchStoresByCity(4)));
		assertEquals(3, App.count(db.fetchStoresByCity(5)));
		assertEquals(0, App.count(db.fetchStoresByCity(39)));
		Cursor darkroom = db.fetchStoresById("ldn_shop_darkroom");
		darkroom.moveToFirst();
		int id = darkroom.getInt(0);
		darkroom.close();
		// The store gets two gallery images, one of them marked primary.
		assertEquals(2, App.count(db.fetchStoreImages(id)));
		assertEquals(1, App.count(db.fetchStorePrimaryImage(id)));

		ContentUpdate again = App.follow(update);
		App.settle();
		// Reopened, the screen offers only the city that has not been downloaded.
		assertEquals(1, App.list(again, R.id.listView3).getCount());
	}

	/**
	 * Native graphics mode decodes bitmaps for real, which is what makes a broken image fail to
	 * decode.
	 */
	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void aDamagedImageOnTheServerLosesOnlyItself() throws Exception {
		// stubs/content.json lists LONDON's three store icons and DARKROOM's first gallery image as broken
		Intent online = new Intent(RuntimeEnvironment.getApplication(), Store.class).putExtra("pageTitle", "LONDON")
				.putExtra("cityId", "4").putExtra("onlineMode", true);
		Store shops = App.open(online);
		App.settle();
		// Despite the broken icons, the store list still shows, and so do the GRUB and STAY tabs.
		assertEquals("DARKROOM", BrowseTest.rowTitle(App.list(shops, R.id.listView4), 0));
		onlineTabsList(shops, "TOWPATH CAFE", "THE ZETTER TOWNHOUSE");

		ContentUpdate update = App.open(ContentUpdate.class);
		App.settle();
		App.clickRow(App.list(update, R.id.listView3), 0);
		App.click(update, R.id.ibDownloadShop);
		App.confirm();
		App.settle();
		Cursor darkroom = db.fetchStoresById("ldn_shop_darkroom");
		darkroom.moveToFirst();
		// Of the two gallery images, the broken one is dropped and the other is saved.
		assertEquals(1, App.count(db.fetchStoreImages(darkroom.getInt(0))));
		darkroom.close();
	}

	@Test
	public void shopDownloadFetchesTheWholeCityThenOpensIt() throws Exception {
		ShopDownload download = App.open(ShopDownload.class, "pageTitle", "LONDON", "cityId", "4");
		App.settle();
		// Before the download the list has one row; afterwards the database holds all three of the
		// city's stores.
		assertEquals(1, App.list(download, R.id.listView4).getCount());
		App.click(download, R.id.ibDownloadShop);
		App.settle();
		assertEquals(3, App.count(db.fetchStoresByCity(4)));
		// Once the stores are saved, the screen opens the city in Store, which now reads from the
		// database.
		Intent open = App.next(download);
		assertEquals(Store.class.getName(), open.getComponent().getClassName());
		Store store = App.open(open);
		assertEquals("DARKROOM", BrowseTest.rowTitle(App.list(store, R.id.listView4), 0));
	}

	@Test
	public void aCityTheServerLacksShowsAnErrorAndAnEmptyList() throws Exception {
		ShopDownload download = App.open(ShopDownload.class, "pageTitle", "TOKYO", "cityId", "8");
		App.settle();
		assertEquals(0, App.list(download, R.id.listView4).getCount());
		String message = ShadowToast.getTextOfLatestToast();
		// Either message is accepted, and the download button is hidden.
		assertTrue(message, message.equals("CONNECTION ERROR") || message.equals("NO INTERNET CONNECTION"));
		assertEquals(View.GONE, download.findViewById(R.id.ibDownloadShop).getVisibility());
	}

	@Test
	public void streetShotsFromCountriesToTheirGridToAPage() throws Exception {
		GlobalStreetShots countries = App.open(GlobalStreetShots.class);
		App.settle();
		ListView list = App.list(countries, R.id.lvEditors10);
		assertEquals(2, list.getCount());
		// The server lists two countries, with JAPAN first.
		assertEquals("JAPAN", BrowseTest.rowTitle(list, 0));
		App.clickRow(list, 0);
		CountryStreetShots japan = App.follow(countries);
		App.settle();
		GridView grid = (GridView) japan.findViewById(R.id.gridView2);
		assertEquals(3, grid.getCount());
		// A row built over the reused view of position 0 holds the same bitmap object as a fresh
		// row for position 1, so images are kept per position rather than per view.
		View reused = grid.getAdapter().getView(1, grid.getAdapter().getView(0, null, grid), grid);
		assertSame(gridImage(grid.getAdapter().getView(1, null, grid)), gridImage(reused));
		grid.performItemClick(grid.getAdapter().getView(2, null, grid), 2, 2);
		Intent page = App.next(japan);
		assertEquals(GalleryViewer.class.getName(), page.getComponent().getClassName());
		assertTrue(page.getStringExtra("webUrl").endsWith("/index.php/content/get_gss_city_images_by_url/1/2"));
	}

	private static Bitmap gridImage(View cell) {
		return ((BitmapDrawable) ((ImageView) cell.findViewById(R.id.grid_item_image)).getDrawable()).getBitmap();
	}

	@Test
	public void imageViewerSwipesToImagesTheServerDidNotSend() throws Exception {
		MotionEvent left = MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 50, 100, 0);
		MotionEvent right = MotionEvent.obtain(0, 100, MotionEvent.ACTION_UP, 300, 100, 0);
		for (String country : new String[] { "9", "1" }) { // one the server lacks, one with three images
			Intent intent = new Intent(RuntimeEnvironment.getApplication(), ImageViewer.class)
					.putExtra("currentImgId", "11").putExtra("imgPosition", 0).putExtra("totalImages", 4)
					.putExtra("imgIds", new String[] { "11", "12", "13", "14" }).putExtra("countryId", country);
			ImageViewer viewer = App.open(intent);
			App.settle();
			// A fling from x 50 to x 300 with positive velocity goes back from the first image to
			// the last, "4/4", whether or not the server has the country.
			viewer.onFling(left, right, 1000, 0);
			assertEquals("4/4", ((TextView) viewer.findViewById(R.id.tvImageTitle)).getText().toString());
		}
	}

	@Test
	public void imageViewerSwipesThroughACountryAndTogglesItsBar() throws Exception {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), ImageViewer.class)
				.putExtra("currentImgId", "11").putExtra("imgPosition", 0).putExtra("totalImages", 3)
				.putExtra("imgIds", new String[] { "11", "12", "13" }).putExtra("countryId", "1");
		ImageViewer viewer = App.open(intent);
		App.settle();
		ImageView image = (ImageView) viewer.findViewById(R.id.ivImageHolder);
		// The first image is fetched and decoded before any swipe.
		assertNotNull(((BitmapDrawable) image.getDrawable()).getBitmap());
		TextView label = (TextView) viewer.findViewById(R.id.tvImageTitle);
		assertEquals("1/3", label.getText().toString());
		MotionEvent right = MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 300, 100, 0);
		MotionEvent left = MotionEvent.obtain(0, 100, MotionEvent.ACTION_UP, 50, 100, 0);
		// A right-to-left fling with negative velocity moves forward from 1/3 to 2/3.
		viewer.onFling(right, left, -1000, 0);
		assertEquals("2/3", label.getText().toString());
		// Each long press toggles the top bar between invisible and visible.
		viewer.onLongPress(left);
		assertEquals(View.INVISIBLE, viewer.findViewById(R.id.rlTopCon).getVisibility());
		viewer.onLongPress(left);
		assertEquals(View.VISIBLE, viewer.findViewById(R.id.rlTopCon).getVisibility());
	}
}
