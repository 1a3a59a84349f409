/*
 * Builds each call log row: the name, the number with an optional type label, the formatted
 * duration, a direction icon and the call time. Unlike the block list adapter, it looks up the
 * child views on every call instead of caching them in a holder.
 */
package com.valvatec.manage;

import android.content.Context;
import android.provider.CallLog;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.torteren.sms.privacy.box.R;
import com.valvatec.manage.model.MyCallLog;
import com.valvatec.manage.utils.ContactUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class CallLogListAdapter extends ArrayAdapter<MyCallLog>
{
	private final LayoutInflater mLayoutInflater;
	private final SimpleDateFormat mDateFormat;
	public CallLogListAdapter(Context context, List<MyCallLog> list)
	{
		// Resource id 0 is passed because getView inflates its own row layout.
		super(context, 0, list);
		mLayoutInflater = LayoutInflater.from(context);
		// One formatter is shared by every row. It shows hours, minutes and seconds, then day,
		// month and four-digit year, in the device's default time zone and locale.
		mDateFormat = new SimpleDateFormat("HH:mm:ss,dd/MM/yyyy");
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) 
	{
		MyCallLog currentItem = getItem(position);
		if(convertView == null)
		{
			convertView = mLayoutInflater.inflate(R.layout.calllog_list_item, null);	
		}
		TextView nameView = (TextView) convertView.findViewById(R.id.name);
		TextView numberView = (TextView) convertView.findViewById(R.id.number);
		ImageView typeView = (ImageView) convertView.findViewById(R.id.type);
		TextView timeView = (TextView) convertView.findViewById(R.id.time);
		TextView durationView = (TextView) convertView.findViewById(R.id.duration);
		durationView.setText(ContactUtils.formatDurationString(currentItem.getDuration()));
		nameView.setText(currentItem.getName());
		ContactUtils phoneUtils = ContactUtils.getInstance();
		String numberType = phoneUtils.getPhoneTypeText(currentItem.getNumberType());
		if(!TextUtils.isEmpty(numberType))
		{
			numberView.setText(numberType + ":" + currentItem.getNumber());
		}
		else
		{
			numberView.setText(currentItem.getNumber());
		}
		final int type = currentItem.getType();
		// Only incoming, missed and outgoing get an icon; any other type shows none.
		if (type == CallLog.Calls.INCOMING_TYPE)
		{
			typeView.setBackgroundResource(R.drawable.answer_phone);
		}
		else if (type == CallLog.Calls.MISSED_TYPE)
		{
			typeView.setBackgroundResource(R.drawable.reject_phone);
		}
		else if(type == CallLog.Calls.OUTGOING_TYPE)
		{
			typeView.setBackgroundResource(R.drawable.call_phone);
		}
		else
		{
			// Resource 0 clears any icon left over from a recycled row that showed another call
			// type.
			typeView.setBackgroundResource(0);
		}
		// The stored date is read as milliseconds since the epoch, which is what the Date
		// constructor expects.
		timeView.setText(mDateFormat.format(new Date(currentItem.getDate())));
		return convertView;
	}
}
