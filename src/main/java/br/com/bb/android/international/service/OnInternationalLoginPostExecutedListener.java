/*
 * Callback that the login task calls on the main thread with its result DTO, on success or
 * failure.
 */
package br.com.bb.android.international.service;

public interface OnInternationalLoginPostExecutedListener {

    public void onLoginPostExecute(ClientAccountDto clientAccountDtoResult);
}
