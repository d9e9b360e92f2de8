/*
 * Builds click listeners, for views and for dialog buttons, that navigate to an action string. A
 * click is ignored while a progress dialog is running or while the same action is already recorded
 * as executing in the global session. Otherwise the handler records the action and opens a
 * progress dialog unless the action starts with the "protocoloLocal" prefix. It then validates
 * required fields and starts a worker thread, which checks connectivity and calls navega. The
 * early-exit, no-connection and BaseException paths clear the executing action and close dialogs,
 * so a later click on that action is accepted again.
 */
package br.com.bb.android.customs.builder.listener;

import android.app.Activity;
import android.content.DialogInterface;
import android.view.View;

import br.com.bb.android.Global;
import br.com.bb.android.R;
import br.com.bb.android.activity.BaseActivity;
import br.com.bb.android.barcode.Utils;
import br.com.bb.android.customs.BBView;
import br.com.bb.android.customs.builder.BuilderListener;
import br.com.bb.android.customs.builder.view.Protocolo;
import br.com.bb.android.eventos.GerenciadorEventos;
import br.com.bb.android.exception.BaseException;
import br.com.bb.android.exception.RenderException;
import br.com.bb.android.service.NavegadorService;
import br.com.bb.android.utils.UtilListener;
import br.com.bb.android.utils.UtilString;

import java.util.List;
import java.util.concurrent.ExecutionException;

import org.apache.http.message.BasicNameValuePair;

public class NavegarListenerImpl implements BuilderListener {

	/**
	 * Session singleton read and written by every listener. It holds the executing action, the app
	 * parameters and the current context used for dialogs.
	 */
	private Global global = Global.getSessao();

	private GerenciadorEventos gerenciadorEventos = GerenciadorEventos.getInstance();

	@Override
	public View.OnClickListener obterListener(final String acao, final BaseActivity activity) {
		View.OnClickListener navegaListener = new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Double-tap guard. A repeat click on an action still marked as executing does
				// nothing, and any click is dropped while a progress dialog is showing.
				if(!UtilListener.progressDialogEmExecucao() && !estaExecutando(acao)){

					// Recorded before any work starts, so estaExecutando rejects repeats until
					// some path calls limpaAcaoExecutando.
					global.setAcaoExecutando(acao);
					
					if(acao != null && !acao.startsWith(global.getParametrosApp().get("protocoloLocal"))){
						UtilListener.abrirDialog(global.getContextoAtual());
					}

					// A null or empty action, or a failed required-field check, falls through to
					// the view's event, if it has one.
					if (!UtilString.isNullOrEmpty(acao) && UtilListener.verificaObrigatorios(activity, v)){
						// Runs on a separate thread because navega blocks on the service's get().
						new ThreadListener(activity, acao).start();
					} else if(temEvento(v)) {
						gerenciadorEventos.executarEvento(((BBView)v).getEvento());
						global.limpaAcaoExecutando();
						UtilListener.fecharDialogs();
					}else{
						global.limpaAcaoExecutando();
						UtilListener.fecharDialogs();
					}
				}
			}
		};

		return navegaListener;
	}

	private boolean temEvento(View v) {
		return v instanceof BBView && !UtilString.isNullOrEmpty(((BBView)v).getEvento());
	}

	/**
	 * Worker that runs navega off the UI thread and reports errors back through the activity's
	 * exibirErroPorThread.
	 */
	private class ThreadListener extends Thread{

		private BaseActivity activity;
		private String acao;

		public ThreadListener(BaseActivity activity, String acao){
			this.activity = activity;
			this.acao = acao;
		}

		@Override
		public void run(){
			try{
				// Ações NFC não dependem de conexão
				if(Utils.estaConectado(activity) || acao.contains("nfc:")){
					navega(activity, acao);
				}else{
					// Without a connection, a non-NFC action shows the no-connection message and
					// resets the session state.
					activity.exibirErroPorThread(activity.getString(R.string.erro_nenhuma_conexao));
					global.limpaAcaoExecutando();
					UtilListener.fecharDialogs();
				}
			}catch(BaseException e){
				// A BaseException from navega resets the state before the error description is
				// shown.
				global.limpaAcaoExecutando();
				UtilListener.fecharDialogs();
				activity.exibirErroPorThread(e.getDescricao());
			}
			catch (InterruptedException e){
				e.printStackTrace();
			}
			catch (ExecutionException e){
				e.printStackTrace();
			}

		}

	}

	/**
	 * Builds parameters from the activity and merges the session attributes into them. For the two
	 * NFC actions it appends those parameters to the action string. It then runs a
	 * NavegadorService and waits on get(), which rethrows service failures as ExecutionException.
	 */
	public void navega(Activity activity,String acao) throws RenderException, InterruptedException, ExecutionException{

		List<BasicNameValuePair> params = UtilListener.montaParametros(activity);
		global.concatenaAtributoParams(params);

		// Only an exact, case-insensitive match starts a query with "?". Any action that merely
		// contains "nfc:executaTransacao" gets the parameters appended after "&" instead.
		if (acao.equalsIgnoreCase("nfc:abrirTelaTransacoes")){
			acao += "?" +UtilListener.concatenaParametrosNFC(params);
		} else if (acao.contains("nfc:executaTransacao")){
			acao += "&"+UtilListener.concatenaParametrosNFC(params);
		} 
		NavegadorService navegadorService = new NavegadorService(activity, acao);
		navegadorService.execute();
		navegadorService.get();	
	} 

	private boolean estaExecutando(String acao) {
		// A null action never counts as executing.
		return (acao != null && acao.equals(global.getAcaoExecutando()));
	}

	private boolean isAcaoExecutada(String acao) {
		// True only for a local action that is already in the session's collection of executed
		// actions.
		return isAcaoLocal(acao) && global.getAcoesExecutadas().contains(acao);
	}

	private boolean isAcaoLocal(String acao) {
		// Unlike the click handlers' startsWith test, this matches the local-protocol value
		// anywhere in the action. A null action gives false.
		return (acao != null && acao.contains((CharSequence) global.getParametrosApp().get("protocoloLocal")));
	}

	@Override
	public View.OnClickListener obterListener(String acao, BaseActivity activity,
			Protocolo protocoloBase) {
		return null;
	}

	/**
	 * Same flow as the view listener, except that required fields are checked with a null view and
	 * there is no event fallback.
	 */
	@Override
	public android.content.DialogInterface.OnClickListener obterListenerDialog(
			final String acao, final BaseActivity activity) {
		android.content.DialogInterface.OnClickListener navegaListener = new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				if(!UtilListener.progressDialogEmExecucao() && !estaExecutando(acao)){

					global.setAcaoExecutando(acao);
					
					if(acao != null && !acao.startsWith(global.getParametrosApp().get("protocoloLocal"))){
						UtilListener.abrirDialog(global.getContextoAtual());
					}

					if (!UtilString.isNullOrEmpty(acao) && UtilListener.verificaObrigatorios(activity, null)){
						new ThreadListener(activity, acao).start();
					} else{
						global.limpaAcaoExecutando();
						UtilListener.fecharDialogs();
					}
				}
			}
		};

		return navegaListener;
	}

	@Override
	public android.content.DialogInterface.OnClickListener obterListenerDialog(
			String acao, BaseActivity activity, Protocolo protocoloBase) {
		return null;
	}

}
