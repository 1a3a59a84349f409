/*
 * Lets the user pick a password-recovery question from a resource list, or write their own, then
 * type an answer and store both. The selected index is shared by two parts of the picker dialog.
 * The adapter marks that row with a radio icon and updates the index when a row is tapped. The
 * dialog's confirm button copies the chosen question into the question field. The last entry in
 * the list stands for a custom question, and confirming it unlocks the field for typing. The
 * finish button checks both fields, saves them through LockPatternUtils and closes with RESULT_OK.
 */
package com.security.lockpattern;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.torteren.sms.privacy.box.R;
import com.security.lockpattern.view.LockPatternUtils;

public class SetQuestionActivity extends Activity {
    private final LinearLayout.LayoutParams FILL_PARAMS = new LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT);
    private Button mBtnSelect;
    private EditText mQuestionView;
    private EditText mAnswerView;
    private Button mBtnFinish;
    private CharSequence[] mQuestions;
    /**
     * Position in mQuestions of the chosen question. It starts at 0, so the first entry is shown
     * until the user picks another. Row taps in the dialog change it, but it is applied to the
     * question field only on confirm.
     */
    private int currentQuestionIndex;
    private AlertDialog mQuestionDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.set_question);
        // Must be loaded before initContentView, which reads mQuestions[currentQuestionIndex] to
        // prefill the question field.
        mQuestions = getResources()
                .getStringArray(R.array.pwd_retrieve_question);
        initContentView();
    }

    private final View.OnClickListener mSelectOnClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            showQuestionListDialog(mQuestions);
        }
    };
    private final View.OnClickListener mFinishOnClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            LockPatternUtils utils = new LockPatternUtils(SetQuestionActivity.this.getBaseContext());
            String question = mQuestionView.getText().toString().trim();
            String answer = mAnswerView.getText().toString().trim();
            // Both values are trimmed first, so input made only of spaces counts as empty. When
            // both are empty, only the missing-question message is shown, since the question is
            // checked first.
            if (TextUtils.isEmpty(question) || TextUtils.isEmpty(answer)) {
                if (TextUtils.isEmpty(question)) {
                    Toast.makeText(getBaseContext(), R.string.question_empty,
                            Toast.LENGTH_LONG).show();
                } else {
                    Toast.makeText(getBaseContext(), R.string.answer_empty,
                            Toast.LENGTH_LONG).show();
                }
            } else {
                // Question and answer are stored only when both are present. On success the caller
                // receives RESULT_OK and the screen closes.
                utils.saveRetrievePwdQuestion(question);
                utils.saveRetrievePwdAnswer(answer);
                SetQuestionActivity.this.setResult(RESULT_OK);
                SetQuestionActivity.this.finish();
            }
        }
    };

    private void initContentView() {
        mQuestionView = (EditText) findViewById(R.id.question);
        // Disabled so a preset question can't be edited. It becomes editable only when the custom
        // entry is confirmed in the dialog.
        mQuestionView.setEnabled(false);
        mQuestionView.setText(mQuestions[currentQuestionIndex]);
        mAnswerView = (EditText) findViewById(R.id.answer);
        mBtnSelect = (Button) findViewById(R.id.btn_select);
        mBtnSelect.setOnClickListener(mSelectOnClickListener);
        mBtnFinish = (Button) findViewById(R.id.btn_finish);
        mBtnFinish.setOnClickListener(mFinishOnClickListener);
    }

    private void showQuestionListDialog(CharSequence[] questions) {
        View dialogView = getLayoutInflater()
                .inflate(R.layout.question_dialog_list, null);
        ListView questionList = (ListView) dialogView
                .findViewById(R.id.question_list);
        // The adapter doubles as the item-click listener, so a tap updates currentQuestionIndex
        // and redraws the radio icons while the dialog stays open.
        QuestionAdapter adapter = new QuestionAdapter(this, questions);
        questionList.setAdapter(adapter);
        questionList.setOnItemClickListener(adapter);
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(R.string.select_question);
        builder.setPositiveButton(R.string.confirm,
                new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The final array entry is the custom option: the field is cleared and
                        // enabled with a hint instead of showing that entry's text. For a
                        // three-item list, index 2 takes this path, while indexes 0 and 1 copy
                        // their text into the disabled field.
                        if (currentQuestionIndex == mQuestions.length - 1) {
                            mQuestionView.setEnabled(true);
                            mQuestionView.setHint(R.string.custom_question);
                            mQuestionView.setText("");
                        } else {
                            mQuestionView.setEnabled(false);
                            mQuestionView
                                    .setText(mQuestions[currentQuestionIndex]);
                        }
                    }
                });
        // Cancel only dismisses the dialog. currentQuestionIndex keeps whatever row was last
        // tapped.
        builder.setNegativeButton(R.string.cancel, null);
        builder.setView(dialogView);
        mQuestionDialog = builder.show();
    }

    private class QuestionAdapter extends ArrayAdapter<CharSequence> implements
            AdapterView.OnItemClickListener {

        public QuestionAdapter(Context context, CharSequence[] objects) {
            // Resource id 0 is passed because getView inflates question_item itself instead of
            // using the ArrayAdapter default.
            super(context, 0, objects);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View view = convertView;
            if (view == null) {
                view = getLayoutInflater().inflate(R.layout.question_item,
                        null);
            }
            TextView textView = (TextView) view.findViewById(R.id.question);
            textView.setText(getItem(position));

            ImageView selectIcon = (ImageView) view
                    .findViewById(R.id.select_icon);
            // The icon is set in both branches because a recycled convertView still carries the
            // radio state of the row it showed before.
            if (position == currentQuestionIndex) {
                selectIcon.setBackgroundResource(R.drawable.btn_radio_on);
            } else {
                selectIcon.setBackgroundResource(R.drawable.btn_radio_off);
            }
            return view;
        }

        @Override
        public void onItemClick(AdapterView<?> parent, View view,
                int position, long id) {
            currentQuestionIndex = position;
            // Redraws the visible rows so the radio mark moves from the old position to the new
            // one.
            notifyDataSetChanged();
        }
    }
}
