package com.valvatec.manage;

import static android.content.Context.NOTIFICATION_SERVICE;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.provider.CallLog;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.valvatec.manage.core.CoreIntent;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

/**
 * The README's start: the launcher in Robolectric with the host's stand-ins, two numbers hidden
 * through the contacts picker; prints the screen's texts and saves it to target/start.png, then
 * delivers a message and a missed call from them and prints the notifications.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp extends AppTestBase {

	@Test
	public void start() throws Exception {
		BlockListActivity a = Robolectric.buildActivity(BlockListActivity.class).setup().get();
		View screen = a.getWindow().getDecorView();
		print("Start", screen);
		pick(a, contacts.addPhone(contacts.addContact("Ann Lee", null), "5551234", Phone.TYPE_MOBILE));
		pick(a, contacts.addPhone(contacts.addContact("Bob Ray", null), "+44 20 7946 0000", Phone.TYPE_WORK));
		idle();
		print("After picking two contacts", screen);
		Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
		screen.draw(new Canvas(bitmap));
		try (FileOutputStream out = new FileOutputStream("target/start.png")) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("Screen saved to target/start.png");

		Intent sms = new Intent(CoreIntent.ACTION_SMS_RECEIVED).putExtra("format", "3gpp")
				.putExtra("pdus", new Object[] { pdu("5551234", "Lunch at noon?") });
		a.sendOrderedBroadcast(sms, null);
		a.sendBroadcast(new Intent(CoreIntent.ACTION_PHONE_STATE).putExtra(TelephonyManager.EXTRA_STATE,
				TelephonyManager.EXTRA_STATE_RINGING).putExtra(TelephonyManager.EXTRA_INCOMING_NUMBER, "+442079460000"));
		idle();
		ContentValues missed = new ContentValues();
		missed.put(CallLog.Calls.NUMBER, "+442079460000");
		missed.put(CallLog.Calls.TYPE, CallLog.Calls.MISSED_TYPE);
		missed.put(CallLog.Calls.DATE, System.currentTimeMillis());
		a.getContentResolver().insert(CallLog.Calls.CONTENT_URI, missed);
		a.sendBroadcast(new Intent(CoreIntent.ACTION_PHONE_STATE).putExtra(TelephonyManager.EXTRA_STATE,
				TelephonyManager.EXTRA_STATE_IDLE));
		idle();
		System.out.println("== Notifications after a message from Ann and a missed call from Bob");
		for (Notification n : shadowOf((NotificationManager) a.getSystemService(NOTIFICATION_SERVICE)).getAllNotifications()) {
			System.out.println("  " + n.tickerText);
		}
	}

	private static void print(String title, View screen) {
		System.out.println("== " + title);
		printTexts(screen);
	}

	private static void printTexts(View view) {
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			System.out.println("  " + ((TextView) view).getText());
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				printTexts(((ViewGroup) view).getChildAt(i));
			}
		}
	}
}
