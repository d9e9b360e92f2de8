/*
 * Builds view and dialog click listeners that hand a Protocolo object to an executor chosen by
 * ProtocoloFactory from the protocol's type. Each click records the action as executing in the
 * session, validates required fields and, on success, starts a worker thread. The thread checks
 * connectivity and then calls processaProtocolo. The view listener opens no progress dialog, while
 * the dialog listener opens one unless the action starts with the "protocoloLocal" prefix.
 */
package br.com.bb.android.customs.builder.listener;

import android.content.DialogInterface;
import android.view.View;

import br.com.bb.android.Global;
import br.com.bb.android.R;
import br.com.bb.android.activity.BaseActivity;
import br.com.bb.android.barcode.Utils;
import br.com.bb.android.customs.builder.BuilderListener;
import br.com.bb.android.customs.builder.view.Protocolo;
import br.com.bb.android.factory.ProtocoloFactory;
import br.com.bb.android.service.protocolo.ProtocoloBase;
import br.com.bb.android.utils.UtilListener;

public class ProtocoloListenerImpl implements BuilderListener {
	
	/**
	 * Shared factory singleton that maps a protocol type string to its executor.
	 */
	private ProtocoloFactory factory = ProtocoloFactory.getInstance();
	private Global global = Global.getSessao();
	
	@Override
	public android.view.View.OnClickListener obterListener(final String acao, final BaseActivity activity, final Protocolo protocoloBase) {
		View.OnClickListener listenerProtocolo = new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The action is only recorded in the session. The thread receives the
				// protocoloBase object, not this string.
				global.setAcaoExecutando(acao);
				if(UtilListener.verificaObrigatorios(activity, v)) {
					new ThreadListener(activity, protocoloBase).start();
				} else{
					global.limpaAcaoExecutando();
					UtilListener.fecharDialogs();
				}
			}
			
		};
		
		return listenerProtocolo;
	}
	
	@Override
	public View.OnClickListener obterListener(String acao, BaseActivity activity) {
		return null;
	}
	
	@Override
	public android.content.DialogInterface.OnClickListener obterListenerDialog(final String acao, final BaseActivity activity, final Protocolo protocoloBase) {
		DialogInterface.OnClickListener listenerProtocolo = new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				global.setAcaoExecutando(acao);
				
				if(acao != null && !acao.startsWith(global.getParametrosApp().get("protocoloLocal"))){
					UtilListener.abrirDialog(global.getContextoAtual());
				}
				
				// The required-field check gets a null view because a dialog click has no
				// originating view.
				if(UtilListener.verificaObrigatorios(activity, null)) {
					new ThreadListener(activity, protocoloBase).start();
				} else{
					global.limpaAcaoExecutando();
					UtilListener.fecharDialogs();
				}
			}
		};
		
		return listenerProtocolo;
	}
	
	@Override
	public android.content.DialogInterface.OnClickListener obterListenerDialog(String acao, BaseActivity activity) {
		return null;
	}
	
	/**
	 * Runs the protocol on a background thread so that the executor's work stays off the UI
	 * thread.
	 */
	private class ThreadListener extends Thread{
		
		private BaseActivity activity; 
		private Protocolo protocolo;
		
		public ThreadListener(BaseActivity activity, Protocolo protocolo){
			this.activity = activity;
			this.protocolo = protocolo;
		}
		
		@Override
		public void run(){
			try {
				if(Utils.estaConectado(this.activity)) {
					// With a null protocolo the thread ends without running anything.
					if(protocolo != null) {						
						// The type string, for example "ABRIRBBCODE" from AbrirBBCode, selects
						// which executor handles the object.
						ProtocoloBase mProtocolo = factory.obterExecutor(protocolo.getTipo());
						mProtocolo.processaProtocolo(this.activity, protocolo);
					} 
				}else{
					activity.exibirErroPorThread(activity.getString(R.string.erro_nenhuma_conexao));
					global.limpaAcaoExecutando();
					UtilListener.fecharDialogs();
				}
			  
			} catch (Exception e) {
				// Any exception from the factory or the executor is printed, and the session state
				// is reset. No message is shown to the user.
				e.printStackTrace();
				global.limpaAcaoExecutando();
				UtilListener.fecharDialogs();
			}
			
		}
		
	}
	
}
