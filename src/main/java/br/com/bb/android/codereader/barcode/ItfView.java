package br.com.bb.android.codereader.barcode;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.hardware.Camera;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.Toast;

import analytics2.AnalyticsTracker;

import barcode2.BarcodeResult;

import br.com.bb.android.api.AsyncError;
import br.com.bb.android.api.AsyncResult;
import br.com.bb.android.api.protocol.ActionCallback;

import cameracore.CameraManager;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;

import decoding.BarcodeDecoder;

import java.util.List;
import java.util.SortedSet;
import java.util.Vector;

import logging.Logger;

/**
 * Componente que captura codigos de barra a partir da imagem recuperada da camera do dispositivo.
 */
public class ItfView extends FrameLayout implements SurfaceHolder.Callback, CameraResource {

    private FrameLayout container;
    /**
     * The camera's parameters.
     */
    private Camera.Parameters cameraParameters;

    /**
     * The camera device info.
     */
    private final Camera.CameraInfo cameraInfo = new Camera.CameraInfo();

    /**
     * Tamanhos de preview suportados, agrupados por proporção.
     */
    private final BarcodeGroupRegistry previewSizes = new BarcodeGroupRegistry();

    /**
     * The display orientation.
     */
    private int displayOrientation;

    /**
     * Local reference do SurfaceHolder.
     */
    private SurfaceHolder surfaceHolder;

    /**
     * Local reference do CameraManager.
     */
    private CameraManager cameraManager;

    /**
     * Esta é a representação da câmera mais o surface.
     */
    private CameraPreview preview;

    /**
     * Dados relativos à decodificacao do codigo.
     */
    private BarcodeDecoder decoder;

    /**
     * Interceptador dos eventos produzidos pelo decodificador do barcode.
     */
    private ActionCallback<Result, Activity> actionCallback;

    /**
     * Flag para ao iniciar camera.
     */
    private boolean initialized;

    /**
     * Indica se a visualização está ativa.
     */
    private boolean previewing = false;

    /**
     * Tipos de Codigos de Barras de acordo com a documentacao da ZXing.
     */
    private List<String> barCodeTypes;

    /**
     * Proporção da visualização; por padrão 4:3.
     */
    private AspectRatio aspectRatio;

    /**
     * Tamanhos de foto suportados, agrupados por proporção.
     */
    private final BarcodeGroupRegistry pictureSizes = new BarcodeGroupRegistry();

    /**
     * Tamanho de foto escolhido.
     */
    private PreviewSize pictureSize;

    /**
     * @param context
     * @param attrs
     */
    public ItfView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Find the default aspect ratio that we want.
     */
    private AspectRatio findDefaultAspectRatio() {
        AspectRatio r = null;
        for (final AspectRatio ratio : this.previewSizes.getGroupKeys()) {
            r = ratio;
            if (ratio.equals(AspectRatios.DEFAULT_ASPECT_RATIO)) {
                break;
            }
        }
        return r;
    }

    /**
     * Chooses the optimal preview size based on {@link #displayOrientation} and the size of the preview view.
     * 
     * @param sizes
     *            The list of sizes that the camera supports for the preview
     * @return The picked size for camera preview.
     */
    private PreviewSize chooseOptimalSize(SortedSet<PreviewSize> sizes) {
        // Before the preview has a size there is nothing to match against, so the smallest
        // supported size is used.
        if (!this.preview.isAvailable()) { // Preview isn't ready yet
            return sizes.first();
        }

        int desiredWidth = this.preview.getWidth();
        int desiredHeight = this.preview.getHeight();

        // Camera sizes are given in landscape terms, so in portrait the view's width and height
        // are swapped before comparing; for example, a 1080x1920 view is treated as 1920x1080.
        if (isPortrait(this.displayOrientation)) {
            final int t = desiredWidth;
            desiredWidth = desiredHeight;
            desiredHeight = t;
        }

        // falls back to the largest size when none is big enough
        PreviewSize result = null;
        // Picks the first size that covers both dimensions; if none does, result ends up as the
        // largest size.
        for (final PreviewSize size : sizes) { // Iterate from small to large
            result = size;
            if ((desiredWidth <= size.getWidth()) && (desiredHeight <= size.getHeight())) {
                break;
            }
        }

        return result;
    }

