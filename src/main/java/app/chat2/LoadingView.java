package app.chat2;

import br.com.bb.android.R;

/**
 * Theme attributes that give the colours of the chat bubbles and of their texts.
 */
public final class LoadingView {

    public static final int employeeBubbleColor = R.attr.left_bubble;
    public static final int employeeTextColor = R.attr.left_text_message_bubble;
    public static final int employeeNameColor = R.attr.left_name_message_bubble;
    public static final int employeeDateColor = R.attr.left_date_message_bubble;
    public static final int ownTextColor = R.attr.right_text_message_bubble;
    public static final int ownNameColor = R.attr.right_name_message_bubble;
    public static final int ownDateColor = R.attr.right_date_message_bubble;

    private LoadingView() {
    }
}
