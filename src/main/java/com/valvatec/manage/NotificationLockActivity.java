package com.valvatec.manage;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.valvatec.manage.core.CoreIntent;

/**
 * Target of the app's notifications: opens the conversation or the call log of the phone it is
 * given under "BlockPhone", as "wheretoGo" says, and closes itself.
 */
public class NotificationLockActivity extends Activity {

	public static final int GOTO_MESSAGE_LIST = 0;
	public static final int GOTO_CALLLOG_LIST = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent source = getIntent();
		// A missing or unknown value opens the conversation; only GOTO_CALLLOG_LIST opens the call
		// log.
		int whereToGo = source.getIntExtra(CoreIntent.EXTRA_WHERE_TO_GO, GOTO_MESSAGE_LIST);
		Class<?> target = whereToGo == GOTO_CALLLOG_LIST ? CallLogListActivity.class : ConversationListActivity.class;
		Intent intent = new Intent(this, target);
		intent.putExtra(CoreIntent.EXTRA_BLOCK_PHONE, source.getSerializableExtra(CoreIntent.EXTRA_BLOCK_PHONE));
		startActivity(intent);
		// Finishes at once, so this screen does not stay behind the one it opened.
		finish();
	}
}
