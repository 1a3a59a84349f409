/*
 * Stand-in for the system contacts provider (authority com.android.contacts), which Robolectric,
 * the app's host here, does not have. The host (the README's start and the tests) registers it and
 * fills it with contacts, their phone numbers and photos. It answers the queries the app makes:
 * data/phones and data/phones/# (the picker's result), contacts/# and contacts/#/photo.
 */
package standin;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.ContactsContract;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SystemContactsProvider extends ContentProvider {

    private static final int PHONES = 0;
    private static final int PHONE_ID = 1;
    private static final int CONTACT_ID = 2;
    private static final int CONTACT_PHOTO = 3;

    private final UriMatcher matcher = new UriMatcher(UriMatcher.NO_MATCH);
    private final List<Map<String, Object>> contacts = new ArrayList<>();
    private final List<Map<String, Object>> phones = new ArrayList<>();

    @Override
    public boolean onCreate() {
        String authority = ContactsContract.AUTHORITY;
        matcher.addURI(authority, "data/phones", PHONES);
        matcher.addURI(authority, "data/phones/#", PHONE_ID);
        matcher.addURI(authority, "contacts/#", CONTACT_ID);
        matcher.addURI(authority, "contacts/#/photo", CONTACT_PHOTO);
        return true;
    }

    /** Adds a contact (photo may be null) and returns its id. */
    public long addContact(String name, byte[] photo) {
        Map<String, Object> row = new HashMap<>();
        long id = contacts.size() + 1;
        row.put("_id", id);
        row.put("display_name", name);
        row.put("photo_id", photo == null ? 0 : id);
        row.put("starred", 0);
        row.put("has_phone_number", 0);
        row.put(ContactsContract.Contacts.Photo.PHOTO, photo);
        contacts.add(row);
        return id;
    }

    /** Adds a phone number to a contact and returns its data URI, as the picker hands it back. */
    public Uri addPhone(long contactId, String number, int type) {
        Map<String, Object> contact = contacts.get((int) contactId - 1);
        contact.put("has_phone_number", 1);
        Map<String, Object> row = new HashMap<>();
        long id = phones.size() + 1;
        row.put("_id", id);
        row.put("contact_id", contactId);
        row.put("display_name", contact.get("display_name"));
        row.put("mimetype", ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE);
        row.put("data1", number);
        row.put("data2", type);
        phones.add(row);
        return ContentUris.withAppendedId(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, id);
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        List<Map<String, Object>> rows = new ArrayList<>();
        switch (matcher.match(uri)) {
            case PHONES:
                rows.addAll(phones);
                break;
            case PHONE_ID:
                addIfPresent(rows, phones, ContentUris.parseId(uri));
                break;
            case CONTACT_ID:
                addIfPresent(rows, contacts, ContentUris.parseId(uri));
                break;
            case CONTACT_PHOTO:
                addIfPresent(rows, contacts, Long.parseLong(uri.getPathSegments().get(1)));
                break;
            default:
                return null;
        }
        if (projection == null) {
            projection = rows.isEmpty() ? new String[] {"_id"} : rows.get(0).keySet().toArray(new String[0]);
        }
        MatrixCursor cursor = new MatrixCursor(projection);
        for (Map<String, Object> row : rows) {
            Object[] values = new Object[projection.length];
            for (int i = 0; i < projection.length; i++) {
                values[i] = row.get(projection[i]);
            }
            cursor.addRow(values);
        }
        return cursor;
    }

    private static void addIfPresent(List<Map<String, Object>> out, List<Map<String, Object>> table, long id) {
        if (id >= 1 && id <= table.size()) {
            out.add(table.get((int) id - 1));
        }
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        // Writes throw here, whereas the system contacts provider accepts inserts, updates and
        // deletes.
        throw new UnsupportedOperationException("read-only stand-in");
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        throw new UnsupportedOperationException("read-only stand-in");
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        throw new UnsupportedOperationException("read-only stand-in");
    }
}
