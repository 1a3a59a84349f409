/*
 * Hides two contacts and gives each a notification, a message for one and a missed call for the
 * other. Tapping each notification must open the screen for its own contact: the conversation for
 * the message and the call log for the call.
 */
package com.valvatec.manage;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.content.Intent;
import android.provider.CallLog.Calls;

import com.valvatec.manage.model.MyPhone;

import org.junit.Test;
import org.robolectric.Robolectric;

public class NotificationLockActivityTest extends AppTestBase {

	/** Taps the contact's notification and returns the screen it opens. */
	private static Intent tap(MyPhone phone) {
		Notification n = null;
		// Keeps the last notification whose ticker contains the contact's name; if none matches, n
		// stays null.
		for (Notification shown : notifications()) {
			if (shown.tickerText.toString().contains(phone.getName())) {
				n = shown;
			}
		}
		Intent tap = shadowOf(n.contentIntent).getSavedIntent();
		// NotificationLockActivity forwards the tap to the target screen, and
		// getNextStartedActivity returns that forwarded intent.
		NotificationLockActivity a = Robolectric.buildActivity(NotificationLockActivity.class, tap).setup().get();
		return shadowOf(a).getNextStartedActivity();
	}

	@Test
	public void eachNotificationOpensTheScreenOfItsOwnContact() {
		MyPhone nadia = hide("Nadia", "5551234");
		MyPhone felix = hide("Felix", "5559876");
		deliver("5551234", "hello");
		call("5559876", Calls.MISSED_TYPE, 0);

		Intent conversation = tap(nadia);
		assertEquals(ConversationListActivity.class.getName(), conversation.getComponent().getClassName());
		assertEquals(nadia.getNumber(), ((MyPhone) conversation.getSerializableExtra("BlockPhone")).getNumber());
		Intent callLog = tap(felix);
		assertEquals(CallLogListActivity.class.getName(), callLog.getComponent().getClassName());
		assertEquals(felix.getNumber(), ((MyPhone) callLog.getSerializableExtra("BlockPhone")).getNumber());
	}
}
