/*
 * Lets the JS side add a card to Google Pay through push provisioning, driven by Tap and Pay
 * results and activity results. addGooglePay registers this module on the current BaseActivity for
 * three request codes and a lifecycle listener, stores the converted card JSON and the JS
 * callback, and calls verifyingWalletId. That lookup either pushes the card or starts wallet
 * creation, whose result re-enters verifyingWalletId through onActivityResult. The shared fields
 * callback, success and jsonPushProvisioning carry the flow across these asynchronous steps, so
 * addGooglePay must run first; most failures are reported through the callback, and
 * wallet-creation cancels are reported as false.
 */
package br.com.bb.android.reactnative.nativemodules;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.Toast;

import androidx.core.content.pm.PackageInfoCompat;
import androidx.fragment.app.FragmentActivity;

import br.com.bb.android.api.BaseActivity;
import br.com.bb.android.api.googlepay.AnalyticsUtils;
import br.com.bb.android.api.googlepay.PushProvisioningService;
import br.com.bb.android.api.listener.ActivityLifecicleListener;
import br.com.bb.android.reactnative.Utils.ReactNativeUtils;

import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableMap;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.tapandpay.TapAndPay;

import observer.ActivityResultObserver;

import logging.Logger;

import org.json.JSONException;
import org.json.JSONObject;

import app.perspective.GalleryResultListener;

