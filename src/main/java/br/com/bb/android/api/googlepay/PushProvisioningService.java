/*
 * Adds a bank card to Google Pay by push provisioning. push parses the card JSON into the shared
 * pushProvisioning field, asks TapAndPay for the stable hardware ID, and then starts
 * EncryptAsyncTask with the card brand, the password and a Provider JSON. The task fetches an
 * encrypted card payload from GrafenoService in the background. Back on the UI thread, it turns
 * that payload into a Visa or Elo PushTokenizeRequest and hands it to TapAndPay.pushTokenize.
 * Failures are reported through analytics events, toasts and the static GalleryResultListener, so
 * setCallback must run before push. setNFCDefaultPaymentMethod separately asks the user to make
 * Google's HCE service the default NFC payment app.
 */
package br.com.bb.android.api.googlepay;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.nfc.NfcManager;
import android.nfc.cardemulation.CardEmulation;
import android.util.Base64;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;

import br.com.bb.android.api.asynctask.ParallelAsyncTask;
import br.com.bb.android.api.connector.exception.CouldNotCreateHttpConnectionToServerException;
import br.com.bb.android.api.connector.exception.CouldNotDecompressResponseException;
import br.com.bb.android.api.connector.exception.MessageErrorException;
import br.com.bb.android.api.connector.exception.NetworkOutOfRangeException;
import br.com.bb.android.api.connector.exception.ResponseWithErrorException;
import br.com.bb.android.api.error.ErrorLogController;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.tapandpay.TapAndPay;
import com.google.android.gms.tapandpay.issuer.PushTokenizeRequest;
import com.google.gson.Gson;

import logging.Logger;

import java.io.IOException;
import java.math.BigDecimal;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;

import org.json.JSONException;
import org.json.JSONObject;

import app.perspective.GalleryResultListener;

public class PushProvisioningService {


    /**
     * Network and token-service-provider codes sent for Elo cards; the Visa path uses TapAndPay's
     * own constants instead.
     */
    private final int CARD_NETWORK_ELO = 12;
    private final int TOKEN_PROVIDER_ELO = 14;


    /**
     * Request code passed to pushTokenize; TapAndPay delivers the tokenization outcome to the
     * activity's onActivityResult under this code.
     */
    private final int RC_PUSH_TOKENIZE = 9902;
    /**
     * Request code for the system dialog that changes the default NFC payment service.
     */
    private static final int RC_DEFAULT_PAYMENTS = 9903;
    private static final String msgErrorAction = "ERROR";
    /**
     * Toast text for each failure in this class except those of setNFCDefaultPaymentMethod, which
     * use their own text.
     */
    private static final String genericMsgError = "Falha ao adicionar o cartão, tente novamente.";
    private final String msgPayloadNulo = "PAYLOAD NULO";


    private Context context;
    private Activity activity;
    private TapAndPay tapAndPay;


    private GoogleApiClient googleApiClient;
    /**
     * Card parsed by the latest push call and read later by EncryptAsyncTask and both request
     * builders, so a second push before the task finishes replaces the card they use.
     */
    private PushProvisioning pushProvisioning = null;
    /**
     * Static, so one listener serves every instance; it is invoked directly on each failure, so it
     * must be set through setCallback before push runs.
     */
    private static GalleryResultListener mCallback;


    public PushProvisioningService(Context context, Activity activity, GoogleApiClient googleApiClient, TapAndPay tapAndPay) {
        this.context = context;
        this.activity = activity;
        this.googleApiClient = googleApiClient;
        this.tapAndPay = tapAndPay;
    }


