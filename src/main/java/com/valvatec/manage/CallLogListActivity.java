/*
 * Shows the call log entries stored for one blocked number and lets the user switch call log auto
 * clear for it or wipe its log. The number arrives as a serialized phone under "BlockPhone" in the
 * starting intent, and its auto clear flag is remembered at creation. The log rows are queried
 * once, filtered by contact id and number with the newest first, and handed to the list adapter.
 * Menu actions change that same phone object and save it through the contact manager. On Back, if
 * the flag differs from the remembered value, the changed phone is returned to the caller with
 * RESULT_FIRST_USER.
 */
package com.valvatec.manage;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentResolver;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.torteren.sms.privacy.box.R;
import com.valvatec.manage.database.MyContactManager;
import com.valvatec.manage.model.MyCallLog;
import com.valvatec.manage.model.MyPhone;

import java.util.ArrayList;
import java.util.List;

public class CallLogListActivity extends Activity 
{
	private ListView mCallLogList;
	private CallLogListAdapter callLogListAdapter;
	private final static int MENU_INDEX_AUTO_CLEAR = 0;
	private final static int MENU_INDEX_CLEAR_LOG = 1;
	private MyPhone blockPhone;
	/**
	 * Holds the flag's value at creation; it is compared on Back to decide whether the caller gets
	 * a result.
	 */
	private boolean isAutoClearOriginalOn;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.calllog_list);
		// The starting intent must carry this extra, because the flag is read from it on the next
		// line and every later method uses blockPhone without a null check.
		blockPhone = (MyPhone)getIntent().getSerializableExtra("BlockPhone");
		isAutoClearOriginalOn = blockPhone.isCallLogAutoClear();
	    initContentView();
	    List<MyCallLog> list = queryCallLogs(blockPhone);
	    fillData(list);
	}
	
	private void initContentView() 
	{
		mCallLogList = (ListView)findViewById(R.id.call_log_list);
		TextView noCallLogsView = (TextView) findViewById(R.id.no_call_logs);
    	mCallLogList.setEmptyView(noCallLogsView);
		// A cache color hint of 0 disables the solid fill the list would otherwise draw while
		// scrolling, so the background behind it stays visible.
		mCallLogList.setCacheColorHint(0);
	}

	private void fillData(List<MyCallLog> list) 
	{
		callLogListAdapter = new CallLogListAdapter(this, list);
		mCallLogList.setAdapter(callLogListAdapter);	
	}

	private List<MyCallLog> queryCallLogs(MyPhone blockPhone) 
	{
		List<MyCallLog>  callLogsList = new ArrayList<MyCallLog>();
		ContentResolver contentResolver = getContentResolver();
		// Both contact id and number are bound, so entries for another number of the same contact
		// are left out. A null cursor yields an empty list, and the empty view is shown.
		Cursor callLogsCursor = 
			contentResolver.query(MyCallLog.CONTENT_URI, 
					null, 
					"contactId=? AND number=?", 
					new String[]{String.valueOf(blockPhone.getContactId()), blockPhone.getNumber()}, 
					"date DESC");
		if (callLogsCursor != null) 
		{
			while (callLogsCursor.moveToNext()) 
			{
				MyCallLog callLog = MyCallLog.formatCallLog(callLogsCursor);
				callLogsList.add(callLog);
			}
			callLogsCursor.close();
		}
		return callLogsList;
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) 
	{
		// The title is left empty here because onPrepareOptionsMenu sets it every time the menu
		// opens, using the current flag.
		menu.add(Menu.NONE, MENU_INDEX_AUTO_CLEAR, Menu.NONE, "").setIcon(R.drawable.ic_menu_block);
    	menu.add(Menu.NONE, MENU_INDEX_CLEAR_LOG, Menu.NONE, R.string.clear_log).setIcon(R.drawable.ic_menu_clear);
		return super.onCreateOptionsMenu(menu);
	}
	
    @Override
	public boolean onPrepareOptionsMenu(Menu menu) 
    {
    	MenuItem item = menu.findItem(MENU_INDEX_AUTO_CLEAR);
    	// The title names the action a tap would take: while auto clear is on, the item offers to
    	// turn it off.
    	if(blockPhone.isCallLogAutoClear())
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
		builder.setMessage(getString(R.string.auto_clear_calllog_enable_warning, blockPhone.getNumber()));
		builder.setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() 
		{
			@Override
			public void onClick(DialogInterface dialog, int which) 
			{
				// Auto clear is turned on only on Yes; No leaves both the object and the stored
				// value as they were.
				blockPhone.setCallLogAutoClear(true);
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
				boolean isAutoClearCallLog = blockPhone.isCallLogAutoClear();
				if(!isAutoClearCallLog)
				{
					showAutoClearWarningDialog(item);
				}
				else
				{
			    	blockPhone.setCallLogAutoClear(!isAutoClearCallLog);
			    	myContactManager.updateMyPhone(blockPhone);
			    	Toast.makeText(this, R.string.auto_clear_calllog_disable_tips, Toast.LENGTH_LONG).show();
				}
			}
			break;
		case MENU_INDEX_CLEAR_LOG:
			// Deletes the stored entries for this contact id and number, then empties the adapter
			// so the empty view appears without a new query.
			myContactManager.deleteCalllog(blockPhone.getContactId(), blockPhone.getNumber());
			callLogListAdapter.clear();
			callLogListAdapter.notifyDataSetChanged();
			break;
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		// A result is sent only when the flag ended up different from its starting value. Turning
		// it on and then off again counts as unchanged, and Back behaves normally.
		if(keyCode == KeyEvent.KEYCODE_BACK
				&& isAutoClearOriginalOn != blockPhone.isCallLogAutoClear())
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
	
	
}
