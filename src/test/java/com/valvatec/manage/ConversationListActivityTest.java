/*
 * Drives ConversationListActivity under Robolectric for one hidden contact, which hide() creates
 * and the "BlockPhone" extra passes in. Each test sets the phone field first. open() then builds
 * and settles the screen, and stored() reads that same contact's messages back through
 * MyContactManager, so each assertion can compare the rows on screen with storage. The tests cover
 * listing and marking messages read, sending split text and replaying the send-result broadcasts,
 * refusing empty text, and the menu's auto-clear toggle, clear-all and back result.
 */
package com.valvatec.manage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.PendingIntent;
import android.content.DialogInterface;
import android.content.Intent;
import android.telephony.SmsManager;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.torteren.sms.privacy.box.R;
import com.valvatec.manage.database.MyContactManager;
import com.valvatec.manage.model.MyPhone;
import com.valvatec.manage.model.MySMS;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowSmsManager;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

public class ConversationListActivityTest extends AppTestBase {

	/**
	 * open() and stored() both read this field, so each test assigns it before calling either.
	 */
	private MyPhone phone;

	private ConversationListActivity open() {
		// setup() takes the activity through create, start and resume, and the idle() that follows
		// lets queued work such as loading the list finish before any view is inspected.
		ActivityController<ConversationListActivity> c = Robolectric.buildActivity(ConversationListActivity.class,
				new Intent().putExtra("BlockPhone", phone)).setup();
		idle();
		return c.get();
	}

	private static ViewGroup lines(ConversationListActivity a) {
		// The message rows sit one level down: the first child of conversation_list holds one
		// child per message, in stored order.
		return (ViewGroup) ((ViewGroup) a.findViewById(R.id.conversation_list)).getChildAt(0);
	}

	private List<MySMS> stored() {
		return MyContactManager.getInstance().querySmsByNumber(phone.getContactId(), phone.getNumber());
	}

	@Test
	public void showsStoredMessagesMarksThemReadAndTitlesWithTheName() {
		phone = hide("Ann", "5551234");
		MyContactManager manager = MyContactManager.getInstance();
		manager.createNewSMS("hello", phone.getNumber(), 1);
		// The third argument is the type: 1 is what a received message stores in SmsReceiverTest,
		// and 2 is what a successful send result sets in the send test below.
		MySMS sent = manager.createNewSMS("hi back", phone.getNumber(), 2);

		ConversationListActivity a = open();
		assertEquals("Ann", ((TextView) a.findViewById(R.id.title)).getText().toString());
		assertEquals(2, lines(a).getChildCount());
		assertEquals("hello", ((TextView) lines(a).getChildAt(0).findViewById(R.id.content)).getText().toString());
		// A message already sent keeps its progress indicator invisible, while a queued part shows
		// it (VISIBLE in the send test).
		assertEquals(View.INVISIBLE, lines(a).getChildAt(1).findViewById(R.id.progress).getVisibility());
		for (MySMS sms : stored()) {
			assertTrue(sms.isRead());
		}
		// Stored order follows creation, so the second entry is the sent message; assertEquals
		// compares through MySMS.equals.
		assertEquals(sent, stored().get(1));
	}

	@Test
	public void sendStoresEachPartQueuedAndTheResultSetsSentOrFailed() {
		phone = hide("Ann", "5551234");
		ConversationListActivity a = open();
		Button send = a.findViewById(R.id.btn_send);
		StringBuilder longText = new StringBuilder();
		// 200 characters are more than one SMS part holds, and the assertions expect the send to
		// split them into exactly two stored parts.
		for (int i = 0; i < 200; i++) {
			longText.append('a');
		}
		((EditText) a.findViewById(R.id.content_editor)).setText(longText);
		send.performClick();

		List<MySMS> parts = stored();
		assertEquals(2, parts.size());
		// Each part is stored with type 6 before any result arrives, and its row shows the
		// progress indicator.
		assertEquals(6, parts.get(0).getType());
		assertEquals("", ((EditText) a.findViewById(R.id.content_editor)).getText().toString());
		assertEquals(View.VISIBLE, lines(a).getChildAt(1).findViewById(R.id.progress).getVisibility());

		ShadowSmsManager sms = shadowOf(SmsManager.getDefault());
		// The last part's sent PendingIntent wraps the result broadcast the activity listens for.
		// Replaying it with RESULT_ERROR_LIMIT_EXCEEDED marks that part, the second row, as
		// failed: type 5 and a visible fail icon.
		PendingIntent failedPart = sms.getLastSentTextMessageParams().getSentIntent();
		a.sendOrderedBroadcast(shadowOf(failedPart).getSavedIntent(), null, null, null,
				SmsManager.RESULT_ERROR_LIMIT_EXCEEDED, null, null);
		idle();
		assertEquals(5, stored().get(1).getType());
		assertEquals(View.VISIBLE, lines(a).getChildAt(1).findViewById(R.id.icon_fail).getVisibility());

		// A result built by hand for the first part, found through its id in "SMSId" and limited
		// to the app's package; RESULT_OK moves its type from 6 to 2.
		Intent firstResult = new Intent("com.valvatec.SMS_SEND_RESULT").putExtra("SMSId", parts.get(0).getId())
				.setPackage(a.getPackageName());
		a.sendOrderedBroadcast(firstResult, null, null, null, Activity.RESULT_OK, null, null);
		idle();
		assertEquals(2, stored().get(0).getType());
	}

	@Test
	public void emptyTextIsNotSent() {
		phone = hide("Ann", "5551234");
		ConversationListActivity a = open();
		assertFalse(a.findViewById(R.id.btn_send).isEnabled());
		// Calling onClick directly goes around the disabled button, so this shows the handler
		// itself refuses empty text: nothing is stored and nothing reaches SmsManager.
		a.onClick(a.findViewById(R.id.btn_send));
		assertTrue(stored().isEmpty());
		assertEquals(null, shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams());
	}

	@Test
	public void autoClearOnAfterWarningOffWithToastClearAndBackResult() {
		phone = hide("Ann", "5551234");
		MyContactManager.getInstance().createNewSMS("hello", phone.getNumber(), 1);
		ConversationListActivity a = open();

		// Menu item 0 toggles auto-clear. From off it opens a warning whose positive button turns
		// the flag on; from on it turns the flag off at once and shows a toast.
		shadowOf(a).clickMenuItem(0);
		AlertDialog warning = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		warning.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		assertTrue(MyContactManager.getInstance().queryBlockPhones().get(0).isMessageAutoClear());

		shadowOf(a).clickMenuItem(0);
		assertEquals(a.getString(R.string.auto_clear_message_disable_tips), ShadowToast.getTextOfLatestToast());
		assertFalse(MyContactManager.getInstance().queryBlockPhones().get(0).isMessageAutoClear());

		// Menu item 1 clears the conversation, in storage and on screen.
		shadowOf(a).clickMenuItem(1);
		assertTrue(stored().isEmpty());
		assertEquals(0, lines(a).getChildCount());

		// The flag ends where it began, so back gives no result.
		a.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertEquals(Activity.RESULT_CANCELED, shadowOf(a).getResultCode());
		shadowOf(a).clickMenuItem(0);
		((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		// Once the flag differs from its value at open, back sets result code 1, returns the
		// updated MyPhone under "BlockPhone" and finishes.
		a.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertEquals(1, shadowOf(a).getResultCode());
		assertTrue(((MyPhone) shadowOf(a).getResultIntent().getSerializableExtra("BlockPhone")).isMessageAutoClear());
		assertTrue(a.isFinishing());
	}
}