    /**
     * Assembles the request from the card holder name and the last four characters of the plastic
     * number, e.g. "5067001234567890" gives "7890"; a number shorter than four characters makes
     * substring throw. The payload bytes go in as the opaque payment card unchanged, so any
     * encoding must be done by the caller.
     */
    private PushTokenizeRequest buildRequestPushTokenizeRequest(CardRequestPayment cardRequestPayment, int tokenServiceProvider, int network, byte[] cryptographyPayload) {

        return new PushTokenizeRequest.Builder()
                .setOpaquePaymentCard(cryptographyPayload)
                .setNetwork(network)
                .setTokenServiceProvider(tokenServiceProvider)
                .setDisplayName(cardRequestPayment.getCardHolderName())
                .setLastDigits(cardRequestPayment.getPlasticNumber().substring((cardRequestPayment.getPlasticNumber().length() - 4)))
                .build();
    }


    /**
     * Returns null, after an analytics event, for a null or empty payload. Otherwise it encodes
     * the payload's default-charset bytes as Base64, joins the lines and builds the request with
     * the Elo provider and network codes.
     */
    private PushTokenizeRequest buildRequestPushTokenizeRequestToElo(String payloadCriptografado) {

        PushTokenizeRequest request = null;

        if (payloadCriptografado == null || payloadCriptografado.equals("")) {
            AnalyticsUtils.sendEventGooglePay(msgPayloadNulo, msgErrorAction, context);
            return request;
        }

        // Elo payload is sent as URL-safe Base64 without line breaks
        String cryptography = Base64.encodeToString(payloadCriptografado.getBytes(), Base64.URL_SAFE);
        // Android Base64 without NO_WRAP breaks lines every 76 characters and ends with a newline,
        // e.g. a 60-byte payload becomes 76 characters, a break, then 4 more; after the replace it
        // is one 80-character string.
        cryptography = cryptography.replace("\n", "");
        byte[] cryptographyPayload = cryptography.getBytes();


        // Reads the card set by push; if that field is null the call below throws
        // NullPointerException, which onPostExecute's catch turns into a "false" answer.
        PushProvisioning pushProvisioning = this.pushProvisioning;


        request = buildRequestPushTokenizeRequest(
                pushProvisioning.getCardRequestPayment(),
                TOKEN_PROVIDER_ELO,
                CARD_NETWORK_ELO,
                cryptographyPayload);

        return request;
    }


    /**
     * Same null/empty guard as the Elo builder, but the payload's bytes go into the request
     * without re-encoding, with TapAndPay's Visa provider and network constants.
     */
    private PushTokenizeRequest buildRequestPushTokenizeRequestToVisa(String payloadCriptografado) {

        PushTokenizeRequest request = null;
        if (payloadCriptografado == null || payloadCriptografado.equals("")) {
            AnalyticsUtils.sendEventGooglePay(msgPayloadNulo, msgErrorAction, context);
            return request;
        }

        byte[] cryptographyPayload = payloadCriptografado.getBytes();


        PushProvisioning pushProvisioning = this.pushProvisioning;


        request = buildRequestPushTokenizeRequest(
                pushProvisioning.getCardRequestPayment(),
                TapAndPay.TOKEN_PROVIDER_VISA,
                TapAndPay.CARD_NETWORK_VISA,
                cryptographyPayload);

        return request;
    }


