package decoding;

import android.app.Activity;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;

import br.com.bb.android.api.GenericAsyncResult;
import br.com.bb.android.api.protocol.ActionCallback;

import cameracore.CameraManager;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.LuminanceSource;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;

import java.util.Hashtable;
import java.util.Vector;

/**
 * Reads preview frames from the camera on its own thread until one holds a code of the given
 * formats; the result goes to the callback on the main thread, once.
 */
public class BarcodeDecoder {

    private static final int DECODE = 1;

    private final CameraManager cameraManager;
    private final ActionCallback<Result, Activity> callback;
    private final MultiFormatReader reader = new MultiFormatReader();
    private final HandlerThread thread;
    private final Handler decodeHandler;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private volatile boolean running = true;

    public BarcodeDecoder(CameraManager cameraManager, Vector<BarcodeFormat> formats,
            ActionCallback<Result, Activity> callback) {
        this.cameraManager = cameraManager;
        this.callback = callback;

        Hashtable<DecodeHintType, Object> hints = new Hashtable<DecodeHintType, Object>(2);
        hints.put(DecodeHintType.POSSIBLE_FORMATS, formats);
        reader.setHints(hints);

        thread = new HandlerThread("BarcodeDecoder");
        thread.start();
        decodeHandler = new Handler(thread.getLooper()) {
            @Override
            public void handleMessage(Message message) {
                if (message.what == DECODE && running) {
                    decode((byte[]) message.obj, message.arg1, message.arg2);
                }
            }
        };
        requestFrame();
    }

    private void requestFrame() {
        if (running && cameraManager != null) {
            cameraManager.requestPreviewFrame(decodeHandler, DECODE);
        }
    }

    private void decode(byte[] data, int width, int height) {
        Result result = null;
        LuminanceSource source = cameraManager.buildLuminanceSource(data, width, height);
        try {
            result = reader.decodeWithState(new BinaryBitmap(new HybridBinarizer(source)));
        } catch (ReaderException e) {
            // Most frames hold no readable code.
        } finally {
            reader.reset();
        }

        if (result == null) {
            requestFrame();
            return;
        }

        running = false;
        final Result decoded = result;
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (callback != null) {
                    callback.actionDone(new GenericAsyncResult<Result>(decoded));
                }
            }
        });
        thread.quit();
    }

    /**
     * Stops reading frames; a frame already being decoded gives no result.
     */
    public void stop() {
        running = false;
        decodeHandler.removeMessages(DECODE);
        mainHandler.removeCallbacksAndMessages(null);
        thread.quit();
    }
}
