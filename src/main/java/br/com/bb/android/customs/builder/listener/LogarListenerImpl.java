/*
 * Produces click listeners that start a navigation request for an action. Each listener checks
 * that no progress dialog is running, opens one and verifies the required fields, and then hands
 * off to a worker thread. The worker calls innerOnClickNavegaListener, which needs a connection.
 * It tries GCM registration, refreshes the Seguranca object in Global and stores the request
 * parameters under "parametros" before starting NavegadorService. Unlike
 * AparelhoExecutaListenerImpl there is no per-action running mark; the view listener instead
 * disables the tapped view until its worker finishes.
 */
package br.com.bb.android.customs.builder.listener;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.telephony.TelephonyManager;
import android.view.View;

import br.com.bb.android.Global;
import br.com.bb.android.R;
import br.com.bb.android.activity.BaseActivity;
import br.com.bb.android.activity.utils.OpcaoTimeoutActivity;
import br.com.bb.android.barcode.Utils;
import br.com.bb.android.customs.builder.BuilderListener;
import br.com.bb.android.customs.builder.view.Protocolo;
import br.com.bb.android.exception.BaseException;
import br.com.bb.android.exception.ConectorException;
import br.com.bb.android.exception.RenderException;
import br.com.bb.android.service.NavegadorService;
import br.com.bb.android.service.Seguranca;
import br.com.bb.android.utils.Logger;
import br.com.bb.android.utils.UtilListener;

import com.google.android.gcm.GCMRegistrar;

import java.util.List;

import org.apache.http.message.BasicNameValuePair;

public class LogarListenerImpl implements BuilderListener {

	/**
	 * Shared session; it holds app parameters, the Seguranca object and the "parametros" list used
	 * by this class.
	 */
	private Global global = Global.getSessao();
	
	public LogarListenerImpl() {
		super();
	}

	/*
	 * (non-Javadoc)
	 * @see br.com.bb.android.customs.builder.BuilderListener#obterListener(java.lang.String, br.com.bb.android.activity.BaseActivity)
	 */
	public View.OnClickListener obterListener(final String acao, final BaseActivity activity) {
		View.OnClickListener navegaListener = new View.OnClickListener() {

			public void onClick(final View v) {
				// The only guard against repeated taps is a running progress dialog; the same
				// action is not tracked.
				if (!UtilListener.progressDialogEmExecucao()) {
					UtilListener.abrirDialog(activity);
					// The view is disabled for the duration of the request. It is re-enabled below
					// when validation fails, or in ThreadListener's finally block.
					v.setClickable(false);
					if (UtilListener.verificaObrigatorios(activity, v)) {
						new ThreadListener(activity, v, acao).start();
					} else {
						UtilListener.fecharDialogs();
						v.setClickable(true);
					}
				}
			}
		};
		return navegaListener;
	}

	/**
	 * @param v
	 * @param activity
	 * @param acao
	 * @throws ConectorException
	 * @throws RenderException
	 */
	private void innerOnClickNavegaListener(final View v, final Activity activity, final String acao) throws ConectorException, RenderException {
		// Without a connection nothing is sent and an error message is shown through the
		// BaseActivity cast.
		if (Utils.estaConectado(activity)) {

			// Obtém automaticamente o ID de registro gerado durante o registro
			// com o GCM
			try {
				// Any exception from the GCM calls is caught and only logged, so navigation
				// continues without push registration.
				GCMRegistrar.checkDevice(activity);
				GCMRegistrar.checkManifest(activity);
				
				if ("".equals(GCMRegistrar.getRegistrationId(activity))) {
					// The GCM sender id is read from Global's app parameters under "pushSenderId".
					GCMRegistrar.register(activity, global.getParametrosApp().get("pushSenderId"));
				}
				
			} catch (Exception e) {
				Logger.getInstancia().erro(activity.getString(R.string.erro), activity.getString(R.string.aparelho_notificacao));
			}

			// atualizaSegurancaASessaoGlobal checks the connection again by itself before building
			// Seguranca.
			atualizaSegurancaASessaoGlobal(activity);

			List<BasicNameValuePair> params = UtilListener.montaParametros(activity);
			// On OpcaoTimeoutActivity, a list already stored in Global replaces the one just
			// built. It is written back unchanged, so the earlier request's parameters are reused.
			if (activity instanceof OpcaoTimeoutActivity && global.getAtributo("parametros") != null) {
				params = (List<BasicNameValuePair>) global.getAtributo("parametros");
			}
			global.setAtributo("parametros", params);
			// The request for acao runs through NavegadorService with the parameters stored just
			// above in Global.
			new NavegadorService(activity, acao).execute(new Void[]{null, null});
		} else {
			BaseActivity baseActivity = (BaseActivity)activity;
			baseActivity.exibirErroPorThread(activity.getString(R.string.erro_nenhuma_conexao));
		}							

	}

