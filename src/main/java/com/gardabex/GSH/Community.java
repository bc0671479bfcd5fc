/*
 * Lists every community item from the local database with its image and opens CommunityCities for
 * the tapped one. onCreate reads names, row ids and images once into parallel arrays, then closes
 * the database.
 */
package com.gardabex.GSH;

import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ListView;

public class Community extends CustomWindow {
	private ListView listView1;	
	private ImageButton buttonCommunitySubmit;
	private ImageButton buttonBack;
	private String[] strArray = null;
	private String[] rowIds = null;
	private DatabaseControl dbControl;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.community_sample);
		
		dbControl = new DatabaseControl(this);
		dbControl.open();
		Cursor result = dbControl.fetchAllItems();
		int total = result.getCount();
		
		// The arrays are sized from the cursor count and filled at the same index, so a list
		// position maps to its name and _id.
		Weather[] weather_data = new Weather[total];
		strArray = new String[total];
		rowIds = new String[total];	
		int iRow = 0;
		int iColumn = result.getColumnIndex("name");
		int iId = result.getColumnIndex("_id");
		int iImage = result.getColumnIndex("image");
		
		result.moveToFirst();
		while(!result.isAfterLast())
		{
			strArray[iRow] = result.getString(iColumn);
			rowIds[iRow] = result.getString(iId);		
			
			byte[] image = result.getBlob(iImage); 
			// Each row needs a non-null image blob; bytes that don't decode give a null bitmap.
			Bitmap img = BitmapFactory.decodeByteArray(image, 0, image.length);
			 
			weather_data[iRow++] = new Weather(result.getString(iColumn), img);
			result.moveToNext();
		}
		result.close();		
		dbControl.close();
		
		title.setText("COMMUNITY");		
		title.setTextSize(20);
		icon.setImageResource(R.drawable.home);

		WeatherAdapter2 adapter = new WeatherAdapter2(this, R.layout.listview_item_row2, weather_data);
		listView1 = (ListView)findViewById(R.id.listView2);
		listView1.setAdapter(adapter);
		listView1.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent();
				intent.putExtra("pageTitle", strArray[position]);
				// The row's _id is passed to CommunityCities under the key regionId.
				intent.putExtra("regionId", rowIds[position]);
				intent.setClass(Community.this, CommunityCities.class);
				startActivity(intent);
				overridePendingTransition(R.anim.in_animation1, R.anim.out_animation1);
			}
		});
		
		buttonBack = (ImageButton)findViewById(R.id.ibBACK);
		buttonCommunitySubmit = (ImageButton)findViewById(R.id.ibCommunitySubmit);
		
		buttonCommunitySubmit.setOnClickListener(
					new ImageButton.OnClickListener() 
					{
						public void onClick(View v)									
						{					
							Intent intent = new Intent();
							intent.setClass(Community.this,CommunitySubmit.class);
							// Submit opens CommunitySubmit without finishing this screen, so back
							// returns to this list.
							startActivity(intent);
							overridePendingTransition(R.anim.in_animation1,
									R.anim.out_animation1);						
						}
					}
		);
		
		buttonBack.setOnClickListener(
				new ImageButton.OnClickListener() 
				{
					public void onClick(View v)									
					{
						// Back finishes this screen and plays the in/out animation.
						finish();
						overridePendingTransition(R.anim.in_animation,
								R.anim.out_animation);						
					}
				}
		);
		
	}
}
