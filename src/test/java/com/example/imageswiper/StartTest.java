/*
 * Follows MainActivity's start: the photo request it sends, a cancelled pick, an empty thumbnail
 * table that sends the photo straight to the editor, and a table of two pictures shown in a grid.
 * A tap in the grid opens a viewer, and a tap in the viewer opens the editor with the same photo.
 */
package com.example.imageswiper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.imob.ghostinimage.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartTest {
	Activity main;
	Intent pick;
	Uri photo;

	@Before
	public void start() throws Exception {
		photo = Uri.fromFile(Run.picture("photo.png", Color.BLUE));
		main = Robolectric.buildActivity(MainActivity.class).setup().get();
		// onCreate has already started the pick request, so it is taken from the started
		// activities.
		pick = shadowOf(main).getNextStartedActivity();
	}

	void answer() throws Exception {
		shadowOf(main).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(photo));
	}

	/** The colour that a view shows once Glide has loaded its picture. */
	static int shown(final View view, int expected) throws Exception {
		Run.waitFor(() -> Run.centre(view) == expected);
		return Run.centre(view);
	}

	@Test
	public void emptyListOpensEditorWithPhoto() throws Exception {
		assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
		assertEquals("image/*", pick.getType());
		answer();
		Intent editor = shadowOf(main).getNextStartedActivity();
		assertEquals(GhostImageSet.class.getName(), editor.getComponent().getClassName());
		assertEquals(photo, editor.getParcelableExtra("imageuri"));
	}

	@Test
	public void cancelledPickCloses() {
		shadowOf(main).receiveResult(pick, Activity.RESULT_CANCELED, null);
		assertTrue(main.isFinishing());
	}

	@Test
	public void gridShowsListLastFirstAndTapLeadsToViewerThenEditor() throws Exception {
		// Rows go in before answer, because the result handler reads the table at that point.
		DBHelper db = new DBHelper(main);
		for (String name : new String[] { "first.png", "second.png" }) {
			ContentValues row = new ContentValues();
			row.put(DBHelper.ThumbList.COL_ImageName,
					Run.picture(name, name.equals("first.png") ? Color.RED : Color.GREEN).getPath());
			db.getWritableDatabase().insert(DBHelper.ThumbList.NAME, null, row);
		}
		db.closeDB();
		answer();
		Run.waitFor(() -> ((GridView) main.findViewById(R.id.gridview)).getChildCount() == 2);
		View first = ((GridView) main.findViewById(R.id.gridview)).getChildAt(0);
		// The labels number the cells from 1 in grid order.
		assertEquals("HD#1", ((TextView) first.findViewById(R.id.text)).getText().toString());
		assertEquals("HD#2", ((TextView) ((GridView) main.findViewById(R.id.gridview)).getChildAt(1)
				.findViewById(R.id.text)).getText().toString());
		// getAllImageList gives second.png first and the grid reverses the list, so cell 0 shows
		// first.png, which is red.
		assertEquals(Color.RED, shown(first.findViewById(R.id.image), Color.RED));

		first.performClick();
		// A tap on cell 0 stores "0" as Position, which the viewer reads.
		assertEquals("0", UserSelectionDetails.getData(main, "Position"));
		MainActivity viewer = Run.follow(main);
		assertEquals(2, ((java.util.ArrayList<?>) viewer.getIntent().getSerializableExtra("message")).size());
		ImageView image = (ImageView) viewer.findViewById(R.id.imageView);
		// The viewer loads index 2 - 1 - 0 = 1 of the list, which is first.png again.
		assertEquals(Color.RED, shown(image, Color.RED));

		image.performClick();
		Intent editor = shadowOf(viewer).getNextStartedActivity();
		assertEquals(GhostImageSet.class.getName(), editor.getComponent().getClassName());
		// The editor gets the photo picked at the start, carried through the viewer in the
		// imageuri extra.
		assertEquals(photo, editor.getParcelableExtra("imageuri"));
	}
}
