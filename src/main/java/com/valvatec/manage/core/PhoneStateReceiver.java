/*
 * Pairs the start of each call with the phone's return to idle, using two static fields that
 * outlive a single broadcast: the state seen last and the number of the call. An outgoing-call
 * broadcast or a ringing state records the number. The next idle state, if anything happened since
 * the previous idle, hands that number to moveCallLog. moveCallLog looks the number up, takes the
 * newest matching row of the system call log, deletes it there and stores a copy privately.
 */
package com.valvatec.manage.core;

import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.provider.CallLog;
import android.telephony.TelephonyManager;

import com.valvatec.manage.database.MyContactManager;
import com.valvatec.manage.model.MyCallLog;
import com.valvatec.manage.model.MyPhone;
import com.valvatec.manage.utils.NotificationUtils;

/**
 * Follows calls: a ringing or dialled number is remembered until the phone goes idle. When that
 * call was with a hidden number, its newest entry in the system call log is deleted there and,
 * unless the number's call-log auto-clear is on, kept in the private call log; a missed call is
 * notified.
 */
public class PhoneStateReceiver extends BroadcastReceiver {

	/**
	 * Starts as idle, so an idle broadcast that arrives before any call does nothing.
	 */
	private static String sLastState = TelephonyManager.EXTRA_STATE_IDLE;
	private static String sCallNumber;

	@Override
	public void onReceive(Context context, Intent intent) {
		if (Intent.ACTION_NEW_OUTGOING_CALL.equals(intent.getAction())) {
			sLastState = CoreIntent.EXTRA_STATE_OUTGOING;
			sCallNumber = intent.getStringExtra(Intent.EXTRA_PHONE_NUMBER);
			return;
		}
		if (!CoreIntent.ACTION_PHONE_STATE.equals(intent.getAction())) {
			return;
		}
		String state = intent.getStringExtra(TelephonyManager.EXTRA_STATE);
		if (TelephonyManager.EXTRA_STATE_RINGING.equals(state)) {
			sCallNumber = intent.getStringExtra(TelephonyManager.EXTRA_INCOMING_NUMBER);
		} else if (TelephonyManager.EXTRA_STATE_IDLE.equals(state)) {
			// Example: a call that rings and goes idle unanswered still moves its log entry,
			// because the last state is ringing, not idle.
			if (!TelephonyManager.EXTRA_STATE_IDLE.equals(sLastState) && sCallNumber != null) {
				moveCallLog(context, sCallNumber);
			}
			// Cleared on every idle, so a later call never reuses this number.
			sCallNumber = null;
		} else if (CoreIntent.EXTRA_STATE_OUTGOING.equals(sLastState)) {
			// Off-hook after dialling: the call stays marked as outgoing.
			return;
		}
		// An off-hook state after ringing is stored here, so the idle that follows still finds a
		// non-idle last state.
		sLastState = state;
	}

	private static void moveCallLog(Context context, String number) {
		MyPhone phone = MyContactManager.getInstance().findBlockPhone(context, number);
		if (phone == null) {
			return;
		}
		ContentResolver resolver = context.getContentResolver();
		// Matches the number exactly as the broadcast gave it. Rows come newest first, so
		// moveToFirst takes the call that just ended.
		Cursor c = resolver.query(CallLog.Calls.CONTENT_URI, MyCallLog.CALL_LOG_PROJECTION, CallLog.Calls.NUMBER + "=?",
				new String[] { number }, CallLog.Calls.DATE + " DESC");
		if (c == null) {
			return;
		}
		MyCallLog call = null;
		long systemId = 0;
		if (c.moveToFirst()) {
			systemId = c.getLong(c.getColumnIndex(CallLog.Calls._ID));
			call = new MyCallLog();
			call.setContactId(phone.getContactId());
			call.setNumber(phone.getNumber());
			call.setName(phone.getName());
			call.setNumberType(c.getInt(c.getColumnIndex(CallLog.Calls.CACHED_NUMBER_TYPE)));
			call.setNumberLabel(c.getString(c.getColumnIndex(CallLog.Calls.CACHED_NUMBER_LABEL)));
			call.setNew(c.getInt(c.getColumnIndex(CallLog.Calls.NEW)) == 1);
			call.setDuration(c.getLong(c.getColumnIndex(CallLog.Calls.DURATION)));
			call.setType(c.getInt(c.getColumnIndex(CallLog.Calls.TYPE)));
			call.setDate(c.getLong(c.getColumnIndex(CallLog.Calls.DATE)));
		}
		c.close();
		if (call == null) {
			return;
		}
		// Deleted by its own _ID, so older calls with the same number stay in the system log.
		resolver.delete(CallLog.Calls.CONTENT_URI, CallLog.Calls._ID + "=?", new String[] { String.valueOf(systemId) });
		// With auto-clear on, the call is only removed: nothing is stored and no notification is
		// shown.
		if (phone.isCallLogAutoClear()) {
			return;
		}
		resolver.insert(MyCallLog.CONTENT_URI, MyCallLog.buildValues(call));
		if (call.getType() == CallLog.Calls.MISSED_TYPE) {
			NotificationUtils.getInstance().showMissCallNotification(phone);
		}
	}
}
