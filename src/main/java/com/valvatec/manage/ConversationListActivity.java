/*
 * Shows and continues the SMS conversation with one blocked number. On creation it reads the phone
 * from the "BlockPhone" extra, loads that number's stored messages on a background task and marks
 * each unread one as read as it is added. It also clears that contact's notification and records
 * the contact as the one being chatted with until the activity is destroyed. Sending splits the
 * text into parts, stores each part as a queued message shown at once, and sends it with a
 * broadcast that a receiver, registered for the activity's lifetime, turns into sent or failed.
 * The same receiver appends newly received messages, while the auto clear menu and the Back result
 * work as on the call log screen.
 */
package com.valvatec.manage;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.provider.Telephony;
import android.telephony.SmsManager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.torteren.sms.privacy.box.R;
import com.valvatec.manage.database.MyContactManager;
import com.valvatec.manage.model.MyPhone;
import com.valvatec.manage.model.MySMS;
import com.valvatec.manage.utils.Log;
import com.valvatec.manage.utils.NotificationUtils;
import com.valvatec.manage.view.ConversationListView;

import java.util.ArrayList;
import java.util.List;

public class ConversationListActivity extends Activity implements View.OnClickListener
{
	private final String TAG = ConversationListActivity.class.getSimpleName();
	private ConversationListView mConversationListView;
	private EditText mContentEditor;
	private MyPhone blockPhone;
	private boolean isAutoClearOriginalOn;
	private int threadId;
	private Button mBtnSend;
	private TextView mTitleView;
	private ProgressBar mLoadingBar;
	private final static int MENU_INDEX_AUTO_CLEAR= 0;
	private final static int MENU_INDEX_CLEAR_MESSAGE= 1;
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		Log.d(TAG, "onCreate");
		super.onCreate(savedInstanceState);
		setContentView(R.layout.conversations);
		initContentView();
		blockPhone = (MyPhone)getIntent().getSerializableExtra("BlockPhone");
		// Holds the flag's value at creation; it is compared on Back to decide whether the caller
		// gets a result.
		isAutoClearOriginalOn = blockPhone.isMessageAutoClear();
		LoadSMSTask loadSMSTask = new LoadSMSTask();
		// Reading happens off the main thread; the list is filled in onPostExecute once reading
		// ends.
		loadSMSTask.execute();
		NotificationUtils notificationUtils = NotificationUtils.getInstance();
		notificationUtils.cancelNotification(blockPhone.getContactId());
		// This contact is recorded as the open conversation until onDestroy resets it.
		notificationUtils.setChattingContactId(blockPhone.getContactId());
		// Registered here and unregistered in onDestroy, so the receiver lives exactly as long as
		// the activity.
		registerSendResultReceiver();
	}

	private void registerSendResultReceiver() 
	{
		IntentFilter sendFilter=new IntentFilter();
		sendFilter.addAction("com.valvatec.SMS_SEND_RESULT");
		sendFilter.addAction("com.valvatec.SMS_RECEIVE_RESULT");
		// From API 33 an export flag can be given when registering. RECEIVER_NOT_EXPORTED limits
		// delivery to broadcasts sent from within the app.
		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU)
		{
			registerReceiver(mSendResultReceiver, sendFilter, Context.RECEIVER_NOT_EXPORTED);
		}
		else
		{
			registerReceiver(mSendResultReceiver, sendFilter);
		}
	}
	private void unregisterSendResultReceiver() 
	{
		unregisterReceiver(mSendResultReceiver);
	}
	
	@Override
	protected void onDestroy() 
	{
		unregisterSendResultReceiver();
		NotificationUtils notificationUtils = NotificationUtils.getInstance();
		notificationUtils.resetChattingContatId();
		super.onDestroy();
	}

	private List<MySMS> readSMS(MyPhone blockPhone)
	{
		List<MySMS> smsArrayList = new ArrayList<MySMS>();
		// A null phone gives an empty list. This runs on the background thread of LoadSMSTask.
		if(blockPhone != null)
		{
			MyContactManager myContactManager = MyContactManager.getInstance();
			smsArrayList = myContactManager.querySmsByNumber(blockPhone.getContactId(), blockPhone.getNumber());
		}
		return smsArrayList;
	}

	private void initContentView()
	{
		mBtnSend = (Button) findViewById(R.id.btn_send);
		mConversationListView = (ConversationListView) findViewById(R.id.conversation_list);
		mContentEditor = (EditText) findViewById(R.id.content_editor);
		// The watcher is attached before the text is cleared, so setText("") fires
		// afterTextChanged and the send button starts disabled.
		mContentEditor.addTextChangedListener(mTextWatcher);
		mContentEditor.setText("");
		mTitleView = (TextView) findViewById(R.id.title);
		mLoadingBar = (ProgressBar) findViewById(R.id.loading_bar);
	}
	
	@Override
	public void onClick(View v) 
	{
		switch (v.getId()) 
		{
		case R.id.btn_send:
			String  smsContent = mContentEditor.getText().toString();
			// Empty input sends nothing and leaves the editor as it is.
			if(!TextUtils.isEmpty(smsContent))
			{
				sendSMS(blockPhone.getNumber(), smsContent);
				mContentEditor.setText("");
			}
			break;
		default:
			break;
		}
		
	}
	
	public void sendSMS(String phonenumber, String smsContent)
	{ 
    	SmsManager smsManager = SmsManager.getDefault(); 
    	// Returns parts that each fit one SMS. For example, a 200-character text in the basic GSM
    	// alphabet comes back as two parts.
    	List<String> messageList = smsManager.divideMessage(smsContent);
    	for(int i=0; i<messageList.size(); i++)
    	{
    		String msg = messageList.get(i);
        	MyContactManager myContactManager = MyContactManager.getInstance();
        	// Each part is stored on its own as queued with its own id, so each one can receive
        	// its own send result.
        	MySMS outSms = myContactManager.createNewSMS(msg, phonenumber, Telephony.Sms.MESSAGE_TYPE_QUEUED);
        	mConversationListView.addConversation(outSms);
			// Like the incoming messages shown on this screen, a part on screen is stored as read.
			if(!outSms.isRead()){
        		outSms.setRead(true);
        		myContactManager.updateSMS(outSms);
        	}
			mConversationListView.scrollToTheEnd();
			// The receiver uses this id to look up which stored part the result belongs to.
			Intent intent = new Intent("com.valvatec.SMS_SEND_RESULT");
			intent.putExtra("SMSId", outSms.getId());
			// distinct request code per part so each result carries its own SMS id
        	PendingIntent pi = PendingIntent.getBroadcast(this, (int) outSms.getId(), intent,
        			PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        	// No delivery intent is passed, so only the send result is reported, not receipt by
        	// the other phone.
        	smsManager.sendTextMessage(phonenumber, null, msg, pi, null);
    	}
    	// The keyboard is hidden once, after all parts have been queued.
    	closeSoftKeyboard();
	}
	/**
	 * onPreExecute shows the loading bar on the main thread, doInBackground reads the store, and
	 * onPostExecute adds the rows back on the main thread.
	 */
	private class LoadSMSTask extends AsyncTask<Void, Void, List<MySMS>>
	{

		@Override
		protected List<MySMS> doInBackground(Void... params) 
		{
			return readSMS(blockPhone);
		}

		@Override
		protected void onPreExecute() 
		{
			mLoadingBar.setVisibility(View.VISIBLE);
		}

		@Override
		protected void onPostExecute(List<MySMS> smsList) 
		{
			MyContactManager myContactManager = MyContactManager.getInstance();
			// Each unread message is marked read both on the object and in the store as it is
			// added, so opening the conversation clears its unread state.
			for(int i=0; i<smsList.size(); i++)
			{
				MySMS sms = smsList.get(i);
				mConversationListView.addConversation(sms);
				if(!sms.isRead()){
	        		sms.setRead(true);
	        		myContactManager.updateSMS(sms);
	        	}
			}
			mConversationListView.scrollToTheEnd();
			// The title is set only after loading, so it keeps the layout's text while the bar is
			// shown.
			mTitleView.setText(blockPhone.getName());
			mLoadingBar.setVisibility(View.GONE);
		}
		
	}
	
	private final TextWatcher mTextWatcher = new TextWatcher() 
	{
		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) 
		{
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) 
		{
		}

		@Override
		public void afterTextChanged(Editable s) 
		{
			// The button is enabled only for non-empty text; onClick checks for emptiness again
			// before sending.
			if (s.length() > 0) 
			{
				mBtnSend.setEnabled(true);
			} 
			else 
			{
				mBtnSend.setEnabled(false);
			}
		}
	};
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) 
	{
		// The title is left empty here because onPrepareOptionsMenu sets it from the current flag
		// each time the menu opens.
		menu.add(Menu.NONE, MENU_INDEX_AUTO_CLEAR, Menu.NONE, "").setIcon(R.drawable.ic_menu_block);
    	menu.add(Menu.NONE, MENU_INDEX_CLEAR_MESSAGE, Menu.NONE, R.string.clear_message).setIcon(R.drawable.ic_menu_clear);
		return super.onCreateOptionsMenu(menu);
	}
	
    @Override
	public boolean onPrepareOptionsMenu(Menu menu) 
    {
    	MenuItem item = menu.findItem(MENU_INDEX_AUTO_CLEAR);
    	if(blockPhone.isMessageAutoClear())
    	{
    		item.setTitle(R.string.auto_clear_off);
    	}
    	else
    	{
    		item.setTitle(R.string.auto_clear_on);
    	}
		return super.onPrepareOptionsMenu(menu);
	}

	private void showAutoClearWarningDialog(MenuItem itemAutoClean)
    {
    	final MyContactManager myContactManager = MyContactManager.getInstance();
    	final AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(R.string.warning);
		builder.setMessage(getString(R.string.auto_clear_message_enable_warning, blockPhone.getNumber()));
		builder.setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() 
		{
			@Override
			public void onClick(DialogInterface dialog, int which) 
			{
				// Auto clear is turned on only on Yes; No leaves both the object and the stored
				// value unchanged.
				blockPhone.setMessageAutoClear(true);
				myContactManager.updateMyPhone(blockPhone);
			}
		});
		builder.setNegativeButton(R.string.no, null);
		builder.show();
    }
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) 
	{
		MyContactManager myContactManager = MyContactManager.getInstance();
		switch(item.getItemId())
		{
		case MENU_INDEX_AUTO_CLEAR:
			{
				// Enabling goes through the confirmation dialog, while disabling applies at once,
				// is saved, and shows a tip.
				boolean isAutoClearMessage = blockPhone.isMessageAutoClear();
				if(!isAutoClearMessage)
				{
					showAutoClearWarningDialog(item);
				}
				else
				{
					blockPhone.setMessageAutoClear(!isAutoClearMessage);
					myContactManager.updateMyPhone(blockPhone);
					Toast.makeText(this, R.string.auto_clear_message_disable_tips, Toast.LENGTH_LONG).show();
				}
			}
			break;
		case MENU_INDEX_CLEAR_MESSAGE:
			// Deletes the stored messages for this contact id and number, then empties the view
			// without reloading.
			myContactManager.deleteSMS(blockPhone.getContactId(), blockPhone.getNumber());
			mConversationListView.clearAllConversation();
			break;
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		// A result is sent only when the flag ended up different from its starting value;
		// otherwise Back behaves normally.
		if(keyCode == KeyEvent.KEYCODE_BACK
				&& isAutoClearOriginalOn != blockPhone.isMessageAutoClear())
		{
			Intent intent = new Intent();
			intent.putExtra("BlockPhone", blockPhone);
			setResult(RESULT_FIRST_USER, intent);
			finish();
			return true;
		}
		else
		{
			return super.onKeyDown(keyCode, event);
		}
	}
	
	private void closeSoftKeyboard()
	{
		InputMethodManager imm = 
				(InputMethodManager) getSystemService(INPUT_METHOD_SERVICE); 
		// Hides the keyboard attached to the editor's window.
		imm.hideSoftInputFromWindow(mContentEditor.getWindowToken(), 0);
	}
	
	private final BroadcastReceiver mSendResultReceiver = new BroadcastReceiver() 
	{

		@Override
		public void onReceive(Context context, Intent intent) 
		{
			String action = intent.getAction();
			MyContactManager myContactManager = MyContactManager.getInstance();
			Log.d(TAG, "onReceive,action=" + action);
			if("com.valvatec.SMS_SEND_RESULT".equals(action))
			{
				// A missing extra reads as 0. If no stored message is found for the id, nothing
				// changes because a null result is skipped.
				long smsId = intent.getLongExtra("SMSId", 0);
				MySMS sendSms = myContactManager.querySMSById(smsId);
				// The result code is the one the platform set when it fired this part's pending
				// intent.
				int resultCode = getResultCode();
				Log.d(TAG, "onReceive,result Code = "+getResultCode()+";smsId="+smsId);
				if(sendSms != null)
				{
					// Success marks the message sent and every error code marks it failed.
					switch(resultCode)
					{
					case Activity.RESULT_OK://消息发送成功
						sendSms.setType(Telephony.Sms.MESSAGE_TYPE_SENT);
						break;
					case SmsManager.RESULT_ERROR_GENERIC_FAILURE :
					case SmsManager.RESULT_ERROR_RADIO_OFF :
					case SmsManager.RESULT_ERROR_NULL_PDU :
					case SmsManager.RESULT_ERROR_NO_SERVICE : 
					default:
						sendSms.setType(Telephony.Sms.MESSAGE_TYPE_FAILED);
						break;
					}
					
					// The view and the store are both updated from the same object, so the row and
					// the stored type agree.
					mConversationListView.updateConversation(sendSms);
					myContactManager.updateSMS(sendSms);
				}
			}
			else if("com.valvatec.SMS_RECEIVE_RESULT".equals(action))
			{
				// Received messages are looked up by id the same way; an unknown id returns
				// without touching the list.
				long smsId = intent.getLongExtra("SMSId", 0);
				MySMS sms = myContactManager.querySMSById(smsId);
				if(sms == null)
				{
					return;
				}
				mConversationListView.addConversation(sms);
	        	if(!sms.isRead()){
	        		sms.setRead(true);
	        		myContactManager.updateSMS(sms);
	        	}
				mConversationListView.scrollToTheEnd();
			}
		}
	};
}
