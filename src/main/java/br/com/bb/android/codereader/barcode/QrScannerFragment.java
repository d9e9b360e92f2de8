package br.com.bb.android.codereader.barcode;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import barcode2.BarcodeResult;
import barcode2.BarcodeScanner;

import br.com.bb.android.api.AsyncError;
import br.com.bb.android.api.protocol.ActionCallback;

import cameracore.CameraManager;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;
import com.google.zxing.client.result.ResultParser;

import java.util.Vector;

/**
 * Reader of QR codes shown inside a container of the calling screen; the code read goes to
 * {@link BarcodeScanner#callback} and the fragment leaves the container.
 */
public class QrScannerFragment extends CameraFragment {

    private SurfaceView surfaceView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        FrameLayout layout = new FrameLayout(inflater.getContext());
        surfaceView = new SurfaceView(inflater.getContext());
        layout.addView(surfaceView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT));
        return layout;
    }

    @Override
    public Vector<BarcodeFormat> getBarcodeFormats() {
        Vector<BarcodeFormat> formats = new Vector<BarcodeFormat>(2);
        formats.add(BarcodeFormat.QR_CODE);
        return formats;
    }

    @Override
    public SurfaceView getSurfaceView() {
        return surfaceView;
    }

    @Override
    public CameraManager createCameraManager() {
        return new CameraManager(getActivity().getApplication());
    }

    @SuppressWarnings("deprecation")
    @Override
    public void handleResult(Result result) {
        String contents = ResultParser.parseResult(result).getDisplayResult().replace("\r", "").trim();
        deliver(new BarcodeResult(contents, null));
    }

    @Override
    protected void onCameraError() {
        deliver(new BarcodeResult("", AsyncError.COULD_NOT_INITIATE_CAMERA));
    }

    @SuppressWarnings({ "rawtypes", "unchecked" })
    private void deliver(BarcodeResult barcodeResult) {
        ActionCallback callback = BarcodeScanner.callback;
        if (callback != null) {
            if (getActivity() != null) {
                callback.updateContextActivity(getActivity());
            }
            callback.actionDone(barcodeResult);
        }
        if (isAdded() && getFragmentManager() != null) {
            getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
        }
    }
}
