/*
 * Shows the recent-messages tab as a vertical root that holds a loading container above a
 * ListView. onCreateView builds these views and starts a FaceBankService request with this
 * fragment as the listener. A one-shot layout listener sizes the loading container to the root's
 * measured size and adds a spinner. When the service answers, onFinishLoadFaceBankService moves to
 * the UI thread and either swaps in the returned message list or clears the screen and shows a
 * toast. Tapping a row builds an item-click listener from that message's action and the currently
 * stored action callback.
 */
package br.com.bb.android.facebank.tab.content;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Toast;

import br.com.bb.android.api.listener.OnLayoutItemClickListener;
import br.com.bb.android.api.log.BBLog;
import br.com.bb.android.api.protocol.ActionCallback;
import br.com.bb.android.facebank.FaceBankService;
import br.com.bb.android.facebank.FacebankFragment;
import br.com.bb.android.facebank.FragmentState;
import br.com.bb.android.facebank.HandleActionInFacebankTabs;
import br.com.bb.android.facebank.OnFinishLoadFaceBankService;
import br.com.bb.android.facebank.R;
import br.com.bb.android.parser.facebank.BBFaceBankMessage;
import br.com.bb.android.parser.facebank.BBServerError;
import serverfault.BaseResponse;
import br.com.bb.android.parser.facebank.InfoListaDeUltimasMensagens;

import java.util.ArrayList;
import java.util.List;

/**
 * The Class MessageContentFragment.
 */
public class MessageContentFragment extends FacebankTabFragment implements OnFinishLoadFaceBankService{

	/** The m list. */
	private ListView mList;
	
	/** The m adapter. */
	private ArrayAdapter<BBFaceBankMessage> mAdapter;
	
	/** The m data. */
	private List<BBFaceBankMessage> mData ;
	
	/**
	 *  The callback for Actions.
	 */
	private ActionCallback mActionCallback;
	
	/**
	 * Holds the spinner while the request runs, and is removed from mRoot once a message list
	 * arrives.
	 */
	private LinearLayout mContainerLoading;
	
	/** The m root. */
	private LinearLayout mRoot;
	
	/** The m is waiting. */
	private boolean mIsWaiting;
	
	/** The segmented color. */
	public static  int sSegmentedColor;
	
	/** The m width container. */
	private int mWidthContainer;
	
	/** The m height container. */
	private int mHeightContainer;
	
	/**
	 * Instantiates a new message content fragment.
	 */
	public MessageContentFragment() {}
	
	/**
	 * Instantiates a new message content fragment.
	 *
	 * @param actionback the actionback
	 */
	@SuppressLint("ValidFragment")
	public MessageContentFragment(ActionCallback actionback) {
		// The stored callback is passed to the service and used by row clicks. It is replaced by
		// each load result and by updateActionCallback.
		mActionCallback = actionback;
	};
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		
		BBLog.d("MSG", toString());
		
		// Starts empty, so getCount returns 0 until a response arrives. On success the list is
		// replaced, not filled.
		mData = new ArrayList<BBFaceBankMessage>();
		mRoot = new LinearLayout(getActivity());
		mRoot.setOrientation(  LinearLayout.VERTICAL );
		mRoot.setLayoutParams( new ViewGroup.LayoutParams( ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT ));
		// Added before the list so the spinner area sits above it.
		mContainerLoading = new LinearLayout(getActivity());
		mRoot.addView(mContainerLoading);
		ViewTreeObserver vto = mRoot.getViewTreeObserver();
		// Sizes are only known after layout. The listener reads them once and then removes itself,
		// so it does not run on every layout pass. mWidthContainer is also used later for the list
		// padding.
		vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
			
