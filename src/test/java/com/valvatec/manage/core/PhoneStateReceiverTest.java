/*
 * Checks where a call to or from a hidden number ends up. call() from AppTestBase makes a system
 * call-log entry, systemCalls() counts the system log, and privateCalls() reads the app's own
 * call-log provider sorted by date. A missed call is moved and notified, answered and outgoing
 * calls are moved without a notification, and with call-log auto-clear the entry is dropped while
 * other numbers stay in the system log.
 */
package com.valvatec.manage.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.provider.CallLog.Calls;

import com.valvatec.manage.AppTestBase;
import com.valvatec.manage.CallLogListActivity;
import com.valvatec.manage.NotificationLockActivity;
import com.valvatec.manage.database.MyContactManager;
import com.valvatec.manage.model.MyCallLog;
import com.valvatec.manage.model.MyPhone;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

public class PhoneStateReceiverTest extends AppTestBase {

	private final Context app = RuntimeEnvironment.getApplication();

	private int systemCalls() {
		// A null projection, selection and sort count every row of the system log.
		Cursor c = app.getContentResolver().query(Calls.CONTENT_URI, null, null, null, null);
		int count = c.getCount();
		c.close();
		return count;
	}

	private List<MyCallLog> privateCalls() {
		List<MyCallLog> list = new ArrayList<>();
		// "date ASC" puts the earliest moved call at index 0, which the second test relies on.
		Cursor c = app.getContentResolver().query(MyCallLog.CONTENT_URI, null, null, null, "date ASC");
		while (c.moveToNext()) {
			list.add(MyCallLog.formatCallLog(c));
		}
		c.close();
		return list;
	}

	@Test
	public void missedCallMovesToThePrivateLogAndItsNotificationOpensTheCallLog() {
		MyPhone phone = hide("Ann", "5551234");
		call("5551234", Calls.MISSED_TYPE, 0);

		assertEquals(0, systemCalls());
		MyCallLog moved = privateCalls().get(0);
		assertEquals(phone.getContactId(), moved.getContactId());
		assertEquals("5551234", moved.getNumber());
		assertEquals(Calls.MISSED_TYPE, moved.getType());

		// The missed call's notification leads through NotificationLockActivity to
		// CallLogListActivity.
		Intent tap = shadowOf(notifications().get(0).contentIntent).getSavedIntent();
		NotificationLockActivity lock = Robolectric.buildActivity(NotificationLockActivity.class, tap).setup().get();
		assertEquals(CallLogListActivity.class.getName(), shadowOf(lock).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void answeredAndOutgoingCallsMoveWithoutNotification() {
		hide("Ann", "5551234");
		// "+15551234" still matches the hidden 5551234, and the duration of 42 is carried over.
		call("+15551234", Calls.INCOMING_TYPE, 42);
		call("5551234", Calls.OUTGOING_TYPE, 7);
		assertEquals(0, systemCalls());
		List<MyCallLog> moved = privateCalls();
		assertEquals(Calls.INCOMING_TYPE, moved.get(0).getType());
		assertEquals(42, moved.get(0).getDuration());
		assertEquals(Calls.OUTGOING_TYPE, moved.get(1).getType());
		assertTrue(notifications().isEmpty());
	}

	@Test
	public void autoClearDropsTheCallAndOtherNumbersStay() {
		MyPhone phone = hide("Ann", "5551234");
		phone.setCallLogAutoClear(true);
		MyContactManager.getInstance().updateMyPhone(phone);
		call("5551234", Calls.MISSED_TYPE, 0);
		assertEquals(0, systemCalls());
		assertTrue(privateCalls().isEmpty());
		assertTrue(notifications().isEmpty());

		// A number that is not hidden stays in the system log, and the private log stays empty.
		call("5550000", Calls.MISSED_TYPE, 0);
		assertEquals(1, systemCalls());
		assertTrue(privateCalls().isEmpty());
	}
}
