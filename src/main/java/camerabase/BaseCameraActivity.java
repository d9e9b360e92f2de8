package camerabase;

import android.os.Bundle;
import android.view.WindowManager;

import br.com.bb.android.codereader.barcode.decodebyframe.FrameActivity;

/**
 * Base of the full-screen code reader activities; keeps the screen on while the camera reads.
 */
public abstract class BaseCameraActivity extends FrameActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }
}
