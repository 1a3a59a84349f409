/*
 * Tests what SmsReceiver does with incoming messages. receive() registers a receiver for
 * CoreIntent.ACTION_SMS_RECEIVED that sets reachedInbox and then delivers the message, so a true
 * flag means the message went on past this app. stored() reads one contact's messages back. The
 * tests cover storing, notifying and tapping; a message showing at once in its open conversation;
 * number matching with country codes; and auto-clear.
 */
package com.valvatec.manage.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.ViewGroup;
import android.widget.TextView;

import com.torteren.sms.privacy.box.R;
import com.valvatec.manage.AppTestBase;
import com.valvatec.manage.ConversationListActivity;
import com.valvatec.manage.NotificationLockActivity;
import com.valvatec.manage.database.MyContactManager;
import com.valvatec.manage.model.MyPhone;
import com.valvatec.manage.model.MySMS;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

public class SmsReceiverTest extends AppTestBase {

	private final Context app = RuntimeEnvironment.getApplication();
	private boolean reachedInbox;

	/** Delivers the message as the system does, to this app first, then to the normal inbox. */
	private void receive(String from, String... parts) {
		// Reset on every call so each assertion sees only the latest delivery; receivers from
		// earlier calls stay registered and set the same flag.
		reachedInbox = false;
		app.registerReceiver(new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				reachedInbox = true;
			}
		}, new IntentFilter(CoreIntent.ACTION_SMS_RECEIVED));
		deliver(from, parts);
	}

	private static List<MySMS> stored(MyPhone phone) {
		return MyContactManager.getInstance().querySmsByNumber(phone.getContactId(), phone.getNumber());
	}

	@Test
	public void hiddenSenderIsStoredNotifiedAndTheTapOpensTheConversation() {
		MyPhone phone = hide("Ann", "5551234");
		// The two parts are joined into one body, "see you at 8", stored as type 1 and unread.
		receive("5551234", "see you ", "at 8");

		assertFalse(reachedInbox);
		assertEquals(1, stored(phone).size());
		MySMS sms = stored(phone).get(0);
		assertEquals("see you at 8", sms.getBody());
		assertEquals(1, sms.getType());
		assertFalse(sms.isRead());
		assertEquals(1, notifications().size());
		Notification n = notifications().get(0);
		// The ticker is new_msg_ticker_text filled with the contact's name.
		assertEquals(app.getString(R.string.new_msg_ticker_text, "Ann"), n.tickerText.toString());

		Intent tap = shadowOf(n.contentIntent).getSavedIntent();
		NotificationLockActivity lock = Robolectric.buildActivity(NotificationLockActivity.class, tap).setup().get();
		Intent conversation = shadowOf(lock).getNextStartedActivity();
		assertEquals(ConversationListActivity.class.getName(), conversation.getComponent().getClassName());
		assertEquals(phone.getNumber(), ((MyPhone) conversation.getSerializableExtra("BlockPhone")).getNumber());
	}

	@Test
	public void messageShowsAtOnceInItsOpenConversationWithoutNotification() {
		MyPhone phone = hide("Ann", "5551234");
		// With the sender's conversation open, the new message appears as its first row, is stored
		// as read and raises no notification.
		ConversationListActivity a = Robolectric.buildActivity(ConversationListActivity.class,
				new Intent().putExtra("BlockPhone", phone)).setup().get();
		idle();
		receive("5551234", "are you there?");
		ViewGroup lines = (ViewGroup) ((ViewGroup) a.findViewById(R.id.conversation_list)).getChildAt(0);
		assertEquals("are you there?", ((TextView) lines.getChildAt(0).findViewById(R.id.content)).getText().toString());
		assertTrue(stored(phone).get(0).isRead());
		assertTrue(notifications().isEmpty());

		// Another hidden contact's message stays out of this chat, unread, and is notified.
		MyPhone other = hide("Ravi", "5559876");
		receive("5559876", "hi");
		// The list still has its one row.
		assertEquals(1, lines.getChildCount());
		assertFalse(stored(other).get(0).isRead());
		assertEquals(1, notifications().size());
	}

	@Test
	public void numberWithCountryCodeMatchesTheStoredOne() {
		MyPhone phone = hide("Ann", "13912345678");
		// "+86" is stripped so that "+8613912345678" matches the stored 13912345678, and the
		// message is kept from the inbox.
		receive("+8613912345678", "hello");
		assertFalse(reachedInbox);
		assertEquals(1, stored(phone).size());

		// Hong Kong's 852 is not cut as a shorter code.
		MyPhone hongKong = hide("Nadia", "91234567");
		// "+852" is removed whole, which leaves 91234567.
		receive("+85291234567", "hello");
		assertFalse(reachedInbox);
		assertEquals(1, stored(hongKong).size());
	}

	@Test
	public void autoClearDropsTheMessageAndOtherSendersPass() {
		MyPhone phone = hide("Ann", "5551234");
		phone.setMessageAutoClear(true);
		MyContactManager.getInstance().updateMyPhone(phone);
		// With message auto-clear on, the message is neither stored nor passed on.
		receive("5551234", "gone");
		assertFalse(reachedInbox);
		assertTrue(stored(phone).isEmpty());

		// A sender who is not hidden reaches the inbox and raises no notification.
		receive("5550000", "not hidden");
		assertTrue(reachedInbox);
		assertTrue(notifications().isEmpty());
	}
}
