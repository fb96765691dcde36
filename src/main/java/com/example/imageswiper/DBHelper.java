/*
 * Keeps a SQLite database with three tables: message rows, and two lists of thumbnail file names.
 * The constructor opens one writable handle and stores it in db. Every insert and query below runs
 * on that handle until closeDB closes it. saveDataToDB reads a text file from external storage and
 * stores each line as a message row with category 1.
 */
package com.example.imageswiper;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Environment;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;

public class DBHelper extends SQLiteOpenHelper
{
	public static final String DB_NAME = "List.db";
	/**
	 * onUpgrade is empty, so raising this number would leave the existing tables exactly as they
	 * are.
	 */
	private static final int DB_VERSION = 1;
	/**
	 * Opened once in the constructor and shared by all the methods here, so closeDB must run only
	 * after the last insert or query.
	 */
	private SQLiteDatabase db;
	/**
	 * Static, so every instance sees the context of the most recently built helper.
	 */
	static Context ctx=null;

	public DBHelper(Context context)
	{
		super(context, DB_NAME, null, DB_VERSION);
		ctx=context;
		// Opening the database here runs onCreate on first use, so the tables exist before any
		// method below touches them.
		db=this.getWritableDatabase();
	}

	/**
	 * onCreate creates the three tables that the inserts and queries in this class use.
	 */
	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL("CREATE TABLE " + MessageMst.NAME + " (" + MessageMst.ID + " INTEGER PRIMARY KEY AUTOINCREMENT, "
				+ MessageMst.COL_Category_ID + " INTEGER, " + MessageMst.COL_Message + " TEXT)");
		// ThumbList and TempThumbList have the same layout: an autoincrement _id and one text
		// file-name column.
		db.execSQL("CREATE TABLE " + ThumbList.NAME + " (" + ThumbList.ID + " INTEGER PRIMARY KEY AUTOINCREMENT, "
				+ ThumbList.COL_ImageName + " TEXT)");
		db.execSQL("CREATE TABLE " + TempThumbList.NAME + " (" + TempThumbList.ID + " INTEGER PRIMARY KEY AUTOINCREMENT, "
				+ TempThumbList.COL_ImageName + " TEXT)");
	}



	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {}
	
	public void closeDB()
	{
		this.db.close();
	}
	

	void saveDataToDB()
	{
		 // The file is looked for at the root of external storage under the fixed name
		 // message.txt.
		 File sdcard = Environment.getExternalStorageDirectory();
		 File file = new File(sdcard,"message.txt");

		    
		//Read text from file
		    BufferedReader br = null;
			try {
				br = new BufferedReader(new FileReader(file));
			      String line;
	
			    // readLine returns null at end of file, which ends the loop.
			    while ((line = br.readLine()) != null)
			   {
			       String[] insertValues=line.split("\n");
			       for(int i=0;i<insertValues.length;i++)
			    	   this.insertRecordToDB(insertValues[i]);
			   }
			br.close();
			} catch (IOException e)
			{
			}
	   
	}
	
	
	/**
	 * Category is always stored as 1, and _id is assigned by AUTOINCREMENT, so only the message
	 * text varies between rows.
	 */
	void insertRecordToDB(String Message)
    {
        ContentValues contVal=new ContentValues();
        
        contVal.put(MessageMst.COL_Category_ID, 1);
        contVal.put(MessageMst.COL_Message, Message);
        
        db.insert(MessageMst.NAME, null, contVal);
    }
	
	/**
	 * Rows come newest first because they are ordered by _id descending. The cursor is already
	 * moved to its first row. On an empty table moveToFirst returns false, so callers should check
	 * getCount. The caller is responsible for closing the cursor.
	 */
	public Cursor getAllImageList()
	{
        Cursor c = db.query(ThumbList.NAME, null, null, null, null,null, ThumbList.ID + " DESC");
        c.moveToFirst();
        return c;
	}
	
	/**
	 * Adds one name row to TempThumbList, and its _id comes from AUTOINCREMENT.
	 */
	void insertTempData(String Name)
	{
		 ContentValues contVal=new ContentValues();
	        
	        contVal.put(TempThumbList.COL_ImageName, Name);
	        db.insert(TempThumbList.NAME, null, contVal);
	}

	   /**
	    * Table and column names shared by onCreate and the queries, so that SQL and ContentValues
	    * keys match.
	    */
	   public static class MessageMst
	    {
	        public static final String NAME="MessageMst";
	        public static final String ID="_id";
	        public static final String COL_Category_ID="Category_id";
	        public static final String COL_Message="Message";
	                
	    }
	   
	   public static class ThumbList
	    {
	        public static final String NAME="ThumbList";
	        public static final String ID="_id";
	        public static final String COL_ImageName="ThumbFileName";
	    
	                
	    }
	   
	   public static class TempThumbList
	    {
	        public static final String NAME="TempThumbList";
	        public static final String ID="_id";
	        public static final String COL_ImageName="ThumbFileName";
	    
	                
	    }
}
