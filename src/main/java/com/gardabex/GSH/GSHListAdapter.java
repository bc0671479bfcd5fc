/*
 * Builds list rows from a GSHList array. getView reuses or inflates the row, sets the title, and
 * passes the image bytes to setImage, which CommunityListAdapter also calls for its rows.
 */
package com.gardabex.GSH;

import android.app.Activity;
import android.content.Context;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * List rows of a title and an image stored as bytes; a row without bytes shows no image.
 */
public class GSHListAdapter extends ArrayAdapter<GSHList> {
	Context context;
	int layoutResourceId;
	GSHList data[] = null;

	public GSHListAdapter(Context context, int layoutResourceId, GSHList[] data) {
		super(context, layoutResourceId, data);
		this.layoutResourceId = layoutResourceId;
		this.context = context;
		this.data = data;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View row = convertView;
		if (row == null) {
			LayoutInflater inflater = ((Activity) context).getLayoutInflater();
			row = inflater.inflate(layoutResourceId, parent, false);
		}
		GSHList item = data[position];
		((TextView) row.findViewById(R.id.txtTitle)).setText(item.title);
		setImage((ImageView) row.findViewById(R.id.ivRowImage), item.imageIcon);
		return row;
	}

	/**
	 * Both branches set an image, so a reused row never keeps the previous item's picture. Bytes
	 * that BitmapFactory can't decode also give null and an empty view.
	 */
	static void setImage(ImageView view, byte[] image) {
		if (image == null) {
			view.setImageBitmap(null);
		} else {
			view.setImageBitmap(BitmapFactory.decodeByteArray(image, 0, image.length));
		}
	}
}
