/*
 * Supplies one cell per Bitmap in videoImages, each inflated from the videos layout and showing
 * that bitmap in its grid_item_image view. The count is the array length. getItem returns null and
 * getItemId returns 0, so callers cannot look items up through the adapter. A recycled view passed
 * in by the parent is reused and given the new bitmap.
 */
package com.gardabex.GSH;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

public class ImageAdapter extends BaseAdapter {
	private Context context;
	private Bitmap[] videoImages;
	
	
	public ImageAdapter(Context c, Bitmap[] images) {
		context = c;
		videoImages = images;

	}

	public int getCount() {
		return videoImages.length;
	}

	public Object getItem(int i) {
		return null;
	}

	public long getItemId(int i) {
		return 0;
	}

	/**
	 * Inflates a cell only when no recycled view is given; both paths set the image for position
	 * i.
	 */
	public View getView(int i, View view, ViewGroup viewGroup) {
		View grid = view;
		
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	
		// if it's not recycled, initialize some attributes

			if (view == null) {
				grid = new View(context);
				grid = inflater.inflate(R.layout.videos, null);
	
				ImageView imageView = (ImageView)grid.findViewById(R.id.grid_item_image);
				Bitmap img = videoImages[i];
				imageView.setImageBitmap(img);
				}
			else {
				grid = view;
				// a recycled cell shows this position's image, not the one it had
				((ImageView) grid.findViewById(R.id.grid_item_image)).setImageBitmap(videoImages[i]);
			}
		
	
		return grid;
	}

}
