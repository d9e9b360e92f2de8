/*
 * Shows a two-button alert whose title, message, button labels and button actions are read from
 * query-style keys in the protocol string given to handle. Each value is cut out with cutProtocol
 * and URL-decoded as UTF-8. A button click closes the dialog and, if that button has an action,
 * runs the action as a new protocol with the same parameter map and request. After showing, the
 * title, message and buttons are restyled with the segmentation colours and the font manager.
 */
package br.com.bb.android.protocols;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import br.com.bb.android.api.BaseActivity;
import br.com.bb.android.api.config.Protocol;
import br.com.bb.android.api.config.ProtocolsConfig;
import br.com.bb.android.api.fontmanager.FontFaceType;
import br.com.bb.android.api.fontmanager.FontManager;
import br.com.bb.android.api.parser.BBProtocol;
import br.com.bb.android.api.protocol.ActionCallback;
import br.com.bb.android.api.protocol.ProtocolAccessor;
import br.com.bb.android.api.protocol.ProtocolExecutorConfigException;
import br.com.bb.android.api.protocol.ProtocolHandler;
import br.com.bb.android.api.protocol.ProtocolNotFoundException;
import br.com.bb.android.api.segmentation.SegmentationUtil;
import br.com.bb.android.api.utils.BBDialog;
import br.com.bb.android.api.utils.StringUtil;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.Map;

import session2.ProtocolRequest;

public class OpenDialogWindowProtocolHandler<T,A extends Activity> implements ProtocolHandler<T, A> {

	private static final String TAG = OpenDialogWindowProtocolHandler.class.getSimpleName();
	
	/**
	 * Styles one dialog button by id. A window with no view for that id is skipped, so absent
	 * buttons are harmless.
	 */
	private void configDialogButtonMobile30(Context context, Dialog dialog, int buttonId){

		Button mBtn = (Button) dialog.getWindow().findViewById(buttonId);
		if(mBtn == null){
			return;
		}
		
		int textColor = SegmentationUtil.getDialogButtonTextColor(context);
		int btnColor = SegmentationUtil.getDialogButtonColor(context);
		
		mBtn.setTextColor(textColor);
		mBtn.setBackgroundColor( btnColor );
		mBtn.setTypeface(FontManager.Companion.getTypeFace(context, FontFaceType.MEDIUM));
		setMarginAndPadding(mBtn);
	}
	
	/**
	 * Applies the segmentation text colour to the platform message and title views, with the
	 * regular face for the message and the medium face for the title. These two views are used
	 * without a null check, so the dialog's content must already exist, which is why handle calls
	 * this after show().
	 */
	private void configDialogMobile30(Context context, Dialog dialog){

		int id = android.R.id.message;
		TextView mMessage = (TextView) dialog.getWindow().findViewById(id);
		mMessage.setTextColor( SegmentationUtil.getDialogTextViewColor(context) );
		mMessage.setTypeface(FontManager.Companion.getTypeFace(context, FontFaceType.REGULAR));
		
		// The title view has no public R constant, so its id is resolved by name from the android
		// package at run time.
		int titleId = context.getResources().getIdentifier("alertTitle", "id", "android");
		TextView mTitle = (TextView) dialog.getWindow().findViewById(titleId);
		mTitle.setTextColor( SegmentationUtil.getDialogTextViewColor(context) );
		mTitle.setTypeface(FontManager.Companion.getTypeFace(context, FontFaceType.MEDIUM));
		
		// button1, button2 and button3 are the platform ids of the positive, negative and neutral
		// buttons.
		configDialogButtonMobile30(context, dialog, android.R.id.button1);
		configDialogButtonMobile30(context, dialog, android.R.id.button2);
		configDialogButtonMobile30(context, dialog, android.R.id.button3);
	}
	
	/**
	 * Returns the text after the first occurrence of inicial, up to the next fim or to the end.
	 * Returns an empty string when inicial is absent. Example: for "x?titulo=Ola&mensagem=Oi" with
	 * "titulo=", the value starts at index 9 and gives "Ola". With "mensagem=" no "&" follows, so
	 * the result is "Oi".
	 */
	private String cutProtocol(String url, String inicial, String fim){
		String retorno = "";
		if(url.contains(inicial)){
			int inicio = url.indexOf(inicial)+inicial.length();
			retorno = url.substring(inicio, url.length());			
		}else{
			return retorno;
		}
		
		// fim is searched only in the tail, so a terminator earlier in the URL does not cut the
		// value.
		if(retorno.contains(fim)){
			int index = retorno.indexOf(fim);
			retorno = retorno.substring(0, index);
		}
				
		return retorno;
	}

	/**
	 * The button's layout params must be LinearLayout.LayoutParams or the cast throws. Margins are
	 * 5 raw pixels; left, top and right padding all take the current top padding, and the bottom
	 * padding is kept.
	 */
	private void setMarginAndPadding(Button button) {
		
		LinearLayout.LayoutParams lP = (LinearLayout.LayoutParams) button.getLayoutParams();
		lP.setMargins(5, 5, 5, 5);
		
		int paddingTop=button.getPaddingTop();
		button.setPadding(paddingTop,paddingTop,paddingTop,button.getPaddingBottom());
		
		button.setLayoutParams(lP);
	}

