/*
 * Shows the favourites stored in the local database. onCreate reads each row of fetchFavourites
 * once into parallel arrays indexed by list position, binds GSHListAdapter, then closes the
 * cursors and the database. A tap opens ArticleInfo in offline mode for that entry. A long press
 * asks for confirmation, deletes the entry by its numeric id, then restarts this activity so the
 * list is read again.
 */
package com.gardabex.GSH;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ListView;

public class Favourites extends CustomWindow {

	private ImageButton buttonBack, buttonCommunity;
	private String[] strArray;
	private String[] rowIds, favIds, uniqueIds;
	private String[] cityIds;
	private ListView listView1;
	private DatabaseControl dbControl;
	private GSHList[] gshList_data = null;
	AlertDialog.Builder builder;

	@Override
	protected void onCreate(Bundle icicle) {
		super.onCreate(icicle);
		setContentView(R.layout.favourite);
		title.setText("FAVOURITES");
		title.setTextSize(20);
		icon.setImageResource(R.drawable.home);

		dbControl = new DatabaseControl(this);

		dbControl.open();
		Cursor allFavs = dbControl.fetchFavourites();
		// This cursor is opened and closed, but its rows are not read here.
		Cursor aFavs = dbControl.getFavs();

		// Every array is sized from this count, so an empty table gives zero-length arrays and an
		// empty list.
		int totalFavs = allFavs.getCount();
		gshList_data = new GSHList[totalFavs];

		int iName = allFavs.getColumnIndex("name");
		int iImageIcon = allFavs.getColumnIndex("imageIcon");
		int iStoreId = allFavs.getColumnIndex("storeId");
		int iUniqueId = allFavs.getColumnIndex("uniqueId");
		int i = 0;

		strArray = new String[totalFavs];
		rowIds = new String[totalFavs];
		favIds = new String[totalFavs];
		uniqueIds = new String[totalFavs];
		cityIds = new String[totalFavs];
		// One builder serves every long press; each press sets the message and buttons again
		// before create.
		builder = new AlertDialog.Builder(Favourites.this);

		for(allFavs.moveToFirst();!allFavs.isAfterLast();allFavs.moveToNext()){
			String arrKey = allFavs.getString(iStoreId);
			String arrVal = allFavs.getString(iName);
			byte[] imageIcon = allFavs.getBlob(iImageIcon);
			cityIds[i] = allFavs.getString(allFavs.getColumnIndex("cityId"));
			strArray[i] = arrVal;
			rowIds[i] = arrKey;
			favIds[i] = allFavs.getString(allFavs.getColumnIndex("id"));
			uniqueIds[i] = allFavs.getString(iUniqueId);
			// i is incremented before the list entry is stored, hence i-1. All six arrays share
			// the cursor's row order.
			i++;
			gshList_data[i-1] = new GSHList(arrVal, imageIcon);
		}

		GSHListAdapter adapter2 = new GSHListAdapter(this, 
				R.layout.listview_item_row3, gshList_data);

		listView1 = (ListView)findViewById(R.id.listView4);
		listView1.setAdapter(adapter2);  


		listView1.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			public void onItemClick(AdapterView<?> parent, final View view,
					int position, long id) {

				Intent intent = new Intent();
				intent.putExtra("pageTitle", strArray[position]);
				// The extra named storeId carries the uniqueId column value, not the storeId
				// column.
				intent.putExtra("storeId", uniqueIds[position]);
				intent.putExtra("cityId", cityIds[position]);
				intent.putExtra("onlineMode", false);
				intent.setClass(Favourites.this, ArticleInfo.class);
				startActivity(intent);
				Favourites.this.overridePendingTransition(R.anim.in_animation1, R.anim.out_animation1);
			}
		});

		listView1.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

			public boolean onItemLongClick(AdapterView<?> parent, final View view,
					final int positionfav, long id) {
				builder.setMessage("Are you sure you want to remove this?")
				.setCancelable(false)
				.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {

						// The id column value is parsed as an int, so a non-numeric value would
						// throw NumberFormatException here.
						int favId = Integer.parseInt(favIds[positionfav]);
						// The database was closed at the end of onCreate, so it is opened again
						// just for this delete.
						dbControl.open();
						dbControl.deleteFavourite(favId);
						dbControl.close();
						
						// Restart this activity to refresh the list
						Favourites.this.finish();
						Intent intent = new Intent();
						intent.setClass(Favourites.this, Favourites.class);
						intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
						startActivity(intent);
						Favourites.this.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);

					}
				})
				.setNegativeButton("No", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						dialog.cancel();
					}
				});
				AlertDialog alert = builder.create();
				alert.show();
				// Returning true marks the long press as consumed, so no item click fires after
				// it.
				return true;
			}
		});

		// The cursors can close while the listeners are still live, because the handlers use only
		// the arrays copied above.
		allFavs.close();
		aFavs.close();
		dbControl.close();

		buttonBack = (ImageButton) findViewById(R.id.ibBACK);

		buttonBack.setOnClickListener(new View.OnClickListener() {

			public void onClick(View arg0) {
				Favourites.this.finish();				
			}			
		});
		buttonCommunity = (ImageButton) findViewById(R.id.ibCOMMUNITY);

		buttonCommunity.setOnClickListener(new View.OnClickListener() {

			public void onClick(View arg0) {
				Intent intent = new Intent();
				intent.setClass(Favourites.this, Community.class);
				startActivity(intent);
				Favourites.this.overridePendingTransition(R.anim.in_animation, R.anim.out_animation);
			}			
		});
	}
}
