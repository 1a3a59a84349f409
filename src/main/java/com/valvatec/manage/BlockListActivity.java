/*
 * Shows the stored hidden numbers in a list and sends each one to its conversation or its call
 * log. Both screens are started for a result, so a changed phone can be written back into the
 * list. The adapter is filled once in onCreate from MyContactManager and is then kept in step by
 * hand: a row is added after a contact pick, removed after a delete and replaced when a child
 * screen returns. Each badge tap builds a new popup, and the popup field is shared with the item
 * listeners that dismiss it.
 */
package com.valvatec.manage;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.security.lockpattern.SetQuestionActivity;
import com.solrelix.ads.util.ServicesHelper;
import com.solrelix.ads.view.AdsViewContainer;
import com.torteren.sms.privacy.box.R;
import com.valvatec.manage.core.CoreIntent;
import com.valvatec.manage.database.MyContactManager;
import com.valvatec.manage.model.MyContact;
import com.valvatec.manage.model.MyPhone;
import com.valvatec.manage.view.QuickActionItem;

/**
 * Launcher screen: the hidden numbers. A row opens its conversation; its badge opens a popup with
 * the messages, the call log and removal; the menu adds a number from the system contacts.
 */
public class BlockListActivity extends Activity implements AdapterView.OnItemClickListener {

	/**
	 * Menu item ids. They share values with the request codes below, but the two live in separate
	 * id spaces, so they never collide.
	 */
	private static final int MENU_INDEX_ADD_CONTACT = 0;
	private static final int MENU_INDEX_SET_QUESTION = 1;
	private static final int REQUEST_PICK_PHONE = 0;
	private static final int REQUEST_BLOCK_PHONE = 1;

