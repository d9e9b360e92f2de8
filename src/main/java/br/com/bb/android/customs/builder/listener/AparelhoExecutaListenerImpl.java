/*
 * Produces click listeners, for views and for dialog buttons, that run a screen action at most
 * once at a time. Both listeners drop the tap when a progress dialog is running or when Global
 * already marks the same action as running. Otherwise they mark the action and open the progress
 * dialog. An action already in Global's executed list makes the current activity return its
 * selection data as a result and finish. Any other action has its required fields checked, and
 * then ThreadListener parses and processes it in the background and stores the request parameters
 * in Global.
 */
package br.com.bb.android.customs.builder.listener;

import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;

import br.com.bb.android.AcaoParse;
import br.com.bb.android.Global;
import br.com.bb.android.R;
import br.com.bb.android.activity.BaseActivity;
import br.com.bb.android.customs.builder.BuilderListener;
import br.com.bb.android.customs.builder.view.Protocolo;
import br.com.bb.android.exception.BaseException;
import br.com.bb.android.service.AcaoParseService;
import br.com.bb.android.utils.UtilListener;

import java.util.List;

import org.apache.http.message.BasicNameValuePair;

public class AparelhoExecutaListenerImpl implements BuilderListener {

	/**
	 * One service per listener factory, shared by every ThreadListener it starts.
	 */
	private AcaoParseService acaoParseService = new AcaoParseService();
	private Global global = Global.getSessao();
	
	public AparelhoExecutaListenerImpl() {
		super();
	}

	/*
	 * (non-Javadoc)
	 * @see br.com.bb.android.customs.builder.BuilderListener#obterListener(java.lang.String, br.com.bb.android.activity.BaseActivity)
	 */
	public View.OnClickListener obterListener(final String acao, final BaseActivity activity) {
		View.OnClickListener confirmarListener = new View.OnClickListener() {
			public void onClick(final View v) {
				// This is the double-tap guard. A second tap with the same acao while it is still
				// marked returns at once, and a different acao proceeds only when no progress
				// dialog is running.
				if(UtilListener.progressDialogEmExecucao() || estaExecutando(acao))
					return;
				
				// The action is marked before any other work so that a quick second tap is
				// rejected by estaExecutando.
				global.setAcaoExecutando(acao);
				UtilListener.abrirDialog(activity);
				
				if (isAcaoExecutada(acao)) {
					global.setRetornando(true);
					global.setAcaoAtual(acao);
					// The result is set on Global's current context rather than on the activity
					// passed in. The selection container goes in as a parcelable under
					// "entradaTelaLocal" with result code R.id.result_entrada_tela_local.
					BaseActivity baseActivity = (BaseActivity) global.getContextoAtual();
					Intent data = baseActivity.getIntent();
					data.putExtra("entradaTelaLocal", baseActivity.getConteinerCaixaSelecao().convertToParceable());
					baseActivity.setResult(R.id.result_entrada_tela_local, data);
					baseActivity.finish();
				} else {
					if (UtilListener.verificaObrigatorios(activity, v)) {
						new ThreadListener(activity, acao).start();
					} else {
						// When required fields fail, the mark is cleared and the dialogs are
						// closed so the same action can be tapped again.
						global.limpaAcaoExecutando();
						UtilListener.fecharDialogs();
					}
				}
			}
		};
		return confirmarListener;
	}
	
	/**
	 * @param acao
	 * @return
	 */
	private boolean isAcaoExecutada(final String acao) {
		// True when acao is in Global's list of executed actions.
		return global.getAcoesExecutadas().contains(acao);
	}
	
	/**
	 * @param acao
	 * @return
	 */
	private boolean estaExecutando(final String acao) {
		// A null acao never counts as running.
		return acao != null && acao.equals(global.getAcaoExecutando());
	}

	/*
	 * (non-Javadoc)
	 * @see br.com.bb.android.customs.builder.BuilderListener#obterListenerDialog(java.lang.String, br.com.bb.android.activity.BaseActivity)
	 */
	public DialogInterface.OnClickListener obterListenerDialog(final String acao, final BaseActivity activity) {
		DialogInterface.OnClickListener confirmarListener = new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				// This guard and the steps after it match the view listener, except that
				// verificaObrigatorios receives null instead of a view.
				if(UtilListener.progressDialogEmExecucao() || estaExecutando(acao))
					return;
				
				global.setAcaoExecutando(acao);
				UtilListener.abrirDialog(activity);
				
				if (isAcaoExecutada(acao)) {
					global.setRetornando(true);
					global.setAcaoAtual(acao);
					BaseActivity baseActivity = (BaseActivity) global.getContextoAtual();
					Intent data = baseActivity.getIntent();
					data.putExtra("entradaTelaLocal", baseActivity.getConteinerCaixaSelecao().convertToParceable());
					baseActivity.setResult(R.id.result_entrada_tela_local, data);
					baseActivity.finish();
				} else {
					if (UtilListener.verificaObrigatorios(activity, null)) {
						new ThreadListener(activity, acao).start();
					} else {
						global.limpaAcaoExecutando();
						UtilListener.fecharDialogs();
					}
				}
			}
		};
		return confirmarListener;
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
	 * Background worker for one action; only its error path clears the running mark.
	 */
	private class ThreadListener extends Thread {
		
		private BaseActivity activity;
		private String acao;

		/**
		 * @param activity
		 * @param acao
		 */
		public ThreadListener(final BaseActivity activity, final String acao) {
			this.activity = activity;
			this.acao = acao;
		}

		/*
		 * (non-Javadoc)
		 * @see java.lang.Thread#run()
		 */
		public void run() {
			try {
				// The action is parsed, then processed against the activity, and only after that
				// are the parameters built. The parameters are stored under "parametros", the key
				// that LogarListenerImpl reads back for OpcaoTimeoutActivity.
				AcaoParse acaoParse = acaoParseService.parseAcao(acao);
				acaoParseService.processarAcao(acaoParse, activity);
				List<BasicNameValuePair> params = UtilListener.montaParametros(activity);
				global.setAtributo("parametros", params);
			} catch (BaseException e) {
				activity.exibirErroPorThread(e.getDescricao());
				// On error the dialogs are closed and the running mark set by the listener is
				// cleared so the user can tap again.
				global.limpaAcaoExecutando();
				UtilListener.fecharDialogs();
			}
		}
	}
}
