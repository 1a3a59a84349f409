package com.valvatec.manage;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.valvatec.manage.model.MyPhone;

import org.junit.Test;
import org.robolectric.Robolectric;

public class NotificationLockActivityTest extends AppTestBase {

	private static Intent opened(MyPhone phone, int whereToGo) {
		NotificationLockActivity a = Robolectric.buildActivity(NotificationLockActivity.class,
				new Intent().putExtra("BlockPhone", phone).putExtra("wheretoGo", whereToGo)).setup().get();
		return shadowOf(a).getNextStartedActivity();
	}

	@Test
	public void opensTheConversationOrTheCallLogOfThePhone() {
		MyPhone phone = hide("Ann", "5551234");
		Intent conversation = opened(phone, NotificationLockActivity.GOTO_MESSAGE_LIST);
		assertEquals(ConversationListActivity.class.getName(), conversation.getComponent().getClassName());
		assertEquals(phone.getNumber(), ((MyPhone) conversation.getSerializableExtra("BlockPhone")).getNumber());
		assertEquals(CallLogListActivity.class.getName(),
				opened(phone, NotificationLockActivity.GOTO_CALLLOG_LIST).getComponent().getClassName());
	}
}
