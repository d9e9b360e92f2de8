/*
 * Receives MessagesTask results and rebuilds the ChatMessageAdapter list. A non-empty message list
 * becomes a button placeholder at index 0 followed by the messages typed as bubbles, while an
 * empty list clears the adapter. Views optionally passed at construction are then reset so the
 * chat list shows and scrolls to its last item. Null or error results leave the adapter and views
 * unchanged.
 */
package br.com.bb.android.messenger;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import br.com.bb.android.api.AsyncResult;
import br.com.bb.android.api.BaseActivity;
import br.com.bb.android.api.protocol.ActionCallback;

import java.util.ArrayList;
import java.util.List;

public class MessengerCallback implements ActionCallback<MessengerParameter, BaseActivity> {

    private ChatMessageAdapter chatMessageAdapter;
    private MessengerParameter mParameter;
    private List<ChatMessage> messages;
    private ProgressBar progressBar;
    private RecyclerView recyclerView;
    private ProgressBar progressBarSendingMessage;
    private ImageView imageViewSend;



    /**
     * Views are read by position: progress bar, RecyclerView, sending progress bar, send icon. A
     * non-empty array must hold all four, and passing none, as the adapter's load-older click
     * does, leaves them all null.
     */
    public MessengerCallback(ChatMessageAdapter adapter, View... viewsToBeUpdated){

        this.chatMessageAdapter = adapter;

        if(viewsToBeUpdated.length > 0){
            this.progressBar = (ProgressBar) viewsToBeUpdated[0];
            this.recyclerView = (RecyclerView) viewsToBeUpdated[1];
            this.progressBarSendingMessage = (ProgressBar) viewsToBeUpdated[2];
            this.imageViewSend = (ImageView) viewsToBeUpdated[3];
        }


    }
    @Override
    public void actionDone(AsyncResult<MessengerParameter> asyncResult) {

        // Only a successful result changes anything; null comes from an expired session and error
        // results from failed requests.
        if(asyncResult != null && !asyncResult.containsError()){
            mParameter = asyncResult.getResult();
            messages = mParameter.getMessages();
            List<ChatMessage> newMessages = new ArrayList<>();

            // With an empty list no placeholder is added, so addAll below clears the adapter and
            // neither the button nor any bubble shows.
            if(!messages.isEmpty()){

                //Configuration of the first element as Load Mesagges Button
                ChatMessage chatMessageAsButton = new ChatMessage();
                chatMessageAsButton.setType(ChatMessageAdapter.BUTTON_LOAD_OLD_MESSAGES_TYPE);
                newMessages.add(chatMessageAsButton);

                //Adding all return list of ChatMessages
                newMessages.addAll(messages);

                //Setting all of the list as MESSENGER_BUBBLE, leaving out the first position that has the Load Messages Button
                for(int i = 1; i < newMessages.size(); i++){
                    // Sets the type on the server's objects themselves; for example, 3 messages
                    // give a 4-item list with types 1, 2, 2, 2.
                    newMessages.get(i).setType(ChatMessageAdapter.MESSENGER_BUBBLE_TYPE);
                }
            }


            // addAll does not notify, so the explicit notify is what makes the RecyclerView
            // redraw.
            chatMessageAdapter.addAll(newMessages);
            chatMessageAdapter.notifyDataSetChanged();

            configureViewsVisibility();

        }
    }

    private void configureViewsVisibility(){
        if(this.progressBar !=  null){
            this.progressBar.setVisibility(View.GONE);
        }

        if(this.recyclerView != null){
            this.recyclerView.setVisibility(View.VISIBLE);
            // Scrolls to the newest message at the last index; with 4 items that is position 3.
            this.recyclerView.scrollToPosition(chatMessageAdapter.getCount() - 1);
        }

        // imageViewSend is not checked on its own because the constructor sets both sending views
        // together.
        if(this.progressBarSendingMessage != null){
            this.progressBarSendingMessage.setVisibility(View.GONE);
            this.imageViewSend.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void updateContextActivity(BaseActivity contextActivity) {

    }

    public ChatMessageAdapter getAdapter(){
        return chatMessageAdapter;
    }
}
