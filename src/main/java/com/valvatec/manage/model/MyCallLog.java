/*
 * Models one call record and maps it to and from the local calllog table. createTable runs the
 * schema statement, and buildValues turns an object into ContentValues for an insert or update.
 * formatCallLog rebuilds an object from the current row of a cursor over that table.
 * CALL_LOG_PROJECTION instead lists columns of the platform call log provider, whose names differ
 * from this table's, such as _id versus id. CONTENT_URI is assigned by ContactsProvider.init.
 */
package com.valvatec.manage.model;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.provider.CallLog;

import java.io.Serializable;

public class MyCallLog implements Serializable{

	private static final long serialVersionUID = 4327573218426231376L;
	
	public static Uri CONTENT_URI = null;

	/**
	 * Column names of the local calllog table; ID is the only one buildValues leaves out.
	 */
	public class Columns{
		public static final String NUMBER_LABEL = "number_label"; 
		public static final String NUMBER_TYPE = "number_type" ;
		public static final String CONTACT_ID = "contactId";
		public static final String IS_NEW = "is_new" ;
		public static final String DURATION = "duration";
		public static final String ID = "id";
		public static final String NAME = "name";
		public static final String NUMBER = "number" ;
		public static final String TYPE ="type";	
		public static final String DATE="date";
	}
	
	public static final String TABLE_CALLLOG = "calllog";
	/**
	 * IF NOT EXISTS lets createTable run again without error once the table exists. SQLite gives
	 * the LONG and BOOLEAN type names numeric affinity, so those columns hold integers.
	 */
	private static final String STATEMENT_CREATE_TABLE = "CREATE TABLE IF NOT EXISTS "
			+ TABLE_CALLLOG+ "(" + Columns.ID + " INTEGER PRIMARY KEY AUTOINCREMENT," 
			+ Columns.CONTACT_ID + " LONG," 
			+ Columns.NUMBER_TYPE + " INTEGER,"				
			+ Columns.IS_NEW + " BOOLEAN,"
			+ Columns.DURATION + " LONG,"
			+ Columns.NUMBER_LABEL + " TEXT," 
			+ Columns.NAME + " TEXT,"
			+ Columns.NUMBER + " TEXT,"
			+ Columns.TYPE + " INTEGER,"
			+ Columns.DATE +" LONG)";
	
	
	
	
	/**
	 *  Call log projection.
	 */
	public static final String[] CALL_LOG_PROJECTION = new String[] {
		CallLog.Calls.CACHED_NUMBER_TYPE,
		CallLog.Calls.NEW,//   new : 1 , old : 0  
		CallLog.Calls.DURATION,
		CallLog.Calls._ID,
		CallLog.Calls.CACHED_NUMBER_LABEL,
		CallLog.Calls.CACHED_NAME,
		CallLog.Calls.NUMBER,
		CallLog.Calls.TYPE, // type : callIn , callOut , callMissed 
		CallLog.Calls.DATE
	};
	
	
	private int numberType ; //NUMBER_TYPE
 	private boolean isNew ;// IS_NEW 
 	private long duration ;// DURATION
 	private long date ;// DATE
	private long id ;	//ID 
	private String numberLabel ;//NUMBER_LABEL , cache label
	private long contactId ; // CONTACT_ID 
	private String name ;// name
	private String number ;// phone number
	private int type ;// Type 1 , call in , 2 call out , 3 miss 
	
	
	public static final void createTable(SQLiteDatabase db) {
		db.execSQL(STATEMENT_CREATE_TABLE);
	}
	
	/**
	 * Leaving out ID means SQLite assigns the AUTOINCREMENT key on insert, and an update leaves
	 * the existing key unchanged. The boolean isNew is bound as 1 or 0, which formatCallLog reads
	 * back.
	 */
	public static ContentValues buildValues(MyCallLog callLog) {
		ContentValues values = new ContentValues();		
		values.put(Columns.CONTACT_ID, callLog.getContactId());
        values.put(Columns.DATE, callLog.getDate());
        values.put(Columns.DURATION, callLog.getDuration());
        values.put(Columns.IS_NEW, callLog.isNew());
        values.put(Columns.NAME, callLog.getName());
        values.put(Columns.NUMBER, callLog.getNumber());
        values.put(Columns.NUMBER_LABEL, callLog.getNumberLabel());
        values.put(Columns.NUMBER_TYPE, callLog.getNumberType());
        values.put(Columns.TYPE, callLog.getType());
		return values;
	}
	
	
	/**
	 * Reads the row the cursor is positioned on. The cursor must include all ten columns, because
	 * getColumnIndex returns -1 for any column it lacks.
	 */
	public static MyCallLog  formatCallLog(Cursor c){
		MyCallLog obj = new MyCallLog();
		obj.setId(c.getLong(c.getColumnIndex(Columns.ID)));
		obj.setContactId(c.getLong(c.getColumnIndex(Columns.CONTACT_ID)));
		obj.setDate(c.getLong(c.getColumnIndex(Columns.DATE)));
		obj.setDuration(c.getLong(c.getColumnIndex(Columns.DURATION)));
		obj.setName(c.getString(c.getColumnIndex(Columns.NAME)));
		// Only a stored 1 counts as new; 0 or any other value gives false.
		obj.setNew(c.getInt(c.getColumnIndex(Columns.IS_NEW))==1);
		obj.setNumber(c.getString(c.getColumnIndex(Columns.NUMBER)));
		obj.setNumberLabel(c.getString(c.getColumnIndex(Columns.NUMBER_LABEL)));
		obj.setNumberType(c.getInt(c.getColumnIndex(Columns.NUMBER_TYPE)));
		obj.setType(c.getInt(c.getColumnIndex(Columns.TYPE)));
		return obj;
	}
	

	
	public int getNumberType() {
		return numberType;
	}
	public void setNumberType(int numberType) {
		this.numberType = numberType;
	}
	public boolean isNew() {
		return isNew;
	}
	public void setNew(boolean isNew) {
		this.isNew = isNew;
	}
	public long getDuration() {
		return duration;
	}
	public long getContactId() {
		return contactId;
	}

	public void setContactId(long contactId) {
		this.contactId = contactId;
	}

	public void setDuration(long duration) {
		this.duration = duration;
	}
	public long getId() {
		return id;
	}
	public void setId(long id) {
		this.id = id;
	}
	public String getNumberLabel() {
		return numberLabel;
	}
	public void setNumberLabel(String numberLabel) {
		this.numberLabel = numberLabel;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getNumber() {
		return number;
	}
	public void setNumber(String number) {
		this.number = number;
	}
	public int getType() {
		return type;
	}
	public void setType(int type) {
		this.type = type;
	}

	public long getDate() {
		return date;
	}

	public void setDate(long date) {
		this.date = date;
	}
	
	

}
