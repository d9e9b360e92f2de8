// Stand-in for the face SDK's Camera2 implementation (the SDK is not served by any registry): called members only.
package com.google.android.cameraview;

import android.content.Context;
import android.graphics.ImageFormat;
import android.hardware.camera2.params.StreamConfigurationMap;
import android.os.Handler;
import android.util.Size;

class IBICamera2 extends IBICameraViewImpl {

    IBICamera2(IBICameraViewImpl.Callback callback, IBIPreviewImpl preview, Context context, Handler bgHandler) {
    }

    /**
     * Adds the JPEG output sizes the camera reports.
     */
    protected void collectPictureSizes(IBISizeMap sizes, StreamConfigurationMap map) {
        Size[] outputSizes = map.getOutputSizes(ImageFormat.JPEG);
        if (outputSizes != null) {
            for (Size size : outputSizes) {
                sizes.add(new IBISize(size.getWidth(), size.getHeight()));
            }
        }
    }
}
