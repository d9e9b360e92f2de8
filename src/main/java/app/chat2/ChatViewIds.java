package app.chat2;

import br.com.bb.android.R;

/**
 * View ids inside the chat list rows.
 */
public final class ChatViewIds {

    public static final int actionButton = R.id.button_load_old_messages;
    public static final int bubble = R.id.bubble_message_container;
    public static final int initials = R.id.first_letter_text;
    public static final int avatar = R.id.first_letter_background;
    public static final int name = R.id.employee_name;
    public static final int text = R.id.chat_message_text;
    public static final int date = R.id.chat_message_time;
    public static final int readIcon = R.id.chat_read_icon;
    public static final int notReadIcon = R.id.chat_not_read_icon;
    public static final int actionLayout = R.id.chat_action_layout;

    private ChatViewIds() {
    }
}
