/*
 * Receives the recognized text blocks and then a completion signal from TextRecognitionTask.
 */
package ocr;

import com.facebook.react.bridge.WritableArray;

public interface RecognitionCallback {
    void onResult(WritableArray blocks);
    void onComplete();
}
