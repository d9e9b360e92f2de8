/*
 * Scans ITF barcodes from a still photo taken through PhotoActivity and checks the decoded text
 * with Utils.isValidBarcodeBB. A valid code is stored in the session under the parameter name
 * given by the launching intent, and the intent's "acaoSucesso" action is then run through
 * NavegadorService. An invalid code or a failed decode shows a modal alert whose only button is
 * OK. The "esconderBotao" extra decides whether the QR-code button is usable; that button hands
 * the current BaseActivity held by Global to the "qrcode" executor. The activity finishes itself
 * whenever it stops.
 */
package br.com.bb.android.barcode;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.SurfaceView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;

import br.com.bb.android.Global;
import br.com.bb.android.R;
import br.com.bb.android.activity.BaseActivity;
import br.com.bb.android.barcode.decodebyphoto.PhotoActivity;
import br.com.bb.android.barcode.decodebyphoto.camera.PhotoCameraManager;
import br.com.bb.android.customs.BBCheckBoxCapturaAutomatica;
import br.com.bb.android.exception.BaseException;
import br.com.bb.android.exception.RenderException;
import br.com.bb.android.factory.AcaoParseFactory;
import br.com.bb.android.service.ExecutorAcao;
import br.com.bb.android.service.NavegadorService;
import br.com.bb.android.utils.Logger;
import br.com.bb.android.utils.UtilListener;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;
import com.google.zxing.client.result.ParsedResult;
import com.google.zxing.client.result.ResultParser;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.message.BasicNameValuePair;

public class ITFActivity extends PhotoActivity {

	/**
	 * Set only from the "esconderBotao" extra in onCreate and false by default; when true, the
	 * QR-code button is made unclickable and disabled.
	 */
	private boolean esconderBotaoBarcode;
	private AcaoParseFactory parseFactory = AcaoParseFactory.getInstancia();
	private Global global = Global.getSessao();
	
	/**
	 * Carriage returns are removed and the text is trimmed before validation, so a decoded " 123\r
	 * " is checked as "123".
	 */
	@Override
	public void onDecodeSucceed(Result rawResult) {
		super.onDecodeSucceed(rawResult);
		ParsedResult result = ResultParser.parseResult(rawResult);
		String contents = result.getDisplayResult().replace("\r", "").trim();

		if (Utils.isValidBarcodeBB(contents)) {
			Intent parametrosHash = getIntent();
			Bundle parametros = parametrosHash.getExtras();

			// Holds one entry: the decoded text under the name from the "nomeParametroCodigo"
			// extra. It becomes the session parameters before montaParametros builds the request
			// list.
			Map<String, String> ps = new HashMap<String, String>();

			String nomeParametro = parametros.getString("nomeParametroCodigo");
			ps.put(nomeParametro, contents);

			Global.setParametrosDeSessao(ps);
			// If montaParametros throws RenderException, the error is only logged and null is
			// stored as the "parametros" session attribute.
			List<BasicNameValuePair> params = null;
			try {
				params = UtilListener.montaParametros(ITFActivity.this);
			} catch (RenderException e) {
				Logger.getInstancia().erro(e.getTagErro(), e.getDescricao());
			}
			Global.getSessao().setAtributo("parametros", params);

			// Navigation happens only when the intent carries "acaoSucesso". get() blocks this
			// thread until NavegadorService completes, and any exception from execute or get is
			// only logged.
			final String acaoSucesso = parametros.getString("acaoSucesso");
			if (acaoSucesso != null) {
				try {
					@SuppressWarnings("unchecked")
					AsyncTask<Void, Void, Void> navegador = new NavegadorService(this, acaoSucesso);

					navegador.execute();
					navegador.get();
				} catch (Exception e) {
					Logger.getInstancia().erro(getString(R.string.erro), e.getMessage());
				}
			}
		} else {
			invalidCodeDialog(contents);
		}
	}

	/**
	 * A failed decode shows the barcode_not_found text under the warning title.
	 */
	@Override
	public void onDecodeFailed() {
		super.onDecodeFailed();

		showMessage(getString(R.string.warning), getString(R.string.barcode_not_found));
	}

