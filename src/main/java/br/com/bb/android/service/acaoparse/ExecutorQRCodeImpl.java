/*
 * Opens QRCodeActivity for a result. The first time, it caches the camera parameters and an
 * autofocus flag in the global state. Before starting, it records the action on the BaseActivity
 * and the current context in the session.
 */
package br.com.bb.android.service.acaoparse;

import android.app.Activity;
import android.content.Intent;
import android.hardware.Camera;
import android.hardware.Camera.Parameters;

import br.com.bb.android.AcaoParse;
import br.com.bb.android.Global;
import br.com.bb.android.activity.BaseActivity;
import br.com.bb.android.barcode.QRCodeActivity;
import br.com.bb.android.exception.BaseException;
import br.com.bb.android.service.ExecutorAcao;

import java.util.List;

/**
 * Executor que abre a leitura de QR Code.
 */
public class ExecutorQRCodeImpl extends ExecutorBase implements ExecutorAcao {
	/**
	 * Request code passed to startActivityForResult; the activity's result callback receives it
	 * back as 0.
	 */
	private static final int QRCODE_REQUEST_CODE = 0;
	
	@Override
	public void processarAcao(AcaoParse acaoParse, Activity activity) throws BaseException {
		executaQrCode(acaoParse, activity);
	}

	private void executaQrCode(AcaoParse acaoParse, Activity activity) {
		Intent intencao  = new Intent(activity, QRCodeActivity.class);
		intencao.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
		if (getGlobal().getParametrosDaCamera() == null) {
			// The camera is opened only to read its parameters and is released at once; later
			// calls skip this because the cached parameters are no longer null.
			Camera camera = Camera.open();
			Parameters parametros = camera.getParameters();
			camera.release();
			getGlobal().setParametrosDaCamera(parametros);
			List<String> modosDeFocoSuportados = parametros.getSupportedFocusModes();
			getGlobal().setPossuiAutoFoco(modosDeFocoSuportados
					.contains(Parameters.FOCUS_MODE_AUTO));
		}
		BaseActivity baseActivity = (BaseActivity) activity;
		baseActivity.setAcaoParseCode(acaoParse);
		Global.getSessao().setContextoAtual(baseActivity);
		// Stores only the first of the current actions, and only when that list is non-empty.
		if (baseActivity.getAcoesAtuais() != null && baseActivity.getAcoesAtuais().size() > 0) {
			Global.getSessao().setAtributo("acaoExecutada", baseActivity.getAcoesAtuais().get(0));
		}
		// Each optional parameter becomes an extra only when present, so an absent one leaves the
		// extra unset rather than null.
		if (acaoParse.obterParametro("acaoSucesso") != null) {
			intencao.putExtra("acaoSucesso", acaoParse.obterParametro("acaoSucesso"));
		}
		if (acaoParse.obterParametro("isPrimeiro") != null) {
			intencao.putExtra("isPrimeiro", acaoParse.obterParametro("isPrimeiro"));
		}
		if (acaoParse.obterParametro("nomeParametroCodigo") != null) {
			intencao.putExtra("nomeParametroCodigo", acaoParse.obterParametro("nomeParametroCodigo"));
		}
		activity.startActivityForResult(intencao, QRCODE_REQUEST_CODE);
	}
}
