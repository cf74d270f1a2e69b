/*
 * Creates the local SQLite database MyList at version 1 with one mylist table for saved parts.
 * SQLiteOpenHelper calls onCreate only when the database does not exist yet, and calls onUpgrade
 * when DATABASE_VERSION is raised; here onUpgrade has an empty body.
 */
package com.bridevia.PartsFinder;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class MyListDBHelper extends SQLiteOpenHelper 
{
	
	private static final int DATABASE_VERSION = 1;
	private static String DATABASE_NAME = "MyList";
	
	/**
	 * partname is the primary key, so two parts with the same name cannot both be stored; the last
	 * column has no declared type, which SQLite accepts.
	 */
	private static final String DATABASE_CREATE =
	      "create table mylist (partname text primary key , partno text,description text ,systitle text ,gas text ,amp text ,pkg text, image text, drawing text, datgroupcode);";
	
	public MyListDBHelper(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL(DATABASE_CREATE);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) 
	{
	}
}
