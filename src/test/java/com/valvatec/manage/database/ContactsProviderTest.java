/*
 * Exercises ContactsProvider through the ContentResolver using the MyEmail table. A row is
 * inserted, updated by id, read back by contactId, deleted, and the table is then checked to be
 * empty. A path the provider does not match is refused with IllegalArgumentException by query,
 * insert, update and delete.
 */
package com.valvatec.manage.database;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertThrows;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

import com.valvatec.manage.model.MyEmail;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ContactsProviderTest {

	/**
	 * Runs on the plain Robolectric runner rather than AppTestBase, so no hidden contacts exist.
	 */
	private final ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();

	@Test
	public void insertQueryUpdateDeleteByUri() {
		MyEmail email = new MyEmail();
		email.setContactId(7);
		email.setEmail("ann@example.org");
		Uri row = resolver.insert(MyEmail.CONTENT_URI, MyEmail.buildValues(email));
		assertNotNull(row);

		ContentValues changed = new ContentValues();
		changed.put(MyEmail.Columns.EMAIL, "ann@example.net");
		// The id is the last path segment of the Uri that insert returned, and update reports one
		// changed row.
		assertEquals(1, resolver.update(MyEmail.CONTENT_URI, changed, "id=?", new String[] { String.valueOf(ContentUris.parseId(row)) }));
		Cursor c = resolver.query(MyEmail.CONTENT_URI, null, "contactId=?", new String[] { "7" }, null);
		c.moveToFirst();
		assertEquals("ann@example.net", MyEmail.formatEmail(c).getEmail());
		c.close();

		// Deleting by contactId 7 removes the one row; the unfiltered query that follows expects
		// none, so the table starts empty in each test.
		assertEquals(1, resolver.delete(MyEmail.CONTENT_URI, "contactId=?", new String[] { "7" }));
		c = resolver.query(MyEmail.CONTENT_URI, null, null, null, null);
		assertEquals(0, c.getCount());
		c.close();
	}

	@Test
	public void unknownUriIsRefused() {
		// A "mms" path under the provider's own authority, which the provider does not match.
		Uri unknown = Uri.parse("content://" + ContactsProvider.AUTHORITIES + "/mms");
		assertThrows(IllegalArgumentException.class, () -> resolver.query(unknown, null, null, null, null));
		assertThrows(IllegalArgumentException.class, () -> resolver.insert(unknown, new ContentValues()));
		assertThrows(IllegalArgumentException.class, () -> resolver.update(unknown, new ContentValues(), null, null));
		assertThrows(IllegalArgumentException.class, () -> resolver.delete(unknown, null, null));
	}
}
