/*
 * Shows each DownloadedCitiesData as a list row with its image and a delete button. Tapping delete
 * asks for confirmation, deletes the city by cityId through DatabaseControl and shows a toast. It
 * then finishes the hosting activity and starts DownloadedCities again, so the list is read again.
 * The context must be an Activity, because getView and the delete handler both cast it. Row views
 * are reused through a WeatherHolder kept as each row's tag.
 */
package com.gardabex.GSH;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

public class DownloadedCitiesAdapter extends ArrayAdapter<DownloadedCitiesData> {
	Context context; 
	int layoutResourceId;    
	AlertDialog.Builder builder;
	ProgressDialog progressDialog;
	private DatabaseControl dbControl;
	DownloadedCitiesData data[] = null;
	/**
	 * Holds whichever holder getView handled last, not that of any given row, so the delete
	 * listener looks up the clicked row's own holder from the clicked view.
	 */
	private WeatherHolder holder = null;

	public DownloadedCitiesAdapter(Context context, int layoutResourceId, DownloadedCitiesData[] data) {
		super(context, layoutResourceId, data);
		this.layoutResourceId = layoutResourceId;
		this.context = context;
		this.data = data;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		View row = convertView;

		// A null convertView means there is no recycled row, so a new one is inflated and its
		// child views are cached once in a tag; a recycled row reuses its cached holder.
		if(row == null)
		{

			LayoutInflater inflater = ((Activity)context).getLayoutInflater();
			// Passing false for attachToRoot leaves adding the row to the ListView itself.
			row = inflater.inflate(layoutResourceId, parent, false);

			holder = new WeatherHolder();
			holder.delete = (ImageButton)row.findViewById(R.id.ibDeleteRowButton);
			holder.img = (ImageView)row.findViewById(R.id.ivRowImage);
			holder.img.setBackgroundColor(0);
			holder.ll = (LinearLayout) row.findViewById(R.id.llRow);
			holder.ll.setBackgroundColor(Color.rgb(244, 219, 199));


			row.setTag(holder);
		}
		else
		{
			holder = (WeatherHolder)row.getTag();
		}

		final DownloadedCitiesData weather = data[position];

		// This is reset on every call, because a recycled row may now show a different index; the
		// delete listener reads it to pick the entry from data.
		holder.position = position;
		holder.img.setImageBitmap(weather.image);
		// Only a title exactly equal to "SINGAPORE" hides the button, and INVISIBLE keeps its
		// space in the row. Visibility is set in both branches because a recycled row keeps the
		// last value it was given.
		if(weather.title.contentEquals("SINGAPORE")){
			holder.delete.setVisibility(View.INVISIBLE);
		}
		else{
			holder.delete.setVisibility(View.VISIBLE);
		}
		
		holder.delete.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				// Starts at the clicked button and climbs to the row view that carries the holder
				// tag.
				WeatherHolder vh = holder.getViewHolder(v);
				Log.v("", "Button CLICKED: "+vh.position);

				builder = new AlertDialog.Builder(context);
				// Indexed by the clicked row's stored position, not by the weather captured when
				// the listener was attached.
				final DownloadedCitiesData weather = data[vh.position];
				builder.setMessage("Are you sure you want to delete " + weather.title +"?")
				.setCancelable(false)
				.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						dialog.cancel();
												
						// The spinner is shown and dismissed in this same main-thread callback,
						// around a delete that runs synchronously.
						progressDialog = new ProgressDialog(context);
						progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
						progressDialog.setTitle(weather.title);
						progressDialog.setMessage("Deleting, please wait...");
						progressDialog.setCancelable(false);
						progressDialog.setIndeterminate(false);
						progressDialog.show();

						dbControl = new DatabaseControl(context);
						dbControl.open();
						dbControl.deleteCity(weather.cityId);
						dbControl.close();
						progressDialog.dismiss();

						String toast = weather.title + " has been deleted.";
						Toast.makeText(context, toast, Toast.LENGTH_SHORT).show();

						// Restart the list activity so the deleted city disappears
						((Activity)context).finish();
						// The list activity is finished and started anew without animation, and
						// the fade pair replaces the default transition.
						Intent intent = new Intent();
						intent.setClass(context, DownloadedCities.class);
						intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
						context.startActivity(intent);
						((Activity)context).overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
					}
				})
				.setNegativeButton("No", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						dialog.cancel();
					}
				});
				AlertDialog alert = builder.create();
				alert.show();

			}
		});

		return row;

	}

	static class WeatherHolder
	{
		LinearLayout ll;		
		TextView txtTitle;
		ImageView img;
		ImageButton delete;
		public int position;

		// Walks up the view hierarchy until a view carrying the holder tag is found
		public WeatherHolder getViewHolder(View v) 
		{
			// A view without a tag hands the lookup to its parent, so the recursion stops at the
			// first tagged ancestor, which is the row tagged in getView.
			if(v.getTag() == null)
			{
				return getViewHolder((View)v.getParent());
			}
			return (WeatherHolder)v.getTag(); 
		}
	}

}
