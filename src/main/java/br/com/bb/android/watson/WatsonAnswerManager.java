package br.com.bb.android.watson;

import android.content.Context;

import br.com.bb.android.R;
import br.com.bb.android.api.AsyncResult;

import java.util.List;

/**
 * Puts the replies of the assistant in the chat and keeps what the next rating refers to.
 */
public class WatsonAnswerManager {

    private WatsonFeedback mWatsonFeedback;

    /**
     * The rating that follows refers to the given message of the assistant.
     */
    public void configureFeedback(WatsonMessageItemFromServer watsonMessageItem) {
        if (watsonMessageItem == null) {
            return;
        }
        WatsonChat root = watsonMessageItem.getRootWatsonChat();
        String target = watsonMessageItem.getAction();
        try {
            if (watsonMessageItem.getCodTarget() != null) {
                target = watsonMessageItem.getCodTarget();
            }
        } catch (NullPointerException noContent) {
            // a message without content has no target code
        }
        mWatsonFeedback = new WatsonFeedback(root != null ? root.getInput() : null, target,
                watsonMessageItem.getType(), watsonMessageItem.getPosition());
    }

    public WatsonFeedback getWatsonFeedback() {
        return mWatsonFeedback;
    }

    /**
     * Adds the answers of the reply to the chat (each one tied to the reply and numbered by its
     * place in it). An answer that does not redirect by itself is followed by its relevant
     * answers. A failed request adds an error message. The last answer is the one a rating refers
     * to.
     */
    public void proccessNewChatAnswer(Context context, AsyncResult<WatsonChat> result, WatsonAdapter adapter) {
        if (adapter == null) {
            return;
        }
        if (adapter.getWatsonAnswerManager() == null) {
            adapter.setWatsonAnswerManager(this);
        }
        WatsonChat chat = result == null ? null : result.getResult();
        if (result == null || result.containsError() || chat == null || chat.getAnswers().isEmpty()) {
            adapter.addMessage(new WatsonMessageItemFromServer(context.getString(R.string.service_error_message)));
            adapter.notifyDataSetChanged();
            return;
        }

        List<WatsonAnswerFromServer> answers = chat.getAnswers();
        WatsonMessageItemFromServer last = null;
        for (int i = 0; i < answers.size(); i++) {
            WatsonAnswerFromServer answer = answers.get(i);
            answer.setRootWatsonChat(chat);
            if (answer.getPosition() < 0) {
                answer.setPosition(i);
            }
            attachRoot(answer.getWatsonRelevantAnswer(), chat);
            attachRoot(answer.getWatsonRelevantDocuments(), chat);
            adapter.addMessage(answer);
            last = answer;
            if (!answer.automaticRedirect()) {
                WatsonRelevantAnswerGroup group = answer.getWatsonRelevantAnswer() != null
                        ? answer.getWatsonRelevantAnswer() : answer.getWatsonRelevantDocuments();
                if (group != null && group.getRelevantAnswer() != null && !group.getRelevantAnswer().isEmpty()) {
                    adapter.addRelevantAnswer(group);
                }
            }
        }
        configureFeedback(last);
        adapter.getWatsonAnswerManager().configureFeedback(last);
        adapter.notifyDataSetChanged();
        adapter.scrollToEnd();
    }

    private static void attachRoot(WatsonRelevantAnswerGroup group, WatsonChat chat) {
        if (group == null || group.getRelevantAnswer() == null) {
            return;
        }
        for (int i = 0; i < group.getRelevantAnswer().size(); i++) {
            WatsonRelavantAnswerFromServer relevant = group.getRelevantAnswer().get(i);
            relevant.setRootWatsonChat(chat);
            if (relevant.getPosition() < 0) {
                relevant.setPosition(i);
            }
        }
    }
}
