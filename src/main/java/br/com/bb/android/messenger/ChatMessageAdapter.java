/*
 * RecyclerView adapter that shows a list of ChatMessage items, with position 0 as a button for
 * loading older messages and every later position as a chat bubble. MessengerCallback fills the
 * list through addAll, putting a placeholder at index 0. onCreateViewHolder inflates one layout
 * per view type, and the holder looks up only the views of that layout. onBindViewHolder styles
 * each bubble according to received(). Clicking the load button starts a MessagesTask whose result
 * returns through a new MessengerCallback on this same adapter and replaces the list.
 */
package br.com.bb.android.messenger;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class ChatMessageAdapter extends RecyclerView.Adapter<ChatMessageAdapter.ChatMessageViewHolder> {

    /**
     * Backing list; index 0 is expected to hold the button placeholder that MessengerCallback
     * inserts, matching the position rule in getItemViewType.
     */
    private List<ChatMessage> chatMessageList = new ArrayList<ChatMessage>();
    private Context context;
    public static final int BUTTON_LOAD_OLD_MESSAGES_TYPE = 1;
    public static final int MESSENGER_BUBBLE_TYPE = 2;
    /**
     * Keeps only the most recently created holder; each onCreateViewHolder call overwrites it, and
     * getViewHolder returns it.
     */
    ChatMessageViewHolder chatMessageViewHolder;

    public ChatMessageAdapter(Context context) {
        this.context = context;
    }

    /**
     * Appends one message and redraws the whole list. Binding checks the item's own type field, so
     * the appended message is drawn only if that type is one of the two constants.
     */
    public void add(ChatMessage object) {
        chatMessageList.add(object);
        notifyDataSetChanged();
    }

    /**
     * Replaces the contents rather than appending and does not notify the RecyclerView, so callers
     * such as MessengerCallback call notifyDataSetChanged afterwards.
     */
    public void addAll(List<ChatMessage> mensagens){
        chatMessageList.clear();
        chatMessageList.addAll(mensagens);
    }

    /**
     * Same count as getItemCount; MessengerCallback uses it to find the last position to scroll
     * to.
     */
    public int getCount() {
        return this.chatMessageList.size();
    }

    public ChatMessage getItem(int index) {
        return this.chatMessageList.get(index);
    }

    /**
     * Decodes the whole array from offset 0; BitmapFactory returns null when the bytes are not a
     * decodable image.
     */
    public Bitmap decodeToBitmap(byte[] decodedByte) {
        return BitmapFactory.decodeByteArray(decodedByte, 0, decodedByte.length);
    }

    @Override
    public int getItemCount() {
        return chatMessageList.size();
    }

    @Override
    public int getItemViewType(int position) {
        int viewType;
        if (position == 0) {
            viewType = BUTTON_LOAD_OLD_MESSAGES_TYPE;
        } else {
            viewType = MESSENGER_BUBBLE_TYPE;
        }

        return viewType;
    }

    @Override
    public ChatMessageViewHolder onCreateViewHolder(ViewGroup parent, int type) {
        View itemView = null;
        // Chooses the layout by view type. Inflating with attachToRoot false lets RecyclerView
        // attach the view itself while still using the parent's layout params.
        switch (type) {
            case BUTTON_LOAD_OLD_MESSAGES_TYPE:
                type = BUTTON_LOAD_OLD_MESSAGES_TYPE;
                itemView = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.load_old_messages, parent, false);
                break;
            case MESSENGER_BUBBLE_TYPE:
                type = MESSENGER_BUBBLE_TYPE;
                itemView = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.messenger_bubbles, parent, false);
                break;
        }


        // Passing the type lets the holder look up only the views that exist in the inflated
        // layout.
        chatMessageViewHolder = new ChatMessageViewHolder(itemView, type);
        return chatMessageViewHolder;
    }

    @Override
    public void onBindViewHolder(final ChatMessageViewHolder holder, final int position) {
        // Branches on the item's own type field rather than on the view type. The two agree when
        // the list has the placeholder at index 0, as MessengerCallback builds it.
        ChatMessage chatMessage = getItem(position);

        if (chatMessage.getType() == BUTTON_LOAD_OLD_MESSAGES_TYPE) {
            // Each bind installs a fresh listener. A click runs MessagesTask with no text and the
            // older-messages flag true, and its MessengerCallback gets no views, so it only
            // reloads this adapter.
            holder.buttonLoadOldMessages.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    MessagesTask messagesTask = new MessagesTask(context, new MessengerCallback(ChatMessageAdapter.this));
                    messagesTask.execute(null, true);
                }
            });
        } else if (chatMessage.getType() == MESSENGER_BUBBLE_TYPE) {
            // The container's layout params are changed in place and then set back below so that
            // the new gravity takes effect.
            LinearLayout.LayoutParams relativeLayoutParams =
                    (LinearLayout.LayoutParams) holder.bubbleMessageContainer.getLayoutParams();

            // Each branch sets the visibility of the initial, name and role views because a
            // recycled holder keeps whatever the previous item left. Received messages show these
            // views on the left with light text; own messages hide them and sit on the right with
            // dark text.
            if (chatMessage.received()) {
                holder.bubbleMessageContainer.setBackgroundResource(R.drawable.bubble_left);
                relativeLayoutParams.gravity = Gravity.START;
                holder.firstLetterBackground.setVisibility(View.VISIBLE);
                holder.firstLetterText.setVisibility(View.VISIBLE);
                holder.firstLetterText.setText(chatMessage.getFormerNameFirstLetter());
                holder.employeeName.setVisibility(View.VISIBLE);
                holder.employeeName.setText(chatMessage.getNomeFuncionario());
                holder.employeeRole.setVisibility(View.VISIBLE);
                holder.employeeRole.setText(chatMessage.getCargoFuncionario());
                holder.chatMessageText.setTextColor(Color.parseColor("#FFFAFA"));
                holder.chatMessageText.setGravity(Gravity.START);
                holder.chatMessageTime.setTextColor(Color.parseColor("#FFFAFA"));
            } else {
                holder.bubbleMessageContainer.setBackgroundResource(R.drawable.bubble_right);
                relativeLayoutParams.gravity = Gravity.END;
                holder.firstLetterBackground.setVisibility(View.GONE);
                holder.employeeName.setVisibility(View.GONE);
                holder.employeeRole.setVisibility(View.GONE);
                holder.firstLetterText.setVisibility(View.GONE);
                holder.chatMessageText.setTextColor(Color.parseColor("#1C1C1C"));
                holder.chatMessageText.setGravity(Gravity.END);
                holder.chatMessageTime.setTextColor(Color.parseColor("#A9A9A9"));
            }

            // Reassigning the params makes the view take the changed gravity on the next layout
            // pass.
            holder.bubbleMessageContainer.setLayoutParams(relativeLayoutParams);
            holder.chatMessageText.setText(chatMessage.getMessage());
            holder.chatMessageTime.setText(chatMessage.getDataFormatada());
        }

    }

    /**
     * Only the views of its own type are looked up; the rest stay null, so a button holder has a
     * null bubbleMessageContainer and a bubble holder has a null button.
     */
    public static class ChatMessageViewHolder extends RecyclerView.ViewHolder {
        Button buttonLoadOldMessages;
        LinearLayout bubbleMessageContainer;
        TextView firstLetterText;
        ImageView firstLetterBackground;
        TextView employeeName;
        TextView employeeRole;
        TextView chatMessageText;
        TextView chatMessageTime;

        public ChatMessageViewHolder(View itemView, int type) {
            super(itemView);

            switch (type) {

                case BUTTON_LOAD_OLD_MESSAGES_TYPE:
                    this.buttonLoadOldMessages = (Button) itemView.findViewById(R.id.button_load_old_messages);
                    break;
                case MESSENGER_BUBBLE_TYPE:
                    this.bubbleMessageContainer = (LinearLayout) itemView.findViewById(R.id.bubble_message_container);
                    this.firstLetterText =(TextView) itemView.findViewById(R.id.first_letter_text);
                    this.firstLetterBackground = (ImageView) itemView.findViewById(R.id.first_letter_background);
                    this.employeeName = (TextView) itemView.findViewById(R.id.employee_name);
                    this.employeeRole = (TextView) itemView.findViewById(R.id.employee_role);
                    this.chatMessageText = (TextView) itemView.findViewById(R.id.chat_message_text);
                    this.chatMessageTime = (TextView) itemView.findViewById(R.id.chat_message_time);
                    break;
            }
        }
    }

    /**
     * Returns the last holder created, or null before any has been created.
     */
    public ChatMessageViewHolder getViewHolder(){
        return chatMessageViewHolder;

    }
}
