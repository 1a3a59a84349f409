/*
 * Posts status-bar notifications for incoming messages and missed calls; tapping one opens
 * NotificationLockActivity with the phone and a target screen as extras. init creates the single
 * instance and must run before getInstance, which otherwise returns null. The contact id, cast to
 * int, serves as the notification id. So a newer notification for a contact replaces the older
 * one, a message and a missed call for the same contact replace each other, and cancelNotification
 * with that id removes it. Message notifications are skipped for the contact held as the chatting
 * contact, and they play a ringtone when sound is enabled.
 */
package com.valvatec.manage.utils;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.MediaPlayer.OnCompletionListener;

import com.torteren.sms.privacy.box.R;
import com.valvatec.manage.NotificationLockActivity;
import com.valvatec.manage.model.MyPhone;
import com.valvatec.manage.model.MySMS;

public class NotificationUtils {
    private static final String TAG = NotificationUtils.class.getSimpleName();
    private static NotificationUtils sInstance;
    /**
     * Static, and set only by the first constructor call; later instances reuse it.
     */
    private static NotificationManager mNotificationManager;

    /**
     * Id of the contact whose conversation is open, or -1 when none. A message from this contact
     * produces neither a notification nor a sound.
     */
    private long mChattingContactId = -1;

    /**
     * Later calls return the existing instance and ignore the context they are given.
     */
    public static NotificationUtils init(Context context) {
        if (null == sInstance) {
            sInstance = new NotificationUtils(context);
        }
        return sInstance;
    }

    public static NotificationUtils getInstance() {
        return sInstance;
    }

    private final Context mContext;

    private NotificationUtils(Context context) {
        mContext = context;
        if (null == mNotificationManager) {
            mNotificationManager = (NotificationManager) context
                    .getSystemService(Context.NOTIFICATION_SERVICE);
        }
    }

    private void playSmsRingtone() {
        // The sound setting is read on every call, so a change takes effect from the next message.
        ConfigureManger conf = new ConfigureManger(mContext);
        boolean isMessageSoundEnable = conf.isMessageSoundEnable();
        if (isMessageSoundEnable) {
            MediaPlayer mMediaPlayer = MediaPlayer.create(mContext,
                    R.raw.sms_ringtone1);
            try {
                // Each message gets its own player, which is released when playback ends.
                mMediaPlayer
                        .setOnCompletionListener(new OnCompletionListener() {
                            public void onCompletion(MediaPlayer mMediaPlayer) {
                                mMediaPlayer.release();
                            }
                        });
                mMediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
                mMediaPlayer.start();
            } catch (IllegalStateException e) {
                e.printStackTrace();
            }
        }
    }

    public void showIncomingMsgNotification(MySMS sms, MyPhone phone) {
        if (phone.getContactId() != mChattingContactId) {
            Notification myNotification = new Notification();
            Intent contentIntent = new Intent(mContext,
                    NotificationLockActivity.class);
            contentIntent.putExtra("BlockPhone", phone);
            contentIntent.putExtra("wheretoGo",
                    NotificationLockActivity.GOTO_MESSAGE_LIST);
            // The contact id is the request code, so each contact's notification keeps its own
            // extras.
            PendingIntent contentItent = PendingIntent.getActivity(mContext, (int) phone.getContactId(),
                    contentIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

            myNotification.icon = R.drawable.icon;
            myNotification.when = System.currentTimeMillis();
            String ticker = mContext.getString(R.string.new_msg_ticker_text,
                    phone.getName());
            myNotification.tickerText = ticker;
            myNotification.flags = Notification.FLAG_AUTO_CANCEL | Notification.FLAG_SHOW_LIGHTS;// 点击后自动清除
            // Waits 200 ms, then vibrates for 200 ms.
            myNotification.vibrate = new long[]{
                    200, 200
            };
            myNotification.ledARGB = 0xff00ff00;// 灯光
            // The LED blinks 300 ms on and 1000 ms off.
            myNotification.ledOnMS = 300;
            myNotification.ledOffMS = 1000;
            // The fields set above are copied into a builder, which adds the title, text and tap
            // intent and builds a new notification that replaces myNotification.
            myNotification = Notification.Builder.recoverBuilder(mContext, myNotification).setContentTitle(
                    mContext.getString(R.string.new_msg_title)).setContentText(ticker)
                    .setContentIntent(contentItent).build();
            mNotificationManager.notify((int) phone.getContactId(),
                    myNotification);
            playSmsRingtone();
        }
    }

    public void showMissCallNotification(MyPhone phone) {
        // Unlike the message path, this is not filtered by the chatting contact. It has a blue
        // LED, no vibration pattern and no ringtone.
        Notification myNotification = new Notification();
        Intent contentIntent = new Intent(mContext,
                NotificationLockActivity.class);
        contentIntent.putExtra("BlockPhone", phone);
        contentIntent.putExtra("wheretoGo",
                NotificationLockActivity.GOTO_CALLLOG_LIST);
        PendingIntent contentItent = PendingIntent.getActivity(mContext, (int) phone.getContactId(),
                contentIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

        myNotification.icon = R.drawable.reject_phone;
        myNotification.when = System.currentTimeMillis();
        String ticker = mContext.getString(R.string.miss_call_notice,
                phone.getName());
        myNotification.tickerText = ticker;
        myNotification.flags = Notification.FLAG_AUTO_CANCEL | Notification.FLAG_SHOW_LIGHTS;
        myNotification.ledARGB = 0xff0000ff;
        myNotification.ledOnMS = 300;
        myNotification.ledOffMS = 1000;
        myNotification = Notification.Builder.recoverBuilder(mContext, myNotification).setContentTitle(
                mContext.getString(R.string.new_msg_title)).setContentText(ticker)
                .setContentIntent(contentItent).build();
        mNotificationManager.notify((int) phone.getContactId(),
                myNotification);
    }

    public void cancelNotification(long id) {
        // Takes the contact id; the same int cast used in notify is needed to reach the same
        // notification.
        mNotificationManager.cancel((int) id);
    }

    public void setChattingContactId(long id) {
        mChattingContactId = id;
    }

    public void resetChattingContatId() {
        // Restores the no-conversation value, so messages from the former chat contact notify
        // again.
        this.mChattingContactId = -1;
    }

    public long getChattingContactId() {
        return mChattingContactId;
    }
}
