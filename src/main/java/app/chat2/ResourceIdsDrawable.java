package app.chat2;

import br.com.bb.android.R;

/**
 * Drawables of the chat bubbles and of the default employee avatar.
 */
public final class ResourceIdsDrawable {

    public static final int employeeBubble = R.drawable.bubble_shape_layout_employee;
    public static final int ownBubble = R.drawable.bubble_shape_layout_client;
    public static final int impersonalBubble = R.drawable.chat_impersonal_bubble;
    public static final int defaultAvatar = R.drawable.client_avatar;

    private ResourceIdsDrawable() {
    }
}