	@Override
	public void handle(final Context mContext,
			ActionCallback<T, A> callback, String recoveredProtocol,
			final Map<String, String> mParameterMap, final ProtocolRequest clientAccount) {

		try {
			// A missing key yields an empty string, so every decoded value below is non-null.
			String tituloText = cutProtocol(recoveredProtocol, "titulo=", "&");
			final String tituloTextFinal = URLDecoder.decode(tituloText, "UTF-8");

			String mensagemText = cutProtocol(recoveredProtocol, "mensagem=", "&");
			final String mensagemTextFinal = URLDecoder.decode(mensagemText, "UTF-8");

			String rotuloBotao1Text = cutProtocol(recoveredProtocol, "rotuloBotao1=", "&");
			final String textButton1Final = URLDecoder.decode(rotuloBotao1Text, "UTF-8");

			String rotuloBotao2Text = cutProtocol(recoveredProtocol, "rotuloBotao2=", "&");
			final String textButton2Final = URLDecoder.decode(rotuloBotao2Text, "UTF-8");

			// Botao 1
			String acaoBotao1 = cutProtocol(recoveredProtocol, "acaoBotao1=", "&");
			final String acaoBotao1Text = URLDecoder.decode(acaoBotao1, "UTF-8");

			// Botao 2
			String acaoBotao2 = cutProtocol(recoveredProtocol, "acaoBotao2=", "&");
			final String acaoBotao2Text = URLDecoder.decode(acaoBotao2, "UTF-8");

			// The first listener reads the first action and the second listener the second. Both
			// actions are captured as final locals so the listeners can read them after handle
			// returns.
			Dialog alerta = BBDialog.createAlertDialog(tituloTextFinal
					, mensagemTextFinal
					, textButton1Final
					, textButton2Final
					, new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
							// The dialog is dismissed before the action is resolved, so it closes
							// even when resolution fails.
							dialog.dismiss();
							if(StringUtil.isEmptyString(acaoBotao1Text)){
								//apenas fecha
							}else{
								// ProtocolAccessor supplies the handler for the action string and
								// ProtocolsConfig supplies its configured callback. The handler
								// then gets this dialog's parameter map and request unchanged.
								ProtocolAccessor<Object, BaseActivity> protocolAccessor;
								try {
									protocolAccessor = new ProtocolAccessor<Object, BaseActivity>(acaoBotao1Text, mContext);
									ProtocolHandler<Object, BaseActivity> protocolHandler = protocolAccessor.getProtocolHandler();
									Protocol protocol = ProtocolsConfig.getInstance().getProtocol(acaoBotao1Text);
									ActionCallback<Object, BaseActivity> callback = (ActionCallback<Object, BaseActivity>) protocol.getActionCallback(mContext, acaoBotao1Text); 
									protocolHandler.handle(mContext, callback, acaoBotao1Text, mParameterMap, clientAccount);
								} catch (ProtocolExecutorConfigException e) {
									// Resolution failures are only logged; the dialog has already
									// closed.
									logging.Logger.errorWithThrowable(TAG, "handle.DialogInterface.listenerBotao1.OnClickListener", e);
								} catch (InstantiationException e) {
									logging.Logger.errorWithThrowable(TAG, "handle.DialogInterface.listenerBotao1.OnClickListener", e);
								} catch (IllegalAccessException e) {
									logging.Logger.errorWithThrowable(TAG, "handle.DialogInterface.listenerBotao1.OnClickListener", e);
								} catch (ProtocolNotFoundException e) {
									logging.Logger.errorWithThrowable(TAG, "handle.DialogInterface.listenerBotao1.OnClickListener", e);
								} 
							}						
						}
					}
					, new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
							// Same flow as the first listener, driven by the second action.
							dialog.dismiss();
							if(StringUtil.isEmptyString(acaoBotao2Text)){
								//apenas fecha
							}else{
								ProtocolAccessor<Object, BaseActivity> protocolAccessor;
								try {
									protocolAccessor = new ProtocolAccessor<Object, BaseActivity>(acaoBotao2Text, mContext);
									ProtocolHandler<Object, BaseActivity> protocolHandler = protocolAccessor.getProtocolHandler();
									Protocol protocol = ProtocolsConfig.getInstance().getProtocol(acaoBotao2Text);
									ActionCallback<Object, BaseActivity> callback = (ActionCallback<Object, BaseActivity>) protocol.getActionCallback(mContext, acaoBotao2Text); 
									protocolHandler.handle(mContext, callback, acaoBotao2Text, mParameterMap, clientAccount);
								} catch (ProtocolExecutorConfigException e) {
									logging.Logger.errorWithThrowable(TAG, "handle.DialogInterface.listenerBotao1.OnClickListener", e);
								} catch (InstantiationException e) {
									logging.Logger.errorWithThrowable(TAG, "handle.DialogInterface.listenerBotao1.OnClickListener", e);
								} catch (IllegalAccessException e) {
									logging.Logger.errorWithThrowable(TAG, "handle.DialogInterface.listenerBotao1.OnClickListener", e);
								} catch (ProtocolNotFoundException e) {
									logging.Logger.errorWithThrowable(TAG, "handle.DialogInterface.listenerBotao1.OnClickListener", e);
								} 						    	 						    	 
							}
						}
					}, mContext );

			alerta.show();

			configDialogMobile30(mContext, alerta);

		} catch (UnsupportedEncodingException e) {
			// URLDecoder raises this only for an unsupported charset, and every Java platform must
			// support UTF-8. If it did run, no dialog would be shown.
			logging.Logger.errorWithThrowable(TAG, "handle", e);
		}

	}

}
