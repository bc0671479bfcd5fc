/*
 * Builds list rows from a Weather array, reusing the row the list passes back or inflating the
 * given layout, and sets each row's title and ready-made bitmap.
 */
package com.gardabex.GSH;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * List rows of a title and a decoded image, inflated from the given row layout.
 */
public class WeatherAdapter2 extends ArrayAdapter<Weather> {
	Context context;
	int layoutResourceId;
	Weather data[] = null;

	public WeatherAdapter2(Context context, int layoutResourceId, Weather[] data) {
		super(context, layoutResourceId, data);
		this.layoutResourceId = layoutResourceId;
		this.context = context;
		this.data = data;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View row = convertView;
		if (row == null) {
			// The context has to be an Activity for this cast to hold.
			LayoutInflater inflater = ((Activity) context).getLayoutInflater();
			row = inflater.inflate(layoutResourceId, parent, false);
		}
		Weather weather = data[position];
		((TextView) row.findViewById(R.id.txtTitle)).setText(weather.title);
		((ImageView) row.findViewById(R.id.ivRowImage)).setImageBitmap(weather.image);
		return row;
	}
}