    /**
     * Returns null when json is null (after an analytics event) or when a field fails inside the
     * try (after a toast and a log entry); push treats null as failure. accountNumber is read
     * before the try, so a missing or non-numeric value throws JSONException out to push instead.
     */
    private PushProvisioning jsonToObjPushProvising(JSONObject json) throws JSONException {

        PushProvisioning pushProv = null;

        if (json != null) {

            // validateDate is expected as day.month.year, e.g. "05.11.2030"; text that does not
            // match raises ParseException below.
            DateFormat format = new SimpleDateFormat("dd.MM.yyyy");


            // The account number arrives as a double and is truncated to a long, e.g. 12345.0
            // becomes 12345.
            BigDecimal bigDecimal = new BigDecimal(json.getDouble("accountNumber"));
            long longValue = bigDecimal.longValue();

            try {
                // The CVV is always fixed to "000" at this point. An unknown bandeira value throws
                // IllegalArgumentException from valueOf, which is handled below.
                pushProv = new PushProvisioning(new CardRequestPayment(longValue, json.getString("cardHolderName"),
                        json.getString("plasticNumber"), "000", format.parse(json.getString("validateDate"))),
                        Bandeira.valueOf(json.getString("bandeira")));

            } catch (JSONException jex) {
                // Each catch leaves pushProv null, so push's callback later reports the card as
                // missing and answers "false".
                Toast.makeText(context, genericMsgError, Toast.LENGTH_LONG).show();

                Logger.error(context.getPackageName(), "Erro ao converter o objeto recebido, Error: " + jex.getMessage());
            } catch (ParseException parseException) {
                Toast.makeText(context, genericMsgError, Toast.LENGTH_LONG).show();

                Logger.error(context.getPackageName(), "Erro ao tentar converter a data, Error: " + parseException.getMessage());
            } catch (IllegalArgumentException illegalArgumentException) {
                Toast.makeText(context, genericMsgError, Toast.LENGTH_LONG).show();

                Logger.error(context.getPackageName(), "Bandeira inválida, Error: " + illegalArgumentException.getMessage());
            }
        } else {
            AnalyticsUtils.sendEventGooglePay("JSON NULO", msgErrorAction, context);
        }

        return pushProv;
    }


    /**
     * The cast requires the stored activity to be a FragmentActivity; the outcome returns to that
     * activity with RC_PUSH_TOKENIZE.
     */
    private void pushTokenize(PushTokenizeRequest request) {
        tapAndPay.pushTokenize(googleApiClient, (FragmentActivity) activity, request, RC_PUSH_TOKENIZE);
    }

    /**
     * Kept in a static field, so the listener stays shared by all instances until replaced.
     */
    public static void setCallback(GalleryResultListener callback) {
        mCallback = callback;
    }

    /**
     * Checks whether Google Play services' TpHceService is the default handler for the NFC payment
     * category. If it is not, it opens the system dialog to change it, whose answer returns to the
     * activity with RC_DEFAULT_PAYMENTS. A SecurityException or any other exception is sent to
     * analytics, logged and shown as a short toast.
     */
    public static void setNFCDefaultPaymentMethod(Context context, Activity activity) {
        try {

            NfcManager manager = (NfcManager) context.getSystemService(Context.NFC_SERVICE);

            CardEmulation cardEmulation = CardEmulation.getInstance(manager.getDefaultAdapter());

            boolean isDefaultPayment = cardEmulation.isDefaultServiceForCategory(
                    new ComponentName("com.google.android.gms", "com.google.android.gms.tapandpay.hce.service.TpHceService"), CardEmulation.CATEGORY_PAYMENT);
            if (!isDefaultPayment) {
                Intent intent = new Intent(CardEmulation.ACTION_CHANGE_DEFAULT);
                intent.putExtra(CardEmulation.EXTRA_CATEGORY, CardEmulation.CATEGORY_PAYMENT);
                intent.putExtra(CardEmulation.EXTRA_SERVICE_COMPONENT,
                        new ComponentName("com.google.android.gms", "com.google.android.gms.tapandpay.hce.service.TpHceService"));
                activity.startActivityForResult(intent, RC_DEFAULT_PAYMENTS);
            }

        } catch (SecurityException e) {
            AnalyticsUtils.sendEventGooglePay("Falha ao definir o pagamento padrão: " + e.getMessage(), msgErrorAction, context);
            Logger.error(context.getPackageName(), "Falha ao definir o pagamento padrão: " + e.getMessage());
            Toast.makeText(context, "Falha ao definir o pagamento padrão: ", Toast.LENGTH_SHORT).show();
        } catch (Exception e) {
            AnalyticsUtils.sendEventGooglePay("Falha ao definir o pagamento padrão: " + e.getMessage(), msgErrorAction, context);
            Logger.error(context.getPackageName(), "Falha ao definir o pagamento padrão: " + e.getMessage());
            Toast.makeText(context, "Falha ao definir o pagamento padrão: ", Toast.LENGTH_SHORT).show();
        }
    }


