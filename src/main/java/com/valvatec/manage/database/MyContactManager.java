package com.valvatec.manage.database;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.valvatec.manage.model.MyCallLog;
import com.valvatec.manage.model.MyContact;
import com.valvatec.manage.model.MyPhone;
import com.valvatec.manage.model.MySMS;
import com.valvatec.manage.utils.MyPhoneNumberUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Process-wide access to the private store through ContactsProvider; init must run first, as
 * CoreApplication does.
 */
public class MyContactManager {

	/**
	 * Set once by init; getInstance returns null before that.
	 */
	private static MyContactManager sInstance;

	private final ContentResolver mResolver;

	private MyContactManager(Context context) {
		mResolver = context.getContentResolver();
	}

	public static MyContactManager init(Context context) {
		// Later calls keep the first instance and its resolver, whatever context they pass.
		if (sInstance == null) {
			sInstance = new MyContactManager(context);
		}
		return sInstance;
	}

	public static MyContactManager getInstance() {
		return sInstance;
	}

	/**
	 * Every hidden number, each named after its contact row.
	 */
	public List<MyPhone> queryBlockPhones() {
		List<MyPhone> phones = new ArrayList<MyPhone>();
		// Ordered by id. Rows read here and in other methods need every column, hence the null
		// projection.
		Cursor c = mResolver.query(MyPhone.CONTENT_URI, null, null, null, MyPhone.Columns.ID);
		if (c != null) {
			while (c.moveToNext()) {
				MyPhone phone = MyPhone.formatPhones(c);
				// One contact query per phone. A phone whose contact is missing or has no name
				// keeps its own name.
				MyContact contact = queryContact(phone.getContactId());
				if (contact != null && contact.getName() != null) {
					phone.setName(contact.getName());
				}
				phones.add(phone);
			}
			c.close();
		}
		return phones;
	}

	/**
	 * The hidden phone whose number matches, both compared after MyPhoneNumberUtils.formatNumber;
	 * null when the number is not hidden.
	 */
	public MyPhone findBlockPhone(Context context, String number) {
		String formatted = MyPhoneNumberUtils.formatNumber(context, number);
		// Every call reads and formats all hidden numbers; the first match in id order wins.
		for (MyPhone phone : queryBlockPhones()) {
			if (MyPhoneNumberUtils.formatNumber(context, phone.getNumber()).equals(formatted)) {
				return phone;
			}
		}
		return null;
	}

	public MyContact queryContact(long contactId) {
		MyContact contact = null;
		Cursor c = mResolver.query(MyContact.CONTENT_URI, null, MyContact.Columns.ID + "=?",
				new String[] { String.valueOf(contactId) }, null);
		if (c != null) {
			if (c.moveToFirst()) {
				contact = MyContact.formatContact(c);
			}
			c.close();
		}
		return contact;
	}

	/**
	 * Keeps the contact under its own id (once) and stores the phone; returns the stored phone
	 * with its new id, or null when the number is already hidden.
	 */
	public MyPhone addBlockPhone(MyContact contact, MyPhone phone) {
		// The duplicate test uses the exact contact id and number text, so the same number written
		// differently counts as new.
		Cursor c = mResolver.query(MyPhone.CONTENT_URI, null, MyPhone.Columns.CONTACT_ID + "=? AND "
				+ MyPhone.Columns.NUMBER + "=?", new String[] { String.valueOf(contact.getId()), phone.getNumber() }, null);
		boolean exists = c != null && c.getCount() > 0;
		if (c != null) {
			c.close();
		}
		if (exists) {
			return null;
		}
		// The contact row is written only once; later numbers of the same contact reuse it.
		if (queryContact(contact.getId()) == null) {
			mResolver.insert(MyContact.CONTENT_URI, MyContact.buildValuesWithId(contact));
		}
		phone.setContactId(contact.getId());
		Uri uri = mResolver.insert(MyPhone.CONTENT_URI, MyPhone.buildValues(phone));
		// The insert must return a Uri that ends in the new id.
		phone.setId(ContentUris.parseId(uri));
		phone.setName(contact.getName());
		return phone;
	}

	/**
	 * Removes the contact row and all its hidden numbers; its stored messages and calls stay.
	 */
	public void deleteContact(long contactId) {
		String[] args = new String[] { String.valueOf(contactId) };
		// Phones go before the contact, so no phone row is left pointing at a removed contact.
		mResolver.delete(MyPhone.CONTENT_URI, MyPhone.Columns.CONTACT_ID + "=?", args);
		mResolver.delete(MyContact.CONTENT_URI, MyContact.Columns.ID + "=?", args);
	}

	public void updateMyPhone(MyPhone phone) {
		mResolver.update(MyPhone.CONTENT_URI, MyPhone.buildValues(phone), MyPhone.Columns.ID + "=?",
				new String[] { String.valueOf(phone.getId()) });
	}

	public void deleteCalllog(long contactId, String number) {
		mResolver.delete(MyCallLog.CONTENT_URI, "contactId=? AND number=?",
				new String[] { String.valueOf(contactId), number });
	}

	/**
	 * The messages exchanged with one number of a contact, oldest first.
	 */
	public List<MySMS> querySmsByNumber(long contactId, String number) {
		return querySMS(MySMS.Columns.CONTACT_ID + "=? AND " + MySMS.Columns.NUMBER + "=?",
				new String[] { String.valueOf(contactId), number });
	}

	public MySMS querySMSById(long id) {
		List<MySMS> list = querySMS(MySMS.Columns.ID + "=?", new String[] { String.valueOf(id) });
		// Null when no message has this id.
		return list.isEmpty() ? null : list.get(0);
	}

	private List<MySMS> querySMS(String selection, String[] args) {
		List<MySMS> list = new ArrayList<MySMS>();
		Cursor c = mResolver.query(MySMS.CONTENT_URI, null, selection, args, MySMS.Columns.DATE + " ASC");
		if (c != null) {
			while (c.moveToNext()) {
				list.add(MySMS.formatSMS(c));
			}
			c.close();
		}
		return list;
	}

	/**
	 * Stores a new unread message of the given type, dated now, under the contact that hides the
	 * number (0 when none does).
	 */
	public MySMS createNewSMS(String body, String number, int type) {
		MySMS sms = new MySMS();
		sms.setBody(body);
		sms.setNumber(number);
		sms.setType(type);
		sms.setDate(System.currentTimeMillis());
		// Exact text match, not the formatted match of findBlockPhone. With several matches the
		// first row wins; with none contactId stays 0.
		Cursor c = mResolver.query(MyPhone.CONTENT_URI, null, MyPhone.Columns.NUMBER + "=?", new String[] { number }, null);
		if (c != null) {
			if (c.moveToFirst()) {
				sms.setContactId(MyPhone.formatPhones(c).getContactId());
			}
			c.close();
		}
		Uri uri = mResolver.insert(MySMS.CONTENT_URI, MySMS.buildValues(sms));
		sms.setId(ContentUris.parseId(uri));
		return sms;
	}

	public void updateSMS(MySMS sms) {
		mResolver.update(MySMS.CONTENT_URI, MySMS.buildValues(sms), MySMS.Columns.ID + "=?",
				new String[] { String.valueOf(sms.getId()) });
	}

	public void deleteSMS(long contactId, String number) {
		mResolver.delete(MySMS.CONTENT_URI, MySMS.Columns.CONTACT_ID + "=? AND " + MySMS.Columns.NUMBER + "=?",
				new String[] { String.valueOf(contactId), number });
	}
}
