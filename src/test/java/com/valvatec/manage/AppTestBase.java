package com.valvatec.manage;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.provider.ContactsContract;

import com.valvatec.manage.model.MyPhone;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.List;

import standin.SystemContactsProvider;

/** Registers the host's stand-ins and adds hidden numbers the way a user does, through the picker. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

	protected SystemContactsProvider contacts;

	@Before
	public void registerHost() {
		contacts = Robolectric.setupContentProvider(SystemContactsProvider.class, ContactsContract.AUTHORITY);
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
				.setSystemFeature(PackageManager.FEATURE_TELEPHONY_MESSAGING, true);
	}

	protected static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Picks the number from the system contacts through the launcher's menu. */
	protected static void pick(BlockListActivity list, android.net.Uri phoneUri) {
		shadowOf(list).clickMenuItem(0);
		Intent pickIntent = shadowOf(list).getNextStartedActivityForResult().intent;
		shadowOf(list).receiveResult(pickIntent, Activity.RESULT_OK, new Intent().setData(phoneUri));
	}

	/** Starts the launcher, hides one number of a new contact and returns the stored phone. */
	protected MyPhone hide(String name, String number) {
		ActivityController<BlockListActivity> c = Robolectric.buildActivity(BlockListActivity.class).setup();
		long id = contacts.addContact(name, null);
		pick(c.get(), contacts.addPhone(id, number, ContactsContract.CommonDataKinds.Phone.TYPE_MOBILE));
		List<MyPhone> phones = com.valvatec.manage.database.MyContactManager.getInstance().queryBlockPhones();
		c.destroy();
		return phones.get(phones.size() - 1);
	}
}
