/*
 * Models one contact and maps its scalar fields to and from the local contacts table. Its phones,
 * emails, SMS messages and call logs live only in in-memory lists. createTable runs the schema
 * statement, and the two buildValues methods produce ContentValues with or without the row id.
 * formatContact rebuilds a contact from the current cursor row and leaves every list empty.
 * CONTACT_PROJECTION lists columns of the platform contacts provider rather than this table's.
 */
package com.valvatec.manage.model;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.provider.ContactsContract;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class MyContact implements Serializable{

	private static final long serialVersionUID = -792453866568473727L;

	public class Columns{
		public static final String ID ="id";
		public static final String NAME = "name";
		public static final String CUSTOM_RINGTONE = "custom_ringtone";
		public static final String PHOTO_ID = "photo_id";
		public static final String STARRED = "starred";
		public static final String ACCOUNT_NAME = "account_name";
		public static final String ACCOUNT_TYPE = "account_type";
	}
	
	public static final String TABLE_CONTACTS = "contacts";
	/**
	 * Re-running it on an existing table does nothing because of IF NOT EXISTS. STARRED is
	 * declared BOOLEAN and holds the 1 or 0 that the buildValues methods write.
	 */
	private static final String STATEMENT_CREATE_TABLE = "CREATE TABLE IF NOT EXISTS "
			+ TABLE_CONTACTS+ "(" + Columns.ID + " INTEGER PRIMARY KEY AUTOINCREMENT," 
			+ Columns.NAME + " TEXT," 
			+ Columns.CUSTOM_RINGTONE + " TEXT," 
			+ Columns.PHOTO_ID + " INTEGER,"
			+ Columns.STARRED + " BOOLEAN,"
			+ Columns.ACCOUNT_NAME + " TEXT,"
			+ Columns.ACCOUNT_TYPE + " TEXT)";
	
	/**
	 * Null until ContactsProvider.init assigns it.
	 */
	public static Uri CONTENT_URI =null;
	/**
	 * The platform's custom_ringtone, starred and photo_id share names with local columns. The
	 * platform's _id and display_name do not match the local id and name, so rows read with this
	 * projection lack what formatContact needs.
	 */
	public static String[] CONTACT_PROJECTION ={
		
		ContactsContract.Contacts.TIMES_CONTACTED,
		ContactsContract.Contacts.CONTACT_STATUS,
		ContactsContract.Contacts.CUSTOM_RINGTONE,
		ContactsContract.Contacts.HAS_PHONE_NUMBER,
		ContactsContract.Contacts.CONTACT_STATUS_LABEL,
		ContactsContract.Contacts.LOOKUP_KEY,
		ContactsContract.Contacts.CONTACT_STATUS_ICON,
		ContactsContract.Contacts.LAST_TIME_CONTACTED,
		ContactsContract.Contacts.DISPLAY_NAME,
		ContactsContract.Contacts.IN_VISIBLE_GROUP,
		ContactsContract.Contacts._ID,
		ContactsContract.Contacts.STARRED,
		ContactsContract.Contacts.CONTACT_PRESENCE,
		ContactsContract.Contacts.CONTACT_STATUS_RES_PACKAGE,
		ContactsContract.Contacts.CONTACT_STATUS_TIMESTAMP,
		ContactsContract.Contacts.PHOTO_ID,
		ContactsContract.Contacts.SEND_TO_VOICEMAIL	
	};

	
	private String name;
	private long id ;
	/**
	 * Each child list starts empty and is filled only through the add methods or replaced through
	 * a setter; none is written to the database.
	 */
	private List<MyPhone> mPhones = new ArrayList<MyPhone>();
	private String customRingtone; // 自定义铃声
	private int photoId;	// 头像ID
	private boolean isStarred ; //是否标记
	private String accountName;
	private List<MySMS>  smsList = new ArrayList<MySMS>();
	private List<MyEmail> emailList = new ArrayList<MyEmail>();
	/**
	 * Final, unlike the other lists, so it has no setter and changes only through addCallLog or
	 * the list returned by getCalllogList.
	 */
	private final List<MyCallLog> calllogList = new ArrayList<MyCallLog>();
	private String accountType;
	
	public static final void createTable(SQLiteDatabase db) {
		db.execSQL(STATEMENT_CREATE_TABLE);
	}
	
	public void addPhone(MyPhone phone){
		mPhones.add(phone);
	}
	
	public void addEmail(MyEmail Email){
		emailList.add(Email);
	}
	
	public void addSMS(MySMS sms){
		smsList.add(sms);
	}
	
	public void addCallLog(MyCallLog callLog){
		calllogList.add(callLog);
	}
	
	
	/**
	 * With ID included, an insert uses obj's id as the row key instead of letting AUTOINCREMENT
	 * pick one. A zero id is written as 0, and an insert fails if that key already exists.
	 */
	public static ContentValues buildValuesWithId(MyContact obj){
		ContentValues values = new ContentValues();
		values.put(Columns.ID, obj.getId());
		values.put(Columns.NAME, obj.getName());
		values.put(Columns.CUSTOM_RINGTONE, obj.getCustomRingtone());
		values.put(Columns.PHOTO_ID, obj.getPhotoId());
		values.put(Columns.ACCOUNT_NAME, obj.getAccountName());
		values.put(Columns.ACCOUNT_TYPE, obj.getAccountType());
		values.put(Columns.STARRED, obj.isStarred());
		return values;
	}
	
	/**
	 * Without ID, an insert gets an AUTOINCREMENT key and an update leaves the id column
	 * untouched.
	 */
	public static ContentValues buildValuesWithoutId(MyContact obj){
		ContentValues values = new ContentValues();		
		values.put(Columns.NAME, obj.getName());
		values.put(Columns.CUSTOM_RINGTONE, obj.getCustomRingtone());
		values.put(Columns.PHOTO_ID, obj.getPhotoId());
		values.put(Columns.ACCOUNT_NAME, obj.getAccountName());
		values.put(Columns.ACCOUNT_TYPE, obj.getAccountType());
		values.put(Columns.STARRED, obj.isStarred());
		return values;
	}
	
	/**
	 * The cursor must be on a row that holds all seven local columns; only a stored STARRED of 1
	 * counts as starred.
	 */
	public static MyContact  formatContact(Cursor c){
		MyContact obj = new MyContact();
		obj.setId(c.getLong(c.getColumnIndex(Columns.ID)));
		obj.setCustomRingtone(c.getString(c.getColumnIndex(Columns.CUSTOM_RINGTONE)));
		obj.setName(c.getString(c.getColumnIndex(Columns.NAME)));
		obj.setPhotoId(c.getInt(c.getColumnIndex(Columns.PHOTO_ID)));
		obj.setAccountName(c.getString(c.getColumnIndex(Columns.ACCOUNT_NAME)));
		obj.setAccountType(c.getString(c.getColumnIndex(Columns.ACCOUNT_TYPE)));
		obj.setStarred(c.getInt(c.getColumnIndex(Columns.STARRED))==1);
		return obj;
	}
	
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public long getId() {
		return id;
	}
	public void setId(long id) {
		this.id = id;
	}
	/**
	 * Returns the live list, not a copy, so a caller's changes show up in this contact.
	 */
	public List<MyPhone> getPhones() {
		return mPhones;
	}
	
	public String getAccountType() {
		return accountType;
	}
	
	public void setAccountType(String accountType) {
		this.accountType = accountType;
	}
	
	public boolean isStarred() {
		return isStarred;
	}
	
	public void setStarred(boolean isStarred) {
		this.isStarred = isStarred;
	}
	
	public String getAccountName() {
		return accountName;
	}
	
	public void setAccountName(String accountName) {
		this.accountName = accountName;
	}
	
	/**
	 * Stores the given list itself, so later addPhone calls append to the caller's list.
	 */
	public void setPhones(List<MyPhone> mPhones) {
		this.mPhones = mPhones;
	}
	public List<MySMS> getSmsList() {
		return smsList;
	}
	
	public List<MyCallLog> getCalllogList() {
		return calllogList;
	}
	
	public void setSmsList(List<MySMS> smsList) {
		this.smsList = smsList;
	}
	public String getCustomRingtone() {
		return customRingtone;
	}
	public void setCustomRingtone(String mCustomRingtone) {
		this.customRingtone = mCustomRingtone;
	}
	public int getPhotoId() {
		return photoId;
	}
	public void setPhotoId(int mPhotoId) {
		this.photoId = mPhotoId;
	}
	public List<MyEmail> getEmailList() {
		return emailList;
	}
	public void setEmailList(List<MyEmail> emailList) {
		this.emailList = emailList;
	}

}
