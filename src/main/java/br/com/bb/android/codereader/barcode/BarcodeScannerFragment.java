package br.com.bb.android.codereader.barcode;

import android.os.Handler;
import android.view.SurfaceHolder;

import br.com.bb.android.api.BaseFragment;

import cameracore.CameraManager;

import com.google.zxing.Result;

/**
 * Fragment base para leitura de codigos de barras pela camera.
 */
public abstract class BarcodeScannerFragment extends BaseFragment implements SurfaceHolder.Callback {

    /**
     * Permite criar um instancia do CameraManager
     * 
     * @return
     */
    public abstract CameraManager createCameraManager();

    /**
     * Recupera o Handler utilizado pelo {@code Fragment}
     * 
     * @return
     */
    public abstract Handler getHandler();

    /**
     * Tratamento das informações resultantes do processamento da imagem.
     * 
     * @param result
     */
    public abstract void handleResult(Result result);

}
