/*
 * Runs in one of two ways. Started with a "message" list, it shows one picture from that list and
 * a tap opens the editor. Otherwise it asks the system for a photo, reads the stored thumbnail
 * names, and either opens the editor at once when there are none or shows them in a grid. In both
 * ways imageuri carries the chosen photo through to the editor.
 */
package com.example.imageswiper;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.imob.ghostinimage.R;

import java.util.ArrayList;

public class MainActivity extends Activity {
	private static final int PICK_IMAGE = 1;
	GridView gridView;
	ImageView imageView;
	ArrayList<String> imageList = new ArrayList<String>();
	Uri imageuri;

	@SuppressWarnings("unchecked")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		gridView = (GridView) findViewById(R.id.gridview);
		imageView = (ImageView) findViewById(R.id.imageView);

		Intent intent = getIntent();
		if (intent.hasExtra("message")) {
			// Opened from the grid: Position is a grid position, and the grid shows the list
			// last item first.
			imageList = (ArrayList<String>) intent.getSerializableExtra("message");
			imageuri = intent.getParcelableExtra("imageuri");
			// Position must already be stored as a decimal string; getData gives null otherwise
			// and parseInt throws.
			int position = Integer.parseInt(UserSelectionDetails.getData(this, "Position"));
			gridView.setVisibility(View.GONE);
			// With two items and position 0 this loads index 1, the last item, which matches the
			// grid's reversed order.
			Glide.with(this).load(imageList.get(imageList.size() - 1 - position))
					.placeholder(R.drawable.ic_load_image).into(imageView);
			imageView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					openEditor();
				}
			});
		} else {
			imageView.setVisibility(View.GONE);
			Intent pick = new Intent(Intent.ACTION_GET_CONTENT);
			pick.setType("image/*");
			startActivityForResult(pick, PICK_IMAGE);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A cancelled pick or a result without data closes the activity.
		if (resultCode != RESULT_OK || data == null) {
			finish();
			return;
		}
		imageuri = data.getData();
		DBHelper dbHelper = new DBHelper(this);
		// The cursor comes on its first row, and has none on an empty table.
		Cursor c = dbHelper.getAllImageList();
		for (; !c.isAfterLast(); c.moveToNext()) {
			imageList.add(c.getString(c.getColumnIndex(DBHelper.ThumbList.COL_ImageName)));
		}
		c.close();
		dbHelper.closeDB();
		// With no thumbnails stored there is nothing to choose from, so the picked photo goes
		// straight to the editor.
		if (imageList.isEmpty()) {
			openEditor();
		} else {
			gridView.setAdapter(new GridViewAdapter(this, R.layout.row_grid, imageList, imageuri));
		}
	}

	void openEditor() {
		Intent i = new Intent(this, GhostImageSet.class);
		i.putExtra("imageuri", imageuri);
		startActivity(i);
	}
}
