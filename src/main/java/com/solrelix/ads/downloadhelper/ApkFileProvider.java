/*
 * Serves downloaded files read-only through a content provider. getUri builds the URI from the app
 * package plus ".downloads" and the encoded file name, and openFile maps that URI back to the same
 * name inside DownloadManager's download folder. getType reports every URI as an Android package,
 * and the query, insert, delete and update calls do nothing.
 */
package com.solrelix.ads.downloadhelper;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.ParcelFileDescriptor;

import java.io.File;
import java.io.FileNotFoundException;

/**
 * Hands a downloaded package to the installer by content URI (from Android 7 a file URI may not
 * leave the app): content://PACKAGE.downloads/NAME reads NAME from the download folder.
 */
public class ApkFileProvider extends ContentProvider {

	static final String APK_TYPE = "application/vnd.android.package-archive";

	static Uri getUri(Context context, File file) {
		return Uri.parse("content://" + context.getPackageName() + ".downloads/" + Uri.encode(file.getName()));
	}

	@Override
	public boolean onCreate() {
		return true;
	}

	@Override
	public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
		// Only the last path segment is kept, through File.getName, so any URI resolves to a file
		// directly inside the download folder.
		File file = new File(DownloadManager.getInstance(getContext()).getDownloadDir(), new File(uri.getPath()).getName());
		return ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY);
	}

	@Override
	public String getType(Uri uri) {
		return APK_TYPE;
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
		return null;
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		return null;
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		return 0;
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
		return 0;
	}
}
