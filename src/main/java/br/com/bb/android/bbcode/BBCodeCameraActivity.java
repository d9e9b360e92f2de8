/*
 * Hosts a QR-code scanner inside a camera container and reports the outcome to the calling
 * activity. onCreate loads the keys through BBCodeService and shows the configuration button only
 * when getK1() is non-null; that button finishes with RESULT_OK and CODE_OPTION set to
 * OPTION_CONFIGURATION. The scanner reports through the callback from getActionCallBack. That
 * callback puts the decoded text or the error under TIPO_QRCODE, sets RESULT_OK or 2, and
 * finishes.
 */
package br.com.bb.android.bbcode;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;

import app.http2.ViewHelper;
import barcode2.BarcodeScanner;
import barcode2.BarcodeType;

import br.com.bb.android.R;
import br.com.bb.android.api.AsyncResult;
import br.com.bb.android.api.BaseActivity;
import br.com.bb.android.api.protocol.ActionCallback;
import br.com.bb.android.bbcode.controller.BBCodeService;

public class BBCodeCameraActivity extends BaseActivity {
    /**
     * Extra keys read by the caller: CODE_OPTION marks a configuration request and TIPO_QRCODE
     * carries the scan outcome.
     */
    public static final String CODE_OPTION = "option"; 
    public static final String OPTION_CONFIGURATION = "configurations_selected";
    public static final String TIPO_QRCODE = "qrcode";

    /**
     * Builds a new callback on every call; updateContextActivity ignores the activity it receives.
     */
    public ActionCallback<?, ?> getActionCallBack() {
        return new ActionCallback<String,Activity>() {

            @Override
            public void updateContextActivity(Activity baseActivity) {               
            }

            @Override
            public void actionDone(AsyncResult<String> result) {
                Intent vars;
                // Errors return the custom code 2, distinct from RESULT_OK (-1) and
                // RESULT_CANCELED (0), so the caller can tell a scan failure from a cancel.
                if (result.containsError()) {
                    vars = new Intent();
                    vars.putExtra(TIPO_QRCODE, result.getError());
                    setResult(2, vars);
                } else {
                    vars = new Intent();
                    vars.putExtra(TIPO_QRCODE, result.getResult());
                    setResult(Activity.RESULT_OK, vars);
                }
                finish();
            }

        };
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Requires a theme that provides a support action bar, since the result is used without a
        // check.
        getSupportActionBar().hide();
        setContentView(R.layout.bbcode_camera_container);

        ViewGroup cameraContainer = (ViewGroup) findViewById(R.id.cameraContainer);
        final Button configurationButton = (Button) findViewById(R.id.bb_code_camera_config);

        final BBCodeService bbCodeService = new BBCodeService();
        // The keys must be loaded before getK1 is checked.
        bbCodeService.carregaChaves(this);
        if (bbCodeService.getK1() == null) {
            configurationButton.setVisibility(Button.GONE);
        } else {
            ViewHelper.setOnClickListener(configurationButton, new OnClickListener() {

                @Override
                public void onClick(View v) {
                    Intent intent = new Intent();
                    intent.putExtra(CODE_OPTION, OPTION_CONFIGURATION);
                    // Both this path and a successful scan use RESULT_OK, so the caller tells them
                    // apart by which extra is present.
                    setResult(RESULT_OK, intent);
                    finish();
                }
            });
        }

        BarcodeScanner qrscanner = new barcode2.BarcodeScanner();
        // Only QR codes are requested; the scanner renders into cameraContainer and reports to
        // this activity's callback.
        qrscanner.scan(new BarcodeType[]{BarcodeType.QRCODE}, getActionCallBack(), this, cameraContainer);
    }
}
