/*
 * Tests the store screens of the app against seeded data. Before each test App.seed fills the
 * database and a DatabaseControl handle is taken, so the test can check what screens write, such
 * as deletions, favourites and videos. Screens receive their city or store as extras given in
 * key/value string pairs. The tests walk the Shop, Grub and Stay tabs, delete by long press, show
 * the download offer for a city with no stores, and exercise the article info, gallery, share and
 * video screens.
 */
package com.gardabex.GSH;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StoreTest {
	/**
	 * Taken anew in seed before every test; used to check rows written by the screens.
	 */
	private DatabaseControl db;

	@Before
	public void seed() throws Exception {
		// The counts asserted below (9 shop, 5 grub and 6 stay rows for Singapore) depend on the
		// rows this seed puts in.
		App.seed();
		db = App.db();
	}

	/**
	 * Extras as key/value pairs; cityId is passed as the string "1", not an int.
	 */
	private static String[] singapore = { "pageTitle", "SINGAPORE", "cityId", "1" };

	@Test
	public void shopGrubAndStayListTheirStoresAndSwitchTabs() throws Exception {
		Store shop = App.open(Store.class, singapore);
		ListView shops = App.list(shop, R.id.listView4);
		assertEquals(9, shops.getCount());
		assertEquals("AMBUSH", BrowseTest.rowTitle(shops, 0));
		// Clicking the first row, AMBUSH, starts ArticleInfo with the store's unique id
		// "sg_shop_ambush" rather than its numeric id.
		App.clickRow(shops, 0);
		Intent article = App.next(shop);
		assertEquals(ArticleInfo.class.getName(), article.getComponent().getClassName());
		assertEquals("sg_shop_ambush", article.getStringExtra("storeId"));

		// After each tab press App.follow returns the screen that was started, and the next steps
		// act on that screen, so the chain runs Shop to Grub to Stay and back to Shop.
		App.click(shop, R.id.ibGRUB);
		Grub grub = App.follow(shop);
		assertEquals("SINGAPORE - GRUB", grub.title.getText().toString());
		App.keepsToItsSite(grub, R.id.wvBanner);
		assertEquals(5, App.list(grub, R.id.listView4).getCount());
		App.click(grub, R.id.ibSTAY);
		Stay stay = App.follow(grub);
		assertEquals("SINGAPORE - STAY", stay.title.getText().toString());
		App.keepsToItsSite(stay, R.id.wvBanner);
		assertEquals(6, App.list(stay, R.id.listView4).getCount());
		App.click(stay, R.id.ibCOMMUNITY);
		assertEquals(CommunityStores.class.getName(), App.next(stay).getComponent().getClassName());
		App.click(stay, R.id.ibSHOP);
		assertEquals("SINGAPORE - SHOP", ((Store) App.follow(stay)).title.getText().toString());
	}

	@Test
	public void longPressDeletesAStore() throws Exception {
		Grub grub = App.open(Grub.class, singapore);
		ListView list = App.list(grub, R.id.listView4);
		// Long press, confirm, then App.idle(1) lets the delete run. The city 1, type 2 count in
		// the database and the list on the screen that grub started afterwards both go from the
		// five Grub rows to 4.
		App.longPressRow(list, 0);
		App.confirm();
		App.idle(1);
		assertEquals(4, App.count(db.fetchStoresByCityType(1, 2)));
		assertEquals(4, App.list(App.follow(grub), R.id.listView4).getCount());
	}

	@Test
	public void aCityWithoutStoresOffersItsDownload() throws Exception {
		// City 4 has no seeded stores, so Store offers a download after App.idle(1), passing
		// cityId "4" on.
		String[] london = { "pageTitle", "LONDON", "cityId", "4" };
		Store shop = App.open(Store.class, london);
		App.idle(1);
		Intent download = App.next(shop);
		assertEquals(ShopDownload.class.getName(), download.getComponent().getClassName());
		assertEquals("4", download.getStringExtra("cityId"));
		for (Class<? extends CustomWindow> screen : new Class[] { Grub.class, Stay.class }) {
			CustomWindow empty = App.open(screen, london);
			ListView list = App.list(empty, R.id.listView4);
			// With no stores, Grub and Stay each show a single placeholder row whose click leads
			// to ContentUpdate.
			assertEquals(1, list.getCount());
			App.clickRow(list, 0);
			assertEquals(ContentUpdate.class.getName(), App.next(empty).getComponent().getClassName());
		}
	}

	/**
	 * Looks only at direct children of the layout and returns the first TextView whose text
	 * matches exactly; throwing AssertionError makes a missing line fail the calling test.
	 */
	static TextView textView(LinearLayout layout, String text) {
		for (int i = 0; i < layout.getChildCount(); i++) {
			View child = layout.getChildAt(i);
			if (child instanceof TextView && ((TextView) child).getText().toString().equals(text)) {
				return (TextView) child;
			}
		}
		throw new AssertionError("no " + text);
	}

	@Test
	public void articleInfoShowsTheStoreCallsLinksAndAddsAFavourite() throws Exception {
		ArticleInfo info = App.open(ArticleInfo.class, "pageTitle", "SURRENDER", "storeId", "sg_shop_surrender",
				"cityId", "1");
		assertEquals("SURRENDER", info.title.getText().toString());
		assertTrue(((TextView) info.findViewById(R.id.tvINFORMATION)).getText().toString().startsWith("Having undergone"));
		LinearLayout details = (LinearLayout) info.findViewById(R.id.llInfo);
		textView(details, "#02-31, Raffles Hotel Arcade, 328 North Bridge Road");

		textView(details, "www.surrenderous.com").performClick();
		Intent chooser = App.next(info);
		Intent web = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals("http://www.surrenderous.com", web.getDataString());
		// "+65 6733-2130" becomes "tel:+656733-2130": the space is dropped, the hyphen is kept,
		// and the action is ACTION_CALL.
		textView(details, "+65 6733-2130").performClick();
		Intent call = App.next(info);
		assertEquals(Intent.ACTION_CALL, call.getAction());
		assertEquals("tel:+656733-2130", call.getDataString());

		// Adding a favourite hides the button and writes one favourite row.
		App.click(info, R.id.ibADDFAVOURITES);
		assertEquals(View.GONE, info.findViewById(R.id.ibADDFAVOURITES).getVisibility());
		assertEquals(1, App.count(db.fetchFavourites()));
		App.click(info, R.id.ibGAL);
		ArticleGallery gallery = App.follow(info);
		assertEquals("SURRENDER", gallery.title.getText().toString());
	}

	@Test
	public void galleryShowsEveryImageOfTheStore() throws Exception {
		ArticleGallery gallery = App.open(ArticleGallery.class, "pageTitle", "BLACKMARKET", "storeId",
				"sg_shop_blackmarket", "cityId", "1");
		ViewFlipper images = (ViewFlipper) gallery.findViewById(R.id.vfArticle);
		// The gallery adds one flipper child per image of the store, four for this one.
		assertEquals(4, images.getChildCount());
	}

	@Test
	public void socialShareLinksTheStoreAndAddsItToFavourites() throws Exception {
		SocialShare share = App.open(SocialShare.class, "pageTitle", "SURRENDER", "storeId", "sg_shop_surrender",
				"cityId", "1");
		App.keepsToItsSite(share, R.id.wvBanner);
		App.click(share, R.id.ibTwitter);
		Intent twitter = App.next(share);
		assertEquals(WebViewer.class.getName(), twitter.getComponent().getClassName());
		// Both share buttons open WebViewer with a URL holding the store's page entry path; for
		// Facebook only the path is checked.
		assertTrue(twitter.getStringExtra("webUrl").contains("/index.php/page/entry/sg_shop_surrender"));
		App.click(share, R.id.ibFacebook);
		assertTrue(App.next(share).getStringExtra("webUrl").contains("/index.php/page/entry/sg_shop_surrender"));

		App.click(share, R.id.ibADDFAVOURITES);
		android.database.Cursor favourite = db.fetchFavourites();
		favourite.moveToFirst();
		assertEquals("sg_shop_surrender", favourite.getString(favourite.getColumnIndex("uniqueId")));
		favourite.close();
		// Reopening a store that is already a favourite hides the add button from the start.
		SocialShare again = App.open(SocialShare.class, "pageTitle", "SURRENDER", "storeId", "sg_shop_surrender",
				"cityId", "1");
		assertEquals(View.GONE, again.findViewById(R.id.ibADDFAVOURITES).getVisibility());
	}

	@Test
	public void videosOfAStorePlay() throws Exception {
		// The video row is written straight into the database against the store's numeric id from
		// column 0, with a small PNG as its image bytes.
		android.database.Cursor store = db.fetchStoresById("sg_shop_ambush");
		store.moveToFirst();
		db.addStoreVideo(store.getInt(0), "AMBUSH TOUR", "http://content.example/video.mp4",
				pngBytes());
		store.close();
		ArticleVideos videos = App.open(ArticleVideos.class, "pageTitle", "AMBUSH", "storeId", "sg_shop_ambush",
				"cityId", "1");
		android.widget.GridView grid = (android.widget.GridView) videos.findViewById(R.id.gridView1);
		assertEquals(1, grid.getCount());
		// The click is made with a freshly built row view for position 0, which opens the player
		// with that video's title and URL.
		grid.performItemClick(grid.getAdapter().getView(0, null, grid), 0, 0);
		VideoPlayer player = App.follow(videos);
		assertEquals("AMBUSH TOUR", ((TextView) player.findViewById(R.id.videoTitle)).getText().toString());
		assertEquals("http://content.example/video.mp4",
				shadowOf((android.widget.VideoView) player.findViewById(R.id.videoPlayer)).getVideoURIString());
	}

	/**
	 * Compresses a blank 4×4 ARGB bitmap to PNG in memory so the video row gets bytes that decode
	 * as a real image.
	 */
	private static byte[] pngBytes() {
		java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
		android.graphics.Bitmap.createBitmap(4, 4, android.graphics.Bitmap.Config.ARGB_8888)
				.compress(android.graphics.Bitmap.CompressFormat.PNG, 100, out);
		return out.toByteArray();
	}
}
