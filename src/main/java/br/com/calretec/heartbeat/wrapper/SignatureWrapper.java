/*
 * Wraps the bytes returned by a native function in an Android Signature object.
 */
package br.com.calretec.heartbeat.wrapper;

import android.content.pm.Signature;

public class SignatureWrapper {

    private static native byte[] function835();

    public Signature getSignature() {
        byte[] nativeSignature = function835();
        return new Signature(nativeSignature);
    }
}
