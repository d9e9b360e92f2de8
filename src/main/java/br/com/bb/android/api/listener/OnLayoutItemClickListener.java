package br.com.bb.android.api.listener;

import android.view.View;

import br.com.bb.android.api.components.FormValidationAsyncResult;
import br.com.bb.android.api.components.FormView;
import br.com.bb.android.api.components.ScreenFormValidatorHandler;
import br.com.bb.android.api.components.ScreenTree;
import br.com.bb.android.api.parser.Component;
import br.com.bb.android.api.protocol.ActionCallback;
import br.com.bb.android.api.protocol.LoadingDialogProtocolHandler;
import br.com.bb.android.api.protocol.ProtocolAccessor;
import br.com.bb.android.api.protocol.ProtocolHandler;
import br.com.bb.android.api.utils.Builder;

import logging.Logger;

import java.util.HashMap;

import session2.ApplicationSession;

/**
 * OnLayoutItemClickListener is a click listener to be used as an attribute on component
 * of the XML layout.
 * 
 * <p>Build it through the builder:
 * <pre>
 *     OnLayoutItemClickListener.BUILDER.withAction(action).withCallbackRenderer(callback).build();
 * </pre>
 * 
 * <p>To observe the clicks, use the following:
 * <pre>
 *     listener.setClickObserver(observer);
 * </pre>
 * 
 * <p>If you want to remove your observer, use the following:
 * <pre>
 *     listener.removeObserver();
 * </pre>
 * 
 * @see Builder
 */
@Deprecated
public class OnLayoutItemClickListener implements View.OnClickListener, FormView {

	/**
	 * Shared, mutable builder instance: its fields persist between build() calls, so a value set
	 * for one listener carries over into the next unless it is set again.
	 */
	public static OnLayoutItemClickListenerBuilder BUILDER = new OnLayoutItemClickListenerBuilder();
	/**
	 * Defaults to true, so loading dialogs close when the action finishes unless
	 * setDismissDialogOnClick(false) is called.
	 */
	private boolean mDismissDialogOnClick = true;
    
	private OnLayoutItemClickListener() {
		// utilize the builder to build this class.
	}

	private static final String TAG = "OnLayoutItemClickListener";
	private ClickObserver mClickObserver;
	private ScreenTree mScreenForm;
	private String mAction;
	private ActionCallback mActionCallback;
	
	protected void setAction(String action) {
		mAction = action;
	}

	protected void setActionCallback(ActionCallback callback) {
		mActionCallback = callback;
	}

	@SuppressWarnings({ "rawtypes", "unchecked" })
	@Override
	public void onClick(View v) {
		// Every failure in the click path, including a null action callback or protocol handler,
		// is logged and swallowed, so a click never crashes the view.
		try{
			if(handlesFormValidation(v)){
				HashMap<String, String> userInfo = new HashMap<>();
				if(mScreenForm != null){
					// Session parameters go in first, so an input component with the same name
					// overwrites the session value.
					userInfo.putAll(mScreenForm.getSessionParameters());
					if(mScreenForm.getInputScreenComponents() != null) {
						for (Component component : mScreenForm.getInputScreenComponents()) {
							userInfo.put(component.getName(), component.getValue());
						}
					}
				}
				
				ProtocolHandler protocolHandler = null;
				if(ApplicationSession.isLoggedIn()) {
					protocolHandler = new ProtocolAccessor<>(mAction, v.getContext()).getProtocolHandler();
					// The only difference between the two branches is that the account is passed
					// here when logged in and null otherwise.
					protocolHandler.handle(v.getContext(), mActionCallback, mAction, userInfo, ApplicationSession.getInstance().getAccount());
				} else {
					protocolHandler = new ProtocolAccessor<>(mAction, v.getContext()).getProtocolHandler();
					protocolHandler.handle(v.getContext(), mActionCallback, mAction, userInfo, null);
				}

	            // The dismiss flag is set after handle() has been called, so it only takes effect
	            // if the handler reads it when it finishes.
	            if(protocolHandler instanceof LoadingDialogProtocolHandler){
					LoadingDialogProtocolHandler loadingHandler = (LoadingDialogProtocolHandler) protocolHandler;
					loadingHandler.setDismissLoadingDialogOnFinish(mDismissDialogOnClick);
				}

				if (mClickObserver != null) {
					mClickObserver.actionClicked(protocolHandler);
				}
			}else{
				// Reached only when validation failed, which means v is a
				// ScreenFormValidatorHandler with a validator, so this cast holds.
				mActionCallback.actionDone(new FormValidationAsyncResult(((ScreenFormValidatorHandler)v).getScreenFormValidator()));
			}
			
		}catch(Exception e){
			Logger.error(TAG + ".onClick(View)", ""+e.getMessage());
		}
	}

	/**
	 * Runs the view's form validator, if it has one.
	 * 
	 * @return true when the form is valid or there is nothing to validate
	 */
	private boolean handlesFormValidation(View v){
		// Views without a validator, or with a null one, are treated as valid.
		if(v instanceof ScreenFormValidatorHandler){
			ScreenFormValidatorHandler componentFormHandler = ((ScreenFormValidatorHandler)v);
			if(componentFormHandler.getScreenFormValidator() != null){
				return componentFormHandler.getScreenFormValidator().execute();
			}
		}
		return true;
	}
	
	@Override
	public ScreenTree getScreenForm() {
		return mScreenForm;
	}

	@Override
	public boolean hasScreenForm() {
		return mScreenForm != null;
	} 


	/**
	 * Use this method if you need to remove your callback from the
	 * ClickListener.
	 */
	public void removeObserver() {
		mClickObserver = null;
	}

	public void setClickObserver(ClickObserver clb) {
		mClickObserver = clb;
	}

	/**
	 * Defines whether the dialog created by the loading dialog protocol handler
	 * should be dismissed when click action is executed
	 */
	public void setDismissDialogOnClick(boolean loading){
		mDismissDialogOnClick = loading;
	}

	@Override
	public void setScreenForm(ScreenTree screenForm) {
		mScreenForm = screenForm;
	}

	/**
	 * A builder for OnLayoutItemClickListener.
	 */
	public static class OnLayoutItemClickListenerBuilder implements Builder<OnLayoutItemClickListener> {
		private String mAction;
		private ActionCallback mActionCallback;
		private ScreenTree mScreenTree;

		/** {@inheritDoc} */
		@Override
		public OnLayoutItemClickListener build() {
			// Fields left unset stay null; setScreenForm(null) leaves hasScreenForm() false.
			OnLayoutItemClickListener listener = new OnLayoutItemClickListener();
			listener.setAction(mAction);
			listener.setActionCallback(mActionCallback);
			listener.setScreenForm(mScreenTree);

			return listener;
		}

		public OnLayoutItemClickListenerBuilder withAction(String action) {
			mAction = action;
			return this;
		}

		public OnLayoutItemClickListenerBuilder withCallbackRenderer(ActionCallback actionCallback) {
			mActionCallback = actionCallback;
			return this;
		}

		/**
		 * Sets the screenTree to be used by this listener.
		 */
		public OnLayoutItemClickListenerBuilder withScreenTree(ScreenTree screenTree) {
			mScreenTree = screenTree;
			return this;
		}
	}
}
