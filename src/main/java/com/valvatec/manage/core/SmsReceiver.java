package com.valvatec.manage.core;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.provider.Telephony;
import android.telephony.SmsMessage;

import com.valvatec.manage.database.MyContactManager;
import com.valvatec.manage.model.MyPhone;
import com.valvatec.manage.model.MySMS;
import com.valvatec.manage.utils.NotificationUtils;

/**
 * Keeps messages from hidden numbers out of the normal inbox: each is stored privately (unless the
 * number's message auto-clear is on), announced to an open conversation and notified. Messages
 * from other senders pass untouched.
 */
public class SmsReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		if (!CoreIntent.ACTION_SMS_RECEIVED.equals(intent.getAction())) {
			return;
		}
		MyContactManager manager = MyContactManager.getInstance();
		for (SmsMessage message : Telephony.Sms.Intents.getMessagesFromIntent(intent)) {
			MyPhone phone = manager.findBlockPhone(context, message.getOriginatingAddress());
			if (phone == null) {
				continue;
			}
			abortBroadcast();
			if (phone.isMessageAutoClear()) {
				continue;
			}
			MySMS sms = manager.createNewSMS(message.getMessageBody(), phone.getNumber(), Telephony.Sms.MESSAGE_TYPE_INBOX);
			Intent received = new Intent(CoreIntent.ACTION_RECEIVE_SMS_RESULT);
			received.putExtra(CoreIntent.EXTRA_SMS_ID, sms.getId());
			received.setPackage(context.getPackageName());
			context.sendBroadcast(received);
			NotificationUtils.getInstance().showIncomingMsgNotification(sms, phone);
		}
	}
}
