package com.valvatec.manage;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.CallLog;
import android.provider.CallLog.Calls;
import android.provider.ContactsContract;
import android.telephony.TelephonyManager;

import com.solrelix.ads.PreferencesHelper;
import com.valvatec.manage.core.CoreIntent;
import com.valvatec.manage.database.MyContactManager;
import com.valvatec.manage.model.MyPhone;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import standin.SystemCallLogProvider;
import standin.SystemContactsProvider;

/** Registers the host's stand-ins and adds hidden numbers the way a user does, through the picker. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

	protected SystemContactsProvider contacts;
	protected SystemCallLogProvider callLog;

	@Before
	public void registerHost() {
		contacts = Robolectric.setupContentProvider(SystemContactsProvider.class, ContactsContract.AUTHORITY);
		callLog = Robolectric.setupContentProvider(SystemCallLogProvider.class, CallLog.AUTHORITY);
		// The ad cache and downloads live on external storage, which must read as mounted.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
				.setSystemFeature(PackageManager.FEATURE_TELEPHONY_MESSAGING, true);
		// The app's start runs the ad library; here its backend is a closed port on this machine.
		PreferencesHelper.getPreferences(RuntimeEnvironment.getApplication()).edit()
				.putString("backend", "http://127.0.0.1:9/api/").commit();
		// Every media source gets a 300 ms length and no preparation delay, so players the app
		// starts can run.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(300, 0));
	}

	protected static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Runs the services the app started, as the platform would; returns them in order. */
	protected static List<Service> runStartedServices() throws Exception {
		List<Service> services = new ArrayList<>();
		Application app = RuntimeEnvironment.getApplication();
		for (Intent intent; (intent = shadowOf(app).getNextStartedService()) != null;) {
			Class<? extends Service> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Service.class);
			// Start ids count 1, 2, ... in start order. Services started during this loop are
			// picked up too.
			services.add(Robolectric.buildService(type, intent).create().startCommand(0, services.size() + 1).get());
		}
		return services;
	}

	/** Lets the main looper and its clock run until done holds, for at most ten seconds. */
	protected static void await(BooleanSupplier done) throws InterruptedException {
		long end = System.currentTimeMillis() + 10000;
		// The condition is checked before idling, so a true one returns at once. Each pass adds 50
		// ms of looper clock and sleeps 20 ms for background threads.
		while (!done.getAsBoolean()) {
			assertTrue("timed out", System.currentTimeMillis() < end);
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
			Thread.sleep(20);
		}
	}

	/** An SMS-DELIVER PDU (3GPP TS 23.040) from the sender, its text in UCS-2. */
	protected static byte[] pdu(String from, String text) {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		// No service centre address, then the first octet of an SMS-DELIVER.
		out.write(0x00);
		out.write(0x04);
		String digits = from.replace("+", "");
		// The length is in digits, not octets, followed by an international or unknown number
		// type.
		out.write(digits.length());
		out.write(from.startsWith("+") ? 0x91 : 0x81);
		// Digits go in swapped pairs, padded with F, so +12345 gives 05 91 21 43 F5. Anything but
		// digits and + fails parseInt.
		String padded = digits.length() % 2 == 0 ? digits : digits + "F";
		for (int i = 0; i < padded.length(); i += 2) {
			out.write(Integer.parseInt("" + padded.charAt(i + 1) + padded.charAt(i), 16));
		}
		// Protocol id 0, then data coding 0x08 for UCS-2.
		out.write(0x00);
		out.write(0x08);
		// The seven-byte service centre time stamp.
		out.writeBytes(new byte[] { 0x62, 0x21, 0x31, 0x21, 0x43, 0x65, 0x00 });
		byte[] body = text.getBytes(StandardCharsets.UTF_16BE);
		// The length is in octets and takes one byte, and write keeps only the low eight bits, so
		// a part holds at most 127 characters.
		out.write(body.length);
		out.writeBytes(body);
		return out.toByteArray();
	}

	/** Delivers one message, in the given parts, as the system does: an ordered broadcast. */
	protected static void deliver(String from, String... parts) {
		Object[] pdus = new Object[parts.length];
		for (int i = 0; i < parts.length; i++) {
			// Each part is a separate PDU with no concatenation header.
			pdus[i] = pdu(from, parts[i]);
		}
		Intent intent = new Intent(CoreIntent.ACTION_SMS_RECEIVED);
		intent.putExtra("pdus", pdus);
		intent.putExtra("format", "3gpp");
		RuntimeEnvironment.getApplication().sendOrderedBroadcast(intent, null);
		idle();
	}

	private static void state(String state, String number) {
		Intent intent = new Intent(CoreIntent.ACTION_PHONE_STATE).putExtra(TelephonyManager.EXTRA_STATE, state);
		if (number != null) {
			intent.putExtra(TelephonyManager.EXTRA_INCOMING_NUMBER, number);
		}
		RuntimeEnvironment.getApplication().sendBroadcast(intent);
		idle();
	}

	/** A call as the phone reports it: states, then its entry in the system log, then idle. */
	protected static void call(String number, int type, long duration) {
		Application app = RuntimeEnvironment.getApplication();
		// An outgoing call reports the dialled number, then OFFHOOK. Other types ring, and only
		// INCOMING goes off hook.
		if (type == Calls.OUTGOING_TYPE) {
			app.sendBroadcast(new Intent(Intent.ACTION_NEW_OUTGOING_CALL).putExtra(Intent.EXTRA_PHONE_NUMBER, number));
			idle();
			state(TelephonyManager.EXTRA_STATE_OFFHOOK, null);
		} else {
			state(TelephonyManager.EXTRA_STATE_RINGING, number);
			if (type == Calls.INCOMING_TYPE) {
				state(TelephonyManager.EXTRA_STATE_OFFHOOK, null);
			}
		}
		ContentValues values = new ContentValues();
		values.put(Calls.NUMBER, number);
		values.put(Calls.TYPE, type);
		values.put(Calls.DURATION, duration);
		values.put(Calls.DATE, System.currentTimeMillis());
		// The log row goes in before IDLE, so handling of the idle state can already find it.
		app.getContentResolver().insert(Calls.CONTENT_URI, values);
		state(TelephonyManager.EXTRA_STATE_IDLE, null);
	}

	protected static List<Notification> notifications() {
		Context app = RuntimeEnvironment.getApplication();
		return shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
	}

	/** Picks the number from the system contacts through the launcher's menu. */
	protected static void pick(BlockListActivity list, Uri phoneUri) {
		// Menu item 0 must start the contact picker for a result.
		shadowOf(list).clickMenuItem(0);
		Intent pickIntent = shadowOf(list).getNextStartedActivityForResult().intent;
		shadowOf(list).receiveResult(pickIntent, Activity.RESULT_OK, new Intent().setData(phoneUri));
	}

	/** Starts the launcher, hides one number of a new contact and returns the stored phone. */
	protected MyPhone hide(String name, String number) {
		ActivityController<BlockListActivity> c = Robolectric.buildActivity(BlockListActivity.class).setup();
		long id = contacts.addContact(name, null);
		pick(c.get(), contacts.addPhone(id, number, ContactsContract.CommonDataKinds.Phone.TYPE_MOBILE));
		// The new phone is taken to be the last in query order.
		List<MyPhone> phones = MyContactManager.getInstance().queryBlockPhones();
		c.destroy();
		return phones.get(phones.size() - 1);
	}
}
