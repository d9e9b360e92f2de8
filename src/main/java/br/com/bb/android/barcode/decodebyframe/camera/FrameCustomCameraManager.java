package br.com.bb.android.barcode.decodebyframe.camera;

import android.content.Context;
import android.graphics.Point;
import android.graphics.Rect;
import android.hardware.Camera;
import android.os.Handler;
import android.view.SurfaceHolder;

import br.com.bb.android.barcode.camera.CameraCustomConfigurationManager;
import br.com.bb.android.barcode.camera.CameraManagerIF;
import com.google.zxing.PlanarYUVLuminanceSource;
import br.com.bb.android.customs.component.CustomRawCallBack;
import br.com.bb.android.customs.component.CustomShutterCallBack;
import br.com.bb.android.utils.Logger;

import java.io.IOException;

/**
 * This object wraps the Camera service object and expects to be the only one talking to it. The
 * implementation encapsulates the steps needed to take preview-sized images, which are used for
 * both preview and decoding.
 * 
 */
public final class FrameCustomCameraManager implements CameraManagerIF {

	private final CameraCustomConfigurationManager configManager;//seta : o foco, resolução da preview e etc...
	private final CustomPreviewCallback previewCallback;//callback que recebe a preview
	private final AutoFocusCallback autoFocusCallback;//chamado sempre que o foco muda
	
	private Camera camera;
	private boolean initialized;
	private boolean previewing;
	private Rect cropRect;

	/**
	 * define a camera service
	 * @param camera
	 */
	public void setCamera(Camera camera) {
		this.camera = camera;
	}

	/**
	 * Cria o gerenciador da camera
	 * @param context contexto usado para obter as configurações do aparelho
	 */
	public FrameCustomCameraManager(Context context) {
		
		//instancia a classe que gerencia os parâmetros da camera baseado nas configurações do aparelho
		configManager = new CameraCustomConfigurationManager(context);
		
		//callback para receber a preview
		previewCallback = new CustomPreviewCallback(configManager);
		
		//callback chamado quando o foco automático termina
		autoFocusCallback = new AutoFocusCallback();
	}

	/**
	 * Abre o driver da camera e inicializa o hardware e parâmetros
	 * @param holder a surface onde a imagem deve aparecer
	 * @throws IOException 
	 */
	@Override
	public void openDriver(SurfaceHolder holder) throws IOException {
		
		// Repeated calls while a camera is held do nothing; closeDriver must run before a reopen.
		if (camera == null) {
			
			//apanha a camera para trabalhar
			camera = Camera.open();
			if (camera == null) {
				throw new IOException();
			}
			
			//seta para onde a preview deve ser enviada
			camera.setPreviewDisplay(holder);

			//se não for inicializado ainda
			if (!initialized) {
				initialized = true;
				configManager.initFromCameraParameters(camera);
			}
			
			//seta os parametros da camera
			configManager.setDesiredCameraParameters(camera, "off");
		}
	}
	
	/**
	 * Retorna a camera em uso
	 * @return Camera
	 */
	public Camera getCamera() {
		return camera;
	}
	
	/**
	 * Fecha o driver da camera
	 */
	@Override
	public void closeDriver() {
		if (camera != null) {
			camera.release();
			camera = null;
		}
	}
	
	/**
	 * Asks the camera hardware to begin drawing preview frames to the screen.
	 */
	@Override
	public void startPreview() {
		if (camera != null && !previewing) {
			camera.startPreview();
			previewing = true;
		}
	}

	/**
	 * Tells the camera to stop drawing preview frames.
	 */
	@Override
	public void stopPreview() {
		if (camera != null && previewing) {
			camera.stopPreview();
			// Handlers are cleared so late preview or focus callbacks from the stopped camera
			// reach no one.
			previewCallback.setHandler(null, 0);
			autoFocusCallback.setHandler(null, 0);
			previewing = false;
		}
	}

	/**
	 * Asks the camera hardware to deliver one preview frame to the given handler.
	 */
	public void requestPreviewFrame(Handler handler, int message) {
		// Requests made while not previewing are silently dropped; no frame or message will
		// arrive.
		if (camera != null && previewing) {
			previewCallback.setHandler(handler, message);
			// One-shot: each frame must be requested again, which the decode-failed path in the
			// handler does.
			camera.setOneShotPreviewCallback(previewCallback);
		}
	}

	/**
	 * Asks the camera hardware to perform an autofocus.
	 * 
	 * @param handler The Handler to notify when the autofocus completes.
	 * @param message The message to deliver.
	 */
	public void requestAutoFocus(Handler handler, int message) {
		if (camera != null && previewing) {
			autoFocusCallback.setHandler(handler, message);
			camera.autoFocus(autoFocusCallback);
		}
	}

	/**
	 * Converte o retangulo de recorte da tela para as coordenadas da preview da camera
	 * 
	 * @return o retangulo em coordenadas da preview, ou null se cropRect for null
	 */
	public Rect getCropRectInPreview(Rect cropRect) {
		Rect rect = null;
		if (cropRect != null) {
			rect = new Rect(cropRect);
			Point cameraResolution = configManager.getPreviewResolution();//resolução da câmera
			Point screenResolution = configManager.getScreenResolution();//resolução da tela
			// Scales screen coordinates to preview coordinates with integer division, e.g. left
			// 240 on a 480-wide screen with a 640-wide preview gives 320.
			rect.left = rect.left * cameraResolution.x / screenResolution.x;
			rect.right = rect.right * cameraResolution.x / screenResolution.x;
			rect.top = rect.top * cameraResolution.y / screenResolution.y;
			rect.bottom = rect.bottom * cameraResolution.y / screenResolution.y;
		}
		return rect;
	}

	/**
	 * Constrói a {@link PlanarYUVLuminanceSource} do quadro, recortada no cropRect (levado às
	 * coordenadas da preview) quando houver um dentro do quadro
	 */
	public PlanarYUVLuminanceSource buildLuminanceSource(byte[] data, int width, int height) {
		Rect rect = getCropRectInPreview(cropRect);
		if (rect == null || !rect.intersect(0, 0, width, height)) {
			rect = new Rect(0, 0, width, height);
		}
		return new PlanarYUVLuminanceSource(data, width, height, rect.left, rect.top, rect.width(), rect.height(), false);
	}

	@Override
	public void setCropRect(Rect cropRect) {
		this.cropRect = cropRect;
	}

	/**
	 * Tira uma foto com a camera
	 */
	public void takePicture(Camera.PictureCallback mPicture) {
		if (camera != null && previewing) {
			camera.cancelAutoFocus();
			
			CustomRawCallBack mRaw = new CustomRawCallBack();
			CustomShutterCallBack mShutter = new CustomShutterCallBack();
			// The repeating preview callback is removed before capture so frames are not delivered
			// during the picture.
			camera.setPreviewCallback(null);
			System.gc();
			camera.startPreview();
			camera.takePicture(mShutter, mRaw, mPicture);
			// After capture the camera is marked not previewing, so startPreview must be called
			// again to resume.
			previewing = false;
		}
	}

	public void setPreviewDisplay(SurfaceHolder mHolder) {
		// Only swaps the display while previewing; otherwise the holder is ignored.
		if (camera != null && previewing) {
			try {
				camera.setPreviewDisplay(mHolder);
			} catch (IOException e) {
				Logger.getInstancia().erro(e.toString(), e.getMessage());
			}
		}
	}

	/**
	 * Define o callback de erro da camera
	 *
	 * @param cb
	 */
	public void setErrorCallback(Camera.ErrorCallback cb) {
		if (camera != null) {
			camera.setErrorCallback(cb);
		}
	}

}
