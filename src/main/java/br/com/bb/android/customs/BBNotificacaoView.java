/*
 * Row for one Notificacao that acts as its own click listener. A click on an ImageView asks for
 * confirmation, then deletes the notification from the status bar, the DAO and the session's shown
 * list. Any other click adds the notification's push data to the session parameters and navigates
 * to its URL. The notificacao must be set before any click, since both paths dereference it.
 */
package br.com.bb.android.customs;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import br.com.bb.android.Global;
import br.com.bb.android.R;
import br.com.bb.android.activity.TelaListaNotificacaoActivity;
import br.com.bb.android.dao.NotificacaoDAO;
import br.com.bb.android.dto.Notificacao;
import br.com.bb.android.service.NavegadorService;
import br.com.bb.android.utils.Logger;
import br.com.bb.android.utils.UtilListener;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;

public class BBNotificacaoView extends RelativeLayout implements View.OnClickListener 
{
	private Notificacao notificacao;
	
	public BBNotificacaoView(Context context){
		super(context);
	}

	public BBNotificacaoView(Context context, AttributeSet attrs){
		super(context, attrs);
	}

	public Notificacao getNotificacao() {
		return notificacao;
	}

	public void setNotificacao(Notificacao notificacao) {
		this.notificacao = notificacao;
	}

	@Override
	public void onClick(View v) {
		
		if(v instanceof ImageView){
			
			// Without an Activity context nothing happens, because the dialog is posted through
			// runOnUiThread.
			if(getContext() instanceof Activity){
				
				((Activity)getContext()).runOnUiThread(new Runnable() {
					
					@Override
					public void run() {
						AlertDialog.Builder alerta = new AlertDialog.Builder(getContext());
						alerta.setTitle(getContext().getString(R.string.atencao));
						alerta.setMessage(getContext().getString(R.string.confirmacao_exclusao));
						alerta.setNegativeButton(getContext().getString(R.string.btnLabelAlertCancelar), null);
						// Not cancelable, so the user must pick OK or Cancel; Cancel has no
						// listener and only closes the dialog.
						alerta.setCancelable(false);
						
						alerta.setPositiveButton(getContext().getString(R.string.ok), new DialogInterface.OnClickListener() {
							
							@Override
							public void onClick(DialogInterface dialog, int which) {
								NotificationManager n = (NotificationManager) getContext().getSystemService(Activity.NOTIFICATION_SERVICE);
				    			// Clears the system notification whose tag is the push code and
				    			// whose id is the internal id.
				    			n.cancel(notificacao.getCodigoDoPush(), notificacao.getIdInterno());
								
								NotificacaoDAO.getInstance().removeNotificacao(getContext(), notificacao.getCodigoDoPush());
								Global.getSessao().getListaNotificacaoExibidas().remove(notificacao);
								// The row is hidden rather than removed from its parent, then the
								// list screen is told its data changed.
								BBNotificacaoView.this.setVisibility(View.GONE);
								invalidate();
								
								TelaListaNotificacaoActivity.onListChanged();
								
								return;
							}
						});
						
						Dialog dialog = alerta.create();
				        dialog.show();
				        
					}
					
				});
				
			}
			
		}else{
			UtilListener.abrirDialog(getContext());
		
			List<BasicNameValuePair> listaParametro = new ArrayList<BasicNameValuePair>();
			
			// Fields are joined with '|', e.g. push code "X1", titularidade 1, agencia 1234 and
			// conta 5678 give "X1|1|1234|5678".
			BasicNameValuePair push = new BasicNameValuePair("push", notificacao.getCodigoDoPush()+"|"+notificacao.getTitularidade()+"|"+notificacao.getAgencia()+"|"+notificacao.getConta());
			listaParametro.add(push);
			
			Global.getSessao().concatenaAtributoParams(listaParametro);
	
			try {
				// The Activity cast sits inside the try, so a non-Activity context is caught and
				// logged like any navigation failure.
				NavegadorService nav = new NavegadorService((Activity)getContext(), notificacao.getUrlCentralizador());
				nav.execute(); 
			} catch (Exception e) {
				Logger.getInstancia().erro(getContext().getString(R.string.erro), getContext().getString(R.string.erro_navegar));
			}
		}
		
	}

}
