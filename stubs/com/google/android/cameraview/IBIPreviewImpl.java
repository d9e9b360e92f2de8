// Stand-in for the face SDK's camera preview surface (the SDK is not served by any registry): called members only.
package com.google.android.cameraview;

public abstract class IBIPreviewImpl {
}
