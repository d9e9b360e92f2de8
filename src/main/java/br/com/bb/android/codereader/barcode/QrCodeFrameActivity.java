/*
 * Builds a full-screen QR code scanning screen in code on top of BaseCameraActivity. Overrides
 * supply a QR-only format list, a camera manager and the preview SurfaceView, and decoded results
 * arrive in handleDecode. There the text is cleaned, handed to the static BarcodeScanner callback,
 * and the activity finishes. If the launching intent lists ITF among its allowed types, a button
 * appears that finishes with result code 159 and returns those types. The activity also finishes
 * whenever it is paused.
 */
package br.com.bb.android.codereader.barcode;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Point;
import android.os.Bundle;
import android.view.Display;
import android.view.Gravity;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import app.http2.ViewHelper;

import barcode2.BarcodeResult;
import barcode2.BarcodeScanner;
import barcode2.BarcodeType;
import barcode2.ColorRes;
import barcode2.ScannerResIds;

import br.com.bb.android.api.protocol.ActionCallback;

import camerabase.BaseCameraActivity;
import cameracore.CameraManager;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;
import com.google.zxing.client.result.ResultParser;

import java.io.Serializable;
import java.util.Vector;

/**
 * Activity que le QR Codes pela camera.
 */
public class QrCodeFrameActivity extends BaseCameraActivity {

    /** Layout que ira permitir exibir a Camera */
    private FrameLayout container;

    /** Componente que ira conter todo o conteudo Grafico da Camera */
    private SurfaceView surfaceView;

    /**
     * Recupera a Lista dos Tipos de Codigos de Barras Lidos.
     */
    @Override
    public Vector<BarcodeFormat> getBarcodeFormats() {

        // The list holds a single entry, so QR_CODE is the only format offered.
        Vector<BarcodeFormat> vector = new Vector<BarcodeFormat>(1);
        vector.add(BarcodeFormat.QR_CODE);
        return vector;
    }

    /**
     * Cria o CameraManager da Activity.
     */
    @Override
    public CameraManager createCameraManager() {

        // Uses the application context, not the activity, as the manager's context.
        return new CameraManager(this.getApplication());
    }

    /**
     * Recupera a view para Preview da Camera.
     */
    @Override
    public SurfaceView getSurfaceView() {
        // Returns null until onCreate has created the surface view.
        return surfaceView;
    }

    /**
     * Recebe o Resultado da Leitura do Codigo e Retorna o Resultado para o Caller.
     */
    @SuppressWarnings("deprecation")
    @Override
    public void handleDecode(Result result) {

        // Takes the parsed display text, removes carriage returns and trims it. For example,
        // "ABC\r\n" becomes "ABC\n" after the replace and "ABC" after the trim.
        String content = ResultParser.parseResult(result).getDisplayResult().replace("\r", "").trim();
        // The second argument is null here; the camera-failure path elsewhere passes an AsyncError
        // in that place.
        final BarcodeResult rawResult = new BarcodeResult(content, null);
        // The callback gets this activity as its context before actionDone runs, so the receiver
        // has it when the result arrives.
        if (BarcodeScanner.callback != null) {
            BarcodeScanner.callback.updateContextActivity(this);
        }
        @SuppressWarnings("rawtypes")
        ActionCallback callback = BarcodeScanner.callback;
        // Without a registered callback the decoded text is dropped, but the activity still
        // finishes below.
        if (callback != null) {
            callback.actionDone(rawResult);
        }

        finish();
    }

    /**
     * Evento responsavel por Retornar o resultado ao Caller.
     */
    @Override
    public void onBackPressed() {
        // Back press ends the screen with RESULT_OK and no data intent.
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

        WindowManager windowService = this.getWindowManager();
        Display display = windowService.getDefaultDisplay();
        Point size = new Point();
        // Fills size with the display size in pixels; the panel and button sizes below are
        // percentages of it.
        display.getSize(size);

        int width = size.x;
        int height = size.y;

        // Width of each side strip, 12% of the display width. For example, 1080 px gives 1080 * 12
        // / 100 = 129 after integer division.
        int startXVisualView = width * 12 / 100;

        /** local reference do FrameLayout que ira conter toda a tela ** */
        container = new FrameLayout(this);

        FrameLayout.LayoutParams layoutParamsContainer = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);