    /**
     * Abre a câmera, configura o visualizador e inicia a visualização
     * 
     * @param surfaceHolder
     */
    private void openCamera(final SurfaceHolder surfaceHolder) {
        try {

            // The driver must be opened before its camera parameters can be read.
            this.cameraManager.openDriver(surfaceHolder);

            this.cameraParameters = getCameraManager().getCamera().getParameters();
            // Both size registries are rebuilt on every open because the supported sizes belong to
            // this camera.
            this.previewSizes.clear();
            for (final Camera.Size size : this.cameraParameters.getSupportedPreviewSizes()) {
                this.previewSizes.addBarcode(new PreviewSize(size.width, size.height));
            }

            // Pictures
            this.pictureSizes.clear();
            for (final Camera.Size size : this.cameraParameters.getSupportedPictureSizes()) {
                this.pictureSizes.addBarcode(new PreviewSize(size.width, size.height));
            }

            if (this.aspectRatio == null) {
                this.aspectRatio = AspectRatios.DEFAULT_ASPECT_RATIO;
            }

            // The orientation is fixed at 90, a portrait preview; it does not follow the
            // displayOrientation field.
            getCameraManager().getCamera().setDisplayOrientation(90);
            startPreview();

        } catch (final Exception e) {
            AnalyticsTracker.trackActionEvent("ItfView_Exception", e.getLocalizedMessage(), "ItfView_Camera_Nativa",
                    getContext());
            final BarcodeResult errorResult = new BarcodeResult("", AsyncError.COULD_NOT_INITIATE_CAMERA);
            Toast.makeText(getContext(), "Erro ao carregar a câmera, tente novamente.", Toast.LENGTH_LONG).show();
            actionCallback.actionDone(errorResult);
        }
    }

    /**
     * Recupera o obejto SurfaceView desta Classe
     * 
     * @return
     */
    private CameraPreview getSurfaceView() {
        return this.preview;
    }

    /**
     * @return
     */
    private View getView() {
        return this.preview == null ? null : this.preview.getPreviewView();
    }

    /**
     * @return
     */
    @SuppressWarnings("unused")
    private WindowManager getWindowManager() {
        return (WindowManager) getContext().getSystemService(Activity.WINDOW_SERVICE);
    }

    /**
     * @param displayOrientation
     *            Verifica se o objeto é Portrait baseado na direcao informada.
     * @return
     */
    private boolean isPortrait(final int displayOrientation) {
        // 90 and 270 degrees are the portrait rotations.
        return (displayOrientation == 90) || (displayOrientation == 270);
    }

    /**
     * Start camera preview.
     */
    void startPreview() {

        // Does nothing while no camera is open, so surfaceChanged can call this safely before or
        // after openCamera.
        if (getCameraManager().getCamera() != null) {
            SortedSet<PreviewSize> sizes = this.previewSizes.getGroup(this.aspectRatio);
            // If the camera has no size group for the requested ratio, the default one is used
            // instead, or the last group tried if the default is absent.
            if (sizes == null) { // Not supported
                this.aspectRatio = findDefaultAspectRatio();
                sizes = this.previewSizes.getGroup(this.aspectRatio);
            }
            final PreviewSize size = chooseOptimalSize(sizes);

            // Always re-apply camera parameters
            // Largest picture size in this ratio
            if (this.pictureSize == null) {
                // The picture size is chosen once, as the largest size in the ratio, and then kept
                // even if the ratio changes later.
                final SortedSet<PreviewSize> pictures = this.pictureSizes.getGroup(this.aspectRatio);
                if (pictures != null) {
                    this.pictureSize = pictures.last();
                }
            }

            // The preview has to be stopped before its size can be changed.
            if (getCameraManager().isPreviewing()) {
                getCameraManager().stopPreview();
                this.previewing = false;
            }

            this.cameraParameters.setPreviewSize(size.getWidth(), size.getHeight());

            if (this.pictureSize != null) {
                this.cameraParameters.setPictureSize(this.pictureSize.getWidth(), this.pictureSize.getHeight());
            }

            setAspectRatio(this.aspectRatio);

            getCameraManager().setFlashMode(3, this.cameraParameters);
            getCameraManager().setWhiteBalance(0, this.cameraParameters);
            getCameraManager().setExposureCompensation(0f, this.cameraParameters);
            // Parameters are applied before autofocus and before the preview restarts, so the new
            // size takes effect for the new preview.
            getCameraManager().getCamera().setParameters(this.cameraParameters);
            getCameraManager().setAutoFocus(true, this.cameraParameters);
            getCameraManager().startPreview();
            // A new decoder is made on every restart so it is bound to the running preview.
            startDecoder();

        }
    }

