package br.com.bb.android.codereader.barcode;

/**
 * Something that holds the camera and can release it.
 */
public interface CameraResource {

    /**
     * Fecha a câmera.
     */
    public void close();

}
