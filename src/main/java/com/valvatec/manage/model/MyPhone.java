/*
 * Stores a phone number and two auto-clear flags in a local SQLite table named phone, and carries
 * them in memory as a serializable object. createTable must run before any insert or query.
 * buildValues turns an object into a row for insert or update, and formatPhones turns the cursor's
 * current row back into an object. The name travels only in memory: buildValues does not write it
 * and formatPhones does not read it, so a phone read from the table holds the empty name until
 * setName is called.
 */
package com.valvatec.manage.model;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

import java.io.Serializable;

public class MyPhone implements Serializable {

    private static final long serialVersionUID = -4113795639890657169L;

    /**
     * Row key from the id column. It stays 0 until formatPhones fills it, because buildValues does
     * not write it and the table assigns it on insert.
     */
    private long id;

    private long contactId;

    private String number;

    /**
     * Starts as the empty string rather than null, so getName returns "" for any phone that was
     * never given a name.
     */
    private String name = "";

    private int type;

    private boolean isMessageAutoClear;

    private boolean isCallLogAutoClear;

    /**
     * Most column names come from Columns, but the key is the literal id, which Columns.ID must
     * keep matching. IF NOT EXISTS lets createTable run again on an existing database without
     * error.
     */
    private static final String STATEMENT_CREATE_TABLE = "CREATE TABLE IF NOT EXISTS phone" + "(" + "id INTEGER PRIMARY KEY AUTOINCREMENT," + Columns.CONTACT_ID + " LONG,"
            + Columns.NUMBER + " TEXT," + Columns.MESSAGE_AUTO_CLEAR + " BOOLEAN," + Columns.CALLLOG_AUTO_CLEAR + " BOOLEAN," + Columns.TYPE + " INTEGER" + ")";

    public static final String TABLE_PHONE = "phone";

    public static final String[] PHONE_PROJECTIONS = { "data_version", "contact_id", "lookup", "data1", "data1",
            "data2", "data3", "data4", "data5", "data6", "data7", "data8", "data9", "data10", "data11", "data12",
            "data13", "data14", "data15", "mimetype", "data_sync1", "data_sync2", "data_sync3", "data_sync4",
            "account_type", "custom_ringtone", "status", "group_sourceid", "account_name", "display_name",
            "in_visible_group", "contact_status_res_package", "is_primary", "contact_status_ts", "raw_contact_id",
            "times_contacted", "contact_status", "status_res_package", "status_icon", "contact_status_icon", "mode",
            "version", "last_time_contacted", "res_package", "_id", "status_ts", "dirty", "is_super_primary",
            "photo_id", "send_to_voicemail", "contact_status_label", "status_label", "starred", "contact_presence",
            "sourceid" };

    public static Uri CONTENT_URI = null;

    /**
     * These strings name the table's columns and also serve as ContentValues and cursor keys, so
     * renaming one changes the schema and every read and write together.
     */
    public class Columns {
        public static final String ID = "id";

        public static final String CONTACT_ID = "contactId";

        public static final String NUMBER = "number";

        public static final String TYPE = "type";

        public static final String MESSAGE_AUTO_CLEAR = "messsage_auto_clear";

        public static final String CALLLOG_AUTO_CLEAR = "call_log_auto_clear";
    }

    
    public static final void createTable(SQLiteDatabase db) {
        db.execSQL(STATEMENT_CREATE_TABLE);
    }

    /**
     * The two booleans reach SQLite as 1 or 0, the values formatPhones compares against when it
     * reads them back.
     */
    public static ContentValues buildValues(MyPhone phone) {
        ContentValues values = new ContentValues();
        values.put(Columns.CONTACT_ID, phone.getContactId());
        values.put(Columns.NUMBER, phone.getNumber());
        values.put(Columns.TYPE, phone.getType());
        values.put(Columns.MESSAGE_AUTO_CLEAR, phone.isMessageAutoClear());
        values.put(Columns.CALLLOG_AUTO_CLEAR, phone.isCallLogAutoClear());
        return values;
    }

    /**
     * Builds one phone from the row the cursor is positioned on. The cursor must include all six
     * columns, id among them.
     */
    public static MyPhone formatPhones(Cursor cursor) {
        MyPhone phone = new MyPhone();
        phone.setId(cursor.getLong(cursor.getColumnIndex(Columns.ID)));
        phone.setContactId(cursor.getLong(cursor.getColumnIndex(Columns.CONTACT_ID)));
        phone.setNumber(cursor.getString(cursor.getColumnIndex(Columns.NUMBER)));
        phone.setType(cursor.getInt(cursor.getColumnIndex(Columns.TYPE)));
        // Only a stored 1 reads as true, here and on the next line; any other integer gives false.
        phone.setMessageAutoClear(1 == cursor.getInt(cursor.getColumnIndex(Columns.MESSAGE_AUTO_CLEAR)));
        phone.setCallLogAutoClear(1 == cursor.getInt(cursor.getColumnIndex(Columns.CALLLOG_AUTO_CLEAR)));
        return phone;
    }

    public long getContactId() {
        return contactId;
    }

    public void setContactId(long contactId) {
        this.contactId = contactId;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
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

    public boolean isMessageAutoClear() {
        return isMessageAutoClear;
    }

    public void setMessageAutoClear(boolean isAutoClear) {
        this.isMessageAutoClear = isAutoClear;
    }

    public boolean isCallLogAutoClear() {
        return isCallLogAutoClear;
    }

    public void setCallLogAutoClear(boolean isCallLogAutoClear) {
        this.isCallLogAutoClear = isCallLogAutoClear;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * Equality rests on id alone, so two phones that have not been read back from the table (both
     * id 0) compare equal whatever their numbers.
     */
    @Override
    public boolean equals(Object object) {
        boolean isEqual = false;
        if (null != object) {
            if (object instanceof MyPhone) {
                MyPhone phone = (MyPhone) object;
                isEqual = phone.getId() == this.getId();
            }
        }

        return isEqual;
    }
}