        // addContentView adds the container next to any content already set, instead of replacing
        // it the way setContentView does.
        addContentView(container, layoutParamsContainer);

        /**
         * surfaceView utilizada para exibir toda a interface camera object.
         */
        surfaceView = new SurfaceView(this);
        surfaceView.setLayoutParams(new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        /** Local reference do layout inicial. ( Tela inicial ) */
        container.addView(surfaceView);

        LinearLayout layoutParamsContainerPanel = new LinearLayout(this);
        // The left strip is startXVisualView wide and as tall as the screen.
        FrameLayout.LayoutParams linearParams = new FrameLayout.LayoutParams(startXVisualView, LayoutParams.MATCH_PARENT);
        linearParams.gravity = Gravity.LEFT;

        layoutParamsContainerPanel.setLayoutParams(linearParams);

        RelativeLayout seccaoFundoBranco = new RelativeLayout(this);
        seccaoFundoBranco.setBackgroundColor(getResources().getColor(ColorRes.scannerPanel));

        // The button is 15% of the display height wide and 9% of the display width tall. For
        // example, on 1080 x 1920 that is 288 x 97 px, placed at the bottom.
        FrameLayout.LayoutParams relativeLayoutParams = new FrameLayout.LayoutParams(height * 15 / 100, width * 9 / 100);
        relativeLayoutParams.gravity = Gravity.BOTTOM;

        seccaoFundoBranco.setLayoutParams(linearParams);

        layoutParamsContainerPanel.addView(seccaoFundoBranco);
        container.addView(layoutParamsContainerPanel);

        ImageButton btnItf = new ImageButton(this);
        btnItf.setImageDrawable(getResources().getDrawable(ScannerResIds.scannerIcon));
        btnItf.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        // Stays hidden unless the intent's allowed types include ITF.
        btnItf.setVisibility(View.GONE);
        btnItf.setLayoutParams(relativeLayoutParams);
        container.addView(btnItf);

        // adicionar borda
        FinderView finderView = new FinderView(this, null);

        // The finder overlay covers the whole container above the preview and the left panel.
        FrameLayout.LayoutParams linearParamsC = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        linearParamsC.gravity = Gravity.CENTER;
        finderView.setBackgroundColor(getResources().getColor(ColorRes.finderBackground));
        finderView.setLayoutParams(linearParamsC);

        container.addView(finderView);

        // Widget direito
        FrameLayout.LayoutParams paramsWRight = new FrameLayout.LayoutParams(startXVisualView, LayoutParams.MATCH_PARENT);
        // The right strip mirrors the left one: the same width and panel colour, aligned to the
        // right edge.
        paramsWRight.gravity = Gravity.RIGHT;

        View widgetRight = new View(this);

        widgetRight.setLayoutParams(paramsWRight);
        widgetRight.setBackgroundColor(getResources().getColor(ColorRes.scannerPanel));

        container.addView(widgetRight);

        if (getIntent() != null) {
            if (getIntent().getExtras() != null) {
                // Expects the extra to be an object array; if it is missing the loop is skipped.
                final Object[] allowedTypes = (Object[]) getIntent().getExtras().get("itsAllowedCodeTypes");

                if (allowedTypes != null)
                for (Object object : allowedTypes) {
                    // Only an ITF entry shows the button and attaches its listener. A repeated ITF
                    // entry just sets the same kind of listener again.
                    if (object.equals(BarcodeType.ITF)) {
                        btnItf.setVisibility(View.VISIBLE);
                        ViewHelper.setOnClickListener(btnItf, new View.OnClickListener() {
                            /**
                             * {@inheritDoc}
                             */
                            @Override
                            public void onClick(View v) {

                                Intent intent = new Intent();
                                // Sends back the same allowed-types array that came in, cast to
                                // Serializable so it fits in the extra.
                                intent.putExtra("itsAllowedCodeTypes", (Serializable) allowedTypes);
                                // The result code 159 with this intent is what the caller receives
                                // when this button ends the screen.
                                setResult(159, intent);

                                finish();

                            }

                        });
                    }
                }
            }

        }
    }

    /**
     * Evento viabilizado para Matar a Activity do Barcode.
     */
    @Override
    protected void onPause() {
        // Finishing on pause means the scanner does not stay in the back stack once it leaves the
        // foreground.
        finish();
        super.onPause();
    }

}
