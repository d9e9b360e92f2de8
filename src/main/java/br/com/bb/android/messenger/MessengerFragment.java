/*
 * Shows a chat screen with a vertical message list, a text box and a send icon. While resumed, a
 * timer fetches messages at once and then every UPDATE_TIME ms. Each fetch or send builds a new
 * MessagesTask whose callback gets the adapter, list, progress bars and send icon. Both send paths
 * clear the box and pass the text to that task, while polling passes none.
 */
package br.com.bb.android.messenger;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import br.com.bb.android.fragments.NativeTransactionalFragment;

import java.util.Timer;
import java.util.TimerTask;

/**
 * Tela do messenger
 * 
 */
public class MessengerFragment extends NativeTransactionalFragment{
	
	/**
	 * Static, so it is shared by all instances; it is true only between onResume and the next
	 * onPause, and is read through isActive.
	 */
	protected static boolean mActive = false;
	private MessagesTask messagesTask;
	private ChatMessageAdapter adapter;
	
	private RecyclerView messagesRecyclerView;
	private ImageView imageViewSend;
	private EditText chatMessageEditText;
	private ProgressBar loadingMessagesProgressBar;
	private ProgressBar sendingMessageProgressBar;
	/**
	 * Milliseconds: 10000 gives one fetch every 10 seconds.
	 */
	private int UPDATE_TIME = 10000;
	
	/**
	 * A new Timer is made on each onResume, because a cancelled Timer cannot schedule tasks again.
	 */
	private Timer mTimer;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		
		View rootView = inflater.inflate(R.layout.activity_messenger, container, false);
		
		adapter = new ChatMessageAdapter(getActivity());
		
		messagesRecyclerView = (RecyclerView) rootView.findViewById(R.id.messages_recyclerview);
		LinearLayoutManager mLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
		messagesRecyclerView.setLayoutManager(mLayoutManager);
		messagesRecyclerView.setItemAnimator(new DefaultItemAnimator());
		messagesRecyclerView.setAdapter(adapter);
		
		imageViewSend = (ImageView) rootView.findViewById(R.id.button_send);
		chatMessageEditText = (EditText) rootView.findViewById(R.id.chat_text);
		loadingMessagesProgressBar = (ProgressBar) rootView.findViewById(R.id.loading_messages_progressbar);
		sendingMessageProgressBar = (ProgressBar) rootView.findViewById(R.id.sending_message_progressbar);
		imageViewSend.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				sendMessageImageView();
			}
		});
		
		chatMessageEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				boolean handled = false;
				// Only the Send action is consumed; other actions return false and get the default
				// handling.
				if (actionId == EditorInfo.IME_ACTION_SEND) {
					sendMessageKeyboardSendButton();
					handled = true;
					
				}
				
				return handled;
			}
		});
		
		
		return rootView;
	}

	private void startTimerTask() {
		TimerTask mTimerTask = new TimerTask() {

			@Override
			public void run() {
				loadMessageTask(null, false);
			}
		};

		mTimer = new Timer();
		// Delay 0 runs the first fetch right away, on the timer's background thread rather than
		// the UI thread.
		mTimer.schedule(mTimerTask, 0, UPDATE_TIME);
	}
	
	public void loadMessageTask(String message, boolean loadPreviousMessages) {
		// messagesTask keeps only the most recent task; earlier ones are not cancelled here.
		messagesTask = new MessagesTask(getActivity(), new MessengerCallback(adapter, loadingMessagesProgressBar, messagesRecyclerView, sendingMessageProgressBar, imageViewSend));
		messagesTask.execute(message, loadPreviousMessages);
	}
	
	@Override
	public void onResume() {
		super.onResume();
		mActive = true;
		startTimerTask();
	}
	
	@Override
	public void onPause() {
		super.onPause();
		mActive = false;
		// purge removes the cancelled task from the timer's queue.
		mTimer.cancel();
		mTimer.purge();
	}
	
	@Override
	public String getTitle(Context context) {
		return context.getResources().getString(br.com.bb.android.R.string.app_bbmensagens_title);
	}
	
	public static boolean isActive(){
		return mActive;
	}
	
	private void sendMessageImageView() {
		String message = chatMessageEditText.getText().toString();

		if(message != null && !message.equals("")){
			// Guards the empty list: with 5 messages it scrolls to position 4, and with none it
			// would ask for -1.
			if (adapter.getCount() > 0) {
				messagesRecyclerView.smoothScrollToPosition(adapter.getCount() - 1);
			}
			chatMessageEditText.setText("");
			imageViewSend.setVisibility(View.GONE);
			sendingMessageProgressBar.setVisibility(View.VISIBLE);

			loadMessageTask(message, false);
		}
	}

	private void sendMessageKeyboardSendButton() {
		String message = chatMessageEditText.getText().toString();
		// Unlike the icon path, this neither scrolls nor swaps the icon for the progress bar. Text
		// of only spaces is not equal to "" and is sent.
		if(message != null && !message.equals("")){
			chatMessageEditText.setText("");
			loadMessageTask(message, false);
		}
	}
}
