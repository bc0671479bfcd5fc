/*
 * Drives the community entry form end to end. The first test fills the fields, feeds the camera's
 * answer back into the form and submits, then follows the path back through Community, its cities
 * and its stores to the saved entry. The second checks that missing required fields are named in a
 * toast and that nothing is written until they are all given.
 */
package com.gardabex.GSH;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class CommunityTest {
	private DatabaseControl db;

	@Before
	public void seed() throws Exception {
		App.seed();
		db = App.db();
	}

	private static void fill(Activity form, int id, String text) {
		((EditText) form.findViewById(id)).setText(text);
	}

	private static Bitmap photo() {
		// A 40 by 30 photo, so submit scales its icon to 100 by 75.
		Bitmap photo = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
		photo.eraseColor(0xFF3366CC);
		return photo;
	}

	/** Answers the camera or album that the form asked for. */
	private static void answer(CommunitySubmit form, Intent result) {
		// The intent the form started is handed back with RESULT_OK, which reaches the form's
		// onActivityResult as if the camera or album had answered.
		Intent asked = App.next(form);
		shadowOf(form).receiveResult(asked, Activity.RESULT_OK, result);
	}

	@Test
	public void aSubmittedEntryShowsInItsCityFromTheCommunityBrowse() throws Exception {
		CommunitySubmit form = App.open(CommunitySubmit.class);
		fill(form, R.id.etName, "ANNA");
		fill(form, R.id.etStoreName, "CORNER BOOKS");
		fill(form, R.id.etDescription, "Old books and maps.");
		fill(form, R.id.etAddress, "12 Orchard Road");
		fill(form, R.id.etReview, "Friendly owner.");
		((Spinner) form.findViewById(R.id.spCity)).setSelection(0);
		App.click(form, R.id.ibTakePhoto);
		// The camera's answer carries the bitmap in the "data" extra, which is where
		// onActivityResult reads it.
		answer(form, new Intent().putExtra("data", photo()));
		assertTrue(((ImageView) form.findViewById(R.id.ivPhotoPreview)).getDrawable() != null);
		App.click(form, R.id.ibCommunitySubmit);
		Messsager done = App.follow(form);
		assertEquals("ENTRY SUBMITTED", done.title.getText().toString());

		App.click(done, R.id.ibBACK);
		Intent back = App.next(done);
		// Leaving Messsager goes back to Community with CLEAR_TOP set, so any screens above an
		// open Community are dropped.
		assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP, back.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP);
		Community community = App.open(back);
		ListView regions = App.list(community, R.id.listView2);
		assertEquals(6, regions.getCount());
		App.clickRow(regions, 1);
		CommunityCities cities = App.follow(community);
		assertEquals("COMMUNITY - ASIA", cities.title.getText().toString());
		ListView cityList = App.list(cities, R.id.listView3);
		App.clickRow(cityList, BrowseTest.rowIndex(cityList, "SINGAPORE"));
		CommunityStores stores = App.follow(cities);
		ListView entries = App.list(stores, R.id.listView4);
		assertEquals(1, entries.getCount());
		assertEquals("CORNER BOOKS", BrowseTest.rowTitle(entries, 0));
		App.clickRow(entries, 0);
		CommunityInfo info = App.follow(stores);
		assertEquals("CORNER BOOKS", info.title.getText().toString());
		assertEquals("Old books and maps.", ((TextView) info.findViewById(R.id.tvINFORMATION)).getText().toString());
	}

	@Test
	public void anEmptyRequiredFieldIsRefusedAndNothingSaved() throws Exception {
		// The album answers with a content URI; registering a PNG stream for it lets the form's
		// openInputStream read a real image.
		Uri picked = Uri.parse("content://media/external/images/media/7");
		ByteArrayOutputStream png = new ByteArrayOutputStream();
		photo().compress(Bitmap.CompressFormat.PNG, 100, png);
		shadowOf(RuntimeEnvironment.getApplication().getContentResolver())
				.registerInputStream(picked, new ByteArrayInputStream(png.toByteArray()));

		CommunitySubmit form = App.open(CommunitySubmit.class);
		fill(form, R.id.etName, "ANNA");
		fill(form, R.id.etDescription, "Old books and maps.");
		fill(form, R.id.etReview, "Friendly owner.");
		App.click(form, R.id.ibCommunitySubmit);
		// The address is left empty but isn't required; only the store name and the photo are
		// named, in the order the form checks them.
		assertEquals("Please fill in: store name, photo", ShadowToast.getTextOfLatestToast());

		App.click(form, R.id.ibGrabAlbum);
		answer(form, new Intent().setData(picked));
		App.click(form, R.id.ibCommunitySubmit);
		assertEquals("Please fill in: store name", ShadowToast.getTextOfLatestToast());
		// A refused submit starts no screen and writes nothing for city 1.
		assertNull(shadowOf(form).getNextStartedActivity());
		assertEquals(0, App.count(db.getCommunity(1)));

		fill(form, R.id.etStoreName, "CORNER BOOKS");
		App.click(form, R.id.ibCommunitySubmit);
		assertEquals(Messsager.class.getName(), App.next(form).getComponent().getClassName());
		assertEquals(1, App.count(db.getCommunity(1)));
	}
}
