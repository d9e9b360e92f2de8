package br.com.bb.android.codereader.barcode;

import android.app.Activity;
import android.content.Context;
import android.graphics.Point;
import android.os.Bundle;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.SurfaceView;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;

import app.http2.ViewHelper;

import barcode2.BarcodeResult;
import barcode2.BarcodeScanner;
import barcode2.IdRes;
import barcode2.ScannerLayoutIds;

import br.com.bb.android.api.protocol.ActionCallback;

import camerabase.BaseCameraActivity;
import cameracore.CameraManager;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;
import com.google.zxing.client.result.ResultParser;

import java.util.Vector;

/**
 * Activity que le codigos de barras ITF e CODE_128 pela camera.
 */
public class ItfFrameActivity extends BaseCameraActivity {

    /** Layout que ira permitir exibir a Camera */
    private FrameLayout container;

    /** Componente que ira conter todo o conteudo Grafico da Camera */
    private SurfaceView surfaceView;

    /**
     * Recupera a Lista dos Tipos de Codigos de Barras Lidos.
     */
    @Override
    public Vector<BarcodeFormat> getBarcodeFormats() {
        // The initial capacity of 1 is only a hint; the Vector grows to hold both formats.
        Vector<BarcodeFormat> vector = new Vector<BarcodeFormat>(1);
        vector.add(BarcodeFormat.ITF);
        vector.add(BarcodeFormat.CODE_128);
        return vector;
    }

    /**
     * Cria o CameraManager da Activity.
     */
    @Override
    public CameraManager createCameraManager() {
        return new CameraManager(getApplication());
    }

    /**
     * Recupera a view para Preview da Camera.
     */
    @Override
    public SurfaceView getSurfaceView() {
        return surfaceView;
    }

    /**
     * Recebe o Resultado da Leitura do Codigo e Retorna o Resultado para o Caller.
     */
    @SuppressWarnings("deprecation")
    @Override
    public void handleDecode(Result result) {

        // Carriage returns are dropped and the text trimmed so the caller gets one clean line.
        String contents = ResultParser.parseResult(result).getDisplayResult().replace("\r", "").trim();
        final BarcodeResult rawResult = new BarcodeResult(contents, null);

        @SuppressWarnings("rawtypes")
        ActionCallback callback = BarcodeScanner.callback;

        // The callback is shared and static; it is handed this activity before the result so it
        // can act on it, and the screen closes either way.
        if (callback != null) {
            callback.updateContextActivity(this);
            BarcodeScanner.callback.actionDone(rawResult);
        }

        finish();
    }

    /**
     * Evento responsavel por Retornar o resultado ao Caller.
     */
    @Override
    public void onBackPressed() {
        // Back returns RESULT_OK with no data, so the caller has to tell a cancel apart by the
        // missing result.
        this.setResult(Activity.RESULT_OK);
        finish();
    }

    /**
     * Constroi o layout da tela da camera.
     */
    @SuppressWarnings("deprecation")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        final WindowManager windowService = getWindowManager();
        final Display display = windowService.getDefaultDisplay();
        final Point size = new Point();
        // The display size is read here but not used later in this method.
        display.getSize(size);

        LayoutInflater i = LayoutInflater.from(this);
        // The layout is inflated with no parent, so its own root layout params are ignored and
        // setContentView applies default ones.
        container = (FrameLayout) i.inflate(ScannerLayoutIds.scannerLayout, null);

        setContentView(container);

        surfaceView = new SurfaceView(this);
        surfaceView.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT));

        FrameLayout containerTela = (FrameLayout) container.findViewById(IdRes.cameraContainer);
        // The preview surface is added into the layout's camera container, beneath any overlays
        // the layout draws on top.
        containerTela.addView(surfaceView);
        ImageView botaoVoltar = (ImageView) container.findViewById(IdRes.backButton);
        ViewHelper.setOnClickListener(botaoVoltar, new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                ItfFrameActivity.this.finish();
            }
        });
        // Uses mode 0, which is private mode; commit writes the flag synchronously on the UI
        // thread.
        this.getSharedPreferences("bookmarked preference name", Context.MODE_PRIVATE).edit().putBoolean("home state changed", true)
                .commit();

    }

    /**
     * Evento viabilizado para Matar a Activity do Barcode.
     */
    @Override
    protected void onPause() {
        // The activity finishes on any pause, so leaving the screen or turning the display off
        // ends the scan instead of keeping the camera open in the background.
        finish();
        super.onPause();
    }

    /**
     * Evento viabilizado para Matar a Activity do Barcode.
     */
    @Override
    public void onStop() {
        // Also finished on stop, in case stop is reached without passing through onPause.
        finish();
        super.onStop();
    }

}
