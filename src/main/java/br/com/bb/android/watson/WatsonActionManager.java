package br.com.bb.android.watson;

import android.app.Activity;
import android.content.Context;

import br.com.bb.android.api.AsyncResult;
import br.com.bb.android.api.protocol.ActionCallback;
import br.com.bb.android.api.utils.StringUtil;
import br.com.bb.android.nativescreen.lib.BBRNNativeScreen;

/**
 * Callback for the infoChat request: it starts that request, shows the waiting bubble and locks
 * input, then renders the reply and unlocks input.
 */
public class WatsonActionManager implements ActionCallback<WatsonChat, Activity>{
	private Context mContext;
	private WatsonAnswerManager mWatsonAnswerManager;
	private WatsonAdapter mAdapter;
	
	private WatsonInputInterface mWatsonInputInterface;
	
	
	public WatsonActionManager(Context context, WatsonAnswerManager watsonAnswerManager, WatsonAdapter adapter){
		mContext = context;
		mWatsonAnswerManager = watsonAnswerManager;
		mAdapter = adapter;
	}
	
	/**
	 * Runs a server action directly, without calling infoChat. mContext must be an Activity, or
	 * the cast below throws ClassCastException.
	 */
	private void executeProtocol(WatsonMessageItemFromServer watsonInfoChat) {
		String action = watsonInfoChat.getAction();
		//Verifica se existe interface para captura de Feedback, se houver configura a mesma com a resposta enviada pelo Servidor
		if(mWatsonAnswerManager != null)
			mWatsonAnswerManager.configureFeedback(watsonInfoChat);
		//Executa a ação solicitada pelo servidor
		BBRNNativeScreen.finalizeScreen((Activity) mContext, action);
	}
	
	private void executeWatsonInfoChatAction(WatsonMessageItemFromServer watsonInfoChat) {
		WatsonInfoChatAsyncTask watsonInfoChatAsyncTask = new WatsonInfoChatAsyncTask(mContext, watsonInfoChat, this);
		watsonInfoChatAsyncTask.execute();
	}
	
	/**
	 * A null or empty action is never an infoChat call, so those messages go to executeProtocol.
	 */
	private boolean isWatsonInfoChat(String callAction) {
		return !StringUtil.isEmptyString(callAction) && callAction.startsWith("watson:infoChat");
	}
	
	@Override
	public void updateContextActivity(Activity contextToUpdate) {
		
	}
	
	/**
	 * The reply goes through a new WatsonAnswerManager, not through mWatsonAnswerManager. Input is
	 * unlocked only after the answer has been added to the adapter.
	 */
	@Override
	public void actionDone(AsyncResult<WatsonChat> result) {
		//Processa Resposta
		WatsonAnswerManager watsonAnswerManager = new WatsonAnswerManager();
		watsonAnswerManager.proccessNewChatAnswer(mContext, result, mAdapter);
	
		if(mWatsonInputInterface != null)
			mWatsonInputInterface.unlockInput();
	}

	/**
	 * Entry point for a click on a server bubble. Actions starting with "watson:infoChat" run as
	 * an async request; any other action finishes the native screen with that action.
	 */
	public void executeAction(WatsonMessageItemFromServer watsonInfoChat) {
		//Identifica se a ação da mensagem é uma chamada de infoChat ao servidor
		if(isWatsonInfoChat(watsonInfoChat.getAction())){
			// The task starts before the waiting flag is set. The waiting row appears only after
			// notifyDataSetChanged below.
			executeWatsonInfoChatAction(watsonInfoChat);
			//Exibe a mensagem de espera, rola até o fim da lista e bloqueia o input
			mAdapter.setWaiting(true);
			mAdapter.notifyDataSetChanged();
			// Scrolls after the notify call, so getItemCount already includes the extra waiting
			// row as the last position.
			mAdapter.scrollToEnd();
			if(mWatsonInputInterface != null)
				mWatsonInputInterface.lockInput();
		}//Caso contrario executa a ação diretamente
		else{
			executeProtocol(watsonInfoChat);
		}
	} 
	
	/**
	 * Optional. When it is null, input is neither locked nor unlocked around the request.
	 */
	public void setWatsonInputInterface(WatsonInputInterface watsonInputInterface){
		mWatsonInputInterface = watsonInputInterface;
	}
}
