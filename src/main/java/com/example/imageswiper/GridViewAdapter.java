/*
 * An ArrayAdapter that shows a list of image locations in reverse order, loading each one with
 * Glide into recycled rows through a ViewHolder. Clicking a row stores its displayed position in
 * UserSelectionDetails under "Position". It then starts MainActivity with the whole list and the
 * user image Uri.
 */
package com.example.imageswiper;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.imob.ghostinimage.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.io.File;
import java.util.ArrayList;

public class GridViewAdapter extends ArrayAdapter<String> {
	
	private Context context;
	private int layoutResourceId;
	private ArrayList<String> data = new ArrayList<String>();
	/**
	 * Passed unchanged to MainActivity in the "imageuri" extra.
	 */
	private Uri userImageUri;
	String imageUri="http://wallpapers.example/HD%20Wallpapers/Thumbs/";
	ViewHolder holder = null;
	DisplayImageOptions options;

	public GridViewAdapter(Context context, int layoutResourceId,
			ArrayList<String> data,Uri uri) {
		super(context, layoutResourceId, data);
		this.layoutResourceId = layoutResourceId;
		this.context = context;
		this.data = data;
		userImageUri=uri;
		options= new DisplayImageOptions.Builder()
		.showImageForEmptyUri(R.drawable.ic_empty)
		.showImageOnLoading(R.drawable.ic_load_image)
		.cacheInMemory(false)
		.cacheOnDisk(true)
		.considerExifParams(true)
		.bitmapConfig(Bitmap.Config.ARGB_8888)
		.build();
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		View row = convertView;

		// A row is inflated only when there is no recycled view; otherwise its holder comes back
		// from the tag.
		if (row == null) {
			LayoutInflater inflater = ((Activity) context).getLayoutInflater();
			row = inflater.inflate(layoutResourceId, parent, false);
			holder = new ViewHolder();
			holder.imageTitle = (TextView) row.findViewById(R.id.text);
			holder.image = (ImageView) row.findViewById(R.id.image);

			row.setTag(holder);
		} else {
			holder = (ViewHolder) row.getTag();
		}

		holder.image.setScaleType(ImageView.ScaleType.CENTER_CROP);
		
		// Reads the list back to front: with 5 items, position 0 shows data[4] and position 4
		// shows data[0].
		String item = data.get(data.size()-1-position);
		// Titles are numbered by displayed position from 1, so the first cell reads HD#1.
		holder.imageTitle.setText("HD#"+(position+1));
		
		try {
			// Creates the folder on external storage if it is missing; this runs on every bind.
			File directory=new File(Environment.getExternalStorageDirectory()+"/"+"Premium HD Wallpapers");
			if(!directory.exists())
			{
				directory.mkdirs();
			}
				// The placeholder shows until Glide has loaded the image.
				Glide.with(context).load(item).placeholder(R.drawable.ic_load_image).thumbnail(1.0f).into(holder.image);
		} catch (Exception e) {
		e.printStackTrace();
		}
		
		
		row.setOnClickListener(new View.OnClickListener() {
		    @Override
			public void onClick(View v) {
		    	System.gc();
		    	// Stores the displayed position, not the list index; with 5 items, tapping
		    	// position 0 stores "0" although that row shows data[4].
		    	UserSelectionDetails.setData(context, "Position", String.valueOf(position));
		    	Log.d("Position", ""+position);
		    	Intent i=new Intent(context,MainActivity.class);
		    	// The full list goes in the extra as a Serializable ArrayList.
		    	i.putExtra("message", data);
		    	i.putExtra("imageuri", userImageUri);
				context.startActivity(i);
			}
		});
		System.gc();
		return row;
	}
	

	/**
	 * Caches the row's two child views so findViewById runs only when a row is first inflated.
	 */
	static class ViewHolder {
		TextView imageTitle;
		ImageView image;
	}
}
