package br.com.bb.android.codereader.barcode.camera;

import android.view.SurfaceHolder;

import java.io.IOException;

/**
 *
 * Interface de gerenciamento da c√¢mera do dispositivo.
 */
public interface CameraManagerIF {
	
    /**
     * Opening the driver binds the camera to the given surface holder and may fail with an
     * IOException; it must succeed before preview starts.
     */
    void openDriver(SurfaceHolder holder) throws IOException;
    void closeDriver();
    void startPreview();
    void stopPreview();
        
}
