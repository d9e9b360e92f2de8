/*
 * Builds the AlertDialogs shown during the BBCode flow, one for each DialogMessages constant, each
 * inflated from a layout and given a resource message. Callers pass the constant's ordinal to
 * getDialog(int), which maps it back with fromInteger and switches on it. Button handlers act
 * through a BBCodeControlerListener, mostly to reopen the camera; the re-registration dialog
 * instead clears the stored keys and fires the configuration-changed callback. The listener and
 * callbacks are injected through setters after construction and are read only when a button is
 * clicked.
 */
package br.com.bb.android.bbcode;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import br.com.bb.android.R;
import br.com.bb.android.api.protocol.ActionCallback;
import br.com.bb.android.bbcode.controller.BBCodeService;

import app.http2.ViewHelper;

public class BBCodeDialogFactory {

	/**
	 * Dialog kinds; the ordinal is the integer getDialog() takes, so ERROR_INTEGRITY is 0 and
	 * ERROR_TO_READ is 9.
	 */
	public enum DialogMessages {
		ERROR_INTEGRITY, 
		ERROR_DECODE, 
		RE_REGISTER, 
		FIRST_STEP_DONE, 
		ERRO_ON_OBTAIN_K1,
		ERRO_ON_OBTAIN_K2,
		INVALID_TRANSACTION,
		ERROR_SAME_KEY,
		REGISTER_DONE,
		ERROR_TO_READ
		;
		
		public static DialogMessages fromInteger(int x) {
	        // An integer outside 0..9 throws ArrayIndexOutOfBoundsException; reordering the
	        // constants changes which dialog each integer selects.
	        return values()[x];
	    }
	}
	
	private ActionCallback<String, Activity> mConfigurationChangedActionCallback;
	private Activity mActivity;
	
	private ActionCallback<String, Activity> mBBCodeEndActionCallback;
	private BBCodeControlerListener mBBCodeControlerListener;

	public BBCodeDialogFactory(Activity activity) {
		this.mActivity = activity;
	}

	/**
	 * Each call creates a new BBCodeService and loads the activity's keys into it before returning
	 * it.
	 */
	private BBCodeService getBBCodeService(){
		BBCodeService service = new BBCodeService();
		service.carregaChaves(mActivity);
		return service;
	}
	
