/*
 * Stores receipt summaries (gift card balance, loyalty points, subtotal, total, tax and tender) as
 * text rows in a local SQLite table. Each public data method opens its own writable connection
 * through a fresh helper and closes it before returning, so callers do not call open or close
 * around them. Rows are read back into MillObj objects in reverse row order and changed in place
 * by their _id key.
 */
package com.fenvarix.spargosalonandspa.integration;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;

public class LastReceiptDB {

	
    private static String DB_Name="receipt.db";
    private static String DB_Table_MyAccount="MyAccount";
 	
    private static String KEY_ROW_ID="_id";
	private static String MY_Gc_Bal = "gc_bal";
	private static String MY_Loyalty_Pts = "loyalty_pts";
	private static String MY_SubTotal = "subtotal";
	private static String MY_Total = "total";
	private static String MY_Tax = "tax";
	private static String MY_Tender = "tender";
	
    /**
     * Raising this number makes onUpgrade drop the table, so every stored receipt row is lost on
     * the next open.
     */
    private static int DB_Version=1;
	private final Context ctx;

	private DBHelper dbh;
	private SQLiteDatabase sdb;
	
	private static class DBHelper extends SQLiteOpenHelper{

		public DBHelper(Context context) {
			super(context, DB_Name, null, DB_Version);
		}

		@Override
		public void onCreate(SQLiteDatabase db) {
			db.execSQL(Create_Table_MyAccount);
			
		}

		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
			db.execSQL("DROP TABLE IF EXISTS " + DB_Table_MyAccount);  
			onCreate(db);
		}
		
	}
	
    /**
     * All six data columns are TEXT, so amounts and balances are kept exactly as the strings
     * passed in, with no numeric checks.
     */
    private static final String Create_Table_MyAccount=
   		 "create table "+ DB_Table_MyAccount+
   		 " (" +KEY_ROW_ID+" integer primary key autoincrement, "
   		 
   		 + MY_Gc_Bal + " TEXT,"
   		 + MY_Loyalty_Pts + " TEXT,"
   		 + MY_SubTotal + " TEXT,"
   		 + MY_Total + " TEXT,"
   		 + MY_Tax + " TEXT,"
   		 + MY_Tender + " TEXT);"; 
     
	public LastReceiptDB(Context mctx)
	{
		this.ctx = mctx;
	}
	/**
	 * Each call builds a new helper and replaces dbh and sdb, so close on this instance only
	 * releases the most recently opened connection.
	 */
	public LastReceiptDB open() throws SQLException
	{
		dbh = new DBHelper(ctx);
		sdb = dbh.getWritableDatabase();
		return this;
	}
	public void close()
	{
		dbh.close();
	}

	

	public void InsertMyAccountData(String gc_bal, String loyalty_pts, String subTotal, String total, String tax, String tender)
	{
		open();
		ContentValues values=new ContentValues();

		values.put(MY_Gc_Bal, gc_bal);
		values.put(MY_Loyalty_Pts, loyalty_pts);
		values.put(MY_SubTotal, subTotal);
		values.put(MY_Total, total);
		values.put(MY_Tax, tax);
		values.put(MY_Tender, tender);
		
		// The row id returned by insert, or -1 on failure, is not checked or passed back to the
		// caller.
		sdb.insert(DB_Table_MyAccount, null, values);
		close();

	} 

	public ArrayList<MillObj> getMyAccountData()
	{
		open();
		ArrayList<MillObj> list = new ArrayList<MillObj>();    
		// A distinct query with no selection; because _id is unique, every row in the table comes
		// back.
		Cursor cursor =sdb.query(true, DB_Table_MyAccount, 
				
				new String[] {KEY_ROW_ID, MY_Gc_Bal, MY_Loyalty_Pts,  MY_SubTotal, MY_Total, MY_Tax, MY_Tender}, 

				null,
				null, null, null, null, null);

		// walk from the last row backwards so the newest receipts come first
		if (cursor.moveToLast()) {
			do
			{    
				MillObj myobj=new MillObj();

				// The indices follow the projection order above: 0 is _id, 1 gc_bal and so on, up
				// to 6 for tender.
				myobj.id=cursor.getString(0);
				myobj.gcbal=cursor.getString(1);
				myobj.loyaltyPts=cursor.getString(2);
				myobj.subTotal=cursor.getString(3);
				myobj.total=cursor.getString(4);
				myobj.tax=cursor.getString(5);
				myobj.tender=cursor.getString(6);

				list.add(myobj);    

			}while (cursor.moveToPrevious());      
		}     

		if (cursor != null && !cursor.isClosed()) {    
			cursor.close();    
		}

		close();
		return list;
	} 

	public void update(String gc_bal, String loyalty_pts, String sub_total, String total, String tax, String tender, String id) {

		open();
		ContentValues values=new ContentValues();

		values.put(MY_Gc_Bal, gc_bal);
		values.put(MY_Loyalty_Pts, loyalty_pts);
		values.put(MY_SubTotal, sub_total);
		values.put(MY_Total, total);
		values.put(MY_Tax, tax);
		values.put(MY_Tender, tender);
		// Only the row whose _id matches id is changed; if no row matches, nothing is written and
		// no new row is inserted.
		sdb.update(DB_Table_MyAccount, values, KEY_ROW_ID + "=?", new String[] {String.valueOf(id)});
		close();

	}

	
}
