/*
 * Frame layout that keeps a camera handler and a camera manager given through its setters, and
 * releases both when it is removed from the window.
 */
package br.com.bb.android.codereader.barcode;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import camerabase.CameraHandler;
import cameracore.CameraManager;

public class ContainerCameraLayout extends FrameLayout {

    /** Local reference do CameraHandler */
    private CameraHandler handler;

    /** Local reference do CameraManager */
    private CameraManager cameraManager;

    public ContainerCameraLayout(Context context) {
        super(context);
    }

    public ContainerCameraLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** {@inheritDoc} */
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();

        // Cleanup runs only when both setters were called. The handler is set to null afterwards,
        // so a second detach skips the block, while the manager reference is kept.
        if (this.handler != null && this.cameraManager != null) {
            this.handler.stop();
            this.handler = null;
            this.cameraManager.closeDriver();
        }
    }

    public void setCameraManager(CameraManager cameraManager) {
        this.cameraManager = cameraManager;
    }

    public void setHandler(CameraHandler handler) {
        this.handler = handler;
    }
}
