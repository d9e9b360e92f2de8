/*
 * Classifies a scanned QR code string for the React Native side and returns a decoded payload
 * through a callback shaped as (error, type, payload). checkQRCodeType tests three cases in order:
 * a pay-or-receive link prefix, a login code that gets an HMAC-SHA256 signature, and an encrypted
 * code that decode verifies and deciphers through the shared BBCodeService. Anything else falls
 * back to pay-or-receive. The service holds the key material and the last deciphered token, so
 * decode clears and refills that state on every call. processQrCodeAction then hands a chosen
 * action to ExternalCallRouteActivity.
 */
package br.com.bb.android.reactnative.nativemodules;

import android.content.Intent;
import android.net.Uri;
import android.util.Base64;

import br.com.bb.android.api.security.Tools;
import br.com.bb.android.bbcode.controller.BBCodeService;
import br.com.bb.android.bbcode.criptografia.Crypto;
import br.com.bb.android.bbcode.criptografia.NewCrypto;
import br.com.bb.android.reactnative.ExternalCallRouteActivity;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.WritableMap;

import java.util.HashMap;
import java.util.Map;

import org.spongycastle.util.encoders.Hex;

import analytics2.AnalyticsTracker;

public class BBRNQRCodeManager extends ReactContextBaseJavaModule {

    private static final String PAY_OR_RECEIVE = "http://www.bank.example/pay/quick?t=";
    private static final String PAY_OR_RECEIVE_HTTPS = "https://www.bank.example/pay/quick?t=";

    private static final int INDEX_CHAVE_BB_CODE = 6;

    /**
     * One service per module instance supplies keys and HMAC checks and keeps the result of the
     * last decode, so every call on this module shares its state.
     */
    BBCodeService mService;

    public BBRNQRCodeManager(final ReactApplicationContext reactContext) {
        super(reactContext);
        mService = new BBCodeService();
    }

    @Override
    public String getName() {
        return "BBRNQRCodeManager";
    }

    @Override
    public Map<String, Object> getConstants() {
        return new HashMap<>();
    }

    /**
     * Every path invokes the callback once: success passes null as the error plus a type name and
     * a map, and any exception passes only its message.
     */
    @ReactMethod
    public void checkQRCodeType(String qrCode,Callback callback) {
        WritableMap resultado = Arguments.createMap();

        try {
            if(this.isPayOrReceive(qrCode)) {
                resultado.putString("action", new String (Base64.decode(qrCode.replace(PAY_OR_RECEIVE, "").replace(PAY_OR_RECEIVE_HTTPS, "").getBytes(),Base64.DEFAULT)));
                callback.invoke(null, "PAY_OR_RECEIVE", resultado);
            } else {
                String code = new String(Base64.decode(qrCode, Base64.DEFAULT), "UTF-8");
                if (this.isLoginType(code)) {

                    String assinatura = this.generateSignature(code);


                    resultado.putString("code", code);
                    resultado.putString("assinatura", assinatura);
                    callback.invoke(null, "LOGIN", resultado);
                } else {

                    final String qrCodeDecode = this.decode(qrCode);

                    if (qrCodeDecode != null) {
                        resultado.putString("action", qrCodeDecode);
                        callback.invoke(null, "BBCODE", resultado);
                    } else {
                        // When no verified token comes back, the raw scanned text is
                        // Base64-encoded and still reported as PAY_OR_RECEIVE.
                        resultado.putString("action", Base64.encodeToString(qrCode.getBytes(),Base64.DEFAULT));
                        callback.invoke(null, "PAY_OR_RECEIVE", resultado);
                    }
                }
            }
        } catch (Exception e) {
            callback.invoke(e.getMessage(), null, null);
        }
    }

    private boolean isPayOrReceive(String qrCode){
        return qrCode.startsWith(PAY_OR_RECEIVE) || qrCode.startsWith(PAY_OR_RECEIVE_HTTPS);
    }

    private boolean isLoginType(String code){
        // The short-circuit keeps substring in range: a code of length 3 is login at once, and
        // substring(0, 5) runs only when the length is at least 10; "12001" followed by five or
        // more characters also counts as login.
        return code.length() < 10 || (code.substring(0, 5)).equals("12001");
    }

    private String generateSignature(String code){

        String hexChaveK = Tools.bytesToHex(mService.getChaveK());
        // For the code "12001ABCDEF" the signed text is "BCDEF", everything from index 6 onward.
        return mService.calculaHMACSHA256(code.substring(INDEX_CHAVE_BB_CODE), Hex.decode(hexChaveK));
    }

    private String decode(String qrCode) {
        String tokenDecode = null;
        try {

            final byte[] d1;
            byte[] tokenBB;
            final byte[] eValue;
            final byte[] messageValue;

            if (NewCrypto.isNewVersion(qrCode)) {


                final byte[] hmacBB64 = NewCrypto.separateHmac(qrCode);
                final byte[] tokenBB64 = NewCrypto.separateToken(qrCode);
                NewCrypto.separateTokenWithMessageTransaction(qrCode);

                final byte[] message = NewCrypto.separateMessage(qrCode);

                d1 = Base64.decode(hmacBB64, Base64.DEFAULT);
                tokenBB = Base64.decode(tokenBB64, Base64.DEFAULT);
                // The HMAC covers the decoded token followed by the message
                eValue = new byte[tokenBB.length + message.length];
                System.arraycopy(tokenBB, 0, eValue, 0, tokenBB.length);
                System.arraycopy(message, 0, eValue, tokenBB.length, message.length);
                messageValue = message;
            } else {
                d1 = Crypto.separaHmac(qrCode);
                tokenBB = Crypto.separaToken(qrCode);
                Crypto.separaTokenComMensagemDaTransacao(qrCode);

                final byte[] mD = Crypto.separaMensagemDaTransacao(qrCode);
                eValue = Crypto.separaTokenComMensagemDaTransacao(qrCode);
                messageValue = mD;

            }

            mService.calculaHMACAESComK1XORK2();
            // The stored token is cleared first, so a failed HMAC match or a failed deciphering
            // returns null instead of the token from an earlier scan.
            mService.setTokenDecifrado(null);
            if (mService.comparaHMAC(d1, eValue)) {
                String token = null;
                try {
                    // A deciphering failure is sent to analytics and leaves token null, so the
                    // result stays null.
                    token = Crypto.decifraToken(mService.getChaveAES(), tokenBB);
                } catch (final Exception e) {
                    AnalyticsTracker.trackActionEvent("Erro", "Decifra Token BBCode", e.getMessage(), getReactApplicationContext());
                }
                if (token != null) {
                    mService.setTokenDecifrado(token);
                    mService.setMensagemDaTransacao(new String(messageValue, "ISO-8859-1"));
                }
            }
        } catch (Exception e) {
            // Any failure while splitting or verifying yields null, which checkQRCodeType treats
            // as not an encrypted code.
            return null;
        }
        tokenDecode = mService.getTokenDecifrado();
        return tokenDecode;
    }

    @ReactMethod
    public void processQrCodeAction(String action, boolean isLoginRequired) {
        // The action becomes the Intent data URI and isLoginRequired a boolean extra, and the
        // current activity launches it.
        Intent activity = new Intent(getCurrentActivity(), ExternalCallRouteActivity.class);
        activity.setData(Uri.parse(action));
        activity.putExtra("isLoginRequired", isLoginRequired);
        getCurrentActivity().startActivity(activity);
    }

}