    /**
     * Libera os recursos.
     */
    @Override
    public void close() {
        if (this.cameraManager != null) {
            this.cameraManager.closeDriver();
        }
    }

    /**
     * Cria uma lista com o tipos de codigo de barras validos de acordo com a documentação da ZXing.
     */
    public Vector<BarcodeFormat> getBarcodeFormats() {
        // Codabar is always added, whatever types were set; each type name must match a
        // BarcodeFormat constant exactly, or valueOf throws.
        Vector<BarcodeFormat> vector = new Vector<BarcodeFormat>(1);
        if (barCodeTypes != null)
            for (String string : barCodeTypes) {
                vector.add(BarcodeFormat.valueOf(string));
            }
        vector.add(BarcodeFormat.CODABAR);
        return vector;
    }

    public CameraManager createCameraManager() {
        return new CameraManager(getContext());
    }

    /**
     * @return the aspectRatio
     */
    AspectRatio getAspectRatio() {
        return this.aspectRatio;
    }

    public CameraManager getCameraManager() {
        return this.cameraManager;
    }

    /**
     * Inicia o decodificador que irá efetuar a leitura dos codigos de barras.
     */
    public void startDecoder() {
        // Any previous decoder is stopped so that only one decoder reads frames at a time.
        if (decoder != null) {
            decoder.stop();
            decoder = null;
        }
        decoder = new BarcodeDecoder(cameraManager, getBarcodeFormats(), new ActionCallback<Result, Activity>() {

            @SuppressWarnings("rawtypes")
            @Override
            public void actionDone(final AsyncResult<Result> result) {

                // Results go to the callback set at the time of the decode, not the one present
                // when the decoder was created.
                if (actionCallback != null) {
                    actionCallback.actionDone(result);
                } else {
                    Logger.error("CodigoDecifrado",
                            "Nao existe uma callback configurada. Codigo de barras decifrado: "
                                    + result.getResult().getText());
                }
            }

            @SuppressWarnings("rawtypes")
            @Override
            public void updateContextActivity(Activity activity) {

            }
        });
    }

    /**
     * Atualmente a unica dependência existente neste parte da implementação é referente a abertura da câmera, assim
     * sendo verificamos se a câmera foi aberta.
     * 
     * @see SurfaceHolder.Callback#surfaceCreated(SurfaceHolder) for details
     * @return true Se a câmera esta aberta.
     */
    boolean isCameraOpen() {
        // cameraManager is null after detach, so this throws if called then.
        return this.cameraManager.getCamera() != null;
    }

    /**
     * Inicializa o gerenciador da câmera e a visualização.
     */
    public void init() {
        container = this;
        this.cameraManager = createCameraManager();
        // The preview reports its surface events back to this view, which opens the camera.
        this.preview = new SurfacePreview(this.getContext(), container, ItfView.this);
        this.decoder = null;
        initialized = false;
    }

