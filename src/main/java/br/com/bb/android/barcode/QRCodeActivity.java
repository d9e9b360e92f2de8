/*
 * Decodes QR codes from camera frames and routes each result by the presence of the "FlagBBcode"
 * extra. When the flag is present, the text is returned to the caller as the "qrcode" extra with
 * RESULT_OK and the activity finishes. Otherwise the text is merged with earlier session
 * parameters and the "acaoSucesso" action is started on the current Global context. State shared
 * through Global includes the current BaseActivity, the QR-reader-selected flag, the
 * return-to-container flag and the recadastramento menu flag. onCreate must capture baseActivity
 * before super.onCreate, because the layout choice depends on it. Back and menu exits report
 * result codes 11 and 10.
 */
package br.com.bb.android.barcode;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.SurfaceView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;

import br.com.bb.android.Global;
import br.com.bb.android.R;
import br.com.bb.android.activity.BaseActivity;
import br.com.bb.android.barcode.decodebyframe.FrameActivity;
import br.com.bb.android.barcode.decodebyframe.camera.FrameCustomCameraManager;
import br.com.bb.android.customs.BBCustomDialog;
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

public class QRCodeActivity extends FrameActivity {

	/**
	 * Captured from Global before super.onCreate. When it is null, setContentView falls back to
	 * the plain qrcode layout.
	 */
	private BaseActivity baseActivity;
	private boolean esconderBotaoBarcode;
	private AcaoParseFactory parseFactory = AcaoParseFactory.getInstancia();
	private Global global = Global.getSessao();

	/**
	 * Set in onCreate and recomputed on every decode from whether the "FlagBBcode" extra exists.
	 */
	private boolean foiChamadoPeloBBCode = false;

	@Override
	public void handleDecode(Result rawResult) {
		ParsedResult result = ResultParser.parseResult(rawResult);
		String contents = result.getDisplayResult().replace("\r", "").trim();

		if (getIntent() != null && getIntent().getExtras() != null) {

			// Only the presence of the key matters: any value, even false, selects the BBCode
			// path.
			foiChamadoPeloBBCode = getIntent().getExtras().get("FlagBBcode") != null;

		}
		if (foiChamadoPeloBBCode) {
			tratamentoBBCode(contents);
		} else {
			tratamentoBarcode(contents);
		}
	}

	/**
	 * The decoded value is put first and the previous "parametros" entries are copied over it. So
	 * if nomeParametro is "codigo", the decoded text is "B" and an earlier pair codigo=A exists,
	 * the map keeps "A".
	 */
	private void tratamentoBarcode(String contents) {
		Intent parametrosHash = getIntent();
		Bundle parametros = parametrosHash.getExtras();

		Map<String, String> ps = new HashMap<String, String>();

		String nomeParametro = parametros.getString("nomeParametroCodigo");
		ps.put(nomeParametro, contents);

		@SuppressWarnings("unchecked")
		List<BasicNameValuePair> parametrosAnteriores = (List<BasicNameValuePair>) global.getAtributo("parametros");
		if (parametrosAnteriores != null) {
			for (BasicNameValuePair value : parametrosAnteriores) {
				ps.put(value.getName(), value.getValue());
			}
		}
		Global.setParametrosDeSessao(ps);
		List<BasicNameValuePair> params = null;
		try {
			params = UtilListener.montaParametros(QRCodeActivity.this);
		} catch (RenderException e) {
			Logger.getInstancia().erro(e.getTagErro(), e.getDescricao());
		}
		Global.getSessao().setAtributo("parametros", params);

		// IMPORTANTE: FECHAR DIALOGS PARA NÃO TER LEAK
		UtilListener.fecharDialogs();
		final String acaoSucesso = parametros.getString("acaoSucesso");
		if (acaoSucesso != null) {
			// The navigation runs on the Activity held by Global, not on this one, and it is
			// started without waiting for it, unlike the ITF screens.
			new NavegadorService((Activity) global.getContextoAtual(), acaoSucesso).execute();
		}
	}