				@SuppressWarnings("deprecation")
				@Override
				public void onGlobalLayout() {
					mWidthContainer = mRoot.getWidth();
					mHeightContainer = mRoot.getHeight();
					showWaitIndicator(mWidthContainer, mHeightContainer);
					mRoot.getViewTreeObserver().removeGlobalOnLayoutListener(this);
					
				}
			});
	    
		// Resource id 0 is harmless because getView builds its own MessageItem rows. Rows are read
		// from mData through the getCount override, not from the adapter's own list.
		mAdapter = new ArrayAdapter<BBFaceBankMessage>(getActivity(), 0) {
	        public View getView(int position, View convertView, ViewGroup parent) {
	        	// convertView can only be a MessageItem here, since this getView returns nothing
	        	// else.
	        	MessageItem item = (MessageItem) convertView;
	            if (item == null) {
	            	item = new MessageItem(getActivity(), parent);
	                // The listener is attached once per new row and reads the position from the
	                // tag at click time.
	                item.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							BBFaceBankMessage message = mData.get((Integer) v.getTag());
							OnLayoutItemClickListener listener = OnLayoutItemClickListener.BUILDER.withAction( message.getAction() ).withCallbackRenderer(mActionCallback).build();
							listener.onClick(v);
						}
					});
	            }
	            // Recycled views must point to the position they currently show.
	            item.setTag(Integer.valueOf(position));
	            
	            item.update(mData.get(position));
	            return item;
	        }
	        
			@Override
			public int getCount() {
				return mData.size();
			}
	    };
		
		mList = new ListView(getActivity());
		
		mRoot.addView( mList );
		
		mList.setAdapter(mAdapter);
		
		// The result comes back through onFinishLoadFaceBankService because this fragment is
		// passed as the listener.
		FaceBankService service = new FaceBankService("servico/ServicoListaUltimasMensagens/listarUltimasMensagensDeUmRelacionamento", getActivity(), InfoListaDeUltimasMensagens.class);
		service.loadBean(this, null, mActionCallback, null , 0);
		
		return mRoot;
	}
	
	@Override
	public String getTitle(Context context) {
		return context.getString(R.string.fb_message);
	}

	/**
	 * Show wait indicator.
	 *
	 * @param widht the width of the loading container
	 * @param heigth the height of the loading container
	 */
	private void showWaitIndicator(int widht, int heigth){
		
		// The first call adds a spinner and sets the waiting flag. Later calls only resize the
		// container, so repeated layouts never add a second spinner. With no activity nothing
		// happens and the flag stays false.
		if(!mIsWaiting){
			if(getActivity() != null){
				ProgressBar loading = new ProgressBar(getActivity(), null,android.R.attr.progressBarStyleLarge);
				RelativeLayout.LayoutParams layoutBar = new RelativeLayout.LayoutParams(
				        RelativeLayout.LayoutParams.WRAP_CONTENT,
				        RelativeLayout.LayoutParams.WRAP_CONTENT);
				layoutBar.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
				// The container takes the whole root size. For example, a 720x1000 root gives a
				// 720x1000 container with the spinner centred in it.
				LinearLayout.LayoutParams paramLoad = new LinearLayout.LayoutParams(widht, heigth);
				mContainerLoading.addView(loading, layoutBar);
				mContainerLoading.setLayoutParams(paramLoad);
				mContainerLoading.setGravity(Gravity.CENTER);
				mIsWaiting = true;
			}	
		}else{
			LinearLayout.LayoutParams paramLoad = new LinearLayout.LayoutParams(widht, heigth);
			mContainerLoading.setLayoutParams(paramLoad);
		}
		
	}
	
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		// Registered before super so that, after the new configuration is laid out, the container
		// takes the new root size.
		ViewTreeObserver vto = mRoot.getViewTreeObserver();
		vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
		
			@SuppressWarnings("deprecation")
			@Override
			public void onGlobalLayout() {
				showWaitIndicator(mRoot.getWidth(), mRoot.getHeight());
				mRoot.getViewTreeObserver().removeGlobalOnLayoutListener(this);
				
			}
		});
		
		super.onConfigurationChanged(newConfig);
	}

	/* (non-Javadoc)
	 * @see br.com.bb.android.facebank.OnFinishLoadFaceBankService#onFinishLoadFaceBankService(serverfault.BaseResponse, br.com.bb.android.api.protocol.ActionCallback, android.view.View, android.graphics.Bitmap, java.lang.String, int)
	 */
	@Override
	public void onFinishLoadFaceBankService(final BaseResponse item, ActionCallback callback, View view, Bitmap clientImage, String clientName, int tag) {
		mActionCallback = callback;
		// If the fragment is detached when the response arrives, nothing is updated.
		if(getActivity() != null){
			// Views are changed inside runOnUiThread, so the service may call back on any thread.
			getActivity().runOnUiThread(new Runnable() {
				
				@Override
				public void run() {
					// The left padding is 4.5% of the root width. For example, 720 * 0.045 = 32.4
					// truncates to 32 px, the same share MessageItem uses for its left spacing.
					mList.setPadding((int)(mWidthContainer*0.045f), 0, 0, 0);
					
					if(!(item instanceof BBServerError)){
						
						// A null response counts as a communication failure: the whole root, list
						// included, is cleared.
						if (item == null) {
							mIsWaiting = false;
							if(isAddedInTab()){
								FacebankFragment.changeStateTab(true);
							}
							
							mRoot.removeAllViews();
							Toast.makeText(getActivity(), getString(R.string.fb_erro_na_comunicacao), Toast.LENGTH_LONG).show();
						}else{
							// Responses of any other type change nothing here, so the spinner
							// stays.
							if(item instanceof InfoListaDeUltimasMensagens){
								// Unlike the failure branches, this call does not check
								// isAddedInTab first.
								FacebankFragment.changeStateTab(true);
								
								mRoot.removeView(mContainerLoading);
								mIsWaiting = false;
								// The list is replaced by reference, and notifyDataSetChanged
								// makes getCount and getView read the new one.
								mData = ((InfoListaDeUltimasMensagens) item).getMessagesList();
								mAdapter.notifyDataSetChanged();
							}
						}
					}else{
						// A server error clears the root and shows the server's own message text.
						getActivity().runOnUiThread(new Runnable() {
							
							@Override
							public void run() {
								mIsWaiting = false;
								if(isAddedInTab()){
									FacebankFragment.changeStateTab(true);
								}
								
								mRoot.removeAllViews();
								Toast.makeText(getActivity(), ((BBServerError)item).getMensagemDeErro(), Toast.LENGTH_LONG).show();
							}
						});
						
					}
				}
			});
		}
	}

	@Override
	public String getTabTag() {
		return "tabMessage";
	}

	@Override
	public void resetParametters() {

	}

	@Override
	public FragmentState saveState() {
		// Only the class is recorded; restoreState and resetParametters do nothing.
		return new FragmentState(getClass());
	}

	@Override
	public void restoreState(FragmentState state) {
		
	}

	@Override
	public void updateActionCallback(ActionCallback actionCallback, HandleActionInFacebankTabs onClickAddRelationship) {
		mActionCallback = actionCallback;
	}
}
