/*
 * Bridges React Native calls to BBCodeService for storing the K1 and K2 keys, clearing them,
 * checking a passphrase and decoding a signed QR challenge. limparChaves, saveK1OrK2NewBBCode and
 * verificaConfereIgual share one lazily created service held in mService, while isBBCodeEnabled
 * and validateBBCodeChallenge each build a fresh one. Results return through callbacks.
 * limparChaves turns an exception into false, and validateBBCodeChallenge turns one into a null
 * token.
 */
package br.com.bb.android.reactnative.nativemodules;

import androidx.annotation.NonNull;

import br.com.bb.android.bbcode.controller.BBCodeService;
import br.com.bb.android.bbcode.controller.domain.BBCodeChallengeResult;
import br.com.bb.android.util.parser.JsonParser;

import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;

import logging.Logger;

public class BBRNBBCode extends ReactContextBaseJavaModule {

    /**
     * Marks a version-3 key; only K1 values are checked for it.
     */
    public static final String PREFIXO_BBCODE_V3 = "<3>";
    private static final String TAG = BBRNBBCode.class.getName();
    /**
     * Created on first use and then reused by limparChaves, saveK1OrK2NewBBCode and
     * verificaConfereIgual.
     */
    private BBCodeService mService;

    public BBRNBBCode(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    @NonNull
    @Override
    public String getName() {
        return "BBRNBBCode";
    }

    @ReactMethod
    public void isBBCodeEnabled(Callback maybeEnabled) {
        maybeEnabled.invoke(new BBCodeService().hasBBCode(this.getReactApplicationContext()));
	}

    @ReactMethod
	public void limparChaves(Callback successValue) {
	    if (mService == null) {
            mService = new BBCodeService();
        }

        try {
            mService.limparChaves(getReactApplicationContext());
            successValue.invoke(true);
        } catch (Exception e) {
            successValue.invoke(false);
        }
	}

	/**
	 * A K1 value starting with the prefix is cut to the 72 characters at indices 5 to 76 before
	 * saving, and that cut value is what the callback receives; a prefixed value shorter than 77
	 * characters throws StringIndexOutOfBoundsException. K2 values and unprefixed K1 values are
	 * saved and echoed unchanged. With isK1 true, a null keyValue throws NullPointerException.
	 */
	@ReactMethod
	public void saveK1OrK2NewBBCode(boolean isK1, String keyValue, Callback maybeKeyChain) {
        if (mService == null) {
            mService = new BBCodeService();
        }

        if (isK1) {
            if (keyValue.startsWith(PREFIXO_BBCODE_V3)) {
                String chaveBbCode = keyValue.substring(5,77);
                mService.salvarChave(true, this.getReactApplicationContext(), chaveBbCode);
                maybeKeyChain.invoke(chaveBbCode);
            } else {
                mService.salvarChave(true, this.getReactApplicationContext(), keyValue);
                maybeKeyChain.invoke(keyValue);
            }
        } else {
            mService.salvarChave(false, this.getReactApplicationContext(), keyValue);
            maybeKeyChain.invoke(keyValue);
        }
    }

    /**
     * Only the token reaches JS. It is the clear-text token when the HMAC of the parsed message
     * matches. It is null when the HMAC differs, when parsing yields no result, or when an
     * exception is logged.
     */
    @ReactMethod
    public void validateBBCodeChallenge(String loginPayload, Callback decodedToken) {
        String token = null;
        try {
	        JsonParser<BBCodeChallengeResult> parser = new JsonParser<>(BBCodeChallengeResult.class);
            BBCodeChallengeResult result = parser.parse(loginPayload);

			if (result != null) {
                BBCodeService service = new BBCodeService();
                service.carregaChaves(getReactApplicationContext());
                service.preencheObjetoQrCode(result.getMensagem());
                if(service.hmacIguais()) {
                    result.setHmacOk(true);
                    result.setTokenDecifrado(service.getTokenClearText());
                    token = service.getTokenClearText();
                }
                else
                    result.setHmacOk(false);

            } else {
                result = new BBCodeChallengeResult();
                result.setHmacOk(false);
            }
        } catch (Exception e) {
            Logger.error(TAG, e.getMessage());
        }
        decodedToken.invoke(token);
    }

    @ReactMethod
    public void verificaConfereIgual(String passphrase, Callback confereIgual) {
        if (mService == null) {
            mService = new BBCodeService();
        }
        // Keys are loaded and the HMAC recomputed on every call before the comparison, so the
        // check uses the currently stored keys.
        mService.carregaChaves(getReactApplicationContext());
        mService.calculaHMACAESComK1XORK2();

        confereIgual.invoke(mService.verificaConfereIgual(passphrase));
    }
}
