/*
 * Exposes PDF reading to JavaScript. Both bridge methods store the caller's callback in the public
 * static resultCallback, set the file path as the data URI of the current activity's intent, and
 * hand that activity to PdfCallHandler with a BarcodeResultCallback. The module never invokes the
 * callback itself, and each call replaces the one stored before.
 */
package br.com.bb.android.reactnative.nativemodules;

import android.net.Uri;

import app.barcode.BarcodeResultCallback;
import app.barcode.PdfCallHandler;

import br.com.bb.android.api.BaseActivity;

import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;

import java.util.HashMap;
import java.util.Map;

public class BBRNPaymentPdf extends ReactContextBaseJavaModule {

    /**
     * Holds only the latest callback; a second read started before the first finishes overwrites
     * it.
     */
    public static Callback resultCallback;

    public BBRNPaymentPdf(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    @ReactMethod
    public void read(String filePath, Callback callback) {
        resultCallback = callback;
        // The current activity must be a BaseActivity, or the cast fails; a null activity fails on
        // the next line.
        BaseActivity currentActivity = (BaseActivity) getReactApplicationContext().getCurrentActivity();
        currentActivity.getIntent().setData(Uri.parse(filePath));
        new PdfCallHandler().handleIntentData(currentActivity, null, new BarcodeResultCallback(currentActivity));
    }

    @ReactMethod
    public void simpleRead(String filePath, Callback callback) {
        resultCallback = callback;
        BaseActivity currentActivity = (BaseActivity) getReactApplicationContext().getCurrentActivity();
        currentActivity.getIntent().setData(Uri.parse(filePath));
        // Differs from read only in the true flag passed to BarcodeResultCallback.
        new PdfCallHandler().handleIntentData(currentActivity, null, new BarcodeResultCallback(currentActivity, true));
    }

    @Override
    public Map<String, Object> getConstants() {
        final Map<String, Object> constants = new HashMap<>();
        return constants;
    }

    @Override
    public String getName() {
        return "BBRNPaymentPdf";
    }
}
