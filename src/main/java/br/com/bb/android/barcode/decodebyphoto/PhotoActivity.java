package br.com.bb.android.barcode.decodebyphoto;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.hardware.Camera;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.Window;
import android.view.WindowManager;

import br.com.bb.android.R;
import br.com.bb.android.barcode.FinishListener;
import br.com.bb.android.barcode.decodebyphoto.camera.PhotoCameraManager;
import br.com.bb.android.service.NavegadorService;
import br.com.bb.android.utils.Logger;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;

import java.io.IOException;

/**
 * This activity opens the camera and decodes barcodes from the pictures taken,
 * showing a progress dialog while decoding.
 * 
 */
public abstract class PhotoActivity extends Activity implements SurfaceHolder.Callback, DecodeCallback {
	
	private PhotoCameraManager cameraManager;//gerenciador da camera
	private DecodeHandler decodeHandler;//handler que decodifica
	
	private ProgressDialog progressDialog;
	
	private boolean hasSurface;//indica se surface foi inicializada
	
	
	@Override
	public void onPrepareToDecode() {
		String message = getString(R.string.decoding);
		progressDialog = new ProgressDialog(this);
	    progressDialog.setMessage(message);
	    progressDialog.setIndeterminate(true);
	    progressDialog.setCancelable(false);
	    progressDialog.show();
	}

	@Override
	public void onDecodeSucceed(Result rawResult) {
		stopProgressDialog();
		cameraManager.startPreview();
	}

	@Override
	public void onDecodeFailed() {
		stopProgressDialog();
		cameraManager.startPreview();
	}
	
	/**
	 * Método que cria e inicia os atributos para a atividade
	 * @param Bundle savedInstanceState
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		requestWindowFeature(Window.FEATURE_NO_TITLE);
		
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		
		//seta o conteúdo da View
		setContentView();
	
		//instancia um novo manager para a camera
		cameraManager = createPhotoCameraManager();
		
		//instancia o objeto que faz a decodificação
		decodeHandler = new DecodeHandler(this) {
			@Override
			public BarcodeFormat createDecodeFormats() {
				return PhotoActivity.this.createDecodeFormats();
			}
		};

		hasSurface = false;//indica que não tem surface
	}
	
	/**
	 * Método executado ao retornar para a atividade
	 */
	@Override
	protected void onResume() {
		super.onResume();
		
		//obtem a surface onde a camera sera exibida
		SurfaceView surfaceView = createSurfaceView();
		SurfaceHolder surfaceHolder = surfaceView.getHolder();

		//se a surface já foi inicializada
		if (hasSurface) {
			// a surface já existe e está pronta para começar
			initCamera(surfaceHolder);
		} else {
			// Install the callback and wait for surfaceCreated() to init the camera.
			surfaceHolder.addCallback(this);
			// Push buffers are required by older Android versions for camera preview surfaces.
			surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
		}

	}
	
	/**
	 * Método executado quando em pausa na atividade
	 */
	@Override
	protected void onPause() {
		super.onPause();
		stopProgressDialog();
		// The camera is released on every pause so other apps can open it; onResume reopens it.
		cameraManager.closeDriver();
	}
	
	/**
	 * Método executado quando em destructo a atividade
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		cameraManager = null;
		System.gc();
	}
	
	/**
	 * Método executado quanto o usuário pressiona o botão voltar
	 */
	@Override
	public void onBackPressed()
	{
		try
		{
			NavegadorService navegadorService = new NavegadorService(this, "conteinerLocal");
			navegadorService.execute();
			// Blocks the UI thread until navigation finishes; the default back behaviour is never
			// invoked.
			navegadorService.get();
		}catch(Exception e){
			Logger.getInstancia().erro(this.getString(R.string.erro), e.getMessage());
		}
	}
	
