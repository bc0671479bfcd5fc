/*
 * Runs the form for filing a community store entry. onCreate loads every city from DatabaseControl
 * into the spinner and keeps each city's id and region id in arrays, at the same index as its
 * name. The camera and album buttons start other activities, whose answers come back to
 * onActivityResult; it keeps the image in photo and previews it. submit checks the required fields
 * and the photo, writes the entry with a 100-pixel-wide icon and the full photo as JPEG bytes,
 * then opens Messsager and closes this screen.
 */
package com.gardabex.GSH;

import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.Toast;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * The community entry form: the user files a store of their own with a photo from the camera or
 * the album and the city it is in. Submit saves it and opens Messsager.
 */
public class CommunitySubmit extends CustomWindow {
	/**
	 * Request codes that tell onActivityResult which button asked for the image.
	 */
	static final int TAKE_PHOTO = 1, GRAB_FROM_ALBUM = 2;

	private EditText etName, etStoreName, etDescription, etAddress, etTelNo, etWebsite, etReview;
	private ImageView ivPhotoPreview;
	private Spinner spCity;
	private Bitmap photo;
	/**
	 * These run parallel to the spinner's names: spinner position p maps to cityIds[p] and
	 * regionIds[p].
	 */
	private int[] cityIds, regionIds;
	private DatabaseControl dbControl;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.community_submit);

		title.setText("COMMUNITY - SUBMIT");
		title.setTextSize(20);
		icon.setImageResource(R.drawable.home);

		etName = (EditText) findViewById(R.id.etName);
		etStoreName = (EditText) findViewById(R.id.etStoreName);
		etDescription = (EditText) findViewById(R.id.etDescription);
		etAddress = (EditText) findViewById(R.id.etAddress);
		etTelNo = (EditText) findViewById(R.id.etTelNo);
		etWebsite = (EditText) findViewById(R.id.etWebsite);
		etReview = (EditText) findViewById(R.id.etReview);
		ivPhotoPreview = (ImageView) findViewById(R.id.ivPhotoPreview);

		dbControl = new DatabaseControl(this);
		// The database is opened only to read the cities and is closed at once; submit opens it
		// again to write.
		dbControl.open();
		Cursor cities = dbControl.fetchCities();
		int total = cities.getCount();
		String[] names = new String[total];
		cityIds = new int[total];
		regionIds = new int[total];
		int i = 0;
		for (cities.moveToFirst(); !cities.isAfterLast(); cities.moveToNext()) {
			names[i] = cities.getString(cities.getColumnIndex("name"));
			cityIds[i] = cities.getInt(cities.getColumnIndex("cityId"));
			// i advances only here, after all three columns of the row have been stored at the
			// same index.
			regionIds[i++] = cities.getInt(cities.getColumnIndex("regionId"));
		}
		cities.close();
		dbControl.close();

		spCity = (Spinner) findViewById(R.id.spCity);
		ArrayAdapter<String> cityAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, names);
		cityAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		spCity.setAdapter(cityAdapter);

		((ImageButton) findViewById(R.id.ibTakePhoto)).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), TAKE_PHOTO);
			}
		});
		((ImageButton) findViewById(R.id.ibGrabAlbum)).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
				intent.setType("image/*");
				startActivityForResult(intent, GRAB_FROM_ALBUM);
			}
		});
		((ImageButton) findViewById(R.id.ibCommunitySubmit)).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				submit();
			}
		});
		((ImageButton) findViewById(R.id.ibBACK)).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
				overridePendingTransition(R.anim.in_animation, R.anim.out_animation);
			}
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled pick or a null intent returns early, so the current photo and preview stay
		// as they were.
		if (resultCode != RESULT_OK || data == null) {
			return;
		}
		if (requestCode == TAKE_PHOTO && data.getExtras() != null) {
			// without EXTRA_OUTPUT the camera hands back a small bitmap as "data"
			photo = (Bitmap) data.getExtras().get("data");
		} else if (requestCode == GRAB_FROM_ALBUM && data.getData() != null) {
			try {
				// The album answers with a content URI, so the image is read through the content
				// resolver.
				InputStream in = getContentResolver().openInputStream(data.getData());
				photo = BitmapFactory.decodeStream(in);
				in.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		// If decodeStream returned null, photo is now null, the preview is emptied, and submit
		// will ask for a photo again.
		ivPhotoPreview.setImageBitmap(photo);
	}

	private void submit() {
		// Each missing item adds text such as " name,". The last comma is cut below, so a missing
		// store name and photo give "Please fill in: store name, photo".
		String missing = "";
		if (text(etName).length() == 0) missing += " name,";
		if (text(etStoreName).length() == 0) missing += " store name,";
		if (text(etDescription).length() == 0) missing += " description,";
		if (text(etReview).length() == 0) missing += " why you like it,";
		// The spinner reports -1 when nothing is selected, as happens when the city list is empty.
		if (spCity.getSelectedItemPosition() < 0) missing += " city,";
		if (photo == null) missing += " photo,";
		if (missing.length() > 0) {
			Toast.makeText(this, "Please fill in:" + missing.substring(0, missing.length() - 1), Toast.LENGTH_LONG).show();
			return;
		}
		int position = spCity.getSelectedItemPosition();
		// The icon keeps the photo's aspect ratio at 100 pixels wide, using integer arithmetic: a
		// 40 by 30 photo gives 100 * 30 / 40 = 75 pixels high.
		Bitmap iconBitmap = Bitmap.createScaledBitmap(photo, 100, 100 * photo.getHeight() / photo.getWidth(), true);
		dbControl.open();
		// The same position indexes both arrays, so the stored region and city match the name the
		// user picked.
		dbControl.addCommunity(regionIds[position], cityIds[position], text(etName), text(etStoreName),
				text(etDescription), text(etAddress), text(etTelNo), text(etReview), text(etWebsite),
				jpeg(iconBitmap), jpeg(photo));
		dbControl.close();

		Intent intent = new Intent();
		intent.setClass(CommunitySubmit.this, Messsager.class);
		startActivity(intent);
		finish();
	}

	private static String text(EditText field) {
		// Trimmed, so a field holding only spaces counts as empty in submit.
		return field.getText().toString().trim();
	}

	private static byte[] jpeg(Bitmap bitmap) {
		ByteArrayOutputStream stream = new ByteArrayOutputStream();
		// Quality 90 of 100, used for both the icon and the full photo.
		bitmap.compress(Bitmap.CompressFormat.JPEG, 90, stream);
		return stream.toByteArray();
	}
}
