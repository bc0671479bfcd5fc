/*
 * Turns each entry of a fixed CommunityList array into a list row. getView reuses the row the list
 * hands back, or inflates the given layout, and then fills in the title, the submitter line and
 * the icon. The icon bytes are decoded by GSHListAdapter.setImage.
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
 * Community list rows: the store's name, who filed it, and its small image.
 */
public class CommunityListAdapter extends ArrayAdapter<CommunityList> {
	Context context;
	int layoutResourceId;
	CommunityList data[] = null;

	public CommunityListAdapter(Context context, int layoutResourceId, CommunityList[] data) {
		super(context, layoutResourceId, data);
		this.layoutResourceId = layoutResourceId;
		this.context = context;
		this.data = data;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View row = convertView;
		if (row == null) {
			// The context passed to the constructor must be an Activity, because its inflater is
			// reached through this cast.
			LayoutInflater inflater = ((Activity) context).getLayoutInflater();
			// attachToRoot is false: the list adds the row itself, and the parent only supplies
			// layout parameters.
			row = inflater.inflate(layoutResourceId, parent, false);
		}
		CommunityList item = data[position];
		((TextView) row.findViewById(R.id.txtTitle)).setText(item.title);
		((TextView) row.findViewById(R.id.txtBy)).setText("by " + item.byText);
		GSHListAdapter.setImage((ImageView) row.findViewById(R.id.ivRowImage), item.imageIcon);
		return row;
	}
}
