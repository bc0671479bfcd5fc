/*
 * Binds Updates entries to list rows showing each city and its size in MB, with a check mark whose
 * look follows a per-position state in checkIds: 0 hides it, 1 shows it, 2 shows it on a gray row.
 * Callers change a position's state through setCheckedItem, and getView reads it on every bind.
 */
package com.gardabex.GSH;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

public class UpdateAdapter extends ArrayAdapter<Updates> {

	int layoutResourceId;
	Context context;
	Updates[] data = null;
	int[] checkIds;
	
	/**
	 * totalItems sizes checkIds and must be at least data.length, or getView indexes past its end.
	 */
	public UpdateAdapter(Context context, int layoutResourceId, Updates[] data, int totalItems) {
		super(context, layoutResourceId, data);
		this.layoutResourceId = layoutResourceId;
		this.context = context;
		this.data = data;
		checkIds = new int[totalItems];
		
		// New int arrays already hold 0, so every position starts unchecked either way.
		for(int x=0;x<totalItems;x++){
			checkIds[x] = 0;
		}
		
		Log.v("","here update controller:" + totalItems);
		
	}
	
	public void setCheckedItem(int position, int value){
        checkIds[position] = value;      
    }
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View row = convertView;
		UpdateHolder holder = null;

		if (row == null) {
			// context must be an Activity, since its inflater is taken through a cast.
			LayoutInflater inflater = ((Activity) context).getLayoutInflater();
			row = inflater.inflate(layoutResourceId, parent, false);

			holder = new UpdateHolder();
			holder.tvUpdateCity = (TextView) row.findViewById(R.id.tvUpdateCity);
			holder.tvUpdateCity.setTextSize(18);
			holder.tvUpdateCity.setTextColor(Color.BLACK);
			
			holder.ivGreaterThan = (ImageView) row
					.findViewById(R.id.ivGreaterThan);
			holder.ivGreaterThan.setImageResource(R.drawable.check);
			holder.ivGreaterThan.setVisibility(View.INVISIBLE);
			
			holder.ll = (LinearLayout) row.findViewById(R.id.llRow);
			holder.ll.setBackgroundColor(Color.rgb(0xF4, 0xDB, 0xC7));
			
			row.setTag(holder);
		} else {
			holder = (UpdateHolder) row.getTag();
		}
			// A recycled row may still be gray from a state-2 position, so the default background
			// is restored on every bind.
			holder.ll.setBackgroundColor(Color.rgb(0xF4, 0xDB, 0xC7));
			if(checkIds[position]==2){
	        	holder.ivGreaterThan.setVisibility(View.VISIBLE);
	            holder.ll.setBackgroundColor(Color.GRAY);
	        }
	        else if(checkIds[position]==1){
	        	holder.ivGreaterThan.setVisibility(View.VISIBLE);
	        }
	        else{
	        	holder.ivGreaterThan.setVisibility(View.INVISIBLE);
	        }

		Updates upd = data[position];
		// For example city "A" with totalSize "12" shows as A (12 MB).
		holder.tvUpdateCity.setText(upd.city+" ("+upd.totalSize+" MB)");
		
		return row;
	}
	
	static class UpdateHolder {
		TextView tvUpdateCity, tvUpdateTotal;
		ImageView ivGreaterThan;
		LinearLayout ll;
	}
}
