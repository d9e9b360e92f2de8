package br.com.bb.android.barcode.decodebyphoto.camera;

import android.content.Context;
import android.graphics.Rect;
import android.hardware.Camera;
import android.view.SurfaceHolder;

import br.com.bb.android.barcode.camera.CameraConfigurationManager;
import br.com.bb.android.barcode.camera.CameraManagerIF;
import br.com.bb.android.barcode.decodebyphoto.DecodeCallback;
import br.com.bb.android.barcode.decodebyphoto.DecodeHandler;
import br.com.bb.android.barcode.decodebyphoto.DecodeRunnable;

import java.io.IOException;

/**
 * This object wraps the Camera service object and expects to be the only one
 * talking to it. The implementation takes pictures, which are then handed over
 * for decoding.
 */
public final class PhotoCameraManager implements CameraManagerIF{
  
  private final CameraConfigurationManager configManager;
  private Rect cropRect;
  private Camera camera;
  private boolean previewing;
  private DecodeHandler decodeHandler;
  private boolean focusDone;
  private boolean jpegCallbackFinished;
  private boolean initialized;
  private Camera.PictureCallback jpegCallback;
  private DecodeRunnable runnable;

  public PhotoCameraManager(Context context) {
	    this.configManager = new CameraConfigurationManager(context);

		// The JPEG callback is built once and reused for every picture; it clears previewing
		// because the camera stops preview after a capture.
		jpegCallback =
			new Camera.PictureCallback() {
				public void onPictureTaken(byte[] data, Camera camera) {
					previewing = false;
					
					// A null handler or null JPEG data skips decoding, and jpegCallbackFinished
					// then stays false until startPreview resets it.
					if( decodeHandler != null && data != null) {
						
						DecodeCallback callback = decodeHandler.getDecodeCallback();
						if( callback != null ){
							callback.onPrepareToDecode();
						}
						
						runnable = new DecodeRunnable(decodeHandler);
						
						// The decoder is told the configured picture resolution, not the size of
						// the JPEG bytes.
						Camera.Size size = configManager.getPictureResolution();
						
						runnable.decode(data, size.width, size.height);
					}
				}
			};
  }
  
  /**
   * Opens the camera driver and initializes the hardware parameters.
   *
   * @param holder The surface object which the camera will draw preview frames into.
   * @throws IOException Indicates the camera driver failed to open.
   */
  public void openDriver(SurfaceHolder holder) throws IOException {
    // Opening twice is a no-op while a camera is held.
    if (camera == null) {
      camera = Camera.open();
      
      if (camera == null) {
        throw new IOException();
      }
      
      camera.setPreviewDisplay(holder);
      
      // Camera parameters are read only on the first open; later reopens reuse them but still
      // reapply the desired parameters.
      if (!initialized) {
        initialized = true;
        configManager.initFromCameraParameters(camera);
      }

      configManager.setDesiredCameraParameters(camera, "auto");
    }
  }

  /**
   * Closes the camera driver if still in use.
   */
  public void closeDriver() {
	  // Pending decoding is cancelled before the camera is released.
	  if (runnable != null ) {
		  runnable.cancelDecode();
	  }
	  if (camera != null) {
      camera.release();
      camera = null;
      previewing = false;
    }
  }

  /**
   * Asks the camera hardware to begin drawing preview frames to the screen.
   */
  public void startPreview() {
	  // Starting preview resets the focus flag and allows one new picture request.
	  if (camera != null && !previewing) {
		  camera.startPreview();
		  previewing = true;
		  setFocusDone(false);
		  jpegCallbackFinished = true;
	  }
  }

  /**
   * Tells the camera to stop drawing preview frames.
   */
  public void stopPreview() {
	  if (camera != null && previewing) {
      camera.stopPreview();
      previewing = false;
    }
  }
  
  public void requestAutoFocus() {
	  requestAutoFocus(null);
  }
  
  public void requestAutoFocus(Camera.AutoFocusCallback callback) {
	  // Autofocus runs at most once per preview session until cancelAutoFocus or startPreview
	  // clears the flag.
	  if (camera != null && previewing &&  ! isFocusDone()) {
		  setFocusDone(true);
		  camera.autoFocus(callback);
	  }
  }
  
  public void cancelAutoFocus() {
	  if (camera != null) {
		  camera.cancelAutoFocus();
		  setFocusDone(false);
	  }
  }
  
  public void requestTakePicture(DecodeHandler handler) {
	  // Only one capture may be pending; further requests are ignored until preview restarts.
	  if (camera != null && previewing && jpegCallbackFinished) {
		  decodeHandler = handler;
		  jpegCallbackFinished = false;
		  previewing = false;
		  camera.takePicture(null, null, null, jpegCallback);
	  }
  }
  
  public void setCropRect(Rect rect) {
	  cropRect = rect;
  }
  
  private void setFocusDone(boolean isFocusDone) {
	  focusDone = isFocusDone;
  }
  
  public boolean isFocusDone () {
	  return focusDone;
  }
}
