/*
 * Writes lock settings into one private preferences file, opened once per instance. Each setter
 * writes a single key and commits it synchronously, so the value is stored by the time the call
 * returns.
 */
package com.security.lockpattern.view;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Lock settings kept in the app's own preferences file: the tactile feedback switch and the
 * password-retrieval question with its answer.
 */
public class LockPatternUtils {

	private static final String PREFS_NAME = "lock_pattern";
	private static final String KEY_TACTILE_FEEDBACK = "tactile_feedback";
	private static final String KEY_RETRIEVE_PWD_QUESTION = "retrieve_pwd_question";
	private static final String KEY_RETRIEVE_PWD_ANSWER = "retrieve_pwd_answer";

	private final SharedPreferences mPrefs;

	public LockPatternUtils(Context context) {
		// MODE_PRIVATE limits the file to this app, and every instance opens the same file by
		// name.
		mPrefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
	}

	public void setTactileFeedbackEnabled(boolean enabled) {
		mPrefs.edit().putBoolean(KEY_TACTILE_FEEDBACK, enabled).commit();
	}

	public void saveRetrievePwdQuestion(String question) {
		mPrefs.edit().putString(KEY_RETRIEVE_PWD_QUESTION, question).commit();
	}

	public void saveRetrievePwdAnswer(String answer) {
		mPrefs.edit().putString(KEY_RETRIEVE_PWD_ANSWER, answer).commit();
	}
}
