/*
 * Outcome of FetchMessagesTask: either a parsed Conversation or an AsyncError. containsError is
 * true only when the error constructor received a non-null error.
 */
package app.chat2;

import br.com.bb.android.api.AsyncError;
import br.com.bb.android.api.AsyncResult;

public class ChatMessagesResult implements AsyncResult<Conversation> {

    private Conversation result;
    private AsyncError error;

    /**
     * getResult returns null for a result built this way.
     */
    public ChatMessagesResult(AsyncError error) {
        this.error = error;
    }

    public ChatMessagesResult(Conversation result) {
        this.error = null; // IMPORTANTE: garante que não há erro se o resultado venha preenchido corretamente
        this.result = result;
    }

    @Override
    public Conversation getResult() {
        return result;
    }

    @Override
    public boolean containsError() {
        return error != null;
    }

    @Override
    public AsyncError getError() {
        return this.error;
    }
}
