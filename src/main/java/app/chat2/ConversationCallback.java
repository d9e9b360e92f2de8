package app.chat2;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.recyclerview.widget.RecyclerView;

import br.com.bb.android.api.AsyncResult;
import br.com.bb.android.api.BaseActivity;
import br.com.bb.android.api.protocol.ActionCallback;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows a fetched conversation: the list gets an action row first (marked with the given
 * position code) and then the messages, marked as message rows; the loading and sending views,
 * when given, are put back.
 */
public class ConversationCallback implements ActionCallback<Conversation, BaseActivity> {

    public static final int MESSAGE_ROW = 2;

    private final int actionRowPosition;
    private final ChatMessageAdapter adapter;
    private final ProgressBar loadingProgressBar;
    private final RecyclerView recyclerView;
    private final ProgressBar sendingProgressBar;
    private final ImageView sendButton;

    public ConversationCallback(int actionRowPosition, ChatMessageAdapter adapter, ProgressBar loadingProgressBar,
                                RecyclerView recyclerView, ProgressBar sendingProgressBar, ImageView sendButton) {
        this.actionRowPosition = actionRowPosition;
        this.adapter = adapter;
        this.loadingProgressBar = loadingProgressBar;
        this.recyclerView = recyclerView;
        this.sendingProgressBar = sendingProgressBar;
        this.sendButton = sendButton;
    }

    @Override
    public void updateContextActivity(BaseActivity contextActivity) {
    }

    /**
     * A null result (the session ended meanwhile) or an error leaves the list as it is.
     */
    @Override
    public void actionDone(AsyncResult<Conversation> result) {
        if (result == null || result.containsError() || result.getResult() == null) {
            restoreViews(false);
            return;
        }
        List<ChatMessage> messages = result.getResult().getMessages();
        List<ChatMessage> rows = new ArrayList<>();
        if (!messages.isEmpty()) {
            ChatMessage actionRow = new ChatMessage();
            actionRow.setPosition(actionRowPosition);
            rows.add(actionRow);
            for (ChatMessage message : messages) {
                message.setPosition(MESSAGE_ROW);
                rows.add(message);
            }
        }
        adapter.setMessages(rows);
        adapter.notifyDataSetChanged();
        restoreViews(true);
    }

    private void restoreViews(boolean scrollToLast) {
        if (loadingProgressBar != null) {
            loadingProgressBar.setVisibility(View.GONE);
        }
        if (recyclerView != null) {
            recyclerView.setVisibility(View.VISIBLE);
            if (scrollToLast && adapter.getItemCount() > 0) {
                recyclerView.scrollToPosition(adapter.getItemCount() - 1);
            }
        }
        if (sendingProgressBar != null) {
            sendingProgressBar.setVisibility(View.GONE);
        }
        if (sendButton != null) {
            sendButton.setVisibility(View.VISIBLE);
        }
    }
}
