/*
 * Keeps a saved list of parts in the SQLite table mylist, reached through the MyListDBHelper made
 * in the constructor. getParts reads every row, sorted by part name, into Parts objects. insert
 * adds a part, or overwrites the row whose partname matches it. delete removes rows by that same
 * name. Each method opens the database itself and closes it on its success paths, so callers hold
 * no open handle between calls.
 */
package com.bridevia.PartsFinder;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import java.util.ArrayList;

public class MyListDBManager
{
	public ArrayList<Parts> getParts() 
	{		
		ArrayList<Parts> arr =new ArrayList<Parts>();
		SQLiteDatabase sqliteDB = dbHelper.getWritableDatabase();
		// The getString indexes below assume the table's columns come in the order partname,
		// partno, description, systitle, gas, amp, pkg, image, drawing, datgroupcode, the same
		// keys insert writes.
		Cursor crsr=sqliteDB.rawQuery(SELECT_PARTS, null);		
			// With no rows the loop is skipped and an empty list is returned, never null.
			if(crsr.getCount()!=0)
				{	
					crsr.moveToFirst();
					Parts p;
					for(int i=0; i<crsr.getCount(); i++)	
					{
						p=new Parts();
						
						p.datdesc=crsr.getString(0);
						p.datitemid=crsr.getString(1);
						p.pardesc=crsr.getString(2);
						p.datsystitle=crsr.getString(3);
						p.datgastype=crsr.getString(4);
						p.datamperage=crsr.getString(5);
						p.datpkgsize=crsr.getString(6);
						p.parimage=crsr.getString(7);
						p.datdrawingfile=crsr.getString(8);
						p.datgroupcode=crsr.getString(9);
						arr.add(p);
						crsr.moveToNext();
					}
					crsr.close();
					sqliteDB.close();
					return arr;
				}
		crsr.close();
		sqliteDB.close();
		return arr;		
	}

	MyListDBHelper dbHelper;
	private String PARTS_TABLE="mylist";
	/**
	 * SQLite matches column names without regard to case, so PARTNAME here is the partname column
	 * that insert writes and that delete matches on.
	 */
	private String SELECT_PARTS="SELECT * FROM "+PARTS_TABLE+" ORDER BY PARTNAME";
	private String FIND_STORE;
	public MyListDBManager (Context context) 
	{
		dbHelper = new MyListDBHelper(context);		
	}



	public int insert(Parts p) 
	{	
		ContentValues initialValues = new ContentValues();
		SQLiteDatabase sqlite;
		try
		{
			sqlite = dbHelper.getWritableDatabase();
			initialValues.put("partname", p.datdesc);
			initialValues.put("partno", p.datitemid);
			initialValues.put("description", p.pardesc);
			initialValues.put("systitle", p.datsystitle);
			initialValues.put("gas", p.datgastype);
			initialValues.put("amp", p.datamperage);
			initialValues.put("pkg", p.datpkgsize);
			initialValues.put("image", p.parimage);
			initialValues.put("drawing", p.datdrawingfile);
			initialValues.put("datgroupcode", p.datgroupcode);

			// A lookup by partname picks the path: no match inserts and returns 1, any match
			// updates and returns 2. A caught SQLException returns 0.
			FIND_STORE="SELECT * FROM "+PARTS_TABLE+" WHERE partname=?";

			Cursor find=sqlite.rawQuery(FIND_STORE, new String[]{String.valueOf(p.datdesc)});
			Log.i("Cursor Size", find.getCount()+"");			

			if(find.getCount()<=0)
			{
				sqlite.insert(PARTS_TABLE, null, initialValues);
				Log.i("Part","Added");
				find.close();
				sqlite.close();
				return 1;
			}
			else
			{
				Log.i("User","Update Started");
				// Every column of the rows with this partname is overwritten, so saving the same
				// part again replaces its values instead of adding a row.
				sqlite.update(PARTS_TABLE, initialValues, "partname= ?", new String[]{String.valueOf(p.datdesc)});
				Log.i("Part","Updated");
				find.close();
				sqlite.close();
				return 2;
			}
		}
		catch (SQLException e)
		{
			Log.v("Insert into table error", e.getMessage());
		}		
		return 0;
	}

	public int delete(Parts p)
	{
		SQLiteDatabase sqlite;

		int ret_val=0;
		try
		{
			sqlite = dbHelper.getWritableDatabase();
			// ret_val becomes the number of rows removed. It stays 0 when no row has this name or
			// when the delete throws.
			ret_val=sqlite.delete(PARTS_TABLE, "partname=?", new String[]{String.valueOf(p.datdesc)});
			sqlite.close();
		}
		catch (SQLException e)
		{
			Log.v("Delete error", e.getMessage());
		}	
		return ret_val;
	}


}
