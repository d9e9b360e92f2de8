/*
 * Feeds a RecyclerView with a chat of user and server messages, plus one trailing placeholder row
 * while a reply is awaited. Messages enter through addMessage, which appends, scrolls, optionally
 * speaks the text and clears the waiting flag; binding then styles each row as the placeholder, a
 * server item or a user item. Clicks on server items with an action go through a new
 * WatsonActionManager, while auto-redirect answers start WatsonRedirectTimer instances kept in
 * activeTimers until a click or cancelAllTimers stops and clears them. Feedback buttons swap an
 * answer for its yes or no reply and send feedback in the background.
 */
package br.com.bb.android.watson;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import br.com.bb.android.R;
import br.com.bb.android.api.imageloader.ImageDownload;
import br.com.bb.android.api.imageloader.ImageLoadTask;
import br.com.bb.android.api.imageloader.ImageLoader;
import br.com.bb.android.api.imageloader.ImageLoaderCallback;
import br.com.bb.android.api.imageversionmanager.ImageVersionManagerImpl;
import br.com.bb.android.api.utils.AndroidUtil;
import br.com.bb.android.api.utils.GraphicsUtil;
import br.com.bb.android.api.utils.StringUtil;
import br.com.bb.android.api.utils.StyleUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.tts.TextToSpeechReader;

import app.http2.ViewHelper;

public class WatsonAdapter extends RecyclerView.Adapter<WatsonViewHolder>  {

	/**
	 * Backing list: position i shows element i, and the position equal to its size is the waiting
	 * row when mWaiting adds it.
	 */
	private List<WatsonMessageItemInterface> mMessageList = new ArrayList<WatsonMessageItemInterface>();
	
	private Context mContext;
	
	private RecyclerView mRecyclerView;
	
	private TextToSpeechReader mBBSpeaker;
	
	private WatsonAnswerManager mWatsonAnswerManager;
	
	private WatsonInputInterface mWatsonInputInterface;
	
	/**
	 * Margin in dp on the side away from the bubble's sender; the near side uses a fixed 5 dp.
	 */
	private int BALLON_MARGIN = 50;
	
	/**
	 * Keeps only the most recently created holder, since each onCreateViewHolder call overwrites
	 * it.
	 */
	private WatsonViewHolder mWatsonViewHolder;
	
	/**
	 * When true, getItemCount reports one more than the list size so the placeholder row is bound;
	 * setWaiting sets it and every addMessage clears it.
	 */
	private boolean mWaiting = false;
	
	/**
	 * Maps each running redirect timer to its answer, so a rebind of the same answer on scroll
	 * finds it among the values and starts no second timer.
	 */
	private Map<WatsonRedirectTimer, WatsonAnswerFromServer> activeTimers = new HashMap<>();

	public void addMessage(WatsonMessageItemInterface watsonMessageItem) {
		addMessage(watsonMessageItem, true);
	}
	
	/**
	 * Neither overload notifies the RecyclerView; callers such as addRelevantAnswer call
	 * notifyDataSetChanged afterwards. Speech is skipped when speak is false or no speaker has
	 * been set.
	 */
	public void addMessage(WatsonMessageItemInterface watsonMessageItem, boolean speak) {
		mMessageList.add(watsonMessageItem);
		// Scrolls before mWaiting is cleared, so while waiting the target is the placeholder row:
		// with 3 messages and waiting on, the list becomes 4, the count 5 and the target 4.
		scrollToEnd();
		if(speak && mBBSpeaker != null)
			mBBSpeaker.speakText(watsonMessageItem.getSpeechText(mContext));
		mWaiting = false;
	}
	
	@Override
	public void onBindViewHolder(final WatsonViewHolder watsonViewHolder, int arg1) {
		LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams)watsonViewHolder.bubbleContainer.getLayoutParams();
		// Holders are recycled, so the redirect area is hidden first and only the auto-redirect
		// path shows it again.
		watsonViewHolder.redirectContainer.setVisibility(View.GONE);
		