    /**
     * Define a proporção da visualização, reiniciando o preview se a câmera estiver aberta.
     * 
     * @param ratio
     * @return <code>true</code> if the aspect ratio has changed.
     */
    public boolean setAspectRatio(final AspectRatio ratio) {
        // Before the camera is open the ratio is only stored; startPreview applies it later.
        if ((this.aspectRatio == null) || !isCameraOpen()) { // Handle this later when camera is opened
            this.aspectRatio = ratio;
        } else if (!this.aspectRatio.equals(ratio)) {
            final SortedSet<PreviewSize> sizes = this.previewSizes.getGroup(ratio);
            if (sizes == null) {
                // A ratio the open camera cannot produce is rejected and the current ratio is
                // kept.
                throw new UnsupportedOperationException(ratio + " is not supported");
            } else {
                this.aspectRatio = ratio;
                startPreview();
            }
        } else {
            return false;
        }
        // Layout is requested again so onLayout resizes the preview to the new ratio.
        requestLayout();
        return true;
    }

    /** {@inheritDoc} */
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    /** {@inheritDoc} */
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();

        // close the decoder
        if (decoder != null) {
            decoder.stop();
            decoder = null;
        }

        // Fecha a camera
        this.cameraManager.closeDriver();
        this.cameraManager = null;
    }

    /** {@inheritDoc} */
    @SuppressWarnings("deprecation")
    @Override
    protected void onLayout(final boolean changed, final int l, final int t, final int r, final int b) {
        final View view = getView();
        if (view == null) {
            return;
        }
        final float width = r - l;
        final float height = b - t;
        int width1 = 0;
        int height1 = 0;
        // Requires an aspect ratio to be set; before one is chosen this throws.
        final float ratio = getAspectRatio().getRatio();
        final int orientation = getResources().getConfiguration().orientation;
        this.setBackgroundColor(Color.BLACK);
        if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            // Scales the preview to fill the view, cropping the overflow instead of showing bars.
            // For example, in landscape with a 4:3 ratio and a 1000x600 view, 800 < 1000, so the
            // preview is 1000x750 and offset by -75 in y.
            if (ratio * height < width) {
                width1 = (int) width;
                height1 = (int) (width / ratio);
            } else {
                width1 = (int) (ratio * height);
                height1 = (int) height;
            }
        } else {
            // In portrait the ratio is applied to height over width, matching the rotated camera
            // image.
            if (ratio * width > height) {
                width1 = (int) width;
                height1 = (int) (ratio * width);
            } else {
                width1 = (int) (height / ratio);
                height1 = (int) height;

            }
        }
        // Negative padding centres the larger preview, so it overflows equally on both sides.
        final int paddingX = (int) ((width - width1) / 2.0f);
        final int paddingY = (int) ((height - height1) / 2.0f);
        view.layout(paddingX, paddingY, width1 + paddingX, height1 + paddingY);

    }

    /** {@inheritDoc} */
    @Override
    public void onViewAdded(final View child) {
        // Keeps the camera preview at index 0 so that views added later draw on top of it.
        if ((getView() != child) && (getView() != null)) {
            removeView(getView());
            addView(getView(), 0);
        }
    }

    /**
     * Define o callback que recebe o resultado da leitura dos codigos.
     * 
     * @param callback
     *            the callback to set
     */
    public void setActionCallback(ActionCallback<Result, Activity> callback) {
        this.actionCallback = callback;
    }

    /**
     * Atribui um conjunto de codigos de barras que deverão ser lidos.
     * 
     * @param barCodeTypes
     */
    public void setBarCodeTypes(List<String> barCodeTypes) {
        this.barCodeTypes = barCodeTypes;
        this.startDecoder();
    }

    /** {@inheritDoc} */
    @Override
    public void surfaceChanged(final SurfaceHolder holder, final int format, final int width, final int height) {
        startPreview();
    }

    /** {@inheritDoc} */
    @Override
    public void surfaceCreated(final SurfaceHolder holder) {
        surfaceHolder = holder;
        // only open the camera the first time
        if (!initialized) {
            initialized = true;
            openCamera(holder);
        }
    }

    /** {@inheritDoc} */
    @Override
    public void surfaceDestroyed(final SurfaceHolder holder) {

        if (decoder != null) {
            decoder.stop();
            decoder = null;
        }

        initialized = false;
        // Zeroing the size makes chooseOptimalSize return the smallest size until the preview is
        // sized again.
        preview.setSize(0, 0);
        cameraManager.closeDriver();

    }
}
