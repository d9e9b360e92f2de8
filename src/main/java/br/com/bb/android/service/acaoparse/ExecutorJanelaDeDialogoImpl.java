/*
 * Shows a modal alert built from the action's parameters: a title, a message and one or two
 * buttons whose click handlers come from ListenerFactory, keyed by the acaoBotao1 and acaoBotao2
 * strings. Every parameter is decoded with UtilString.removeEncode on the calling thread. The
 * dialog itself is built and shown inside a Runnable posted to the activity's UI thread. The
 * second button is added only when quantidadeDeBotoes finds a second label, and the dialog is made
 * non-cancelable with a key listener that consumes every key, so the buttons are the only way to
 * close it.
 */
package br.com.bb.android.service.acaoparse;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.KeyEvent;

import br.com.bb.android.AcaoParse;
import br.com.bb.android.activity.BaseActivity;
import br.com.bb.android.exception.BaseException;
import br.com.bb.android.factory.ListenerFactory;
import br.com.bb.android.json.AtributoJSON;
import br.com.bb.android.service.ExecutorAcao;
import br.com.bb.android.utils.UtilListener;
import br.com.bb.android.utils.UtilString;

/**
 * Executor que exibe uma janela de dialogo com um ou dois botoes.
 */
public class ExecutorJanelaDeDialogoImpl extends ExecutorBase implements ExecutorAcao {
	/**
	 * Parameter keys come from the AtributoJSON constants; they are resolved once when the class
	 * loads and are shared by every instance.
	 */
	private static String MENSAGEM = AtributoJSON.mensagem.toString();
	private static String TITULO = AtributoJSON.titulo.toString();
	private static ListenerFactory listenerFactory = ListenerFactory.getInstancia();

	/* (non-Javadoc)
	 * @see br.com.bb.android.service.ExecutorAcao#processarAcao(br.com.bb.android.AcaoParse, android.app.Activity)
	 */
	@Override
	public void processarAcao(final AcaoParse acaoParse, final Activity activity) throws BaseException {

		final String txtRotuloBotao1 = UtilString.removeEncode(acaoParse.obterParametro("rotuloBotao1"));
		final String txtTitulo = UtilString.removeEncode(acaoParse.obterParametro(TITULO));
		final String txtMensagem = UtilString.removeEncode(acaoParse.obterParametro(MENSAGEM));
		final String txtRotuloBotao2 = UtilString.removeEncode(acaoParse.obterParametro("rotuloBotao2"));

		final String acaoBotao1 = UtilString.removeEncode(acaoParse.obterParametro("acaoBotao1"));
		final String acaoBotao2 = UtilString.removeEncode(acaoParse.obterParametro("acaoBotao2"));

		if (acaoParse != null) {
			activity.runOnUiThread(new Runnable() {			
				
				@Override
				public void run() {
					
					// Exibe o dialog
					AlertDialog janelaDialogo = new AlertDialog.Builder(activity).create();
					// Both listener lookups below cast the activity to BaseActivity, so any other
					// Activity type fails with ClassCastException inside this Runnable.
					janelaDialogo.setTitle(txtTitulo);
					janelaDialogo.setMessage(txtMensagem);
					
					// Botao 1
					DialogInterface.OnClickListener listenerBotao1 = listenerFactory.obterListenerDialog(acaoBotao1, (BaseActivity) activity);
					janelaDialogo.setButton(txtRotuloBotao1, listenerBotao1);

					// Together with the key listener, this blocks closing by touch or by the back
					// key.
					janelaDialogo.setCancelable(false);
					
					// Botao 2
					if (quantidadeDeBotoes(acaoParse) == 2) {
						DialogInterface.OnClickListener listenerBotao2 = listenerFactory.obterListenerDialog(acaoBotao2, (BaseActivity) activity);
						janelaDialogo.setButton2(txtRotuloBotao2, listenerBotao2);
					}
					
					
					// mata o evento do botao voltar
					janelaDialogo.setOnKeyListener(new ListenerOnKey()); 
					janelaDialogo.show();
				}
			});
			// This call runs on the calling thread; when that is not the UI thread, it may run
			// before the posted dialog is shown.
			UtilListener.fecharDialogs();
		}
	}

	/**
	 * Reads the raw, undecoded rotuloBotao2 value, so a null or "" label gives 1 and a label such
	 * as "Cancelar" gives 2.
	 */
	private int quantidadeDeBotoes(AcaoParse acaoParse) {
		int quantidadeDeBotoes = 1;
		String rotuloBotão2 = acaoParse.obterParametro("rotuloBotao2");
		if (rotuloBotão2 != null && !rotuloBotão2.equals("")) {
			quantidadeDeBotoes = 2;
		}
		return quantidadeDeBotoes;
	}


	private class ListenerOnKey implements DialogInterface.OnKeyListener {
		@Override
		public boolean onKey(final DialogInterface dialog, final int keyCode, final KeyEvent event) {
			// Returning true marks every key event as handled, so the back key never reaches the
			// dialog.
			return true;
		}
	}
}