		//Verifica se no momento da vinculação estava aguardando resposta do servidor
		if(arg1 == mMessageList.size()) {
			// This position exists only while mWaiting adds the extra row; returning here skips
			// getItem, which would throw for an index equal to the list size.
			bindForWaitingMessage(watsonViewHolder, layoutParams);
			return;
		} 
		
		//Configuração normal da mensagem do usuário ou do servidor 
		watsonViewHolder.waiting.setVisibility(View.GONE);
		final WatsonMessageItemInterface watsonMessageItem = getItem(arg1);
		// Any server item, including answers and feedback answers, gets left-side styling; every
		// other item is styled as a user message.
		if(watsonMessageItem instanceof WatsonMessageItemFromServer)
			bindForItemFromServer(watsonViewHolder, layoutParams, (WatsonMessageItemFromServer)watsonMessageItem);
		else
			bindForMessageFromUser(watsonViewHolder, layoutParams);
		
		// Applied after either branch, so the item's own bottom margin in dp, converted to pixels,
		// wins for both kinds.
		layoutParams.bottomMargin = (int) AndroidUtil.convertDipToPixel(watsonMessageItem.getBottomMargin(), mContext);
		// The params object was changed in place; setting it again makes the view lay out with the
		// new margins and gravity.
		watsonViewHolder.bubbleContainer.setLayoutParams(layoutParams);
		watsonViewHolder.chatMessageText.setText((watsonMessageItem.getText(mContext)));
	}

	@Override
	public WatsonViewHolder onCreateViewHolder(ViewGroup viewGroup, int arg1) {
		LayoutInflater inflater = LayoutInflater.from(viewGroup.getContext());
		View watsonBubble = inflater.inflate(R.layout.watson_bubbles, viewGroup, false);
		mWatsonViewHolder = new WatsonViewHolder(watsonBubble, arg1);
		return mWatsonViewHolder; 
	}
	
	public WatsonAdapter(Context context) {
		mContext = context;	
	}
	
	@Override
	public int getItemCount() {
		// The extra row while waiting has no list entry behind it; onBindViewHolder detects it by
		// position.
		if(mWaiting)
			return mMessageList.size() + 1;
		else
			return mMessageList.size();
	}

	/**
	 * A bind of an auto-redirect answer starts a timer and registers it, unless one is already
	 * running for that answer. A click on the bubble then cancels all timers, not only this one.
	 */
	private void bindCorrectAnswerWithRedirect(final WatsonViewHolder watsonViewHolder, LinearLayout.LayoutParams layoutParams, final WatsonAnswerFromServer watsonMessageItem) {
		watsonViewHolder.redirectContainer.setVisibility(View.VISIBLE);

		GraphicsUtil.changeInfiniteProgressbarColor(mContext, watsonViewHolder.redirectProgressBar, R.color.qr_code_white);
		
		
		// containsValue scans all values; a new timer is bound to this holder's redirectTimer view
		// only when the answer has none yet.
		if(!activeTimers.containsValue(watsonMessageItem)) {
			WatsonRedirectTimer watsonRedirectPopup = new WatsonRedirectTimer(watsonViewHolder.redirectTimer, this, watsonMessageItem, mWatsonAnswerManager);
			watsonRedirectPopup.start(mContext);
			activeTimers.put(watsonRedirectPopup, watsonMessageItem);
		}

		// Replaces the action listener that bindForItemFromServer set, so a click on an
		// auto-redirect bubble cancels timers instead of running the action.
		ViewHelper.setClickListener(watsonViewHolder.bubbleContainer, configureCancelRedirectListener(watsonMessageItem));  
	}
	
	private void bindForItemFromServer(final WatsonViewHolder watsonViewHolder, LinearLayout.LayoutParams layoutParams, final WatsonMessageItemFromServer watsonMessageItem) {
		watsonViewHolder.bubbleContainer.setBackgroundDrawable(watsonMessageItem.getBallonDrawable(mContext));
		layoutParams.gravity = Gravity.START;
		layoutParams.leftMargin = (int) AndroidUtil.convertDipToPixel(5, mContext);
		layoutParams.rightMargin = (int) AndroidUtil.convertDipToPixel(BALLON_MARGIN, mContext);
		// SRC_ATOP tints only the drawable's opaque pixels, keeping the balloon shape in the
		// theme's left bubble colour.
		watsonViewHolder.bubbleContainer.getBackground().setColorFilter(StyleUtils.getColorFromCurrentTheme(mContext, R.attr.left_bubble), PorterDuff.Mode.SRC_ATOP);
		watsonViewHolder.chatMessageText.setTextColor(StyleUtils.getColorFromCurrentTheme(mContext, R.attr.left_text_message_bubble));
		
		if(StringUtil.isEmptyString(watsonMessageItem.getIconPath())) {
			watsonViewHolder.icon.setVisibility(View.GONE);  
		} else {
			watsonViewHolder.icon.setVisibility(View.VISIBLE);  
			// The image arrives asynchronously and is set on the ImageView passed here.
			downloadImage(watsonMessageItem.getIconPath(), watsonMessageItem.getIconHash(), watsonViewHolder.icon);
		}
		
		// Without an action the listener is cleared and the arrow hidden, so a recycled holder
		// keeps no listener from an earlier item.
		if(StringUtil.isEmptyString(watsonMessageItem.getAction())) {
			ViewHelper.setClickListener(watsonViewHolder.bubbleContainer, null);
			watsonViewHolder.arrowIcon.setVisibility(View.GONE);
		} else {
			ViewHelper.setClickListener(watsonViewHolder.bubbleContainer, configureOnClickListener(watsonMessageItem));
			watsonViewHolder.arrowIcon.setVisibility(View.VISIBLE);
		} 
		
		//Verifica ação redirect
		if(watsonMessageItem instanceof WatsonAnswerFromServer) {
			WatsonAnswerFromServer watsonAnswer = (WatsonAnswerFromServer) watsonMessageItem;
			// Auto-redirect takes over the bubble: the arrow is hidden and the click is rebound to
			// cancel the redirect.
			if(watsonAnswer.automaticRedirect()) {
				watsonViewHolder.arrowIcon.setVisibility(View.GONE);
				bindCorrectAnswerWithRedirect(watsonViewHolder, layoutParams, watsonAnswer);
			}
		}
		
		//Exibe os botões de feedback quando a resposta os suporta
		if(watsonMessageItem instanceof WatsonFeedbackAnswer) {
			watsonViewHolder.feedbackPositive.setVisibility(View.VISIBLE);
			watsonViewHolder.feedbackNegative.setVisibility(View.VISIBLE);
			watsonViewHolder.feedbackPositive.setDrawableWithColor(mContext.getResources().getDrawable(R.drawable.watson_like), mContext.getResources().getColor(R.color.actionbar_text));
			watsonViewHolder.feedbackNegative.setDrawableWithColor(mContext.getResources().getDrawable(R.drawable.watson_dislike), mContext.getResources().getColor(R.color.actionbar_text));
			watsonViewHolder.feedbackNegative.setVisibility(View.VISIBLE);
			ViewHelper.setClickListener(watsonViewHolder.feedbackPositive, new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The yes reply is built as a new server item with the answer's yes texts and
					// the default answer balloon, tinted like the waiting row.
					WatsonMessageItemFromServer watsonMessageItemFromServer = new WatsonMessageItemFromServer();
					watsonMessageItemFromServer.setContent(new WatsonAnswerContent(((WatsonFeedbackAnswer) watsonMessageItem).getYesAnswerWritten(), ((WatsonFeedbackAnswer) watsonMessageItem).getYesAnswerSpoken()));
					watsonMessageItemFromServer.setBallonDrawable(GraphicsUtil.changeImageColor(ContextCompat.getDrawable(mContext, R.drawable.balloon_answer_full), mContext.getResources().getColor(R.color.actionbar_text)));
					// Inserting at the answer's index pushes the answer down one, and removing it
					// by object leaves the reply in its place: an answer at 3 ends with the reply
					// at 3.
					mMessageList.add(mMessageList.indexOf(watsonMessageItem), watsonMessageItemFromServer);
					mMessageList.remove(watsonMessageItem);
					
					mBBSpeaker.speakText(watsonMessageItemFromServer.getSpeechText(mContext));
					notifyDataSetChanged();
					
					if(mWatsonAnswerManager != null) {
						// The original answer is passed to configureFeedback before the task reads
						// getWatsonFeedback; the final flag is true here and false for the
						// negative button.
						mWatsonAnswerManager.configureFeedback(watsonMessageItem);
						WatsonFeedbackAsyncTask feedbackTask = new WatsonFeedbackAsyncTask(mContext, mWatsonAnswerManager.getWatsonFeedback(), null, true);
						feedbackTask.execute();
					}
				}
			});
			ViewHelper.setClickListener(watsonViewHolder.feedbackNegative, new View.OnClickListener() {
				@Override
				public void onClick(View v) { 
					WatsonMessageItemFromServer watsonMessageItemFromServer = new WatsonMessageItemFromServer();
					// Same replacement as the positive button, built from the answer's no texts.
					watsonMessageItemFromServer.setContent(new WatsonAnswerContent(((WatsonFeedbackAnswer) watsonMessageItem).getNoAnswerWritten(), ((WatsonFeedbackAnswer) watsonMessageItem).getNoAnswerSpoken()));
					watsonMessageItemFromServer.setBallonDrawable(GraphicsUtil.changeImageColor(ContextCompat.getDrawable(mContext, R.drawable.balloon_answer_full), mContext.getResources().getColor(R.color.actionbar_text)));
					mMessageList.add(mMessageList.indexOf(watsonMessageItem), watsonMessageItemFromServer);
					mMessageList.remove(watsonMessageItem);
					
					mBBSpeaker.speakText(watsonMessageItemFromServer.getSpeechText(mContext));
					notifyDataSetChanged();
					
					if(mWatsonAnswerManager != null) {
						mWatsonAnswerManager.configureFeedback(watsonMessageItem);
						WatsonFeedbackAsyncTask feedbackTask = new WatsonFeedbackAsyncTask(mContext, mWatsonAnswerManager.getWatsonFeedback(), null, false);
						feedbackTask.execute();
					}
				}
			});
		} else {
			watsonViewHolder.feedbackPositive.setVisibility(View.GONE);
			watsonViewHolder.feedbackNegative.setVisibility(View.GONE);
		}
	}

	private void bindForMessageFromUser(WatsonViewHolder watsonViewHolder, LinearLayout.LayoutParams layoutParams) {
		layoutParams.leftMargin = (int) AndroidUtil.convertDipToPixel(BALLON_MARGIN, mContext);
		layoutParams.rightMargin = (int) AndroidUtil.convertDipToPixel(5, mContext);
		// Clears any listener left by a server item earlier bound to this recycled holder.
		ViewHelper.setClickListener(watsonViewHolder.bubbleContainer, null);
		watsonViewHolder.redirectContainer.setVisibility(View.GONE);
		watsonViewHolder.icon.setVisibility(View.GONE);  
		watsonViewHolder.arrowIcon.setVisibility(View.GONE);
		watsonViewHolder.feedbackPositive.setVisibility(View.GONE);
		watsonViewHolder.feedbackNegative.setVisibility(View.GONE);
		watsonViewHolder.bubbleContainer.setBackgroundResource(R.drawable.balloon_question_full);
		watsonViewHolder.bubbleContainer.getBackground().setColorFilter(StyleUtils.getColorFromCurrentTheme(mContext, R.attr.right_bubble), PorterDuff.Mode.SRC_ATOP);
		layoutParams.gravity = Gravity.END;
		watsonViewHolder.chatMessageText.setTextColor(StyleUtils.getColorFromCurrentTheme(mContext, R.attr.right_text_message_bubble));
	}
	
	private void bindForWaitingMessage(WatsonViewHolder watsonViewHolder, LinearLayout.LayoutParams layoutParams) {
		watsonViewHolder.bubbleContainer.setBackgroundDrawable(GraphicsUtil.changeImageColor(ContextCompat.getDrawable(mContext, R.drawable.balloon_answer_full), mContext.getResources().getColor(R.color.actionbar_text)));
		watsonViewHolder.waiting.setVisibility(View.VISIBLE);
		watsonViewHolder.icon.setVisibility(View.GONE);  
		watsonViewHolder.feedbackPositive.setVisibility(View.GONE);
		watsonViewHolder.feedbackNegative.setVisibility(View.GONE);
		watsonViewHolder.arrowIcon.setVisibility(View.GONE);

		GraphicsUtil.changeInfiniteProgressbarColor(mContext, watsonViewHolder.progressBar, R.color.qr_code_white);
		watsonViewHolder.bubbleContainer.getBackground().setColorFilter(StyleUtils.getColorFromCurrentTheme(mContext, R.attr.left_bubble), PorterDuff.Mode.SRC_ATOP);
		watsonViewHolder.chatMessageText.setTextColor(StyleUtils.getColorFromCurrentTheme(mContext, R.attr.left_text_message_bubble));
		layoutParams.gravity = Gravity.START;
		layoutParams.leftMargin = (int) AndroidUtil.convertDipToPixel(5, mContext);
		layoutParams.rightMargin = (int) AndroidUtil.convertDipToPixel(BALLON_MARGIN, mContext);
		// Uses a fixed 16 dp and sets the params itself, because onBindViewHolder returns before
		// its own margin step for this row.
		layoutParams.bottomMargin = (int) AndroidUtil.convertDipToPixel(16, mContext);
		watsonViewHolder.bubbleContainer.setLayoutParams(layoutParams);
		watsonViewHolder.chatMessageText.setText(("Buscando... "));
	} 

	private View.OnClickListener configureCancelRedirectListener(final WatsonAnswerFromServer watsonMessageItem) {
		return new View.OnClickListener() {
			@Override
			public void onClick(View clickedView) {
				// Sends one negative feedback for every answer with a registered timer, before
				// those timers are stopped.
				for (Map.Entry<WatsonRedirectTimer, WatsonAnswerFromServer> entry : activeTimers.entrySet()) {
					//Adiciona Feedback
					if(mWatsonAnswerManager != null) {
						mWatsonAnswerManager.configureFeedback(entry.getValue());
						WatsonFeedbackAsyncTask feedbackTask = new WatsonFeedbackAsyncTask(mContext, mWatsonAnswerManager.getWatsonFeedback(), null, false);
						feedbackTask.execute();
					}
				}
				cancelAllTimers();
				// The relevant answer group is preferred and documents are used only when it is
				// null; when both are null nothing is added.
				if(watsonMessageItem.getWatsonRelevantAnswer() != null)
					addRelevantAnswer(watsonMessageItem.getWatsonRelevantAnswer());
				else if (watsonMessageItem.getWatsonRelevantDocuments() != null)
					addRelevantAnswer(watsonMessageItem.getWatsonRelevantDocuments());
			}
		};
	}
	
	private View.OnClickListener configureOnClickListener(final WatsonMessageItemFromServer watsonMessageItem) {
		return new View.OnClickListener() {
			@Override
			public void onClick(View clickedView) {
				// Any click on an action bubble stops pending redirects before running the action.
				cancelAllTimers();
				// A new manager per click shares this adapter, the answer manager and the input
				// interface, so it can show the waiting row and lock input.
				WatsonActionManager watsonActionCallback = new WatsonActionManager(mContext, mWatsonAnswerManager, WatsonAdapter.this);
				watsonActionCallback.setWatsonInputInterface(mWatsonInputInterface);
				//Executa a ação contida na mensagem
				watsonActionCallback.executeAction(watsonMessageItem);
			}
		};
	}

	public void addRelevantAnswer(WatsonRelevantAnswerGroup watsonMessageItem) {
		if(watsonMessageItem.getPreviousAnswer() != null)
			addMessage(watsonMessageItem.getPreviousAnswer());
		
		for (int i = 0; i < watsonMessageItem.getRelevantAnswer().size(); i++) {
			WatsonRelavantAnswerFromServer relevantAnswer = watsonMessageItem.getRelevantAnswer().get(i);
			// Only the first relevant item is marked top, and only when there is no previous
			// answer; with no previous answer and 3 items, item 0 is top, item 2 is bottom and
			// item 1 neither.
			relevantAnswer.setTopMessage(i == 0 && watsonMessageItem.getPreviousAnswer() == null);
			relevantAnswer.setBottomMessage(i == watsonMessageItem.getRelevantAnswer().size() - 1);
			// Each addition goes through the speaking overload, so every added message is read
			// aloud when a speaker is set.
			addMessage(relevantAnswer);
		}
		// One notify after all additions covers the rows that addMessage itself never announced.
		notifyDataSetChanged();
	}
	
	public void cancelAllTimers() {
		for (Map.Entry<WatsonRedirectTimer, WatsonAnswerFromServer> entry : activeTimers.entrySet()) {
			entry.getKey().stop();
			// Turning automaticRedirect off keeps a later rebind from starting the timer again,
			// since the map no longer holds the answer.
			entry.getValue().setAutomaticRedirect(false);
		}
		// notifyDataSetChanged only schedules rebinding, so those binds run after the map is
		// cleared and the flags are off.
		notifyDataSetChanged();
		activeTimers.clear();
	}

	public Bitmap decodeToBitmap(byte[] decodedByte) {
		// BitmapFactory returns null when the bytes cannot be decoded.
		return BitmapFactory.decodeByteArray(decodedByte, 0, decodedByte.length);
	}

	public void downloadImage(String path, String hash, final ImageView imageview) {
		ImageLoadTask imageLoadTask = ImageLoadTask.creatAnAsynchronousImageLoadTask()
				.requestingImageOn(path)
				.withVersionHash(hash)
				.withinContext(mContext)
				.notifyingOnFinish(new ImageLoaderCallback() {
					@Override
					public void notify(ImageDownload.ImageLoadStatusEnum status, final byte[] imageBytes) {
						try {
							// Other statuses leave the ImageView as it was; exceptions from
							// decoding or recolouring are swallowed below.
							if (status == ImageDownload.ImageLoadStatusEnum.OK) {
								Bitmap bitmap = decodeToBitmap(imageBytes);
								// The icon is recoloured white before being shown.
								Bitmap newBitmap = GraphicsUtil.changeImageColor(bitmap, Color.WHITE);
								imageview.setImageBitmap(newBitmap);
							}
						} catch (Exception e) {
							//Falhas ao aplicar a imagem são ignoradas
						}
					}
				});
		// The task goes to the shared loader instance together with the version manager for this
		// context.
		ImageLoader.getImageLoaderInstance().load(imageLoadTask, ImageVersionManagerImpl.getInstance(mContext));
	}

	public WatsonMessageItemInterface getItem(int position) {
		// Throws for the waiting row's position, which onBindViewHolder handles before calling
		// this.
		return mMessageList.get(position);
	}
	
	public WatsonAnswerManager getWatsonAnswerManager() {
		return mWatsonAnswerManager;
	}

	public void scrollToEnd() {
		if(mRecyclerView != null)
			mRecyclerView.smoothScrollToPosition(getItemCount()-1);
	}

	public void setBBSpeaker(TextToSpeechReader bbSpeaker) {
		this.mBBSpeaker = bbSpeaker;
	}
	
	public void setRecyclerView(RecyclerView recyclerView) {
		this.mRecyclerView = recyclerView;
	}
	
	/**
	 * Does not notify; callers such as WatsonActionManager call notifyDataSetChanged after setting
	 * it.
	 */
	public void setWaiting(boolean waiting) {
		this.mWaiting = waiting;
	}
	
	public void setWatsonAnswerManager(WatsonAnswerManager watsonAnswerManager) {
		this.mWatsonAnswerManager = watsonAnswerManager;
	}
	
	public void setWatsonInputInterface(WatsonInputInterface watsonInputInterface){
		mWatsonInputInterface = watsonInputInterface;
	}	
}
