/*
 * Tests the call log screen of one hidden number, opened with that phone under the "BlockPhone"
 * extra. Calls are written straight into the app's MyCallLog provider, so the screen's listing is
 * tested apart from call tracking. The tests cover ordering, row contents and the empty state.
 * They also cover the auto-clear dialog and toast, clearing the log, and the phone returned as the
 * result on back.
 */
package com.valvatec.manage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.provider.CallLog;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.torteren.sms.privacy.box.R;
import com.valvatec.manage.database.MyContactManager;
import com.valvatec.manage.model.MyCallLog;
import com.valvatec.manage.model.MyPhone;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Date;

public class CallLogListActivityTest extends AppTestBase {

	/**
	 * Writes one call row for the phone with a fixed name and the mobile type, bypassing the app's
	 * own call recording.
	 */
	private static void store(MyPhone phone, int type, long duration, long date) {
		MyCallLog call = new MyCallLog();
		call.setContactId(phone.getContactId());
		call.setNumber(phone.getNumber());
		call.setName("Ann");
		call.setType(type);
		call.setNumberType(Phone.TYPE_MOBILE);
		call.setDuration(duration);
		call.setDate(date);
		RuntimeEnvironment.getApplication().getContentResolver().insert(MyCallLog.CONTENT_URI, MyCallLog.buildValues(call));
	}

	private static CallLogListActivity open(MyPhone phone) {
		return Robolectric.buildActivity(CallLogListActivity.class, new Intent().putExtra("BlockPhone", phone)).setup().get();
	}

	@Test
	public void listsCallsNewestFirstWithTypeIconDurationAndTime() {
		MyPhone phone = hide("Ann", "5551234");
		store(phone, CallLog.Calls.MISSED_TYPE, 0, 1000L);
		// 3725 seconds is 1 h 2 min 5 s, shown as "01:02:05".
		store(phone, CallLog.Calls.INCOMING_TYPE, 3725, 2000L);
		CallLogListActivity a = open(phone);
		ListView list = a.findViewById(R.id.call_log_list);
		list.measure(0, 0);
		list.layout(0, 0, 480, 800);

		// The call dated 2000 comes before the one dated 1000, so rows run newest first.
		View newest = list.getChildAt(0);
		assertEquals("01:02:05", ((TextView) newest.findViewById(R.id.duration)).getText().toString());
		// Incoming calls use the answer icon and missed calls the reject icon, set as the view's
		// background.
		assertEquals(R.drawable.answer_phone, shadowOf(((ImageView) newest.findViewById(R.id.type)).getBackground()).getCreatedFromResId());
		assertEquals(R.drawable.reject_phone, shadowOf(((ImageView) list.getChildAt(1).findViewById(R.id.type)).getBackground()).getCreatedFromResId());
		// The time uses the pattern "HH:mm:ss,dd/MM/yyyy" in the default time zone, so the
		// expected text is built the same way.
		assertEquals(new SimpleDateFormat("HH:mm:ss,dd/MM/yyyy").format(new Date(2000L)),
				((TextView) newest.findViewById(R.id.time)).getText().toString());
		assertEquals(View.GONE, a.findViewById(R.id.no_call_logs).getVisibility());
		assertEquals("Mobile:5551234", ((TextView) newest.findViewById(R.id.number)).getText().toString());

		// A rejected call, bound to the missed call's recycled row, shows no icon.
		store(phone, CallLog.Calls.REJECTED_TYPE, 0, 500L);
		CallLogListActivity again = open(phone);
		ListView rows = again.findViewById(R.id.call_log_list);
		View recycled = rows.getAdapter().getView(1, null, rows);
		rows.getAdapter().getView(2, recycled, rows);
		assertNull(((ImageView) recycled.findViewById(R.id.type)).getBackground());
	}

	@Test
	public void autoClearOnOffClearAndBackResult() {
		MyPhone phone = hide("Ann", "5551234");
		store(phone, CallLog.Calls.OUTGOING_TYPE, 5, 1000L);
		CallLogListActivity a = open(phone);

		shadowOf(a).clickMenuItem(0);
		((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		idle();
		assertFalse(MyContactManager.getInstance().queryBlockPhones().get(0).isCallLogAutoClear());
		shadowOf(a).clickMenuItem(0);
		((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		assertTrue(MyContactManager.getInstance().queryBlockPhones().get(0).isCallLogAutoClear());

		shadowOf(a).clickMenuItem(1);
		// Clearing empties this list and the provider too, as a freshly opened screen also shows
		// no calls.
		assertEquals(0, ((ListView) a.findViewById(R.id.call_log_list)).getCount());
		assertEquals(View.VISIBLE, a.findViewById(R.id.no_call_logs).getVisibility());
		assertEquals(0, open(phone).<ListView>findViewById(R.id.call_log_list).getCount());

		// Back finishes with result code 1 and the phone as updated here, auto-clear on.
		a.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertEquals(1, shadowOf(a).getResultCode());
		assertTrue(((MyPhone) shadowOf(a).getResultIntent().getSerializableExtra("BlockPhone")).isCallLogAutoClear());

		// Opened with auto-clear already on, the first menu item turns it off at once with a toast
		// and no dialog.
		CallLogListActivity b = open(MyContactManager.getInstance().queryBlockPhones().get(0));
		shadowOf(b).clickMenuItem(0);
		assertEquals(b.getString(R.string.auto_clear_calllog_disable_tips), ShadowToast.getTextOfLatestToast());
		assertFalse(MyContactManager.getInstance().queryBlockPhones().get(0).isCallLogAutoClear());
	}
}
