package br.com.bb.android.customs.camera.cheque;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.hardware.Camera;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import br.com.bb.android.Global;
import br.com.bb.android.R;
import br.com.bb.android.service.NavegadorService;
import br.com.bb.android.utils.Base64;
import br.com.bb.android.utils.Logger;
import br.com.bb.android.utils.UtilListener;

import java.io.ByteArrayOutputStream;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;

/**
 * Captures the front and then the back of a cheque, stores each as Base64 in the session, and
 * sends both to the action named by the "acaoRetorno" extra.
 */
public class CameraActivityCheque extends Activity implements CallBackSizeListener {
	protected static final String TAG = CameraActivityCheque.class
			.getSimpleName();
	private Camera mCamera;
	private Preview mPreview;
	/** Proporção do cheque comum */
	private final float kProporcaoCheque = 7f / 3f;
	/** Layout Param da caixa do cheque */
	private LinearLayout.LayoutParams layoutParamsBoxCheque;
	/**
	 * JPEG quality, 0 to 100; stays 15 when the "qualidade" extra is missing or not a number.
	 */
	private int qualidade = 15;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		Window window = getWindow();
		window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);// não permite que a tela escureça enquanto a activity estiver aberta

		setContentView(R.layout.captura_foto_cheque);
		// getExtras() must not be null here; an intent without extras throws before the try.
		String _qualidade = (String) getIntent().getExtras().get("qualidade");
		try {
			qualidade = Integer.parseInt(_qualidade);
		} catch (Exception e) {
			Logger.getInstancia().log(e);
		}
		// Create an instance of Camera
		mCamera = getCameraInstance();
		// getCameraInstance returns null when the camera cannot be opened; the activity then
		// closes.
		if (mCamera == null) {
			finish();
			return;
		}
		Camera.Parameters params = mCamera.getParameters();
		// Verifica se existe autofoco
		if (params.getSupportedFocusModes().contains(
				Camera.Parameters.FOCUS_MODE_AUTO)) {
			params.setFocusMode(Camera.Parameters.FOCUS_MODE_AUTO);// focus
																	// mode
		}
		mCamera.setParameters(params); // setar parametros
										// suportados

		// Cria nosso objeto de Preview da camera e inclui o widget do
		// preview
		mPreview = new Preview(this, mCamera, this);
		mPreview.setBackgroundColor(getResources().getColor(
				R.color.preto));
		// Must run after setContentView, since it looks up caixaFoto and the bars by id.
		sizeChanged(-1);// -1 usa a largura da tela para a caixa do cheque
		FrameLayout preview = (FrameLayout) findViewById(R.id.camera_preview_cheque);
		preview.addView(mPreview, 0);

		// Ao tocar na visualização, foca e captura a foto
		this.findViewById(R.id.camera_preview_cheque).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// The picture is taken from the autofocus callback, so capture waits for
						// focus to finish.
						mCamera.autoFocus(myAutoFocusCallback);
					}
				});
	}

	/**
	 * Método de callback que será executado quando houver a necessidade de redimensionar a area de visualização da camera
	 * @param correcaoAltura largura desejada para a caixa do cheque; valor negativo usa a largura da tela
	 */
	@Override
	public void sizeChanged(int correcaoAltura) {
		layoutParamsBoxCheque = getLayoutCheque(correcaoAltura);
		// Obtendo margem para centralizar a caixa do cheque
		DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
		// Left margin that centres the box. Example: screen 720 wide, box 600 wide gives (720 -
		// 600) / 2 = 60.
		int margim = (displayMetrics.widthPixels - layoutParamsBoxCheque.width) / 2;
		layoutParamsBoxCheque.setMargins(margim, 0, 0, 0);
		// Mandando informação da posição onde o cheque ficará exposto
		View viewCaixaFoto = this.findViewById(R.id.caixaFoto);
		viewCaixaFoto.setLayoutParams(layoutParamsBoxCheque);
		// Obtendo resto de altura (altura da tela - altura do cheque) e dividindo pela metade para preencher
		// as barras de baixo e de cima
		double layoutRestoAlturaSuperiorDouble = (displayMetrics.heightPixels - layoutParamsBoxCheque.height) / 2;
		// Since the value is whole, any odd number gets 1 added. Example: screen 1280 high, box
		// 309 high gives 485, which becomes 486 for each bar.
		if ((layoutRestoAlturaSuperiorDouble % 2) > 0) {
			// valor impar
			layoutRestoAlturaSuperiorDouble += 1;
		}
		// Obtendo  barra superior
		View viewBarraSuperior = findViewById(R.id.barraSuperiorCheque);
		viewBarraSuperior
				.setLayoutParams(new LinearLayout.LayoutParams(
						displayMetrics.widthPixels,
						(int) layoutRestoAlturaSuperiorDouble));
		// Obtendo  barra inferior (mesmo processo que a superior)
		LinearLayout viewBarraInferior = (LinearLayout) findViewById(R.id.barraInferiorCheque);
		viewBarraInferior
				.setLayoutParams(new LinearLayout.LayoutParams(
						displayMetrics.widthPixels,
						(int) layoutRestoAlturaSuperiorDouble));
	}

	/**
	 * Cria um LayoutsParams para a caixa do Cheque de acordo com o kProporcao do cheque
	 * @param correcaoAltura largura da caixa do cheque; valor negativo usa a largura da tela
	 * @return o objeto LayoutParams para posicionar o seu cheque
	 */
	private LinearLayout.LayoutParams getLayoutCheque(int correcaoAltura) {
		int layoutWidth;
		if (correcaoAltura >= 0) {
			layoutWidth = correcaoAltura;
		} else {
			Resources resources = this.getResources();
			DisplayMetrics displayMetrics = resources.getDisplayMetrics();
			layoutWidth = displayMetrics.widthPixels;
		}
		// Height follows the 7:3 ratio. Example: width 720 gives 720 / (7/3) = 308.57, truncated
		// to 308.
		int layoutHeight = (int) (layoutWidth / kProporcaoCheque);
		return new LinearLayout.LayoutParams(layoutWidth, layoutHeight);
	}

	/**
	 * A safe way to get an instance of the Camera object.
	 */
	private static Camera getCameraInstance() {
		Camera c = null;
		try {
			c = Camera.open(); // attempt to get a Camera instance
		} catch (Exception e) {
			// Camera is not available (in use or does not exist)
		}
		return c; // returns null if camera is unavailable
	}

	@Override
	protected void onPause() {
		super.onPause();
		// The camera is only opened in onCreate, so it is kept across a pause and released in
		// onDestroy.
	}

	@Override
	protected void onDestroy() {
		// Clears both sides so the next capture starts again from the front.
		Global.getSessao().setImagemBase64ChequeVerso(null);
		Global.getSessao().setImagemBase64ChequeFrente(null);
		releaseCamera(); // release the camera for other applications
		super.onDestroy();
	}

	private void releaseCamera() {
		if (mCamera != null) {
			mCamera.release(); // release the camera for other
								// applications
			mCamera = null;
		}
	}

	Camera.AutoFocusCallback myAutoFocusCallback = new Camera.AutoFocusCallback() {
		@Override
		public void onAutoFocus(boolean arg0, Camera arg1) {
			// Called whether or not focusing succeeded.
			mCamera.takePicture(null, null, pictureCallBack);
		}
	};
	/** Variável de ProgressDialog que invoca a progressbar existente */
	private ProgressDialog pDialog = null;

	/**
	 * Método responsável por fechar o objeto ProgressDialog
	 * 
	 */
	private void dismissProgressDialog() {
		// pDialog is reset only after a dismiss, so show can create a new dialog later.
		if ((pDialog != null) && pDialog.isShowing()) {
			pDialog.dismiss();
			pDialog = null;
		}
	}

	/**
	 * Método responsável por exibir um objeto ProgressDialog
	 * 
	 */
	private void showProgressDialog() {
		// Not cancelable, so the user cannot close it while the image is being processed.
		if (pDialog == null || !pDialog.isShowing()) {
			pDialog = ProgressDialog.show(this,
					getString(R.string.processando),
					getString(R.string.aguarde_um_momento), true, false);// Cancelable é false
		}
	}

	private Camera.PictureCallback pictureCallBack = new Camera.PictureCallback() {
		@Override
		public void onPictureTaken(final byte[] data, final Camera camera) {
			// The preview is stopped while processing runs; it is restarted only after the front
			// is taken.
			camera.stopPreview();
			// This runs on the camera callback thread, before the background task begins.
			showProgressDialog();
			AsyncTask<Void, Void, Void> a = new AsyncTask<Void, Void, Void>() {
				@Override
				protected Void doInBackground(Void... arg0) {
					String acaoRetorno;
					Bundle extras = getIntent().getExtras();
					Global global = Global.getSessao();
					// Returns null if decoding, processing or compression fails, and that ends the
					// activity.
					String imagemBase64 = trataImagem(data);
					if (imagemBase64 != null && !"".equals(imagemBase64)) {
						// The session fields are the state. Neither set means this is the front;
						// front set and back unset means this is the back; anything else clears
						// both and finishes.
						if (global.getImagemBase64ChequeFrente() == null
								&& global.getImagemBase64ChequeVerso() == null) {
							global.setImagemBase64ChequeFrente(imagemBase64);// referência que guarda o conteudo do cheque frente
							dismissProgressDialog();
							// exibePopUp posts the dialog to the UI thread itself, because this
							// code runs on a worker thread.
							exibePopUp("Verso");
							// The preview is restarted for the back photo.
							camera.startPreview();
						} else if (global.getImagemBase64ChequeFrente() != null
								&& global.getImagemBase64ChequeVerso() == null) {
							global.setImagemBase64ChequeVerso(imagemBase64);// referência que guarda o conteudo do cheque verso
							try {
								acaoRetorno = (String) extras
										.get("acaoRetorno");
								if (acaoRetorno != null) {
									// Monta a lista de parâmetros
									List<BasicNameValuePair> listaParametros = UtilListener
											.montaParametros(CameraActivityCheque.this);

									// Adiciona as imagens do cheque
									listaParametros
											.add(new BasicNameValuePair(
													"verso",
													global.getImagemBase64ChequeVerso()));
									listaParametros
											.add(new BasicNameValuePair(
													"frente",
													global.getImagemBase64ChequeFrente()));

									global.setAtributo("parametros",
											listaParametros);
									NavegadorService navegador = new NavegadorService(
											CameraActivityCheque.this,
											acaoRetorno);
									navegador.execute();
									// Blocks this worker until navigation finishes, so the images
									// are cleared only afterwards.
									navegador.get();
								}
							} catch (Exception e) {
								Logger.getInstancia()
										.erro(getString(R.string.erro),
												e.getMessage());
							}
							// Both sides are cleared and the activity finishes, even when sending
							// fails.
							global.setImagemBase64ChequeVerso(null);
							global.setImagemBase64ChequeFrente(null);
							dismissProgressDialog();
							finish();
						} else {
							global.setImagemBase64ChequeVerso(null);
							global.setImagemBase64ChequeFrente(null);
							dismissProgressDialog();
							finish();
						}
					} else {
						dismissProgressDialog();
						finish();
					}
					// Runs after each branch; dismissProgressDialog does nothing when the dialog
					// is already closed.
					dismissProgressDialog();
					return null;
				}
			};
			a.execute();
		}
	};

	/**
	 * Método que exibe um pop-up de informação sobre o lado do cheque a ser capturado
	 * @param strLadoCheque Verso ou Frente para usar na msg do pop-up
	 */
	private void exibePopUp(final String strLadoCheque) {
		final AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage(strLadoCheque).setTitle("Captura de cheques");
		DialogInterface.OnClickListener dialogListener = new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		};
		builder.setNeutralButton(R.string.ok, dialogListener);
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				builder.create().show();
			}

		});
	}

	@Override
	protected void onPostCreate(Bundle savedInstanceState) {
		super.onPostCreate(savedInstanceState);
		// Asks for the front side once the layout is ready.
		exibePopUp("Frente");
	}

	/**
	 * Método que trata a imagem com TrataImagem, comprime em JPEG e gera uma string
	 * em Base64
	 * @param data conteudo em bytes da foto do cheque
	 * @return String construída a partir de um objeto Bitmap em Base 64
	 */
	private String trataImagem(byte[] data) {
		String imagemBase64 = null;
		if (data != null) {
			Bitmap bitmap = null;
			ByteArrayOutputStream bufferCorteImagem = null;
			try {
				TrataImagem ti = new TrataImagem();
				bitmap = BitmapFactory.decodeByteArray(data, 0,
						data.length);
				bitmap = ti.trataImagem(bitmap);
				bufferCorteImagem = new ByteArrayOutputStream();
				// Compresses the processed bitmap, not the raw camera bytes, at the configured
				// quality.
				bitmap.compress(Bitmap.CompressFormat.JPEG, qualidade,
						bufferCorteImagem); // 0 para maior compressao e 100 sem compressao
				imagemBase64 = Base64.encodeBytes(bufferCorteImagem
						.toByteArray());
			} catch (Exception e) {
				Logger.getInstancia().log(e);
				imagemBase64 = null;
			} catch (OutOfMemoryError e) {
				e.printStackTrace();
				imagemBase64 = null;
			} finally {
				// Frees the bitmap's pixel memory right away, whether the work succeeded or
				// failed.
				if (bitmap != null) {
					bitmap.recycle();
					System.gc();
				}
				try {
					if (bufferCorteImagem != null) {
						bufferCorteImagem.close();
					}
				} catch (Exception e) {
				}
			}
		}
		return imagemBase64;
	}
}
