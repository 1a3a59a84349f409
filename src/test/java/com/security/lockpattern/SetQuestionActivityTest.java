/*
 * Drives the security question screen through Robolectric. Each test picks a question from the
 * screen's dialog, types an answer, presses finish and checks what reaches the lock_pattern
 * preferences. One test covers a preset question; the other covers the checks for empty fields on
 * the custom entry.
 */
package com.security.lockpattern;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ListView;

import com.torteren.sms.privacy.box.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SetQuestionActivityTest {

	/**
	 * A field initializer, so JUnit's new instance for each test gives every test a fresh, fully
	 * started activity.
	 */
	private final SetQuestionActivity a = Robolectric.buildActivity(SetQuestionActivity.class).setup().get();

	private SharedPreferences saved() {
		return a.getSharedPreferences("lock_pattern", Context.MODE_PRIVATE);
	}

	/**
	 * Opens the picker, selects the row at the given index and confirms. It then idles the main
	 * looper so that work posted by the confirm has run before the test reads the fields.
	 */
	private void chooseQuestion(int index) {
		a.findViewById(R.id.btn_select).performClick();
		AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		ListView list = dialog.findViewById(R.id.question_list);
		list.performItemClick(null, index, index);
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void presetQuestionIsSavedWithTheAnswer() {
		String[] questions = a.getResources().getStringArray(R.array.pwd_retrieve_question);
		chooseQuestion(1);
		EditText question = a.findViewById(R.id.question);
		assertFalse(question.isEnabled());
		assertEquals(questions[1], question.getText().toString());
		((EditText) a.findViewById(R.id.answer)).setText(" Oak Street ");
		a.findViewById(R.id.btn_finish).performClick();
		// The answer was typed with spaces around it and is saved trimmed.
		assertEquals(questions[1], saved().getString("retrieve_pwd_question", null));
		assertEquals("Oak Street", saved().getString("retrieve_pwd_answer", null));
		assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
		assertTrue(a.isFinishing());
	}

	@Test
	public void customQuestionMustNotBeEmptyNorTheAnswer() {
		// The last entry of the question array is the custom one, which leaves the question field
		// editable and empty.
		chooseQuestion(a.getResources().getStringArray(R.array.pwd_retrieve_question).length - 1);
		EditText question = a.findViewById(R.id.question);
		assertTrue(question.isEnabled());
		assertEquals("", question.getText().toString());
		((EditText) a.findViewById(R.id.answer)).setText("blue");
		a.findViewById(R.id.btn_finish).performClick();
		assertEquals(a.getString(R.string.question_empty), ShadowToast.getTextOfLatestToast());

		// Once the question is filled, an answer made only of spaces still counts as empty.
		question.setText("Favourite colour?");
		((EditText) a.findViewById(R.id.answer)).setText("   ");
		a.findViewById(R.id.btn_finish).performClick();
		assertEquals(a.getString(R.string.answer_empty), ShadowToast.getTextOfLatestToast());
		// Neither failed attempt saved anything or closed the screen.
		assertNull(saved().getString("retrieve_pwd_question", null));
		assertFalse(a.isFinishing());
	}
}
