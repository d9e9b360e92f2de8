package app.chat2;

import br.com.bb.android.R;

/**
 * Layouts of the chat list rows: the action row at the top and the message bubble.
 */
public final class LayoutIds {

    public static final int actionItem = R.layout.load_old_messages;
    public static final int messageItem = R.layout.messenger_bubbles;

    private LayoutIds() {
    }
}