    /**
     * Parses the card synchronously, then requests the stable hardware ID; everything after that
     * runs in the asynchronous callback. Only the parsing step can throw out of this method, and
     * JSON errors inside the callback are caught and answered with "false".
     */
    public void push(final String walletIdactived, final JSONObject jsonPushProvisioning) throws JSONException {

        pushProvisioning = jsonToObjPushProvising(jsonPushProvisioning);

        tapAndPay.getStableHardwareId(googleApiClient).setResultCallback(new ResultCallback<TapAndPay.GetStableHardwareIdResult>() {
            @Override
            public void onResult(TapAndPay.GetStableHardwareIdResult result) {
                // A failed hardware-ID status ends the flow here with an analytics event, a toast
                // and "false" to the listener.
                if (result.getStatus().isSuccess()) {
                    try {
                        // Covers a null JSON and every parse failure in jsonToObjPushProvising.
                        if (pushProvisioning == null) {
                            AnalyticsUtils.sendEventGooglePay("ERRO NO PUSH PROVISIONING - PUSH:PushProvisioning nulo", msgErrorAction, context);
                            Toast.makeText(context, genericMsgError, Toast.LENGTH_LONG).show();
                            mCallback.invoke("false");
                        } else {

                            // The wallet ID and hardware ID travel inside Provider, serialized to
                            // JSON for the task; only the Visa path reads it back.
                            Provider provider = new Provider("40010075001", walletIdactived, result.getStableHardwareId(), "pushProv", "true");


                            // The brand must equal the description of Bandeira.VISA or
                            // Bandeira.ELO. The task takes brand, password and provider JSON as
                            // params 0, 1 and 2, in that order. A missing password makes getString
                            // throw, which the catch below handles.
                            if (jsonPushProvisioning.getString("bandeira").equals(Bandeira.VISA.getDescricao())) {
                                new EncryptAsyncTask(context).execute(Bandeira.VISA.getDescricao(),
                                        jsonPushProvisioning.getString("password"), provider.toGson());
                            } else if (jsonPushProvisioning.getString("bandeira").equals(Bandeira.ELO.getDescricao())) {
                                new EncryptAsyncTask(context).execute(Bandeira.ELO.getDescricao(),
                                        jsonPushProvisioning.getString("password"), provider.toGson());
                            } else {
                                AnalyticsUtils.sendEventGooglePay("BANDEIRA INVÁLIDA", msgErrorAction, context);
                                Toast.makeText(context, genericMsgError, Toast.LENGTH_LONG).show();
                                mCallback.invoke("false");
                            }

                        }
                    } catch (JSONException e) {
                        AnalyticsUtils.sendEventGooglePay("ERRO AO EXECUTAR ASYNC TASK: " + e.getMessage(), msgErrorAction, context);
                        Toast.makeText(context, genericMsgError, Toast.LENGTH_LONG).show();
                        mCallback.invoke("false");
                    }
                } else {

                    AnalyticsUtils.sendEventGooglePay("STATUS NO DEVICE ID: " + result.getStatus(), msgErrorAction, context);
                    Toast.makeText(context, genericMsgError, Toast.LENGTH_LONG).show();
                    mCallback.invoke("false");
                }
            }
        });
    }


    /**
     * Runs the payload request off the UI thread and finishes on it. It reads the outer
     * pushProvisioning field instead of receiving the card, and reports through the shared
     * mCallback.
     */
    public class EncryptAsyncTask extends ParallelAsyncTask<String, Void, CallbackResponse> {


        private Context context;

        /**
         * Title under which every error from this task is saved in ErrorLogController.
         */
        private String ERRO_GOOGLE_PAY = "Google pay - pegando criptografia";

        public EncryptAsyncTask(Context context) {
            this.context = context;
        }