	/**
	 * Método executado quando pressiona o botão do hardware da camera
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean returnValue;
		try {
			if (keyCode == KeyEvent.KEYCODE_FOCUS) {
				cameraManager.requestAutoFocus();
				return true;
			} else if(keyCode == KeyEvent.KEYCODE_CAMERA) {
				// Captures straight away when focus is already done, otherwise focuses first and
				// captures in the callback.
				if(cameraManager.isFocusDone()) {
					cameraManager.requestTakePicture(decodeHandler);
				} else {
					cameraManager.requestAutoFocus(new Camera.AutoFocusCallback() {
						@Override
						public void onAutoFocus(boolean success, Camera camera) {
							cameraManager.requestTakePicture(decodeHandler);
						}
					});
				}
				return true;
			}
		} catch (Throwable e) {
			// Yeah, workaround a framework bug.
			displayFrameworkBugMessageAndExit();
		}
		returnValue = super.onKeyDown(keyCode, event);
		return returnValue;
	}

	private boolean isProgressDialogRunning() {
		return progressDialog != null;
	}

	private void stopProgressDialog() {
		if(progressDialog != null) {
			progressDialog.dismiss();
			progressDialog = null;
		}
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		boolean returnValue;
		if (keyCode == KeyEvent.KEYCODE_FOCUS) {
			// Releasing the focus key cancels a focus started by pressing it.
			cameraManager.cancelAutoFocus();
			returnValue = true;
		} else {
			returnValue = super.onKeyUp(keyCode, event);
		}
		return returnValue;
	}
	

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		boolean returnValue;
		// Touches are consumed while decoding so no second capture starts over a running decode.
		if(!isProgressDialogRunning()) {
			if(event.getAction() == MotionEvent.ACTION_DOWN) {
				try {
					cameraManager.requestAutoFocus(new Camera.AutoFocusCallback() {
						@Override
						public void onAutoFocus(boolean success, Camera camera) {
							cameraManager.requestTakePicture(decodeHandler);
						}
					});
				} catch (Throwable e) {
					// Yeah, workaround a framework bug.
					displayFrameworkBugMessageAndExit();
				}
				returnValue = true;
			} else {
				returnValue = super.onTouchEvent(event);
			}
		} else {
			returnValue = true;
		}
		return returnValue;
	}
	
	/**
	 * Método executado quando a surface é criada
	 */
	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		// Guards against initialising the camera twice when both onResume and this callback see
		// the surface.
		if (!hasSurface) {
			hasSurface = true;
			initCamera(holder);
		}
	}
	
	/**
	 * Método executado quando a surface é destruída
	 */
	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		// Next onResume then waits for surfaceCreated instead of opening the camera on a dead
		// surface.
		hasSurface = false;
	}
	
	/**
	 * Método executado quando a surface é modificada
	 */
	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {

	}
	
	
	/**
	 * Seleciona a surface que será usada para exibir a camera
	 * @param surfaceHolder
	 */
	private void initCamera(SurfaceHolder surfaceHolder) {
		try {
			cameraManager.openDriver(surfaceHolder);
		} catch (IOException | RuntimeException ioe) {
			displayFrameworkBugMessageAndExit();
			return;
		}
		cameraManager.startPreview();
	}
	
	/**
	 * Exibe mensagem de erro na aplicação para quando a camera não puder ser aberta
	 */
	private void displayFrameworkBugMessageAndExit() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(getString(R.string.app_name));
		builder.setMessage(getString(R.string.msg_camera_framework_bug));
		builder.setPositiveButton(R.string.ok, new FinishListener(this));
		builder.setOnCancelListener(new FinishListener(this));
		builder.show();
	}
	

	/**
	 * Descobre qual é o gerente da camera
	 * @return PhotoCameraManager
	 */
	public PhotoCameraManager getCameraManager() {
		return cameraManager;
	}
	
	/**
	 * Descobre quais os formatos de imagens podem ser lidos e decodificados
	 * @return BarcodeFormat
	 */
	public abstract BarcodeFormat createDecodeFormats();
	
	/**
	 * Cria o gerenciador da camera
	 * @return PhotoCameraManager
	 */
	public abstract PhotoCameraManager createPhotoCameraManager();
	
	/**
	 * Seta o conteúdo da surface que vai conter a camera
	 */
	public abstract void setContentView();
	
	/**
	 * Cria uma surfaceView para a foto
	 * @return SurfaceView
	 */
	public abstract SurfaceView createSurfaceView();

}
