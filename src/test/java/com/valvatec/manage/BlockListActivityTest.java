/*
 * Tests the list of hidden numbers on the main screen. Numbers arrive the way a user adds them,
 * through the base class's contact picker, and land in MyContactManager's store. The tests cover
 * the empty state, row contents and photo, the list surviving a restart, and that one number is
 * kept once. They also cover the badge popup's three actions, updating a row from a returned
 * result, and the menu's set-question item.
 */
package com.valvatec.manage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.security.lockpattern.SetQuestionActivity;
import com.torteren.sms.privacy.box.R;
import com.valvatec.manage.database.MyContactManager;
import com.valvatec.manage.model.MyPhone;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowApplication;

import java.io.ByteArrayOutputStream;

public class BlockListActivityTest extends AppTestBase {

	private BlockListActivity start() {
		return Robolectric.buildActivity(BlockListActivity.class).setup().get();
	}

	/**
	 * A ListView has no child views until measured and laid out; 480 by 800 leaves room for the
	 * rows these tests read.
	 */
	private static View row(BlockListActivity a, int i) {
		ListView list = a.findViewById(R.id.contact_list);
		list.measure(0, 0);
		list.layout(0, 0, 480, 800);
		return list.getChildAt(i);
	}

	private static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	@Test
	public void emptyListShowsNoContacts() {
		BlockListActivity a = start();
		assertEquals(View.VISIBLE, a.findViewById(R.id.no_contacts).getVisibility());
		assertEquals(0, ((ListView) a.findViewById(R.id.contact_list)).getCount());
	}

	/**
	 * Native graphics mode lets the PNG photo round trip keep real pixels, so the pixel check
	 * below can pass.
	 */
	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void pickedContactsAreListedWithNumberTypePhotoAndMarks() {
		// An 8 by 8 solid green photo: reading back pixel (4, 4) as green proves the stored photo
		// was decoded and shown.
		Bitmap photo = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
		photo.eraseColor(0xff00ff00);
		ByteArrayOutputStream png = new ByteArrayOutputStream();
		photo.compress(Bitmap.CompressFormat.PNG, 100, png);
		long ann = contacts.addContact("Ann", png.toByteArray());
		long bob = contacts.addContact("Bob", null);
		BlockListActivity a = start();
		pick(a, contacts.addPhone(ann, "5551234", Phone.TYPE_MOBILE));
		pick(a, contacts.addPhone(bob, "5559876", Phone.TYPE_HOME));

		assertEquals(View.GONE, a.findViewById(R.id.no_contacts).getVisibility());
		View first = row(a, 0);
		assertEquals("Ann", text(first, R.id.name));
		// The number line is the phone type's label, a colon, then the number: "Mobile:5551234".
		assertEquals("Mobile:5551234", text(first, R.id.number));
		Bitmap shown = ((BitmapDrawable) ((ImageView) first.findViewById(R.id.badge)).getDrawable()).getBitmap();
		assertEquals(0xff00ff00, shown.getPixel(4, 4));
		assertEquals("Home:5559876", text(row(a, 1), R.id.number));
		// No auto-clear flag is set yet, so the message mark stays hidden.
		assertEquals(View.GONE, first.findViewById(R.id.message_auto_clear).getVisibility());

		// The stored list survives a restart, with the contact's name and its auto-clear marks.
		MyPhone bobPhone = MyContactManager.getInstance().queryBlockPhones().get(1);
		// Bob is at index 1 because the store keeps the order of picking.
		bobPhone.setMessageAutoClear(true);
		MyContactManager.getInstance().updateMyPhone(bobPhone);
		BlockListActivity again = start();
		View second = row(again, 1);
		assertEquals("Bob", text(second, R.id.name));
		// Only the message flag was set, so the message mark shows while the call-log mark stays
		// hidden.
		assertEquals(View.VISIBLE, second.findViewById(R.id.message_auto_clear).getVisibility());
		assertEquals(View.GONE, second.findViewById(R.id.call_log_auto_clear).getVisibility());
		// Bob has no photo, so the badge falls back to the default contact picture resource.
		assertEquals(R.drawable.ic_contact_picture,
				shadowOf(((ImageView) second.findViewById(R.id.badge)).getDrawable()).getCreatedFromResId());
	}

	@Test
	public void pickingTheSameNumberTwiceKeepsOneRow() {
		long id = contacts.addContact("Ann", null);
		Uri uri = contacts.addPhone(id, "5551234", Phone.TYPE_MOBILE);
		BlockListActivity a = start();
		pick(a, uri);
		pick(a, uri);
		// Picking the same phone uri a second time adds no row.
		assertEquals(1, ((ListView) a.findViewById(R.id.contact_list)).getCount());
	}

	@Test
	public void badgePopupOpensConversationCallLogAndRemoves() {
		MyPhone phone = hide("Ann", "5551234");
		BlockListActivity a = start();
		// The same badge view opens the popup three times; its items are conversation, call log
		// and remove, in that order.
		View badge = row(a, 0).findViewById(R.id.badge);

		badge.performClick();
		popupItem(0).performClick();
		Intent conversation = shadowOf(a).getNextStartedActivity();
		assertEquals(ConversationListActivity.class.getName(), conversation.getComponent().getClassName());
		// The conversation screen receives the hidden phone as a serialized MyPhone under
		// "BlockPhone".
		assertEquals(phone.getNumber(), ((MyPhone) conversation.getSerializableExtra("BlockPhone")).getNumber());

		badge.performClick();
		popupItem(1).performClick();
		assertEquals(CallLogListActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());

		badge.performClick();
		popupItem(2).performClick();
		assertEquals(0, ((ListView) a.findViewById(R.id.contact_list)).getCount());
		assertTrue(MyContactManager.getInstance().queryBlockPhones().isEmpty());
		// Removing drops both the phone and its contact record from the store.
		assertNull(MyContactManager.getInstance().queryContact(phone.getContactId()));
	}

	private static View popupItem(int i) {
		// Takes the popup the last badge click showed; the null check fails fast if no popup
		// opened.
		PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		assertNotNull(popup);
		return ((ViewGroup) popup.getContentView()).getChildAt(i);
	}

	@Test
	public void rowOpensConversationAndItsResultUpdatesTheRow() {
		hide("Ann", "5551234");
		BlockListActivity a = start();
		ListView list = a.findViewById(R.id.contact_list);
		// Lays the list out so its first row exists as a child to click.
		row(a, 0);
		list.performItemClick(list.getChildAt(0), 0, 0);
		Intent open = shadowOf(a).getNextStartedActivityForResult().intent;
		MyPhone changed = (MyPhone) open.getSerializableExtra("BlockPhone");
		changed.setCallLogAutoClear(true);
		// Result code 1 carries the edited phone back, and the row must redraw with the call-log
		// mark shown.
		shadowOf(a).receiveResult(open, 1, new Intent().putExtra("BlockPhone", changed));
		assertEquals(View.VISIBLE, row(a, 0).findViewById(R.id.call_log_auto_clear).getVisibility());
	}

	@Test
	public void menuOpensSetQuestion() {
		BlockListActivity a = start();
		shadowOf(a).clickMenuItem(1);
		assertEquals(SetQuestionActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
		// Opening the set-question screen must leave this screen running.
		assertFalse(a.isFinishing());
	}
}