	/**
	 * The itf_invalid resource is used as a format string, with the rejected code as its only
	 * argument.
	 */
	private void invalidCodeDialog(final String code) {
		String msg = getString(R.string.itf_invalid);
		msg = String.format(msg, code);

		showMessage(getString(R.string.warning), msg);
	}

	private void duvidaDialog() {
		String msg = getString(R.string.instruction_itf);
		showMessage(null, msg);
	}

	/**
	 * The dialog cannot be cancelled, so only its OK button closes it; the title may be null, as
	 * duvidaDialog passes.
	 */
	private void showMessage(final String title, final String msg) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(title);
		builder.setMessage(msg);
		builder.setCancelable(false);
		builder.setNeutralButton(R.string.ok, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, final int id) {
				dialog.dismiss();
			}
		});

		builder.show();
	}

	/**
	 * Limits the photo decoder to the ITF format.
	 */
	@Override
	public BarcodeFormat createDecodeFormats() {
		return BarcodeFormat.ITF;
	}

	@Override
	public PhotoCameraManager createPhotoCameraManager() {
		return new PhotoCameraManager(getApplication());
	}

	/**
	 * The automatic-capture checkbox is hidden when Global reports that the device has no
	 * autofocus.
	 */
	@Override
	public void setContentView() {
		setContentView(R.layout.itf);

		if (!global.possuiAutoFoco()) {
			((BBCheckBoxCapturaAutomatica) findViewById(R.id.chk_frameOuFoto)).setVisibility(View.GONE);
		}
	}

	@Override
	public SurfaceView createSurfaceView() {
		return (SurfaceView) findViewById(R.id.preview_view);
	}

	@Override
	public void onStop() {
		// finaliza a activity ao sair de primeiro plano
		finish();

		super.onStop();
	}
	
    /**
     * After reading the hide flag, this wires the QR-code and help buttons, shows the barcode
     * button as pressed to mark the current mode, and closes any dialogs tracked by UtilListener.
     */
    @Override
	protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        // The containsKey check keeps the field at false when the extra is absent.
        if (intent != null && intent.getExtras() != null && intent.getExtras().containsKey("esconderBotao")) {
        	esconderBotaoBarcode = intent.getBooleanExtra("esconderBotao", false);
        }
       
        configurarBotaoQRCode();
        configurarBotaoDuvida();
        
        setBtnBarcodePressionado(true);
        
        UtilListener.fecharDialogs();
	}
    
	private void configurarBotaoDuvida() {
		Button btnDuvida = (Button) findViewById(R.id.btn_itfDuvida);
		if (btnDuvida != null) {
			btnDuvida.setOnClickListener(new DuvidaListener());
		}	
	}
    
	/**
	 * The click listener is attached only when the button is found, and its clickable and enabled
	 * state follow esconderBotaoBarcode.
	 */
	private void configurarBotaoQRCode() {
		ImageButton btnQrCode = (ImageButton) findViewById(R.id.btn_qrcode);
		if (btnQrCode != null) {	
			btnQrCode.setOnClickListener(new QRCodeClickListener());
		}
		btnQrCode.setClickable(!esconderBotaoBarcode);
		btnQrCode.setEnabled(!esconderBotaoBarcode ? true : false);

	}
	private void setBtnBarcodePressionado(boolean ativo) {
		ImageButton btnBarcode = (ImageButton) findViewById(R.id.btn_barcode);
		if (btnBarcode != null) {
			btnBarcode.setPressed(ativo);
		}	
	}
	/**
	 * baseActivity is read from Global when this listener is created in onCreate, not when it is
	 * clicked. A click acts only if that activity has a parse code, and a BaseException is logged.
	 */
	private class QRCodeClickListener implements View.OnClickListener {
		ExecutorAcao executorAcao;
		BaseActivity baseActivity = (BaseActivity) global.getContextoAtual();

		@Override
		public void onClick(View v) {
			try {
				if (baseActivity.getAcaoParseCode() != null) {
					executorAcao = parseFactory.obterExecutor("qrcode");
					executorAcao.processarAcao(baseActivity.getAcaoParseCode(), baseActivity);
				}
			} catch (BaseException e) {
				Logger.getInstancia().erro(e.getTagErro(), e.getDescricao());
			}
		}
	}

	/**
	 * Shows the instruction_itf text in an alert with no title.
	 */
	private class DuvidaListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			duvidaDialog();
		}
	}
	
}
