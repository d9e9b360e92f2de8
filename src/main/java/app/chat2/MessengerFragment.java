package app.chat2;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import br.com.bb.android.R;
import br.com.bb.android.fragments.NativeTransactionalFragment;

import java.util.Timer;
import java.util.TimerTask;

/**
 * The client's conversation with the bank (instant messages): the list is fetched on resume and
 * then every {@link #UPDATE_TIME} ms while the screen is shown; typed messages are sent through
 * {@link FetchMessagesTask}, which answers with the updated conversation.
 */
public class MessengerFragment extends NativeTransactionalFragment {

    private static final int UPDATE_TIME = 10000;
    private static final int ACTION_ROW = 1;

    private static boolean active;

    private ChatMessageAdapter adapter;
    private RecyclerView messagesRecyclerView;
    private EditText messageInput;
    private ImageView sendButton;
    private ProgressBar loadingProgressBar;
    private ProgressBar sendingProgressBar;
    private Timer timer;

    public static boolean isActive() {
        return active;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Context context = getActivity();
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);

        loadingProgressBar = new ProgressBar(context);
        root.addView(loadingProgressBar, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));

        adapter = new ChatMessageAdapter(context);
        messagesRecyclerView = new RecyclerView(context);
        messagesRecyclerView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
        messagesRecyclerView.setAdapter(adapter);
        messagesRecyclerView.setVisibility(View.GONE);
        adapter.setRecyclerView(messagesRecyclerView);
        root.addView(messagesRecyclerView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));

        LinearLayout inputRow = new LinearLayout(context);
        inputRow.setOrientation(LinearLayout.HORIZONTAL);
        messageInput = new EditText(context);
        messageInput.setImeOptions(EditorInfo.IME_ACTION_SEND);
        messageInput.setSingleLine(true);
        messageInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView view, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEND) {
                    sendMessage();
                    return true;
                }
                return false;
            }
        });
        inputRow.addView(messageInput, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));

        sendButton = new ImageView(context);
        sendButton.setImageResource(android.R.drawable.ic_menu_send);
        sendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                sendMessage();
            }
        });
        inputRow.addView(sendButton, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));

        sendingProgressBar = new ProgressBar(context);
        sendingProgressBar.setVisibility(View.GONE);
        inputRow.addView(sendingProgressBar, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));

        root.addView(inputRow, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        return root;
    }

    /**
     * Sends the message (or, with no text, fetches the conversation; with fetchMore, the older
     * messages too).
     */
    public void startLoadTask(String message, boolean fetchMore) {
        if (adapter == null || getActivity() == null) {
            return;
        }
        new FetchMessagesTask(getActivity(), new ConversationCallback(ACTION_ROW, adapter, loadingProgressBar,
                messagesRecyclerView, sendingProgressBar, sendButton)).execute(message, fetchMore);
    }

    private void sendMessage() {
        if (!adapter.canInteract) {
            return;
        }
        String message = messageInput.getText().toString();
        if (message.trim().isEmpty()) {
            return;
        }
        messageInput.setText("");
        sendButton.setVisibility(View.GONE);
        sendingProgressBar.setVisibility(View.VISIBLE);
        startLoadTask(message, false);
    }

    @Override
    public void onResume() {
        super.onResume();
        active = true;
        timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                final Activity activity = getActivity();
                if (activity != null) {
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            startLoadTask(null, false);
                        }
                    });
                }
            }
        }, 0, UPDATE_TIME);
    }

    @Override
    public void onPause() {
        super.onPause();
        active = false;
        if (timer != null) {
            timer.cancel();
            timer.purge();
            timer = null;
        }
    }

    @Override
    public String getTitle(Context context) {
        return context.getResources().getString(R.string.app_bbmensagens_title);
    }
}