	private BlockListAdapter mAdapter;
	/**
	 * The popup that a badge opened most recently. Each quick action dismisses it before running
	 * its own action.
	 */
	private PopupWindow mQuickAction;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.block_list);
		ListView list = (ListView) findViewById(R.id.contact_list);
		list.setEmptyView(findViewById(R.id.no_contacts));
		// Loaded only here. After this the list changes only through the adapter calls in this
		// class and is not queried again.
		mAdapter = new BlockListAdapter(this, MyContactManager.getInstance().queryBlockPhones());
		list.setAdapter(mAdapter);
		list.setOnItemClickListener(this);
		ServicesHelper.start(this);
	}

	@Override
	protected void onDestroy() {
		((AdsViewContainer) findViewById(R.id.adsview)).release();
		super.onDestroy();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		open(ConversationListActivity.class, mAdapter.getItem(position));
	}

	private void open(Class<?> activity, MyPhone phone) {
		Intent intent = new Intent(this, activity);
		intent.putExtra(CoreIntent.EXTRA_BLOCK_PHONE, phone);
		// Both entry points use this request code, so onActivityResult can take back the phone
		// that either screen returns.
		startActivityForResult(intent, REQUEST_BLOCK_PHONE);
	}

	/**
	 * android:onClick of the row's badge, whose tag is the row's phone.
	 */
	public void onBadgeClick(View badge) {
		final MyPhone phone = (MyPhone) badge.getTag();
		LinearLayout actions = new LinearLayout(this);
		actions.setOrientation(LinearLayout.VERTICAL);
		addQuickAction(actions, R.drawable.btn_message, R.string.message, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				open(ConversationListActivity.class, phone);
			}
		});
		addQuickAction(actions, R.drawable.btn_call_log, R.string.call_log, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				open(CallLogListActivity.class, phone);
			}
		});
		addQuickAction(actions, R.drawable.btn_delete, R.string.delete, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The stored contact is deleted first, and then the adapter drops the rows it
				// matches by that contact id.
				MyContactManager.getInstance().deleteContact(phone.getContactId());
				mAdapter.removeByContactId(phone.getContactId());
			}
		});
		// The popup is focusable (last argument true), so a touch outside it closes it. The field
		// is set before the popup is shown, and the item listeners rely on that when they dismiss
		// it.
		mQuickAction = new PopupWindow(actions, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
		mQuickAction.showAsDropDown(badge);
	}

	private void addQuickAction(LinearLayout actions, int icon, int text, final View.OnClickListener listener) {
		QuickActionItem item = (QuickActionItem) getLayoutInflater().inflate(R.layout.quickaction_item, actions, false);
		item.setImageDrawable(getResources().getDrawable(icon));
		item.setText(getString(text));
		item.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Dismissing first removes the popup before the action opens another screen or
				// changes the list.
				mQuickAction.dismiss();
				listener.onClick(v);
			}
		});
		actions.addView(item);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		menu.add(Menu.NONE, MENU_INDEX_ADD_CONTACT, Menu.NONE, R.string.add_contact).setIcon(R.drawable.add_cantacts_icon);
		menu.add(Menu.NONE, MENU_INDEX_SET_QUESTION, Menu.NONE, R.string.select_question).setIcon(R.drawable.ic_menu_setting);
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case MENU_INDEX_ADD_CONTACT:
			// Picks one phone row from the system contacts. The row's content URI comes back to
			// onActivityResult.
			startActivityForResult(new Intent(Intent.ACTION_PICK, Phone.CONTENT_URI), REQUEST_PICK_PHONE);
			break;
		case MENU_INDEX_SET_QUESTION:
			startActivity(new Intent(this, SetQuestionActivity.class));
			break;
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A cancelled pick or a missing intent adds nothing. From the child screens, only
		// RESULT_FIRST_USER carries a changed phone; RESULT_OK or a back press leaves the row as
		// it was.
		if (requestCode == REQUEST_PICK_PHONE && resultCode == RESULT_OK && data != null) {
			addPickedPhone(data.getData());
		} else if (requestCode == REQUEST_BLOCK_PHONE && resultCode == RESULT_FIRST_USER && data != null) {
			mAdapter.updateItem((MyPhone) data.getSerializableExtra(CoreIntent.EXTRA_BLOCK_PHONE));
		}
	}

	/**
	 * Reads the picked number and its contact from the system contacts and stores both.
	 */
	private void addPickedPhone(Uri phoneUri) {
		MyPhone phone = null;
		// Stays 0 when the cursor is empty, but phone is then null too, and the method returns
		// before contactId is used.
		long contactId = 0;
		Cursor c = getContentResolver().query(phoneUri, MyPhone.PHONE_PROJECTIONS, null, null, null);
		if (c != null) {
			if (c.moveToFirst()) {
				phone = new MyPhone();
				contactId = c.getLong(c.getColumnIndex(Phone.CONTACT_ID));
				phone.setNumber(c.getString(c.getColumnIndex(Phone.NUMBER)));
				phone.setType(c.getInt(c.getColumnIndex(Phone.TYPE)));
			}
			c.close();
		}
		if (phone == null) {
			return;
		}
		MyContact contact = new MyContact();
		contact.setId(contactId);
		// The contact row is looked up by the id read above. If that row is absent, the contact
		// keeps only its id and default fields.
		c = getContentResolver().query(Uri.withAppendedPath(ContactsContract.Contacts.CONTENT_URI, String.valueOf(contactId)),
				MyContact.CONTACT_PROJECTION, null, null, null);
		if (c != null) {
			if (c.moveToFirst()) {
				contact.setName(c.getString(c.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME)));
				contact.setPhotoId(c.getInt(c.getColumnIndex(ContactsContract.Contacts.PHOTO_ID)));
				// STARRED holds 0 or 1.
				contact.setStarred(c.getInt(c.getColumnIndex(ContactsContract.Contacts.STARRED)) == 1);
				contact.setCustomRingtone(c.getString(c.getColumnIndex(ContactsContract.Contacts.CUSTOM_RINGTONE)));
			}
			c.close();
		}
		// When this returns null, no row is added.
		MyPhone stored = MyContactManager.getInstance().addBlockPhone(contact, phone);
		if (stored != null) {
			mAdapter.add(stored);
		}
	}
}
