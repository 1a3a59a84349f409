/*
 * A LinearLayout row with an icon and a label that can be checked. It exposes its checked state as
 * android's state_checked so background selectors can draw it. The icon and label hide themselves
 * when given no content, and a null background falls back to a default slider drawable.
 */
package com.valvatec.manage.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.Checkable;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torteren.sms.privacy.box.R;

public class QuickActionItem extends LinearLayout implements Checkable {
    private boolean mChecked;
    private static final int[] CHECKED_STATE_SET = {
            android.R.attr.state_checked
    };

    public QuickActionItem(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public int[] onCreateDrawableState(int extraSpace) {
        // One extra slot is reserved so state_checked can be merged in without overflowing the
        // array.
        final int[] drawableState = super.onCreateDrawableState(extraSpace + 1);

        if (isChecked()) {
            mergeDrawableStates(drawableState, CHECKED_STATE_SET);
        }
        return drawableState;
    }

    @Override
    public void toggle() {
        setChecked(!mChecked);
    }

    @Override
    public boolean isChecked() {
        return mChecked;
    }

    @Override
    public void setChecked(boolean checked) {
        if (mChecked != checked) {
            // Drawable state is refreshed only on an actual change, which makes the framework call
            // onCreateDrawableState again.
            mChecked = checked;
            refreshDrawableState();
        }
    }

    public void setImageDrawable(Drawable icon) {
        // Relies on the inflated layout containing quickaction_icon. A null icon removes it from
        // the layout instead of leaving blank space.
        ImageView imageView = (ImageView) findViewById(R.id.quickaction_icon);
        if (null != icon) {
            imageView.setVisibility(VISIBLE);
            imageView.setImageDrawable(icon);
        } else {
            imageView.setVisibility(GONE);
        }
    }

    public void setText(String text) {
        TextView textView = (TextView) findViewById(R.id.quickaction_text);
        textView.setText(text);
        // Empty or null text hides the label so it takes no room.
        if (TextUtils.isEmpty(text)) {
            textView.setVisibility(GONE);
        } else {
            textView.setVisibility(VISIBLE);
        }
    }

    public void showBackgroundOnly() {
        ImageView imageView = (ImageView) findViewById(R.id.quickaction_icon);
        imageView.setVisibility(GONE);
        TextView textView = (TextView) findViewById(R.id.quickaction_text);
        textView.setVisibility(GONE);
    }

    @Override
    public void setBackgroundDrawable(Drawable d) {
        // Null restores the default slider background rather than clearing it.
        if (null != d) {
            super.setBackgroundDrawable(d);
        } else {
            super.setBackgroundResource(R.drawable.quickaction_slider_btn);
        }
    }
}
