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
 * number's message auto-clear is on), announced to its conversation when that is open, and
 * notified. Messages from other senders pass untouched.
 */
public class SmsReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		if (!CoreIntent.ACTION_SMS_RECEIVED.equals(intent.getAction())) {
			return;
		}
		// One broadcast holds the parts of one message: they are stored as one, in order.
		SmsMessage[] parts = Telephony.Sms.Intents.getMessagesFromIntent(intent);
		if (parts.length == 0) {
			return;
		}
		MyContactManager manager = MyContactManager.getInstance();
		// All parts come from one sender, so the first part's address stands for all.
		MyPhone phone = manager.findBlockPhone(context, parts[0].getOriginatingAddress());
		if (phone == null) {
			return;
		}
		// Aborting stops lower-priority receivers from getting the message. It happens before the
		// auto-clear check, so an auto-cleared message is dropped rather than passed on.
		abortBroadcast();
		if (phone.isMessageAutoClear()) {
			return;
		}
		StringBuilder body = new StringBuilder();
		for (SmsMessage part : parts) {
			body.append(part.getMessageBody());
		}
		MySMS sms = manager.createNewSMS(body.toString(), phone.getNumber(), Telephony.Sms.MESSAGE_TYPE_INBOX);
		NotificationUtils notifications = NotificationUtils.getInstance();
		// Only this contact's conversation, when it is on screen, is told of the message.
		if (phone.getContactId() == notifications.getChattingContactId()) {
			Intent received = new Intent(CoreIntent.ACTION_RECEIVE_SMS_RESULT);
			received.putExtra(CoreIntent.EXTRA_SMS_ID, sms.getId());
			// The package limits this broadcast to receivers in this app.
			received.setPackage(context.getPackageName());
			context.sendBroadcast(received);
		}
		notifications.showIncomingMsgNotification(sms, phone);
	}
}
