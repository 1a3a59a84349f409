/*
 * Builds the private store by passing the new database to each model's createTable in a fixed
 * order. An upgrade runs the same five calls again.
 */
package com.valvatec.manage.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteDatabase.CursorFactory;
import android.database.sqlite.SQLiteOpenHelper;

import com.valvatec.manage.model.MyCallLog;
import com.valvatec.manage.model.MyContact;
import com.valvatec.manage.model.MyEmail;
import com.valvatec.manage.model.MyPhone;
import com.valvatec.manage.model.MySMS;

/**
 * Creates the private store's five tables; each model owns its CREATE statement.
 */
public class MySQLiteOpenHelper extends SQLiteOpenHelper {

	public MySQLiteOpenHelper(Context context, String name, CursorFactory factory, int version) {
		super(context, name, factory, version);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		MyContact.createTable(db);
		MyCallLog.createTable(db);
		MyEmail.createTable(db);
		MyPhone.createTable(db);
		MySMS.createTable(db);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// The sms statement reads CREATE TABLE IF NOT EXISTS, so on upgrade an existing sms table
		// keeps its rows and its columns.
		onCreate(db);
	}
}