	/**
	 * @param activity
	 */
	private void atualizaSegurancaASessaoGlobal(final Activity activity) {
		if (Utils.estaConectado(activity)) {
			// A new Seguranca is built from the telephony system service and the activity, and it
			// replaces the one held in Global.
			global.setSeguranca(new Seguranca((TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE), activity));
		}
	}

	/*
	 * (non-Javadoc)
	 * @see br.com.bb.android.customs.builder.BuilderListener#obterListenerDialog(java.lang.String, br.com.bb.android.activity.BaseActivity)
	 */
	public DialogInterface.OnClickListener obterListenerDialog(final String acao, final BaseActivity activity) {
		DialogInterface.OnClickListener navegaListener = new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				// The dialog version has no view to disable; otherwise it follows the same check,
				// dialog and validation steps.
				if (!UtilListener.progressDialogEmExecucao()) {
					UtilListener.abrirDialog(activity);
					if (UtilListener.verificaObrigatorios(activity, null)) {
						new ThreadListenerDialog(activity, acao).start();
					} else {
						UtilListener.fecharDialogs();
					}
				}
			}
		};
		return navegaListener;
	}

	/* (non-Javadoc)
	 * @see br.com.bb.android.customs.builder.BuilderListener#obterListenerDialog(java.lang.String, br.com.bb.android.activity.BaseActivity, br.com.bb.android.customs.builder.view.Protocolo)
	 */
	@Override
	public DialogInterface.OnClickListener obterListenerDialog(String acao, BaseActivity activity, Protocolo protocoloBase) {
		return null;
	}

	/* (non-Javadoc)
	 * @see br.com.bb.android.customs.builder.BuilderListener#obterListener(java.lang.String, br.com.bb.android.activity.BaseActivity, br.com.bb.android.customs.builder.view.Protocolo)
	 */
	@Override
	public View.OnClickListener obterListener(String acao, BaseActivity activity, Protocolo protocoloBase) {
		return null;
	}
	
	/**
	 * Worker for the view listener; it carries the view so it can re-enable it.
	 */
	private class ThreadListener extends Thread {

		private BaseActivity activity;
		private View v;
		private String acao;

		/**
		 * @param activity
		 * @param v
		 * @param acao
		 */
		public ThreadListener(final BaseActivity activity, final View v, final String acao) {
			this.activity = activity;
			this.v = v;
			this.acao = acao;
		}

		/*
		 * (non-Javadoc)
		 * @see java.lang.Thread#run()
		 */
		public void run() {
			try {
				innerOnClickNavegaListener(v, activity, acao);
			} catch (BaseException e) {
				activity.exibirErroPorThread(e.getDescricao());
				// Dialogs are closed here only on error.
				UtilListener.fecharDialogs();
			} finally {
				// The view is re-enabled on both success and failure.
				v.setClickable(true);
			}
		}
	}

	private class ThreadListenerDialog extends Thread {

		private BaseActivity activity;
		private String acao;

		/**
		 * @param activity
		 * @param acao
		 */
		public ThreadListenerDialog(final BaseActivity activity, final String acao) {
			this.activity = activity;
			this.acao = acao;
		}

		/*
		 * (non-Javadoc)
		 * @see java.lang.Thread#run()
		 */
		public void run() {
			try {

				// No view exists for a dialog button, so null is passed; the dialogs are closed
				// only when an error is caught.
				innerOnClickNavegaListener(null, activity, acao);
			} catch (BaseException e) {
				activity.exibirErroPorThread(e.getDescricao());
				UtilListener.fecharDialogs();
			}
		}
	}
}
