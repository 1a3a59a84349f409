/*
 * Serves the app's own SQLite database through a ContentProvider, mapping five URI paths under one
 * authority to five tables. The static init must run before any request, because it reads the
 * authority, fills the shared URI matcher and publishes each model class's CONTENT_URI. Each of
 * query, insert, delete and update matches the URI and resolves a table name. It then runs the
 * call on the helper's database and tells the content resolver about the change.
 */
package com.valvatec.manage.database;

import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

import com.valvatec.manage.model.MyCallLog;
import com.valvatec.manage.model.MyContact;
import com.valvatec.manage.model.MyEmail;
import com.valvatec.manage.model.MyPhone;
import com.valvatec.manage.model.MySMS;

public class ContactsProvider extends AbstractProvider {

	/**
	 * Match codes stored in URI_MATCHER; getTableByMatch turns each one back into a table name.
	 */
	private static final int CODE_CONTACTS = 0;
	private static final int CODE_CALL_LOG = 1;
	private static final int CODE_EMAIL = 2;
	private static final int CODE_PHONE = 3;
	private static final int CODE_SMS = 4;
	
	public static final String DB_NAME = "contacts2.db";
	public static final int DB_VERSION = 1;
	/**
	 * Stays null until init sets it; the matcher entries and every CONTENT_URI are built from it.
	 */
	public static String AUTHORITIES = null;
			
	private MySQLiteOpenHelper mySQLiteOpenHelper;
	
	/**
	 * Shared by all instances. It returns NO_MATCH (-1) for any URI not added in
	 * initConfigureMatch, and so for every URI until init has run.
	 */
	private static final UriMatcher URI_MATCHER = new UriMatcher(UriMatcher.NO_MATCH);
	
	public static void init(Context ctx){
		// This assignment must come first, since both of the following calls read AUTHORITIES.
		AUTHORITIES = getAuthority(ctx, ContactsProvider.class);		
		initConfigureMatch();
		initURI();
	}

	private static void initConfigureMatch() {
		URI_MATCHER.addURI(AUTHORITIES, "contacts", CODE_CONTACTS);
		URI_MATCHER.addURI(AUTHORITIES, "calllog", CODE_CALL_LOG);
		URI_MATCHER.addURI(AUTHORITIES, "email", CODE_EMAIL);
		URI_MATCHER.addURI(AUTHORITIES, "phone", CODE_PHONE);
		URI_MATCHER.addURI(AUTHORITIES, "sms", CODE_SMS);
	}

	private static void initURI() {
		MyContact.CONTENT_URI = Uri.parse("content://" + AUTHORITIES + "/contacts");
		MyCallLog.CONTENT_URI = Uri.parse("content://" + AUTHORITIES + "/calllog");		
		MyEmail.CONTENT_URI = Uri.parse("content://" + AUTHORITIES + "/email");
		MyPhone.CONTENT_URI = Uri.parse("content://" + AUTHORITIES + "/phone");
		MySMS.CONTENT_URI = Uri.parse("content://" + AUTHORITIES + "/sms");
	}

	
	/**
	 * Android creates providers before Application.onCreate, so this only builds the helper; the
	 * matcher is filled later by init.
	 */
	@Override
	public boolean onCreate() {
		this.mySQLiteOpenHelper = new MySQLiteOpenHelper(getContext(), DB_NAME, null, DB_VERSION);	
		return true;
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
		int code = URI_MATCHER.match(uri);
		SQLiteDatabase db = mySQLiteOpenHelper.getWritableDatabase();


		String tableName = getTableByMatch(code);
		
		// An unmatched URI yields code -1, which getTableByMatch maps to null, so the request is
		// rejected here before it reaches SQLite.
		if(tableName == null){
			throw new IllegalArgumentException("Unknown URL:" + uri.toString());
		}

		Cursor cursor;
		cursor = db.query(tableName, projection, selection, selectionArgs, null, null, sortOrder);
		// Registering the request URI lets this cursor be notified when a later change is
		// announced on that URI or on a child of it.
		if(cursor != null){
			cursor.setNotificationUri(getContext().getContentResolver(), uri);
		}
		return cursor;
	}

	@Override
	public String getType(Uri uri) {
		return null;
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		int code = URI_MATCHER.match(uri);
		String tableName = getTableByMatch(code);
		if(tableName == null){
			throw new IllegalArgumentException("Unknown URL:" + uri.toString());
		}
		Uri insertedURI = null;
		SQLiteDatabase db = mySQLiteOpenHelper.getWritableDatabase();
		long insertID = db.insert(tableName, null, values);
		// SQLiteDatabase.insert returns -1 on failure, so a failed insert returns null and sends
		// no notice. On success the new row id is appended, so .../sms with id 12 gives
		// .../sms/12.
		if(insertID > 0){
			insertedURI = ContentUris.withAppendedId(uri, insertID);			
		}
		if(insertedURI != null){
			getContext().getContentResolver().notifyChange(insertedURI, null);
		}
		return insertedURI;
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		int code = URI_MATCHER.match(uri);
		String tableName = getTableByMatch(code);
		if(tableName == null){
			throw new IllegalArgumentException("Unknown URL:" + uri.toString());
		}
		
		SQLiteDatabase db = mySQLiteOpenHelper.getWritableDatabase();
		int count = db.delete(tableName, selection, selectionArgs);
		// The notice is sent even when no rows were deleted.
		getContext().getContentResolver().notifyChange(uri, null);
		return count ;
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
		int code = URI_MATCHER.match(uri);
		String tableName = getTableByMatch(code);
		if(tableName == null){
			throw new IllegalArgumentException("Unknown URL:" + uri.toString());
		}
		SQLiteDatabase db = mySQLiteOpenHelper.getWritableDatabase();
		int updateCount = db.update(tableName, values, selection, selectionArgs);
		getContext().getContentResolver().notifyChange(uri, null);
		return updateCount;
	}
	
	
	private String getTableByMatch(int code){
		String tableName = null;
		switch (code) {
		case CODE_CONTACTS:
			tableName = MyContact.TABLE_CONTACTS;
			break;
		case CODE_CALL_LOG:
			tableName = MyCallLog.TABLE_CALLLOG;
			break;
		case CODE_EMAIL:
			tableName = MyEmail.TABLE_EMAIL;
			break;
		case CODE_PHONE:
			tableName = "phone";
			break;
		
		case CODE_SMS:
			tableName = "sms";
			break;
		default:
			break;
		}
		return tableName;
	}

}
