/*
 * Host activity contract: DialogBiometryAuth reports each scan result or a request to use the
 * password.
 */
package br.com.bb.android.biometry.callback;

public interface TouchIdAuthenticationCallback {

    void onBiometryAuthentication(boolean status);

    void usePassword();

}
