/*
 * Starts a barcode or QR code read from a parsed action. Devices without a camera get a blocking
 * alert instead. Otherwise a tipo of qrcode goes to ExecutorQRCodeImpl, and anything else opens
 * one of the ITF capture screens. For barcodes, camera parameters and autofocus support are cached
 * in the session, and the action is stored on the calling BaseActivity. The capture screen is
 * started for a result only when the device is online.
 */
package br.com.bb.android.service.acaoparse;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.hardware.Camera;

import br.com.bb.android.AcaoParse;
import br.com.bb.android.Global;
import br.com.bb.android.R;
import br.com.bb.android.activity.BaseActivity;
import br.com.bb.android.barcode.ITFActivity;
import br.com.bb.android.barcode.ITFFrameActivity;
import br.com.bb.android.barcode.Utils;
import br.com.bb.android.exception.BaseException;
import br.com.bb.android.service.ExecutorAcao;
import br.com.bb.android.service.ModoCapturaCamera;
import br.com.bb.android.utils.UtilListener;

import java.util.List;

public class ExecutorCodigoDeBarraImpl implements ExecutorAcao {
	
	private static final String MODO_MANUAL = "manual";
	private static final int ITF_REQUEST_CODE = 1;
	/**
	 * This field is static, so every instance shares the session object read when the class is
	 * initialized.
	 */
	private static final Global global = Global.getSessao();

	@Override
	public void processarAcao(final AcaoParse acaoParse, final Activity contextoAtual) throws BaseException {
		
		if (contextoAtual.getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA)) {
			// A missing tipo is treated as empty, which selects the barcode path.
			String tipo = acaoParse.obterParametro("tipo") != null ? acaoParse.obterParametro("tipo") : "";
			// The shared acaoParse has its tipo blanked before it is passed on, so the executor
			// that handles it next sees an empty tipo.
			acaoParse.addParametro("tipo", "");
			// The comparison ignores case, e.g. "QRCode" also selects the QR path.
			if (tipo.equalsIgnoreCase("qrcode")) {
				executaQrcode(acaoParse, contextoAtual);
			} else {
				executaCodBarras(acaoParse, contextoAtual);

			}
		} else {
			final Activity contextoAtual2 = contextoAtual;
			// The alert is built and shown through runOnUiThread, which runs it on the UI thread
			// as Android dialogs require.
			contextoAtual.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					
					AlertDialog.Builder builder = new AlertDialog.Builder(contextoAtual2);
					builder.setTitle(contextoAtual2.getString(R.string.atencao));
					builder.setMessage(contextoAtual2.getString(R.string.erro_leitor_sem_camera));
					// The dialog is not cancelable, so OK is the only way out; pressing it also
					// closes dialogs and clears the running action.
					builder.setCancelable(false);
					builder.setNegativeButton(contextoAtual2.getString(R.string.ok), new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.cancel();
							dialog.dismiss();
			                
			                UtilListener.fecharDialogs();
			                
			                global.setAcaoExecutando("");
						}
					});
					AlertDialog dialog = builder.create();
					dialog.show();
				
					
				}
			});
		}
	}

	private void executaQrcode(AcaoParse acaoParse, Activity contextoAtual) {
		ExecutorAcao executorAcao = new ExecutorQRCodeImpl();		
		try {
			// A BaseException from the QR executor is printed and not passed on to the caller.
			executorAcao.processarAcao(acaoParse, contextoAtual);
		} catch (BaseException e) {
			e.printStackTrace();
		}
	}

	private void executaCodBarras(AcaoParse acaoParse, Activity contextoAtual) {
		ModoCapturaCamera modoCapturaCamera = new ModoCapturaCamera(contextoAtual.getApplication()); 
		
		// Os parametros da camera sao lidos uma unica vez e guardados na sessao
		if(global.getParametrosDaCamera() == null) {
			// The camera is opened only long enough to read its parameters and is released at
			// once, leaving it free for the capture screen.
			Camera camera = Camera.open();
			Camera.Parameters parametrosDaCamera = camera.getParameters();
			camera.release();
			global.setParametrosDaCamera(parametrosDaCamera);
			List<String> focusModes = parametrosDaCamera.getSupportedFocusModes();
			// Autofocus counts as supported when FOCUS_MODE_AUTO is among the supported focus
			// modes.
			global.setPossuiAutoFoco(focusModes.contains(Camera.Parameters.FOCUS_MODE_AUTO));
		}

		Intent itfActivity;
		// Autofocus with manual mode gives ITFActivity, autofocus with any other mode gives
		// ITFFrameActivity, and no autofocus always gives ITFActivity.
		if (global.possuiAutoFoco()) {
			if (MODO_MANUAL.equals(modoCapturaCamera.getModoCaptura()))
				itfActivity = new Intent(contextoAtual, ITFActivity.class);

			else
				itfActivity = new Intent(contextoAtual, ITFFrameActivity.class);

		} else
			itfActivity = new Intent(contextoAtual, ITFActivity.class);

		// NO_HISTORY keeps the capture screen out of the back stack once the user leaves it.
		itfActivity.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
		BaseActivity baseActivity = (BaseActivity)contextoAtual;
		// The calling activity must be a BaseActivity; it keeps the parsed action, and the session
		// records it as the current context.
		baseActivity.setAcaoParseCode(acaoParse);

		Global.getSessao().setContextoAtual((BaseActivity)contextoAtual);
		// When the activity has current actions, the first one is saved in the session as
		// "acaoExecutada".
		if (((BaseActivity)contextoAtual).getAcoesAtuais() != null && ((BaseActivity)contextoAtual).getAcoesAtuais().size() > 0) {
			Global.getSessao().setAtributo("acaoExecutada", ((BaseActivity)contextoAtual).getAcoesAtuais().get(0));
		}
		
		// Optional parameters are copied as extras only when present, so absent ones leave no key
		// in the intent.
		if (acaoParse.obterParametro("acaoSucesso") != null) {
			itfActivity.putExtra("acaoSucesso", acaoParse.obterParametro("acaoSucesso"));
		}
		if (acaoParse.obterParametro("isPrimeiro") != null) {
			itfActivity.putExtra("isPrimeiro", acaoParse.obterParametro("isPrimeiro"));
		}
		if (acaoParse.obterParametro("nomeParametroCodigo") != null) {
			itfActivity.putExtra("nomeParametroCodigo", acaoParse.obterParametro("nomeParametroCodigo"));
		}

		// The connection is checked only after the session and extras are set up; when offline,
		// nothing is launched and the running action is cleared.
		if (!Utils.estaConectado(contextoAtual)) {
			baseActivity.exibirErroPorThread(contextoAtual.getString(R.string.erro_nenhuma_conexao));
			Global.getSessao().limpaAcaoExecutando();
            UtilListener.fecharDialogs();
       
		} else {
			contextoAtual.startActivityForResult(itfActivity, ITF_REQUEST_CODE);
		}
	}
}
