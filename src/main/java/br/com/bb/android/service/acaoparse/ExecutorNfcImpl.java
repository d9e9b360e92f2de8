/*
 * Starts an NFC flow driven by the stored transactions and profiles. processarAcao clears the
 * session profile. When exactly one NFC transaction is stored, it asks for confirmation through
 * AlertDialogNfcRunnable before calling executeAction; otherwise it calls executeAction at once.
 * executeAction starts an NFCAsyncTask unless one is already marked as running. It then routes by
 * profile count to the account list, to a navigation action built from the single profile, or to
 * the screen for another account.
 */
package br.com.bb.android.service.acaoparse;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;

import br.com.bb.android.AcaoParse;
import br.com.bb.android.Global;
import br.com.bb.android.R;
import br.com.bb.android.activity.TelaContasActivity;
import br.com.bb.android.activity.TelaOutraContaActivity;
import br.com.bb.android.dao.PerfilDAO;
import br.com.bb.android.dao.TransacaoNfcDAO;
import br.com.bb.android.dto.Perfil;
import br.com.bb.android.dto.TransacaoNFC;
import br.com.bb.android.exception.BaseException;
import br.com.bb.android.service.ExecutorAcao;
import br.com.bb.android.service.NFCAsyncTask;
import br.com.bb.android.service.NavegadorService;
import br.com.bb.android.utils.UtilListener;

import java.util.List;

/**
 * Executor das transacoes NFC.
 */
public class ExecutorNfcImpl extends ExecutorBase implements ExecutorAcao {
	@Override
	public void processarAcao(final AcaoParse acaoParse, final Activity activity) throws BaseException {
		Global.getSessao().setPerfil(null);
		
		List<TransacaoNFC> listaTransacao = TransacaoNfcDAO.getInstance().getListaTransacaoNFC(activity);
		
		if (listaTransacao.size() == 1) {

			AlertDialogNfcRunnable runnable = new AlertDialogNfcRunnable();
			runnable.setAcaoParse(acaoParse);
			runnable.setActivity(activity);
			activity.runOnUiThread(runnable);

		} else {
			this.executeAction(acaoParse, activity);
		}
	}

	/**
	 * setActivity and setAcaoParse must both be called before the Runnable is posted. run reads
	 * both fields to build the dialog and to call executeAction on confirmation.
	 */
	public class AlertDialogNfcRunnable implements Runnable {
		private AlertDialog dialogo;
		private Activity activity;
		private AcaoParse acaoParse;

		public void setActivity(Activity _activity) {
			this.activity = _activity;
		}

		public void setAcaoParse(AcaoParse _acaoParse) {
			this.acaoParse = _acaoParse;
		}

		@Override
		public void run() {
			UtilListener.fecharDialogs();
			AlertDialog.Builder builder = new AlertDialog.Builder(activity);
			builder.setMessage(activity.getString(R.string.alerta_nfc));
			builder.setPositiveButton(activity.getString(R.string.btnConfirmar), new DialogInterface.OnClickListener() {
			    public void onClick(DialogInterface dialog, int which) {
			    	try {
						// A BaseException here is only printed, and acaoExecutando is not reset on
						// this branch.
						executeAction(AlertDialogNfcRunnable.this.acaoParse, AlertDialogNfcRunnable.this.activity);
					} catch (BaseException e) {
						e.printStackTrace();
					}
			    }
			});
			builder.setNegativeButton(activity.getString(R.string.btnLabelAlertCancelar), new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					// Resets acaoExecutando only while the stored dialog is still showing, so it
					// happens at most once per dialog.
					if (dialogo != null && dialogo.isShowing()) {
						dialogo.dismiss();
						dialogo = null;
						Global.getSessao().setAcaoExecutando("");
					}
				}
			});

			// Handles dismissal by the back key or an outside touch, which also clears the
			// session's acaoExecutando.
			builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
				public void onCancel(DialogInterface dialog) {
					dialogo = null;
					Global.getSessao().setAcaoExecutando("");
				}
			});

			dialogo = builder.create();
			dialogo.show();
		}
	}

	private void executeAction(final AcaoParse acaoParse, final Activity activity) throws BaseException {
		if (!getGlobal().isExecutandoTaskNFC()) {
			NFCAsyncTask nfcTask = new NFCAsyncTask();
			nfcTask.execute();
		}

		List<Perfil> listaPerfil = PerfilDAO.getInstance().carregaPerfis(activity);
		List<TransacaoNFC> listaTransacao = TransacaoNfcDAO.getInstance().getListaTransacaoNFC(activity);
		
		// More than one profile opens TelaContasActivity, clearing any activities above it when it
		// is already in the task.
		if (listaPerfil.size() > 1) {

			Intent intent = new Intent(activity, TelaContasActivity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			activity.startActivity(intent);
    		
		} else if (listaPerfil.size() == 1) {

			Perfil perfil = listaPerfil.get(0);
	    	
			String acao;

			if (listaTransacao.size() == 1) {

				TransacaoNFC transacao = listaTransacao.get(0);
				// Builds an nfc: URL from the agency, account and holder-type keys in string
				// resources plus tp, ac and vs from the transaction. For example, agency 1234,
				// account 5678, holder type 1, tipo 2, acao 3 and versao 1 end in
				// =1234&…=5678&…=1&tp=2&ac=3&vs=1.
				acao = "nfc:executaTransacao?" + activity.getString(R.string.parametro_agencia) + "="	+ perfil.getAgencia() + "&" +
								   activity.getString(R.string.parametro_conta) + "=" + perfil.getConta() + "&" +
								   activity.getString(R.string.titularidade).toLowerCase() + "=" + perfil.getTitularidade() + "&" +
								   "tp" + "=" + transacao.getTipo() + "&" +
								   "ac" + "=" + transacao.getAcao() + "&" +
								   "vs" + "=" + transacao.getVersao();
			} else {

				// With zero transactions or several, only the profile fields are sent, and the
				// transactions screen is opened instead.
				acao = "nfc:abrirTelaTransacoes?" + activity.getString(R.string.parametro_agencia) + "=" + perfil.getAgencia() + "&" +
								          activity.getString(R.string.parametro_conta) + "=" + perfil.getConta() + "&" +
								          activity.getString(R.string.titularidade).toLowerCase() + "=" + perfil.getTitularidade();
			}
			NavegadorService navegador = new NavegadorService(activity, acao);
			navegador.execute();
    		
		} else {
			// With no stored profile, opens TelaOutraContaActivity, kept out of the back stack by
			// FLAG_ACTIVITY_NO_HISTORY.
			Intent intent = new Intent(activity, TelaOutraContaActivity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
			activity.startActivity(intent);
		}
	}
}
