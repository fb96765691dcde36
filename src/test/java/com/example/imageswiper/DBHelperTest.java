/*
 * Exercises DBHelper on the test application's storage: importing the lines of message.txt into
 * MessageMst, the order of getAllImageList's cursor, and adding a temporary thumbnail row.
 */
package com.example.imageswiper;

import static org.junit.Assert.assertEquals;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.os.Environment;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileWriter;

@RunWith(RobolectricTestRunner.class)
public class DBHelperTest {
	/**
	 * JUnit makes a new instance for each test, so each test has its own helper, and close shuts
	 * it after the test.
	 */
	final DBHelper db = new DBHelper(RuntimeEnvironment.getApplication());

	@After
	public void close() {
		db.closeDB();
	}

	long rows(String table) {
		return DatabaseUtils.queryNumEntries(db.getReadableDatabase(), table);
	}

	@Test
	public void saveDataToDBImportsEachLineOfMessageTxtAsCategoryOne() throws Exception {
		// With no message.txt present yet, the import adds no rows.
		db.saveDataToDB();
		assertEquals(0, rows(DBHelper.MessageMst.NAME));
		FileWriter writer = new FileWriter(new File(Environment.getExternalStorageDirectory(), "message.txt"));
		writer.write("Hello\nGood night\n");
		writer.close();
		db.saveDataToDB();
		// Ordered by ID, so the last row holds the last line of the file, "Good night".
		Cursor c = db.getReadableDatabase().query(DBHelper.MessageMst.NAME, null, null, null, null, null,
				DBHelper.MessageMst.ID);
		assertEquals(2, c.getCount());
		c.moveToLast();
		assertEquals("Good night", c.getString(c.getColumnIndex(DBHelper.MessageMst.COL_Message)));
		assertEquals(1, c.getInt(c.getColumnIndex(DBHelper.MessageMst.COL_Category_ID)));
		c.close();
	}

	@Test
	public void getAllImageListGivesNewestFirstOnFirstRow() {
		// An empty table gives an empty cursor before any insert.
		assertEquals(0, db.getAllImageList().getCount());
		for (String name : new String[] { "old.png", "new.png" }) {
			ContentValues row = new ContentValues();
			row.put(DBHelper.ThumbList.COL_ImageName, name);
			db.getWritableDatabase().insert(DBHelper.ThumbList.NAME, null, row);
		}
		// No moveToFirst is called: the cursor must already stand on its first row, and that row
		// holds the name inserted last.
		Cursor c = db.getAllImageList();
		assertEquals("new.png", c.getString(c.getColumnIndex(DBHelper.ThumbList.COL_ImageName)));
		c.moveToNext();
		assertEquals("old.png", c.getString(c.getColumnIndex(DBHelper.ThumbList.COL_ImageName)));
		c.close();
	}

	@Test
	public void insertTempDataAddsRow() {
		db.insertTempData("temp.png");
		assertEquals(1, rows(DBHelper.TempThumbList.NAME));
	}
}
