package br.com.bb.android.api.nfc;

import android.app.Activity;
import android.nfc.NfcAdapter;

import java.lang.ref.WeakReference;

/**
 * Looks up the NFC Adapter of the referenced activity, for use with Android Beam callbacks.
 */
public class NfcController {

    /**
     * Null until set() first runs; it is refreshed on every call.
     */
    private NfcAdapter mNfcAdapter;
    private WeakReference<Activity> mWeakReferenceActivity;

    public NfcController(Activity activity){
        // A weak reference, so this controller does not keep the activity alive.
        mWeakReferenceActivity  = new WeakReference<>(activity);
    }

    // Checks that the activity and its NFC Adapter are available, then registers the callback (null removes it).
    private void set(NfcAdapter.CreateNdefMessageCallback createNdefMessageCallback){
        if(mWeakReferenceActivity.get() == null){
            throw new IllegalStateException("Activity reference has been lost!");
        }

        // Looked up through the application context of the referenced activity.
        mNfcAdapter = NfcAdapter
                .getDefaultAdapter(mWeakReferenceActivity.get().getApplicationContext());

        if (null == mNfcAdapter) {
            throw new IllegalStateException("NFC Adapter not available!");
        }

        mNfcAdapter.setNdefPushMessageCallback(createNdefMessageCallback, mWeakReferenceActivity.get());
    }

    /**
     * Throws IllegalStateException when the activity is gone or the device has no NFC adapter.
     */
    public void removeCreateNdefMessageCallback(){
        set(null);
    }

    /**
     * Throws IllegalStateException under the same conditions as removeCreateNdefMessageCallback.
     */
    public void setCreateNdefMessageCallback(BaseCreateNdefMessageCallback createNdefMessageCallback){
        set(createNdefMessageCallback);
    }
}