        /**
         * Checks the brand, the last six digits and the password, marking the response failed for
         * each one missing while still building the brand's request. No code here resets the error
         * flag, so a later successful service call still leaves isError true and onPostExecute
         * reports failure. The returned response carries the brand, result, error flag, message
         * and encrypted payload.
         */
        @Override
        protected CallbackResponse doInBackground(String... params) {
            String removeSpareSpacesDigits;
            String password;
            CallbackResponse callbackResponse = new CallbackResponse();


            if (params[0] == null || params[0].isEmpty()) {
                AnalyticsUtils.sendEventGooglePay("BANDEIRA VAZIA", msgErrorAction, context);
                callbackResponse.setResult(false);
                callbackResponse.setError(true);
            } else {
                callbackResponse.setBandeira(params[0]);
            }


            // A missing value is replaced by "" so the request can still be built.
            if (pushProvisioning.getCardRequestPayment().getLastSixDigitsPlasticNumber() == null ||
                    pushProvisioning.getCardRequestPayment().getLastSixDigitsPlasticNumber().isEmpty()) {
                AnalyticsUtils.sendEventGooglePay("NÃO FOI POSSIVEL BUSCAR OS ULTIMOS 6 DIGITOS", msgErrorAction, context);
                callbackResponse.setResult(false);
                callbackResponse.setError(true);
                removeSpareSpacesDigits = "";
            } else {
                removeSpareSpacesDigits = pushProvisioning.getCardRequestPayment().getLastSixDigitsPlasticNumber();
            }

            if (params[1] == null || params[1].isEmpty()) {
                password = "";
                AnalyticsUtils.sendEventGooglePay("NÃO FOI POSSIVEL BUSCAR A SENHA", msgErrorAction, context);
                callbackResponse.setResult(false);
                callbackResponse.setError(true);
            } else {
                password = params[1];
            }

            // push only passes the VISA or ELO description, so the else branch runs only when the
            // task is started with another brand.
            if (params[0].equals(Bandeira.VISA.getDescricao())) {
                visaRequestPushProvisioning(callbackResponse, removeSpareSpacesDigits, password, params);
            } else if (params[0].equals(Bandeira.ELO.getDescricao())) {
                eloRequestPushProvisioning(callbackResponse, removeSpareSpacesDigits, password);
            } else {
                AnalyticsUtils.sendEventGooglePay("BANDEIRA INVÁLIDA", msgErrorAction, context);
                Toast.makeText(context, genericMsgError, Toast.LENGTH_LONG).show();
                mCallback.invoke("false");

            }
            return callbackResponse;
        }


        /**
         * Runs on the UI thread. An error response passes its message to the listener; otherwise a
         * non-empty payload becomes a Visa or Elo request handed to pushTokenize. That handoff is
         * the only path that returns without calling the listener. Any exception, such as a null
         * payload or brand, is caught and answered with "false".
         */
        @Override
        protected void onPostExecute(CallbackResponse response) {
            final String payload = response.getCryptography();
            PushTokenizeRequest request = null;

            try {
                if (response.isError()) {
                    AnalyticsUtils.sendEventGooglePay("ERRO NA TOKENIZACAO", msgErrorAction, context);
                    Toast.makeText(context, genericMsgError, Toast.LENGTH_LONG).show();
                    mCallback.invoke(response.getMessageError());
                } else {

                    if (!payload.equals("")) {
                        if (response.getBandeira().equals(Bandeira.VISA.getDescricao())) {
                            request = buildRequestPushTokenizeRequestToVisa(payload);
                        } else if (response.getBandeira().equals(Bandeira.ELO.getDescricao())) {
                            request = buildRequestPushTokenizeRequestToElo(payload);
                        } else {
                            AnalyticsUtils.sendEventGooglePay("BANDEIRA INVÁLIDA", msgErrorAction, context);
                            Toast.makeText(context, genericMsgError, Toast.LENGTH_LONG).show();
                            mCallback.invoke("false");

                        }

                        // Null comes from a builder rejecting an empty payload or from an
                        // unrecognised brand.
                        if (request == null) {
                            AnalyticsUtils.sendEventGooglePay("REQUEST NULO", msgErrorAction, context);
                            Toast.makeText(context, genericMsgError, Toast.LENGTH_LONG).show();
                        } else {
                            pushTokenize(request);
                            return;
                        }
                    } else {
                        AnalyticsUtils.sendEventGooglePay("CRYPTOGRAPHY VAZIO", msgErrorAction, context);
                        Toast.makeText(context, genericMsgError, Toast.LENGTH_LONG).show();
                    }

                    // Reached by each non-error path that did not start tokenization.
                    mCallback.invoke("false");
                }
            } catch (Exception e) {
                AnalyticsUtils.sendEventGooglePay("ERRO NA TOKENIZACAO", msgErrorAction, context);
                Toast.makeText(context, genericMsgError, Toast.LENGTH_LONG).show();
                mCallback.invoke("false");
            }

        }


