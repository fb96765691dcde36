/*
 * Builds one image cell per entry of data, where each entry is a drawable resource id written in
 * decimal, and sends a tap on a cell back to the hosting GhostImageSet with that cell's position.
 */
package com.example.imageswiper;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;

import com.imob.ghostinimage.R;

import java.util.ArrayList;

public class GhostGridViewAdapter extends ArrayAdapter<String> {

	/**
	 * Must be an Activity for its layout inflater and a GhostImageSet for the tap callback, or the
	 * casts in getView throw.
	 */
	private Context context;
	private int layoutResourceId;
	private ArrayList<String> data = new ArrayList<String>();

	public GhostGridViewAdapter(Context context, int layoutResourceId, ArrayList<String> data) {
		super(context, layoutResourceId, data);
		this.layoutResourceId = layoutResourceId;
		this.context = context;
		this.data = data;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		View row = convertView;
		ViewHolder holder;

		// A null convertView means there is no row to reuse, so one is inflated and its holder
		// stored in the tag; otherwise the tag already holds the holder.
		if (row == null) {
			LayoutInflater inflater = ((Activity) context).getLayoutInflater();
			row = inflater.inflate(layoutResourceId, parent, false);
			holder = new ViewHolder();
			holder.image = (ImageView) row.findViewById(R.id.image);
			row.setTag(holder);
		} else {
			holder = (ViewHolder) row.getTag();
		}

		// Items are shown in array order, so the position indexes ghostImageList directly.
		holder.image.setImageResource(Integer.parseInt(data.get(position)));

		// Set on every call, because a reused row would otherwise keep the listener, and so the
		// position, of the item it showed before.
		row.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				((GhostImageSet) context).gridViewClicked(position, v);
			}
		});
		return row;
	}

	static class ViewHolder {
		ImageView image;
	}
}
