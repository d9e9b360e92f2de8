/*
 * Decodes ITF barcodes continuously from camera frames through FrameActivity, which delivers each
 * result to handleDecode. A code that passes Utils.isValidBarcodeBB is stored in the session
 * together with an "isPrimeiro" value, and the "acaoSucesso" action then runs through
 * NavegadorService, waiting for it to finish. Invalid codes get an alert, and closing any alert
 * marks the barcode button pressed again. The QR-code button unpresses that button and hands the
 * current BaseActivity to the "qrcode" executor. The activity finishes on both pause and stop.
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
import br.com.bb.android.barcode.decodebyframe.FrameActivity;
import br.com.bb.android.barcode.decodebyframe.camera.FrameCustomCameraManager;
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
import java.util.Vector;

import org.apache.http.message.BasicNameValuePair;

public class ITFFrameActivity extends FrameActivity {
	
	/**
	 * Taken from the "esconderBotao" extra in onCreate and false by default; when true, the
	 * QR-code button is disabled.
	 */
	private boolean esconderBotaoBarcode;
	private AcaoParseFactory parseFactory = AcaoParseFactory.getInstancia();
	private br.com.bb.android.Global global = br.com.bb.android.Global.getSessao();
    
	private void invalidCodeDialog(final String code) {
		String msg = getString(R.string.itf_invalid);
		msg = String.format(msg, code);

		showMessage(getString(R.string.warning), msg);
	}

	private void duvidaDialog() {
		String msg = getString(R.string.instruction_itf_frame);
		showMessage(null, msg);
	}

	/**
	 * The alert cannot be cancelled. Pressing OK closes it and shows the barcode button as pressed
	 * again, restoring the mode indicator.
	 */
	private void showMessage(final String title, final String msg) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(title);
		builder.setMessage(msg);
		builder.setCancelable(false);
		builder.setNeutralButton(R.string.ok, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, final int id) {
				dialog.dismiss();
				setBtnBarcodePressionado(true);
				
			}
		});
		builder.show();
	}

	/**
	 * A one-element Vector restricts frame decoding to ITF.
	 */
	@Override
	public Vector<BarcodeFormat> createDecodeFormats() {
		Vector<BarcodeFormat> decodeFormats = new Vector<BarcodeFormat>(1);
		decodeFormats.add(BarcodeFormat.ITF);
		
		return decodeFormats;
	}

	@Override
	public void setContentView() {
		setContentView(R.layout.itf_frame);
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
	 * Finishing on pause as well as on stop ends the scanner as soon as it loses focus, so a new
	 * launch always starts with fresh intent extras.
	 */
	@Override
	protected void onPause() {
		finish();
		super.onPause();
	}
	
    /**
     * Reads the hide flag and wires the QR-code and help buttons. It then marks the barcode button
     * pressed and closes dialogs tracked by UtilListener.
     */
    @Override
	protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        if (intent != null && intent.getExtras() != null && intent.getExtras().containsKey("esconderBotao")) {
        	esconderBotaoBarcode = intent.getBooleanExtra("esconderBotao", false);
        }
       
        configurarBotaoQRCode();
        configurarBotaoDuvida();
        
        setBtnBarcodePressionado(true);
        
        UtilListener.fecharDialogs();
	}
	
	private void setBtnBarcodePressionado(boolean ativo) {
		ImageButton btnBarcode = (ImageButton) findViewById(R.id.btn_barcode);
		if (btnBarcode != null) {
			btnBarcode.setPressed(ativo);
		}
	}
	
	private void configurarBotaoDuvida() {
		Button btnDuvida = (Button) findViewById(R.id.btn_itfDuvida);
		if (btnDuvida != null) {
			btnDuvida.setOnClickListener(new DuvidaListener());
		}	
	}
    
	private void configurarBotaoQRCode() {
		ImageButton btnQrCode = (ImageButton) findViewById(R.id.btn_qrcode);
		if (btnQrCode != null) {	
			btnQrCode.setOnClickListener(new QRCodeClickListener());
		}
		btnQrCode.setClickable(!esconderBotaoBarcode);
		btnQrCode.setEnabled(!esconderBotaoBarcode ? true : false);

	}
	
	/**
	 * baseActivity is captured from Global when the listener is built in onCreate. A click first
	 * unpresses the barcode button and then delegates to the "qrcode" executor only if that
	 * activity has a parse code.
	 */
	private class QRCodeClickListener implements View.OnClickListener {
		ExecutorAcao executorAcao;
		BaseActivity baseActivity = (BaseActivity) global.getContextoAtual();

		@Override
		public void onClick(View v) {
			try {
				setBtnBarcodePressionado(false);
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
	 * Shows the instruction_itf_frame text without a title and keeps the barcode button shown as
	 * pressed.
	 */
	private class DuvidaListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			duvidaDialog();
			setBtnBarcodePressionado(true);
		}
	}

	@Override
	public FrameCustomCameraManager createFrameCameraManager() {
		return new FrameCustomCameraManager(getApplication());
	}

	/**
	 * The decoded text has carriage returns removed and is trimmed. It must pass
	 * Utils.isValidBarcodeBB; otherwise it is shown in the invalid-code alert.
	 */
	@Override
	public void handleDecode(Result rawResult) {
		ParsedResult result = ResultParser.parseResult(rawResult);
		String contents = result.getDisplayResult().replace("\r", "").trim();

		if (Utils.isValidBarcodeBB(contents)) {
			Intent parametrosHash = getIntent();
			Bundle parametros = parametrosHash.getExtras();

			Map<String, String> ps = new HashMap<String, String>();

			String nomeParametro = parametros.getString("nomeParametroCodigo");
			
			// "isPrimeiro" is passed on as a string. When the intent lacks it, the literal "false"
			// is stored, so the session map always holds this key besides the code.
			String isPrimeiro = parametros.getString("isPrimeiro");
			ps.put(nomeParametro, contents);
			
			if (isPrimeiro == null) {
				isPrimeiro = String.valueOf(false);
			}
			ps.put("isPrimeiro", isPrimeiro);
			
			// If montaParametros throws RenderException, only a log entry is made and null is
			// stored as "parametros".
			Global.setParametrosDeSessao(ps);
			List<BasicNameValuePair> params = null;
			try {
				params = UtilListener.montaParametros(ITFFrameActivity.this);
			} catch (RenderException e) {
				Logger.getInstancia().erro(e.getTagErro(), e.getDescricao());
			}
			Global.getSessao().setAtributo("parametros", params);

			// get() blocks until NavegadorService finishes. Exceptions from either call are logged
			// with the erro string as the tag.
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

}