	/**
	 * Returns the code to the caller and clears the QR-reader flag in Global before finishing.
	 */
	private void tratamentoBBCode(String contents) {
		Intent resIntent = new Intent();
		resIntent.putExtra("qrcode", contents);
		setResult(Activity.RESULT_OK, resIntent);
		global.setLeitorQRCodeSelecionado(false);
		finish();
	}

	/**
	 * Finishing on pause ends the scanner whenever it loses focus, including after it starts
	 * another screen.
	 */
	@Override
	protected void onPause() {
		finish();
		super.onPause();
	}

	/**
	 * Formats qrcode_invalid with the code. After OK, the preview and decoding restart so scanning
	 * can continue.
	 */
	private void invalidCodeDialog(final String code) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(getString(R.string.warning));

		String msg = getString(R.string.qrcode_invalid);
		msg = String.format(msg, code);

		builder.setMessage(msg);

		builder.setCancelable(false);
		builder.setNeutralButton(R.string.ok, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, final int id) {
				dialog.dismiss();
				restartPreviewAndDecode();
			}
		});

		builder.show();
	}

	/**
	 * After OK, decoding restarts and the QR button is pressed again, which also sets the Global
	 * reader flag.
	 */
	private void invalidBarCodeDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(getString(R.string.warning));

		String msg = getString(R.string.barcode_invalid);

		builder.setMessage(msg);

		builder.setCancelable(false);
		builder.setNeutralButton(R.string.ok, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, final int id) {
				dialog.dismiss();
				restartPreviewAndDecode();
				setBtnQRCodePressionado(true);
			}
		});

		builder.show();
	}

	private void duvidaDialog() {
		String msg = getString(R.string.instruction_itf_frame);
		showMessage(null, msg);
	}

	/**
	 * Dismissing the custom dialog re-presses the QR button and sets the Global QR-reader flag
	 * back to true.
	 */
	private void showMessage(final String title, final String msg) {
		BBCustomDialog dialog = new BBCustomDialog(this);
		dialog.setListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				setBtnQRCodePressionado(true);
			}
		});
		dialog.show();
	}

	/**
	 * A one-element Vector limits decoding to QR_CODE.
	 */
	@Override
	public Vector<BarcodeFormat> createDecodeFormats() {
		Vector<BarcodeFormat> decodeFormats = new Vector<BarcodeFormat>(1);
		decodeFormats.add(BarcodeFormat.QR_CODE);

		return decodeFormats;
	}

	@Override
	public FrameCustomCameraManager createFrameCameraManager() {
		return new FrameCustomCameraManager(getApplication());
	}

	/**
	 * The qrcode_bbcode layout is used only when a BaseActivity exists without a parse code; a
	 * null BaseActivity or one with a parse code gets qrcode.
	 */
	@Override
	public void setContentView() {
		if (baseActivity != null && baseActivity.getAcaoParseCode() == null) {
			setContentView(R.layout.qrcode_bbcode);
		} else {
			setContentView(R.layout.qrcode);
		}
	}

	@Override
	public SurfaceView createSurfaceView() {
		return (SurfaceView) findViewById(R.id.preview_view);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// baseActivity precisa estar definida antes de super.onCreate, que chama setContentView()
		if (getIntent() != null && getIntent().getExtras() != null) {
			foiChamadoPeloBBCode = getIntent().getExtras().get("FlagBBcode") != null;
		}
		baseActivity = (BaseActivity) global.getContextoAtual();
		super.onCreate(savedInstanceState);

		Intent intent = getIntent();
		if (intent != null && intent.getExtras() != null && intent.getExtras().containsKey("esconderBotao")) {
			esconderBotaoBarcode = intent.getBooleanExtra("esconderBotao", false);
		}

		// The help and barcode buttons are wired only when a parse code exists, the same case that
		// selected the qrcode layout.
		if (baseActivity.getAcaoParseCode() != null) {
			configurarBotaoDuvida();
			configurarBotaoBarcode();

			setBtnQRCodePressionado(true);
		}

		// Marks in Global that the QR reader is active for the BBCode caller; tratamentoBBCode and
		// the back and menu exits clear the mark.
		if (foiChamadoPeloBBCode) {
			global.setLeitorQRCodeSelecionado(true);
		}
	}

	/**
	 * Besides the button's pressed look, this sets the Global QR-reader-selected flag to the same
	 * value.
	 */
	private void setBtnQRCodePressionado(boolean ativo) {
		ImageButton btnQrCode = (ImageButton) findViewById(R.id.btn_qrcode);
		if (btnQrCode != null) {
			btnQrCode.setPressed(ativo);
		}

		global.setLeitorQRCodeSelecionado(ativo);
	}

	/**
	 * Clicks are wired only if the barcode button exists; its clickable and enabled state follow
	 * esconderBotaoBarcode.
	 */
	private void configurarBotaoBarcode() {
		ImageButton btnQrCode = (ImageButton) findViewById(R.id.btn_barcode);
		if (btnQrCode != null) {
			btnQrCode.setOnClickListener(new BarcodeClickListener());
		}
		btnQrCode.setClickable(!esconderBotaoBarcode);
		btnQrCode.setEnabled(!esconderBotaoBarcode ? true : false);
	}

	private void configurarBotaoDuvida() {
		Button btnDuvida = (Button) findViewById(R.id.btn_itfDuvida);
		if (btnDuvida != null) {
			btnDuvida.setOnClickListener(new DuvidaListener());
		}
	}

	/**
	 * For a BBCode caller with the return-to-container flag set, the flag is reset, result 11 is
	 * set and the reader flag is cleared. With the flag unset, finish() alone leaves the result at
	 * Android's default RESULT_CANCELED. Other callers clear the reader flag and use the normal
	 * back behaviour.
	 */
	@Override
	public void onBackPressed() {
		if (foiChamadoPeloBBCode) {
			if (global.isVoltarParaConteiner()) {
				global.setVoltarParaConteiner(false);
				Intent resIntent = new Intent();

				// resultado 11: voltar para o contêiner
				setResult(11, resIntent);
				global.setLeitorQRCodeSelecionado(false);
				finish();
			} else {
				finish();
			}
		} else {
			global.setLeitorQRCodeSelecionado(false);
			super.onBackPressed();
		}

	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		super.onCreateOptionsMenu(menu);

		// The cfg item is added only while Global allows recadastramento, and the menu is always
		// shown.
		if (global.isExibirOpcaoRecadastramento()) {
			menu.add(getString(R.string.cfg));
		}
		return true;
	}

	/**
	 * Any menu item sets result 10, clears the reader flag and finishes; the superclass result is
	 * returned afterwards.
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		Intent resIntent = new Intent();

		// resultado 10: opção de menu selecionada
		setResult(10, resIntent);
		global.setLeitorQRCodeSelecionado(false);
		finish();
		return super.onOptionsItemSelected(item);
	}

	/**
	 * baseActivity comes from Global when the listener is built. A click unpresses the QR button,
	 * which also clears the Global flag, and then delegates to the "codigodebarras" executor if a
	 * parse code exists.
	 */
	private class BarcodeClickListener implements View.OnClickListener {
		ExecutorAcao executorAcao;
		BaseActivity baseActivity = (BaseActivity) global.getContextoAtual();

		@Override
		public void onClick(View v) {
			try {
				setBtnQRCodePressionado(false);
				if (baseActivity.getAcaoParseCode() != null) {
					executorAcao = parseFactory.obterExecutor("codigodebarras");
					executorAcao.processarAcao(baseActivity.getAcaoParseCode(), baseActivity);
				}
			} catch (BaseException e) {
				Logger.getInstancia().erro(e.getTagErro(), e.getDescricao());
			}
		}
	}

	/**
	 * Shows the instruction_itf_frame text and keeps the QR button pressed with the Global flag
	 * set.
	 */
	private class DuvidaListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			duvidaDialog();
			setBtnQRCodePressionado(true);
		}
	}
}
