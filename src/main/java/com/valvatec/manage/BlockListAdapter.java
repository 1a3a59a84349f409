/*
 * Supplies the rows of a list of blocked phone entries. Each row shows a cached contact photo or a
 * default picture, a name, and the number with an optional type label in front. Two icons appear
 * only when call log or message auto clear is on for that entry. Rows are recycled through a
 * holder kept in the view's tag. Entries can be dropped by contact id or overwritten in place from
 * an edited copy matched by id, and both refresh the list afterwards.
 */
package com.valvatec.manage;

import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.torteren.sms.privacy.box.R;
import com.valvatec.manage.model.MyPhone;
import com.valvatec.manage.utils.ContactUtils;

import java.util.ArrayList;
import java.util.List;

public class BlockListAdapter extends ArrayAdapter<MyPhone>
{

	private final LayoutInflater mInflater;
	private final BlockListActivity mActivity;
	
	public BlockListAdapter(BlockListActivity context, List<MyPhone> preBlockList) 
	{
		// Resource id 0 is passed because getView inflates its own layout, so the base adapter's
		// default text view resource is never used.
		super(context, 0, preBlockList);
		mActivity = context;
		mInflater = LayoutInflater.from(context);
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) 
	{
		MyPhone currentContact = getItem(position);
		if(convertView == null)
		{
			convertView = mInflater.inflate(R.layout.block_list_item, null);
		}
		// A recycled row already carries the holder stored at the end of an earlier call, so the
		// five view lookups run only once per inflated row.
		ViewHolder viewCache = (ViewHolder) convertView.getTag();
    	if (viewCache == null) 
    	{
    		viewCache = new ViewHolder();
    		viewCache.mNameView = (TextView)convertView.findViewById(R.id.name);
    		viewCache.mNumberView = (TextView)convertView.findViewById(R.id.number);
    		viewCache.mMessageAutoClearView = (ImageView)convertView.findViewById(R.id.message_auto_clear);
    		viewCache.mCallLogAutoClearView = (ImageView)convertView.findViewById(R.id.call_log_auto_clear);
    		viewCache.mBadgeView = (ImageView)convertView.findViewById(R.id.badge);
    	}
    	viewCache.mBadgeView.setTag(currentContact);
    	ContactUtils contactUtil = ContactUtils.getInstance();
    	// A null result means no photo is cached for this contact id, and the default picture is
    	// used instead.
    	Bitmap cachedContactPhoto = contactUtil.getContactIcon(currentContact.getContactId());
    	if(cachedContactPhoto != null)
		{
    		viewCache.mBadgeView.setImageBitmap(cachedContactPhoto);
		}
		else
		{
			viewCache.mBadgeView.setImageResource(R.drawable.ic_contact_picture);
		}
		viewCache.mNameView.setText(currentContact.getName());
		ContactUtils phoneUtils = ContactUtils.getInstance();
		// With a label such as "Mobile", the row reads "Mobile:5551234". An empty or null label
		// leaves only the bare number.
		String numberType = phoneUtils.getPhoneTypeText(currentContact.getType());
		if(!TextUtils.isEmpty(numberType))
		{
			viewCache.mNumberView.setText(numberType + ":" + currentContact.getNumber());
		}
		else
		{
			viewCache.mNumberView.setText(currentContact.getNumber());
		}		
    	// Both branches set visibility because rows are recycled, so an icon shown for an earlier
    	// entry could otherwise stay visible.
    	if(currentContact.isCallLogAutoClear())
    	{
    		viewCache.mCallLogAutoClearView.setVisibility(View.VISIBLE);
    	}
    	else
    	{
    		viewCache.mCallLogAutoClearView.setVisibility(View.GONE);
    	}
    	if(currentContact.isMessageAutoClear())
    	{
    		viewCache.mMessageAutoClearView.setVisibility(View.VISIBLE);
    	}
    	else
    	{
    		viewCache.mMessageAutoClearView.setVisibility(View.GONE);
    	}
    	// The holder is stored after filling, so the next call that gets this view back skips the
    	// lookups.
    	convertView.setTag(viewCache);
		return convertView;
	}
	
	private class ViewHolder 
	{
        public TextView mNameView;
        public TextView mNumberView;
        public ImageView mMessageAutoClearView;
        public ImageView mCallLogAutoClearView;
        public ImageView mBadgeView;
    }

	public void removeByContactId(long contactId) 
	{
		// Matches are collected first and removed in a second pass. Removing inside the index loop
		// would shift later items down and skip some of them, and it would run past the count read
		// here.
		int count = getCount();
		List<MyPhone> list = new  ArrayList<MyPhone>();
		for(int i=0; i<count; i++)
		{
			MyPhone myphone = getItem(i);
			if(myphone.getContactId() == contactId)
			{
				list.add(myphone);
			}
		}
		for(int i=0; i<list.size(); i++)
		{
			MyPhone myphone = list.get(i);
			remove(myphone);
		}
		notifyDataSetChanged();
	}

	public void updateItem(MyPhone modifiedPhone) 
	{
		// A null copy does nothing, not even a refresh.
		if(modifiedPhone != null)
		{
			int count = getCount();
			for(int i=0; i<count; i++)
			{
				MyPhone phone = getItem(i);
				// Fields are copied onto the existing object rather than replacing it, so the list
				// keeps the same instance. Only the first entry with a matching id changes,
				// because of the break. The list is refreshed even when nothing matched.
				if(phone.getId() == modifiedPhone.getId())
				{
					phone.setCallLogAutoClear(modifiedPhone.isCallLogAutoClear());
					phone.setContactId(modifiedPhone.getContactId());
					phone.setId(modifiedPhone.getId());
					phone.setMessageAutoClear(modifiedPhone.isMessageAutoClear());
					phone.setName(modifiedPhone.getName());
					phone.setNumber(modifiedPhone.getNumber());
					phone.setType(modifiedPhone.getType());
					break;
				}
			}
			notifyDataSetChanged();
		}
	}
}
