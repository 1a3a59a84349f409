/*
 * Loads contact photos from the contacts provider, passes them through
 * ImageUtil.getRoundedCornerBitmap and caches the result per contact id; it also formats call
 * durations and phone type labels. init creates the single instance and getInstance hands it out,
 * so getInstance returns null until init has run.
 */
package com.valvatec.manage.utils;

import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.Contacts;
import android.provider.ContactsContract.Contacts.Photo;

import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ContactUtils {

    private static final int MINUTE_SECONDS = 60;

    private static final int HOUR_SECONDS = 60 * MINUTE_SECONDS;

    /**
     * Ids whose photo lookup came back empty. getContactIcon does not query the provider again for
     * these ids while the instance lives.
     */
    private final List<Long> noBitmapList = new ArrayList<Long>();

    /**
     * Soft references let the system reclaim icons under memory pressure; an icon whose reference
     * was cleared is loaded again on the next request.
     */
    private final HashMap<Long, SoftReference<Bitmap>> mIconMap = new HashMap<Long, SoftReference<Bitmap>>();

    private final Context mContext;

    private ContactUtils(Context context) {
        mContext = context;
    }

    private static ContactUtils sInstance;

    /**
     * Only the first call's context is kept; later calls return the existing instance and ignore
     * their argument.
     */
    public static ContactUtils init(Context context) {
        if (sInstance == null) {
            sInstance = new ContactUtils(context);
        }
        return sInstance;
    }

    public static ContactUtils getInstance() {
        return sInstance;
    }

    public Bitmap getContactIcon(long id) {
        SoftReference<Bitmap> iconRef = mIconMap.get(id);
        Bitmap icon = null;
        if (iconRef != null) {
            icon = iconRef.get();
        }
        if ((icon == null) && !noBitmapList.contains(id)) {
            icon = loadContactIcon(id);
            if (icon != null) {
                icon = ImageUtil.getRoundedCornerBitmap(icon);
                iconRef = new SoftReference<Bitmap>(icon);
                mIconMap.put(id, iconRef);
            } else {
                noBitmapList.add(id);
            }
        }
        return icon;
    }

    /**
     * Reads the PHOTO column from the photo subdirectory of the contact's URI. Returns null when
     * there is no row, the blob is null, or BitmapFactory cannot decode the bytes.
     */
    private Bitmap loadContactIcon(long id) {
        Uri uri = ContentUris.withAppendedId(Contacts.CONTENT_URI, id);

        Cursor cursor = null;
        Bitmap icon = null;

        try {
            Uri contactPhotoUri = Uri.withAppendedPath(uri, Photo.CONTENT_DIRECTORY);
            cursor = mContext.getContentResolver().query(contactPhotoUri,
                    new String[] { Photo.PHOTO }, null, null, null);
            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    byte[] data = cursor.getBlob(0);
                    if (data != null) {
                        icon = BitmapFactory.decodeByteArray(data, 0, data.length);
                    }
                }
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return icon;
    }

    /**
     * Duration is in seconds. Hours appear only when non-zero; minutes and seconds always get two
     * digits. For 3725 the hours are 1 and 125 seconds remain, which is 2 minutes and 5 seconds,
     * giving 01:02:05; for 45 the result is 00:45.
     */
    public static String formatDurationString(long duration) {
        StringBuffer sb = new StringBuffer();

        long hours = duration / HOUR_SECONDS;
        long remainingSeconds = duration % HOUR_SECONDS;
        if (hours >= 10) {
            sb.append(hours + ":");
        } else if (hours > 0) {
            sb.append("0" + hours + ":");
        }

        long mins = remainingSeconds / MINUTE_SECONDS;
        long secs = remainingSeconds % MINUTE_SECONDS;
        if (mins >= 10) {
            sb.append(mins + ":");
        } else if (mins >= 0) {
            sb.append("0" + mins + ":");
        }

        if (secs >= 10) {
            sb.append(secs);
        } else if (secs >= 0) {
            sb.append("0" + secs);
        }

        return sb.toString();
    }

    /**
     * Any exception while resolving the label resource yields the empty string instead.
     */
    public String getPhoneTypeText(int type) {
        
        String resourceString = "";
        try {
            resourceString = mContext.getResources().getString(Phone.getTypeLabelResource(type));
        } catch (Exception e) {
        }
        return resourceString;
    }
}
