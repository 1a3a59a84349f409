/*
 * Models one email address tied to a contact id and maps it to and from the local email table.
 * createTable builds the schema, buildValues writes every column except the AUTOINCREMENT id, and
 * formatEmail reads all four columns back from the cursor's current row.
 */
package com.valvatec.manage.model;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

import java.io.Serializable;

public class MyEmail implements Serializable {

	private static final long serialVersionUID = 8291044066902521909L;

	/**
	 * Null until ContactsProvider.init assigns the email path under the provider's authority.
	 */
	public static Uri CONTENT_URI = null;

	public class Columns {
		public static final String ID = "id";
		public static final String CONTACT_ID = "contactId";
		public static final String EMAIL = "email";
		public static final String TYPE = "type";
	}

	public static final String TABLE_EMAIL = "email";
	private static final String STATEMENT_CREATE_TABLE = "CREATE TABLE IF NOT EXISTS "
			+ TABLE_EMAIL
			+ "("
			+ Columns.ID
			+ " INTEGER PRIMARY KEY AUTOINCREMENT,"
			+ Columns.CONTACT_ID
			+ " LONG,"
			+ Columns.EMAIL
			+ " TEXT,"
			+ Columns.TYPE
			+ " INTEGER)";

	private long id;
	private long contactId;
	private String email;
	private int type;

	public static final void createTable(SQLiteDatabase db) {
		db.execSQL(STATEMENT_CREATE_TABLE);
	}

	/**
	 * Omitting ID lets SQLite assign the key on insert and keeps the existing key on update. The
	 * contactId is written as given, with no check that such a contact exists.
	 */
	public static ContentValues buildValues(MyEmail email) {
		ContentValues values = new ContentValues();
		values.put(Columns.CONTACT_ID, email.getContactId());
		values.put(Columns.EMAIL, email.getEmail());
		values.put(Columns.TYPE, email.getType());
		return values;
	}

	/**
	 * The cursor must be on a row and include all four columns, since getColumnIndex returns -1
	 * for any column it lacks.
	 */
	public static MyEmail formatEmail(Cursor c) {
		MyEmail obj = new MyEmail();
		obj.setId(c.getLong(c.getColumnIndex(Columns.ID)));
		obj.setContactId(c.getLong(c.getColumnIndex(Columns.CONTACT_ID)));
		obj.setEmail(c.getString(c.getColumnIndex(Columns.EMAIL)));
		obj.setType(c.getInt(c.getColumnIndex(Columns.TYPE)));
		return obj;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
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
}
