package br.com.bb.android.barcode.camera;

import android.graphics.Rect;
import android.view.SurfaceHolder;

import java.io.IOException;

/**
 * This object wraps and manage the camera driver, which will capture the picture bytes.
 *
 */
public interface CameraManagerIF {
	
	/**
	 * Opens the camera driver and initializes the hardware parameters.
	 * @param surfaceHolder the surface holder
	 * @throws IOException Indicates the camera driver failed to open.
	 */
	public void openDriver(SurfaceHolder surfaceHolder) throws IOException;
	
	/**
	 * Closes driver camera
	 */
	public void closeDriver();
	
	/**
	 * Asks camera driver to start draw preview
	 */
	public void startPreview();
	
	/**
	 * Asks camera driver to stop drawing preview
	 */
	public void stopPreview();
	
	/**
	 * Sets uma area de recorte na imagem
	 * @param cropRect
	 */
	public void setCropRect(Rect cropRect);


}
