package br.com.calretec.heartbeat;

import java.util.HashMap;

/**
 * Callbacks of the document OCR flow.
 */
public final class OFDOCR {

    private OFDOCR() {
    }

    /**
     * Progress and outcome of a document capture; on success the recognised fields by name.
     */
    public interface OFDOCRResponseCallback {
        void onProgress(int code);

        void onSuccess(int code, HashMap<String, String> fields);

        void onFailure(int code);
    }
}