public class BBRNGooglePay extends ReactContextBaseJavaModule implements ActivityResultObserver,
        GoogleApiClient.OnConnectionFailedListener, GalleryResultListener {

    /**
     * Minimum Play services version code for canAddCard; an unreadable version (-1) is always
     * below it, so the answer is false.
     */
    private final long GOOGLE_PLAY_SERVICES_VERSION_REQUIRED = 12451000L;
    /**
     * Filled on first use by tapAndPay() and then reused.
     */
    private TapAndPay tapAndPay = null;
    /**
     * Built lazily by googleApiClient() and disconnected in onActivityPaused, which makes the next
     * googleApiClient() call build a new one.
     */
    private GoogleApiClient googleApiClient = null;
    /**
     * JS callback of the latest addGooglePay call; asynchronous results from the wallet lookup,
     * activity results and invoke all answer through it.
     */
    private Callback callback = null;
    /**
     * Marks that a positive answer was already given, so onActivityFinished and the
     * RC_DEFAULT_PAYMENTS branch do not invoke the callback a second time.
     */
    private boolean success = false;
    /**
     * Card data from addGooglePay, read when the wallet lookup succeeds; null there ends the flow
     * with false.
     */
    private JSONObject jsonPushProvisioning = null;

    /**
     * The three codes are consecutive (9901 to 9903), which lets onActivityResult reject other
     * codes with one range check.
     */
    private final int RC_CREATE_WALLET = 9901;
    private final int RC_PUSH_TOKENIZE = 9902;
    private final int RC_DEFAULT_PAYMENTS = 9903;

    public BBRNGooglePay(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    /**
     * Reuses the client only while it exists and is connected; otherwise builds one auto-managed
     * by the current activity, which must be a FragmentActivity, with this module receiving
     * connection failures.
     */
    private GoogleApiClient googleApiClient(){
        if(googleApiClient == null || !googleApiClient.isConnected()){
            googleApiClient = new GoogleApiClient.Builder(getReactApplicationContext()).addApi(TapAndPay.TAP_AND_PAY_API).enableAutoManage((FragmentActivity) getReactApplicationContext().getCurrentActivity(), this).build();
        }
        return googleApiClient;
    }

    /**
     * Answers true when the installed version code is at least the required one, e.g. 12451000 or
     * higher gives true; a missing package gives -1 and false, and any exception shows a toast and
     * answers false.
     */
    @ReactMethod
    public void canAddCard(Callback callback){
        try {
            callback.invoke(googlePlayServicesVersion() >= GOOGLE_PLAY_SERVICES_VERSION_REQUIRED);
        } catch (Exception e) {
            Logger.error(getReactApplicationContext().getPackageName(), "Erro ao verificar a possibilidade de exibir o botão GooglePay");
            Toast.makeText(getReactApplicationContext(), "Erro ao verificar a possibilidade de utilizar o GooglePay", Toast.LENGTH_LONG).show();
            callback.invoke(false);
        }
    }

    /**
     * Looks up the Play services package through the current activity's PackageManager and reads
     * its long version code; a missing package is logged and returns -1.
     */
    private long googlePlayServicesVersion() {
        try {
            return PackageInfoCompat.getLongVersionCode(getReactApplicationContext().getCurrentActivity().getPackageManager().getPackageInfo("com.google.android.gms", 0));
        } catch (PackageManager.NameNotFoundException e) {
            Logger.error(getReactApplicationContext().getPackageName(), e.getMessage());
            return -1L;
        }
    }

    @Override
    public String getName() {
        return "BBRNGooglePay";
    }

    /**
     * The feedback map is ignored; finishAffinity closes the current activity and the activities
     * below it in the same task.
     */
    @ReactMethod
    public void digitalWalletResponsePassThrow(ReadableMap feedback) {
        getCurrentActivity().finishAffinity();
    }

    /**
     * The current activity must be a BaseActivity; observers and the lifecycle listener are
     * attached before the card data is converted, so they stay registered even when conversion
     * fails.
     */
    @ReactMethod
    public void addGooglePay(ReadableMap cardParam, final Callback callback) {
        BaseActivity baseActivity = (BaseActivity) getReactApplicationContext().getCurrentActivity();

        baseActivity.addActivityResultObserver(RC_CREATE_WALLET, this);
        baseActivity.addActivityResultObserver(RC_PUSH_TOKENIZE, this);
        baseActivity.addActivityResultObserver(RC_DEFAULT_PAYMENTS, this);
        baseActivity.setActivityLifecicleListener(new ActivityLifecicleListener() {
            @Override
            public void onActivityStarted() {
            }

            @Override
            public void onActivityPaused() {
                // Null check covers a pause before any client was built; stopping auto-manage
                // before disconnecting detaches the client from the activity so a fresh one can be
                // built later.
                if (googleApiClient != null) {
                    googleApiClient.stopAutoManage((FragmentActivity) getReactApplicationContext().getCurrentActivity());
                    googleApiClient.disconnect();
                }
            }

            @Override
            public void onActivityStopped() {
            }

            @Override
            public void onActivityFinishCreate(Bundle b) {
            }

            @Override
            public void onActivityResumed() {
            }

            @Override
            public void onActivityDestroyed() {
            }

            @Override
            public boolean onBackPressed() {
                return false;
            }

            @Override
            public boolean onActivityReceiveKeyUp(int keyCode, KeyEvent event) {
                return false;
            }
        });

        // On a conversion failure the callback is invoked here and the flow stops.
        try {
            jsonPushProvisioning = ReactNativeUtils.convertMapToJson(cardParam);
        } catch (JSONException e) {
            AnalyticsUtils.sendEventGooglePay("FALHA AO CONVERTER OS PARAMETROS", "ERROR", baseActivity);
            Toast.makeText(getReactApplicationContext(), "Falha ao recuperar os dados do cartão, tente novamente", Toast.LENGTH_LONG).show();
            Logger.error(getReactApplicationContext().getPackageName(), "erro ao converter objeto recebido, Error: " + e.getMessage());
            callback.invoke(false);
            return;
        }
        // Stored only after a successful conversion, and before the lookup, because the
        // asynchronous results read this field.
        this.callback = callback;

        // Registers this module with the provisioning service so it can answer through this
        // instance.
        PushProvisioningService.setCallback(this);
        verifyingWalletId();
    }

    /**
     * Marks success and answers JS; only the exact strings "true" and "false" become booleans, so
     * "false" gives false while "TRUE" is passed on as the string "TRUE".
     */
    @Override
    public void invoke(String p) {
        success = true;
        if("true".equals(p) || "false".equals(p)){
            callback.invoke(Boolean.parseBoolean(p));
        }else{
            callback.invoke(p);
        }
    }

    /**
     * Answers false once when the activity ends before any success, then clears the callback so a
     * second finish does nothing.
     */
    @Override
    public void onActivityFinished() {
        if(!success && callback != null){
            callback.invoke(false);
            callback = null;
        }
    }

    /**
     * Caches the TapAndPay entry point so every call uses the same instance.
     */
    private TapAndPay tapAndPay() {
        if(tapAndPay == null){
            tapAndPay = TapAndPay.TapAndPay;
        }
        return tapAndPay;
    }

    /**
     * Any code outside 9901 to 9903, e.g. 9904, is treated as a failure: analytics event, toast
     * and false.
     */
    @Override
    public void onActivityResult(Context context, int requestCode, int resultCode, Intent intent) {
        if(requestCode < RC_CREATE_WALLET || requestCode > RC_DEFAULT_PAYMENTS){
            AnalyticsUtils.sendEventGooglePay("Falha ao adicionar o cartão, tente novamente", "ERROR", getReactApplicationContext());
            Toast.makeText(getReactApplicationContext(), "Falha ao adicionar o cartão, tente novamente",Toast.LENGTH_SHORT).show();
            callback.invoke(false);
            return;
        }

        switch (requestCode) {
            case RC_CREATE_WALLET:
                // A cancel ends the flow with false; any other result looks up the wallet again,
                // which then pushes the card or repeats wallet creation.
                if (resultCode == Activity.RESULT_CANCELED) {
                    callback.invoke(false);
                    break;
                }
                verifyingWalletId();
                break;
            case RC_PUSH_TOKENIZE:
                // Result codes other than OK and CANCELED fall through without answering the
                // callback.
                if (resultCode == Activity.RESULT_OK) {
                    // Success is reported before the default-payment step and marked, so the
                    // RC_DEFAULT_PAYMENTS result does not answer the callback a second time.
                    callback.invoke(true);
                    success = true;
                    setNFCDefaultPaymentMethod();
                } else if (resultCode == Activity.RESULT_CANCELED) {
                    AnalyticsUtils.sendEventGooglePay("Não foi possível realizar a tokenização do cartão", "ERROR", getReactApplicationContext());
                    Toast.makeText(getReactApplicationContext(), "Não foi possível realizar a tokenização do cartão", Toast.LENGTH_SHORT).show();
                    callback.invoke(false);
                }
                break;
            case RC_DEFAULT_PAYMENTS:
                if (resultCode == Activity.RESULT_OK) {
                    // Answers only if the tokenize step has not already reported success.
                    if (!success) {
                        callback.invoke(true);
                    }
                } else if (resultCode == Activity.RESULT_CANCELED) {
                    AnalyticsUtils.sendEventGooglePay("Não foi possível definir a Google Pay como pagamento padrão", "ERROR", getReactApplicationContext());
                    Toast.makeText(getReactApplicationContext(), "Não foi possível definir a Google Pay como pagamento padrão", Toast.LENGTH_SHORT).show();
                    // A cancel here is still reported by analytics and toast, but the callback
                    // gets false only when no success was reported before.
                    if (!success) {
                        callback.invoke(false);
                    }
                }
                break;

            default:
                break;
        }
    }

    /**
     * Failures here go to analytics, log and toast only, since the callback was already answered
     * with true by the tokenize step.
     */
    private void setNFCDefaultPaymentMethod() {
        try {
            PushProvisioningService.setNFCDefaultPaymentMethod(getReactApplicationContext(), getCurrentActivity());
        } catch (Exception e) {
            String msgSendEventException = "Falha ao definir o pagamento padrão, Error: " + e.getMessage();
            AnalyticsUtils.sendEventGooglePay(msgSendEventException, "ERROR", getReactApplicationContext());
            Logger.error(getReactApplicationContext().getPackageName(), msgSendEventException);
            Toast.makeText(getReactApplicationContext(), "Falha ao definir o pagamento padrão", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * The lookup is asynchronous and the result handler runs later; on success the wallet id and
     * card JSON go to PushProvisioningService.push and this method leaves the answer to the later
     * steps, while every failure branch except wallet creation answers false.
     */
    private void verifyingWalletId() {
        tapAndPay().getActiveWalletId(googleApiClient()).setResultCallback(
                new ResultCallback<TapAndPay.GetActiveWalletIdResult>() {
                    @Override
                    public void onResult(TapAndPay.GetActiveWalletIdResult getActiveWalletIdResult) {
                        if (getActiveWalletIdResult.getStatus().isSuccess()) {
                            try {
                                if(jsonPushProvisioning == null){
                                    AnalyticsUtils.sendEventGooglePay("JSON PUSH PROVISIONING É NULO", "ERROR", getReactApplicationContext());
                                    Toast.makeText(getReactApplicationContext(), "Falha ao recuperar os dados do cartão, tente novamente", Toast.LENGTH_LONG).show();
                                    BBRNGooglePay.this.callback.invoke(false);
                                    return;
                                }

                                // Any exception from building the service or from push is caught
                                // here, answered with false, and does not escape the result
                                // handler.
                                try {
                                    PushProvisioningService pushService = new PushProvisioningService(getReactApplicationContext(), getReactApplicationContext().getCurrentActivity(), googleApiClient(), tapAndPay());
                                    String webWalletId = getActiveWalletIdResult.getActiveWalletId();
                                    pushService.push(webWalletId, jsonPushProvisioning);
                                } catch (Exception e) {
                                    AnalyticsUtils.sendEventGooglePay("FALHA AO INSTANCIAR O PUSHPROVISIONINGSERVICE" + e.getMessage(), "ERROR", getReactApplicationContext());
                                    Toast.makeText(getReactApplicationContext(), "Falha ao adicionar o cartão, tente novamente", Toast.LENGTH_LONG).show();
                                    BBRNGooglePay.this.callback.invoke(false);
                                }
                            } catch (UnsupportedOperationException e) {
                                AnalyticsUtils.sendEventGooglePay("ERRO AO EXECUTAR O PUSH: " + e.getMessage(), "ERROR", getReactApplicationContext());
                                Logger.error(getReactApplicationContext().getPackageName(), "erro ao dar push");
                                Toast.makeText(getReactApplicationContext(), e.getMessage(), Toast.LENGTH_LONG).show();
                                BBRNGooglePay.this.callback.invoke(false);
                            }
                        } else {
                            AnalyticsUtils.sendEventGooglePay("STATUS DIFERENTE DE SUCESSO: "  + getActiveWalletIdResult.getStatus(), "ERROR", getReactApplicationContext());
                            // The first case starts wallet creation and leaves the callback
                            // pending, since its result returns under RC_CREATE_WALLET; every
                            // other code answers false.
                            switch (getActiveWalletIdResult.getStatus().getStatusCode()) {
                                // Nenhuma carteira ativa
                                case 15002:
                                    AnalyticsUtils.sendEventGooglePay("WALLET INATIVA", "ERROR", getReactApplicationContext());
                                    tapAndPay().createWallet(googleApiClient(), getReactApplicationContext().getCurrentActivity(), RC_CREATE_WALLET);
                                    break;

                                // Tap and Pay indisponível
                                case 15009:
                                    AnalyticsUtils.sendEventGooglePay("GOOGLEPAY INDISPONIVEL", "ERROR", getReactApplicationContext());
                                    Toast.makeText(getReactApplicationContext(), "GooglePay indisponível", Toast.LENGTH_LONG).show();
                                    BBRNGooglePay.this.callback.invoke(false);
                                    break;

                                default:
                                    AnalyticsUtils.sendEventGooglePay("STATUS WALLET DESCONHECIDO", "ERROR", getReactApplicationContext());
                                    Toast.makeText(getReactApplicationContext(), "Falha ao adicionar o cartão, tente novamente", Toast.LENGTH_LONG).show();
                                    BBRNGooglePay.this.callback.invoke(false);
                                    break;
                            }
                        }
                    }
                }
        );
    }

    /**
     * Unlike the other failure paths, this answers with the error message string instead of false.
     */
    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {
        String msgError = "Falha ao adicionar o cartão, tente novamente";
        Toast.makeText(getReactApplicationContext(), msgError, Toast.LENGTH_LONG).show();
        callback.invoke(msgError);
    }
}
