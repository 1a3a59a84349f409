/*
 * Shows an SMS conversation as a vertical stack of message rows inside a scroll view. Incoming
 * messages use one row layout, and sent, outbox, queued and failed ones use another; other types
 * produce no row. mSmsList mirrors the row order, so a message's position in the list is its row's
 * position. updateConversation relies on this to refresh one row in place.
 */
package com.valvatec.manage.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.provider.Telephony.Sms;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.torteren.sms.privacy.box.R;
import com.valvatec.manage.model.MySMS;
import com.valvatec.manage.utils.ContactUtils;
import com.valvatec.manage.utils.Log;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class ConversationListView extends ScrollView {
    private final LinearLayout.LayoutParams PARAMS_FILL = new LinearLayout.LayoutParams(
            LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
    /**
     * The ScrollView's single child; every row is added to it.
     */
    private LinearLayout mConversationFrame;
    private LayoutInflater mLayoutInflater;
    private SimpleDateFormat mDateFormat;// 在初始化函数里面给他初始化
    /**
     * Kept parallel to mConversationFrame's children: entry i is the message shown by child i.
     */
    private final List<MySMS> mSmsList = new ArrayList<MySMS>();
    private final String TAG = ConversationListView.class.getSimpleName();


    public ConversationListView(Context context) {
        super(context);
        init(context);
    }

    public ConversationListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public ConversationListView(Context context, AttributeSet attrs,
            int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context) {
        mLayoutInflater = LayoutInflater.from(context);
        // A message dated 5 March at 14:07 shows as 05/03,14:07.
        mDateFormat = new SimpleDateFormat("dd/MM,HH:mm");
        mConversationFrame = new LinearLayout(context);
        mConversationFrame.setLayoutParams(PARAMS_FILL);
        mConversationFrame.setOrientation(LinearLayout.VERTICAL);
        mConversationFrame.setClickable(true);
        addView(mConversationFrame);
    }

    public void addConversation(MySMS sms) {
        View conversationLine = generateConversationLine(sms);
        // Null for message types with no layout; such messages are neither shown nor recorded.
        if (null != conversationLine) {
            mConversationFrame.addView(conversationLine);
        }
    }

    public void scrollToTheEnd() {
        // Posted so the scroll runs after rows just added have been laid out. Scrolling at once
        // would stop at the old bottom.
        post(new Runnable() {

            @Override
            public void run() {
                fullScroll(ScrollView.FOCUS_DOWN);
            }
        });

    }

    public void clearAllConversation() {
        mConversationFrame.removeAllViews();
        // Both are cleared together to keep the list and the rows aligned.
        mSmsList.clear();
    }

    public void updateConversation(MySMS sms) {
        // indexOf uses MySMS.equals to find the stored entry. The check against the child count
        // skips entries whose rows were never added, such as after a generateConversationLine call
        // whose view was not added.
        int index = mSmsList.indexOf(sms);
        if (index >= 0 && index < mConversationFrame.getChildCount()) {
            Log.d(TAG, "Update conversation line, Index in conversation list is :" + index + ";sms type=" + sms.getType());
            View line = mConversationFrame.getChildAt(index);
            fillDataInLine(line, sms);
            line.invalidate();
        }
    }

    private void fillDataInLine(View line, MySMS sms) {
        int type = sms.getType();
        TextView content = (TextView) line.findViewById(R.id.content);
        TextView dateText = (TextView) line.findViewById(R.id.date);
        ImageView icon = (ImageView) line.findViewById(R.id.icon);
        content.setText(sms.getBody());
        dateText.setText(mDateFormat.format(new Date(sms.getDate())));
        // Incoming rows show the contact's picture, or a default one when none is found. Outgoing
        // rows show a progress indicator while queued and a failure icon when failed; sent and
        // outbox rows hide both.
        if (type == Sms.MESSAGE_TYPE_INBOX) {
            Bitmap iconBitmap = ContactUtils.getInstance().getContactIcon(sms.getContactId());
            if (null != iconBitmap) {
                icon.setImageBitmap(iconBitmap);
            } else {
                icon.setImageResource(R.drawable.ic_contact_picture);
            }
        } else if (type == Sms.MESSAGE_TYPE_SENT
                || type == Sms.MESSAGE_TYPE_OUTBOX) {
            line.findViewById(R.id.progress).setVisibility(View.INVISIBLE);
            line.findViewById(R.id.icon_fail).setVisibility(View.INVISIBLE);
        } else if (type == Sms.MESSAGE_TYPE_QUEUED) {
            line.findViewById(R.id.progress).setVisibility(View.VISIBLE);
            line.findViewById(R.id.icon_fail).setVisibility(View.INVISIBLE);
        } else if (type == Sms.MESSAGE_TYPE_FAILED) {
            line.findViewById(R.id.progress).setVisibility(View.INVISIBLE);
            line.findViewById(R.id.icon_fail).setVisibility(View.VISIBLE);
        }
    }

    public View generateConversationLine(MySMS sms) {
        View line = null;
        int type = sms.getType();
        if (type == Sms.MESSAGE_TYPE_INBOX) {
            line = mLayoutInflater.inflate(R.layout.conversation_in, null);
        } else if (type == Sms.MESSAGE_TYPE_SENT
                || type == Sms.MESSAGE_TYPE_OUTBOX
                || type == Sms.MESSAGE_TYPE_QUEUED
                || type == Sms.MESSAGE_TYPE_FAILED) {
            line = mLayoutInflater.inflate(R.layout.conversation_out, null);
        }
        // The message is recorded only when a row exists. This keeps mSmsList aligned with the
        // rows as long as the caller adds the returned view, as addConversation does.
        if (null != line) {
            fillDataInLine(line, sms);
            mSmsList.add(sms);
        }
        return line;
    }
}