        /**
         * Sends the last six digits, the password, the fixed CVV, the validity as MM/yy, the
         * account number as text and the holder name to GrafenoService. On success it stores the
         * returned payload. Each failure branch records an analytics event and an error-log entry,
         * and the failing ones put a user-facing message into the response.
         */
        private void eloRequestPushProvisioning(CallbackResponse callbackResponse, String removeSpareSpacesDigits, String password) {

            EloRequest request = new EloRequest(removeSpareSpacesDigits, password, pushProvisioning.getCardRequestPayment().getCvv(),
                    pushProvisioning.getCardRequestPayment().getValidationDateFormatted("MM/yy"),
                    String.valueOf(pushProvisioning.getCardRequestPayment().getAccountNumber()),
                    pushProvisioning.getCardRequestPayment().getCardHolderName());

            try {

                // Called synchronously from doInBackground, so the network round trip stays off
                // the UI thread.
                EloResponse eloResponse = GrafenoService.getInstance().gerarPayloadElo(request);

                callbackResponse.setResult(true);
                callbackResponse.setCryptography(eloResponse.getResponse().getPayload());
            } catch (NetworkOutOfRangeException e) {
                AnalyticsUtils.sendEventGooglePay(context.getString(br.com.bb.android.api.R.string.api_conection_problem), msgErrorAction, context);
                ErrorLogController.saveError(context, ERRO_GOOGLE_PAY, context.getString(br.com.bb.android.api.R.string.api_conection_problem));
            } catch (CouldNotCreateHttpConnectionToServerException e) {
                AnalyticsUtils.sendEventGooglePay(context.getString(br.com.bb.android.api.R.string.api_conection_problem), msgErrorAction, context);
                ErrorLogController.saveError(context, ERRO_GOOGLE_PAY, context.getString(br.com.bb.android.api.R.string.api_conection_problem));
                callbackResponse.setResult(false);
                callbackResponse.setError(true);
                callbackResponse.setMessageError(context.getString(br.com.bb.android.api.R.string.api_conection_problem));
            } catch (ResponseWithErrorException e) {
                AnalyticsUtils.sendEventGooglePay(context.getString(br.com.bb.android.api.R.string.api_serverresponsewitherror), msgErrorAction, context);
                ErrorLogController.saveError(context, ERRO_GOOGLE_PAY, context.getString(br.com.bb.android.api.R.string.api_serverresponsewitherror));
                callbackResponse.setResult(false);
                callbackResponse.setError(true);
                callbackResponse.setMessageError(context.getString(br.com.bb.android.api.R.string.api_serverresponsewitherror));
            } catch (CouldNotDecompressResponseException e) {
                AnalyticsUtils.sendEventGooglePay(context.getString(br.com.bb.android.api.R.string.api_errorinserverresponse), msgErrorAction, context);
                ErrorLogController.saveError(context, ERRO_GOOGLE_PAY, context.getString(br.com.bb.android.api.R.string.api_errorinserverresponse));
                callbackResponse.setResult(false);
                callbackResponse.setError(true);
                callbackResponse.setMessageError(context.getString(br.com.bb.android.api.R.string.api_errorinserverresponse));
            } catch (IOException e) {
                AnalyticsUtils.sendEventGooglePay(context.getString(br.com.bb.android.api.R.string.api_conection_problem), msgErrorAction, context);
                ErrorLogController.saveError(context, ERRO_GOOGLE_PAY, context.getString(br.com.bb.android.api.R.string.api_conection_problem));
                callbackResponse.setResult(false);
                callbackResponse.setError(true);
                callbackResponse.setMessageError(context.getString(br.com.bb.android.api.R.string.api_conection_problem));
            } catch (MessageErrorException e) {
                AnalyticsUtils.sendEventGooglePay("MessageErrorException" + e.getMessage(), msgErrorAction, context);
                AnalyticsUtils.sendEventGooglePay(context.getString(br.com.bb.android.api.R.string.api_json_mapping_error), msgErrorAction, context);
                ErrorLogController.saveError(context, ERRO_GOOGLE_PAY, e.getMessage());
                callbackResponse.setResult(false);
                callbackResponse.setError(true);
                callbackResponse.setMessageError(context.getString(br.com.bb.android.api.R.string.api_json_mapping_error));
            } catch (NullPointerException e) {
                AnalyticsUtils.sendEventGooglePay("NullPointerException:" + e.getMessage(), msgErrorAction, context);
                AnalyticsUtils.sendEventGooglePay(context.getString(br.com.bb.android.api.R.string.api_json_mapping_error), msgErrorAction, context);
                ErrorLogController.saveError(context, ERRO_GOOGLE_PAY, e.getMessage());
                callbackResponse.setResult(false);
                callbackResponse.setError(true);
                callbackResponse.setMessageError(context.getString(br.com.bb.android.api.R.string.api_json_mapping_error));
            } catch (Exception e) {
                AnalyticsUtils.sendEventGooglePay(context.getString(br.com.bb.android.api.R.string.api_json_mapping_error), msgErrorAction, context);
                ErrorLogController.saveError(context, ERRO_GOOGLE_PAY, e.getMessage());
                callbackResponse.setResult(false);
                callbackResponse.setError(true);
                callbackResponse.setMessageError(context.getString(br.com.bb.android.api.R.string.api_json_mapping_error));
            }
        }