	/**
	 * Builds a new dialog on every call without showing it, so the caller must show it. For
	 * example, getDialog(2) maps to RE_REGISTER.
	 */
	public Dialog getDialog(int mensagem) {
	    
		DialogMessages message = DialogMessages.fromInteger(mensagem);
 		switch (message) {
		// Re-registration prompt: yes dismisses the dialog, clears the stored keys and notifies
		// the configuration-changed callback with null; no only dismisses.
		case RE_REGISTER:
			View view = LayoutInflater.from(mActivity).inflate(
					R.layout.bbcode_re_register, null);
			return new AlertDialog.Builder(mActivity)
					.setView(view)
					.setPositiveButton(
							mActivity.getString(R.string.app_lbl_btn_sim),
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									dialog.dismiss();
									// The callback runs only after limparChaves has returned.
									getBBCodeService().limparChaves(mActivity);
									if (mConfigurationChangedActionCallback != null) {
										mConfigurationChangedActionCallback
												.actionDone(null);
									}
								}
							})
					.setNegativeButton(
							mActivity.getString(R.string.app_lbl_btn_nao),
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									dialog.dismiss();

								}
							}).create();
		// The integrity error shows the app_bbcode_erro_decode_token message. Its own layout
		// button, not a dialog button, dismisses it and reopens the camera when a listener is set.
		case ERROR_INTEGRITY:
			view = LayoutInflater.from(mActivity).inflate(
					R.layout.erros_bbcode, null);
			TextView textError = (TextView) view.findViewById(R.id.txtErro);
			textError.setText(mActivity
					.getString(R.string.app_bbcode_erro_decode_token));
			Button buttonError = (Button) view.findViewById(R.id.btnErro);
			// The dialog is built before the click listener so the listener can capture and
			// dismiss it. The dialog stays cancelable, and cancelling it with back skips
			// openCamera.
			final AlertDialog dialog = new AlertDialog.Builder(mActivity)
					.setView(view).create();

			ViewHelper.setOnClickListener(buttonError,
					new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							dialog.dismiss();
							if(mBBCodeControlerListener != null)
								mBBCodeControlerListener.openCamera();
						}
					});

			return dialog;
		// Non-cancelable, so only the OK button closes it, and that button reopens the camera.
		case INVALID_TRANSACTION:
			view = LayoutInflater.from(mActivity).inflate(
					R.layout.bbcode_confirmacao, null);
			textError = (TextView) view.findViewById(R.id.txtErro);
			textError.setText(mActivity.getString(R.string.app_bbcode_transacao_invalida));
			return new AlertDialog.Builder(mActivity)
					.setView(view)
					.setCancelable(false)
					.setPositiveButton(
							mActivity.getString(R.string.coder_ok),
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									mBBCodeControlerListener.openCamera();
								}
							}).create();
		// Same layout and button handling as ERROR_INTEGRITY, but with the app_bbcode_erroHmac
		// message.
		case ERROR_DECODE:
			view = LayoutInflater.from(mActivity).inflate(
					R.layout.erros_bbcode, null);
			textError = (TextView) view.findViewById(R.id.txtErro);
			textError.setText(R.string.app_bbcode_erroHmac);
			buttonError = (Button) view.findViewById(R.id.btnErro);
			final AlertDialog 	confirmDialog = new AlertDialog.Builder(mActivity)
					.setView(view).create();
			ViewHelper.setOnClickListener(buttonError,
					new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							confirmDialog.dismiss();
							if(mBBCodeControlerListener != null)
								mBBCodeControlerListener.openCamera();
						}
					});

			return confirmDialog;
		// Same pattern for a reading failure, with the app_bbcode_erro_leitura message.
		case ERROR_TO_READ:
			view = LayoutInflater.from(mActivity).inflate(
					R.layout.erros_bbcode, null);
			textError = (TextView) view.findViewById(R.id.txtErro);
			textError.setText(R.string.app_bbcode_erro_leitura);
			buttonError = (Button) view.findViewById(R.id.btnErro);
			final AlertDialog readErrorDialog = new AlertDialog.Builder(mActivity)
					.setView(view).create();
			ViewHelper.setOnClickListener(buttonError,
					new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							readErrorDialog.dismiss();
							if(mBBCodeControlerListener != null)
								mBBCodeControlerListener.openCamera();
						}
					});

			return readErrorDialog;
		// Informational dialog after the first key step; OK only dismisses it, and the flow does
		// not go on to the camera.
		case FIRST_STEP_DONE:
			view = LayoutInflater.from(mActivity).inflate(
					R.layout.bbcode_confirmacao, null);
			textError = (TextView) view.findViewById(R.id.txtErro);
			textError.setText(R.string.app_bbcode_apos_cadastro_primeira_chave);
			return new AlertDialog.Builder(mActivity)
					.setView(view)
					.setPositiveButton(
							mActivity.getString(R.string.coder_ok),
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									dialog.dismiss();
								}
							}).create();
		// Same as FIRST_STEP_DONE, with the app_bbcode_segundo_passo message.
		case ERROR_SAME_KEY:
			view = LayoutInflater.from(mActivity).inflate(
					R.layout.bbcode_confirmacao, null);
			textError = (TextView) view.findViewById(R.id.txtErro);
			textError.setText(R.string.app_bbcode_segundo_passo);
			return new AlertDialog.Builder(mActivity)
					.setView(view)
					.setPositiveButton(
							mActivity.getString(R.string.coder_ok),
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									dialog.dismiss();
								}
							}).create();
		// K1 and K2 failures show the same app_bbcode_chave_tamanho_invalido message in
		// non-cancelable dialogs whose OK button dismisses them and reopens the camera.
		case ERRO_ON_OBTAIN_K1:
			view = LayoutInflater.from(mActivity).inflate(
					R.layout.bbcode_confirmacao, null);
			textError = (TextView) view.findViewById(R.id.txtErro);
			textError.setText(R.string.app_bbcode_chave_tamanho_invalido);
			AlertDialog confirm = new AlertDialog.Builder(mActivity)
					.setView(view)
					.setPositiveButton(
							mActivity.getString(R.string.coder_ok),
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									dialog.dismiss();
									if (mBBCodeControlerListener != null)
										mBBCodeControlerListener.openCamera();
								}
							}).setCancelable(false).create();
			
			return confirm;
		case ERRO_ON_OBTAIN_K2:
			view = LayoutInflater.from(mActivity).inflate(
					R.layout.bbcode_confirmacao, null);
			textError = (TextView) view.findViewById(R.id.txtErro);
			textError.setText(R.string.app_bbcode_chave_tamanho_invalido);
			return new AlertDialog.Builder(mActivity).setView(view)
					.setPositiveButton(
							mActivity.getString(R.string.coder_ok),
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									dialog.dismiss();
									mBBCodeControlerListener.openCamera();
								}
							}).setCancelable(false).create();
		// Registration success dialog: non-cancelable, and OK dismisses it and reopens the camera.
		case REGISTER_DONE:
			view = LayoutInflater.from(mActivity).inflate(
					R.layout.bbcode_confirmacao, null);
			textError = (TextView) view.findViewById(R.id.txtErro);
			textError.setText(R.string.app_bbcode_chave_cadastrada_com_sucesso);
			confirm = new AlertDialog.Builder(mActivity)
					.setView(view)
					.setPositiveButton(
							mActivity.getString(R.string.coder_ok),
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									dialog.dismiss();
									mBBCodeControlerListener.openCamera();
								}
							}).setCancelable(false).create();
			return confirm;
		// Reached only if a constant is added without a matching case; every current constant
		// returns earlier.
		default:
			return null;

		}

	}

	/**
	 * Listener used by the button handlers. It is read at click time, so it can be set after
	 * getDialog().
	 */
	public void setBBCodeControlerListener(
			BBCodeControlerListener mBBCodeControlerListener) {
		this.mBBCodeControlerListener = mBBCodeControlerListener;
	}
	
	public void setBBCodeEndActionCallback(
			ActionCallback<String, Activity> actionCallback) {
		this.mBBCodeEndActionCallback = actionCallback;
	}

	/**
	 * Callback fired by the RE_REGISTER yes button after the keys are cleared.
	 */
	public void setConfigurationChangedActionCallback(
			ActionCallback<String, Activity> actionCallback) {
		this.mConfigurationChangedActionCallback = actionCallback;
	}

}
