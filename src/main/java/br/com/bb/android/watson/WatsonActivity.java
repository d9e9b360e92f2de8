package br.com.bb.android.watson;

import android.app.Activity;
import android.os.Bundle;
import android.speech.tts.TextToSpeech;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.tts.TextToSpeechReader;

import br.com.bb.android.api.AsyncResult;
import br.com.bb.android.api.BaseActivity;
import br.com.bb.android.api.protocol.ActionCallback;

import java.util.Locale;

/**
 * Chat with the assistant: the user's questions go to the conversation service
 * ({@link WatsonQuestionAsyncTask}) and its answers are listed (and read aloud) by
 * {@link WatsonAdapter}; input is locked while an answer is awaited.
 */
public class WatsonActivity extends BaseActivity implements WatsonInputInterface {

    private WatsonAdapter mAdapter;
    private WatsonAnswerManager mWatsonAnswerManager;
    private TextToSpeechReader mSpeaker;
    private RecyclerView mRecyclerView;
    private EditText mQuestionInput;
    private ImageButton mSendButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mWatsonAnswerManager = new WatsonAnswerManager();
        mAdapter = new WatsonAdapter(this);
        mAdapter.setWatsonAnswerManager(mWatsonAnswerManager);
        mAdapter.setWatsonInputInterface(this);

        mSpeaker = new TextToSpeechReader(this, new TextToSpeech.OnInitListener() {
            @Override
            public void onInit(int status) {
                if (status == TextToSpeech.SUCCESS) {
                    mSpeaker.setLanguage(new Locale("pt", "BR"));
                }
            }
        });
        mAdapter.setBBSpeaker(mSpeaker);

        setContentView(buildContentView());
    }

    private View buildContentView() {
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);

        mRecyclerView = new RecyclerView(this);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.setAdapter(mAdapter);
        mAdapter.setRecyclerView(mRecyclerView);
        root.addView(mRecyclerView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));

        LinearLayout inputRow = new LinearLayout(this);
        inputRow.setOrientation(LinearLayout.HORIZONTAL);

        mQuestionInput = new EditText(this);
        mQuestionInput.setSingleLine(true);
        mQuestionInput.setImeOptions(EditorInfo.IME_ACTION_SEND);
        mQuestionInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView view, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEND) {
                    sendQuestion();
                    return true;
                }
                return false;
            }
        });
        inputRow.addView(mQuestionInput, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));

        mSendButton = new ImageButton(this);
        mSendButton.setImageResource(android.R.drawable.ic_menu_send);
        mSendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                sendQuestion();
            }
        });
        inputRow.addView(mSendButton, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));

        root.addView(inputRow, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        return root;
    }

    /**
     * The typed question is shown, the waiting bubble follows it and the question goes to the
     * service; an empty question is ignored.
     */
    void sendQuestion() {
        String question = mQuestionInput.getText().toString().trim();
        if (TextUtils.isEmpty(question)) {
            return;
        }
        mQuestionInput.setText("");
        mAdapter.cancelAllTimers();
        mAdapter.addMessage(new WatsonMessageItemFromUser(question), false);
        mAdapter.setWaiting(true);
        mAdapter.notifyDataSetChanged();
        mAdapter.scrollToEnd();
        lockInput();

        new WatsonQuestionAsyncTask(this, question, new ActionCallback<WatsonChat, Activity>() {
            @Override
            public void updateContextActivity(Activity contextActivity) {
            }

            @Override
            public void actionDone(AsyncResult<WatsonChat> result) {
                mWatsonAnswerManager.proccessNewChatAnswer(WatsonActivity.this, result, mAdapter);
                unlockInput();
            }
        }).execute();
    }

    WatsonAdapter getAdapter() {
        return mAdapter;
    }

    @Override
    public void lockInput() {
        mQuestionInput.setEnabled(false);
        mSendButton.setEnabled(false);
    }

    @Override
    public void unlockInput() {
        mQuestionInput.setEnabled(true);
        mSendButton.setEnabled(true);
    }

    @Override
    protected void onDestroy() {
        mAdapter.cancelAllTimers();
        if (mSpeaker != null) {
            mSpeaker.stop();
            mSpeaker.shutdown();
        }
        super.onDestroy();
    }
}