        /**
         * Rebuilds the Provider from the JSON in params[2], the string push made with toGson. It
         * sends it with the brand, last six digits, password, fixed CVV, MM/yy validity and
         * account number. A missing provider marks the response failed, but the request is still
         * built with a null provider. Exceptions map to analytics, the error log and a message the
         * same way as in the Elo path.
         */
        private void visaRequestPushProvisioning(CallbackResponse callbackResponse, String removeSpareSpacesDigits, String password, String[] params) {
            Gson gson = new Gson();
            Provider provider = null;
            if (params[2] == null || params[2].isEmpty()) {
                AnalyticsUtils.sendEventGooglePay("PROVIDER NULO", msgErrorAction, context);
                callbackResponse.setResult(false);
                callbackResponse.setError(true);
            } else {
                provider = gson.fromJson(params[2], Provider.class);
            }

            VisaRequest request = new VisaRequest(params[0], removeSpareSpacesDigits, password, pushProvisioning.getCardRequestPayment().getCvv(),
                    pushProvisioning.getCardRequestPayment().getValidationDateFormatted("MM/yy"),
                    String.valueOf(pushProvisioning.getCardRequestPayment().getAccountNumber()),
                    provider);

            try {
                VisaResponse visaResponse = GrafenoService.getInstance().gerarPayloadVisa(request);
                callbackResponse.setResult(true);
                callbackResponse.setCryptography(visaResponse.getResponse().getPayload());
            } catch (NetworkOutOfRangeException e) {
                AnalyticsUtils.sendEventGooglePay(context.getString(br.com.bb.android.api.R.string.api_conection_problem), msgErrorAction, context);
                ErrorLogController.saveError(context, ERRO_GOOGLE_PAY, context.getString(br.com.bb.android.api.R.string.api_conection_problem));
            } catch (CouldNotCreateHttpConnectionToServerException e) {
                AnalyticsUtils.sendEventGooglePay(context.getString(br.com.bb.android.api.R.string.api_conection_problem), msgErrorAction, context);
                ErrorLogController.saveError(context, ERRO_GOOGLE_PAY, context.getString(br.com.bb.android.api.R.string.api_conection_problem));
                callbackResponse.setResult(false);
                callbackResponse.setError(true);
                callbackResponse.setMessageError(context.getString(br.com.bb.android.api.R.string.api_conection_problem));
            } catch (ResponseWithErrorException e) {
                AnalyticsUtils.sendEventGooglePay(context.getString(br.com.bb.android.api.R.string.api_serverresponsewitherror), msgErrorAction, context);
                ErrorLogController.saveError(context, ERRO_GOOGLE_PAY, context.getString(br.com.bb.android.api.R.string.api_serverresponsewitherror));
                callbackResponse.setResult(false);
                callbackResponse.setError(true);
                callbackResponse.setMessageError(context.getString(br.com.bb.android.api.R.string.api_serverresponsewitherror));
            } catch (CouldNotDecompressResponseException e) {
                AnalyticsUtils.sendEventGooglePay(context.getString(br.com.bb.android.api.R.string.api_errorinserverresponse), msgErrorAction, context);
                ErrorLogController.saveError(context, ERRO_GOOGLE_PAY, context.getString(br.com.bb.android.api.R.string.api_errorinserverresponse));
                callbackResponse.setResult(false);
                callbackResponse.setError(true);
                callbackResponse.setMessageError(context.getString(br.com.bb.android.api.R.string.api_errorinserverresponse));
            } catch (IOException e) {
                AnalyticsUtils.sendEventGooglePay(context.getString(br.com.bb.android.api.R.string.api_conection_problem), msgErrorAction, context);
                ErrorLogController.saveError(context, ERRO_GOOGLE_PAY, context.getString(br.com.bb.android.api.R.string.api_conection_problem));
                callbackResponse.setResult(false);
                callbackResponse.setError(true);
                callbackResponse.setMessageError(context.getString(br.com.bb.android.api.R.string.api_conection_problem));
            } catch (MessageErrorException e) {
                AnalyticsUtils.sendEventGooglePay(context.getString(br.com.bb.android.api.R.string.api_json_mapping_error), msgErrorAction, context);
                ErrorLogController.saveError(context, ERRO_GOOGLE_PAY, e.getMessage());
                callbackResponse.setResult(false);
                callbackResponse.setError(true);
                callbackResponse.setMessageError(context.getString(br.com.bb.android.api.R.string.api_json_mapping_error));
            } catch (NullPointerException e) {
                AnalyticsUtils.sendEventGooglePay(context.getString(br.com.bb.android.api.R.string.api_json_mapping_error), msgErrorAction, context);
                ErrorLogController.saveError(context, ERRO_GOOGLE_PAY, e.getMessage());
                callbackResponse.setResult(false);
                callbackResponse.setError(true);
                callbackResponse.setMessageError(context.getString(br.com.bb.android.api.R.string.api_json_mapping_error));
            } catch (Exception e) {
                AnalyticsUtils.sendEventGooglePay(context.getString(br.com.bb.android.api.R.string.api_json_mapping_error), msgErrorAction, context);
                ErrorLogController.saveError(context, ERRO_GOOGLE_PAY, e.getMessage());
                callbackResponse.setResult(false);
                callbackResponse.setError(true);
                callbackResponse.setMessageError(context.getString(br.com.bb.android.api.R.string.api_json_mapping_error));
            }


        }
    }
}
