/*
 * Carries one message between the private sms table and the screens. buildValues turns a message
 * into a row to insert, formatSMS reads one back from a cursor, and createTable makes the table
 * both of them expect. Because the class is Serializable, a message can be put into an intent
 * extra.
 */
package com.valvatec.manage.model;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

import java.io.Serializable;

/**
 * Message row for the private sms table. The type codes follow Telephony.Sms: 1 inbox, 2 sent,
 * 4 outbox, 5 failed, 6 queued. Equality depends on id alone, so a copy read again from the store
 * matches the one already shown.
 */
public class MySMS implements Serializable {

	private static final long serialVersionUID = 1870425360954816273L;

	/**
	 * Starts as null and must be assigned before any query or insert uses it.
	 */
	public static Uri CONTENT_URI = null;

	public class Columns {
		public static final String ID = "id";
		public static final String CONTACT_ID = "contactId";
		public static final String NUMBER = "number";
		public static final String BODY = "body";
		public static final String DATE = "date";
		public static final String TYPE = "type";
		/**
		 * Declared as BOOLEAN, which SQLite keeps as an integer 0 or 1.
		 */
		public static final String READ = "read";
	}

	public static final String TABLE_SMS = "sms";
	/**
	 * IF NOT EXISTS lets this statement run again on an existing database without an error.
	 */
	private static final String STATEMENT_CREATE_TABLE = "CREATE TABLE IF NOT EXISTS "
			+ TABLE_SMS + "(" + Columns.ID + " INTEGER PRIMARY KEY AUTOINCREMENT,"
			+ Columns.CONTACT_ID + " LONG,"
			+ Columns.NUMBER + " TEXT,"
			+ Columns.BODY + " TEXT,"
			+ Columns.DATE + " LONG,"
			+ Columns.TYPE + " INTEGER,"
			+ Columns.READ + " BOOLEAN)";

	private long id;
	private long contactId;
	private String number;
	private String body;
	private long date;
	private int type;
	private boolean isRead;

	public static final void createTable(SQLiteDatabase db) {
		db.execSQL(STATEMENT_CREATE_TABLE);
	}

	/**
	 * The id is left out, so an insert gets the next AUTOINCREMENT value. The read flag is put as
	 * a boolean and stored as 1 or 0.
	 */
	public static ContentValues buildValues(MySMS sms) {
		ContentValues values = new ContentValues();
		values.put(Columns.CONTACT_ID, sms.getContactId());
		values.put(Columns.NUMBER, sms.getNumber());
		values.put(Columns.BODY, sms.getBody());
		values.put(Columns.DATE, sms.getDate());
		values.put(Columns.TYPE, sms.getType());
		values.put(Columns.READ, sms.isRead());
		return values;
	}

	/**
	 * Reads each column by name, so the cursor must hold all seven columns, in any order. A read
	 * value of 1 means true; any other value means false.
	 */
	public static MySMS formatSMS(Cursor c) {
		MySMS obj = new MySMS();
		obj.setId(c.getLong(c.getColumnIndex(Columns.ID)));
		obj.setContactId(c.getLong(c.getColumnIndex(Columns.CONTACT_ID)));
		obj.setNumber(c.getString(c.getColumnIndex(Columns.NUMBER)));
		obj.setBody(c.getString(c.getColumnIndex(Columns.BODY)));
		obj.setDate(c.getLong(c.getColumnIndex(Columns.DATE)));
		obj.setType(c.getInt(c.getColumnIndex(Columns.TYPE)));
		obj.setRead(c.getInt(c.getColumnIndex(Columns.READ)) == 1);
		return obj;
	}

	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}

	public long getContactId() {
		return contactId;
	}

	public void setContactId(long contactId) {
		this.contactId = contactId;
	}

	public String getNumber() {
		return number;
	}

	public void setNumber(String number) {
		this.number = number;
	}

	public String getBody() {
		return body;
	}

	public void setBody(String body) {
		this.body = body;
	}

	public long getDate() {
		return date;
	}

	public void setDate(long date) {
		this.date = date;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public boolean isRead() {
		return isRead;
	}

	public void setRead(boolean isRead) {
		this.isRead = isRead;
	}

	@Override
	public boolean equals(Object object) {
		// Two messages with the same id are equal even when their bodies or read flags differ.
		return object instanceof MySMS && ((MySMS) object).getId() == id;
	}

	@Override
	public int hashCode() {
		// Folds the 64-bit id into 32 bits the same way Long.hashCode does. For id 5 the hash is
		// 5, and equal ids always give equal hashes.
		return (int) (id ^ (id >>> 32));
	}
}
