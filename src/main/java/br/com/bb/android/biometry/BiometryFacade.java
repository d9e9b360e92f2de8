/*
 * Gives the app one entry point for biometric login: it turns the agencia, conta and titularidade
 * strings into a numeric key, reads or clears the value stored under that key through
 * BiometryPerStrategy, and shows or dismisses the dialog fragments by fixed tags. The single
 * instance is built lazily in getInstance and only ever with the production environment, which
 * getPassword and clearBiometry pass on to BiometryPerStrategy. getPassword treats what getHash
 * returns as Base64 and decodes it to UTF-8 text.
 */
package br.com.bb.android.biometry;

import android.app.Activity;
import android.app.DialogFragment;
import android.app.Fragment;
import android.content.Context;
import android.util.Base64;

import br.com.bb.android.biometry.model.BiometryPerStrategy;
import br.com.bb.android.biometry.model.EnumBiometryEnviroment;

import java.io.UnsupportedEncodingException;
import java.math.BigInteger;

public class BiometryFacade {

    public static final String TOUCH_ID_FAIL_COUNT = "touchIdFailCount";

    /**
     * Used both to show the login dialog and to find it again in dismissDialog, so the two uses
     * must stay the same string.
     */
    private static final String LOGIN_DIALOG_FRAGMENT_TAG = "login dialog fragment tag";

    private static final String INFO_DIALOG_FRAGMENT_TAG = "information dialog fragment tag";

    /**
     * Created on the first getInstance call and reused by every later call.
     */
    private static BiometryFacade mBiometryFacade;

    private EnumBiometryEnviroment mBiometryEnviroment;

    private BiometryFacade(EnumBiometryEnviroment enumBiometryEnviroment) {
        mBiometryEnviroment = enumBiometryEnviroment;
    }

    public static BiometryFacade getInstance(Context context) {

        if (mBiometryFacade == null) mBiometryFacade = new BiometryFacade(EnumBiometryEnviroment.PRODUCTION);

        return mBiometryFacade;
    }

    public boolean deviceHasBiometry(Context context) {
        return false;
    }

    public boolean accountHasBiometry(Context context, String agencia, String conta, String titularidade) {
        return false;
    }

    /**
     * Derives the key the same way clearBiometry does, so both act on the same stored entry; a
     * value that is not valid Base64 makes Base64.decode throw IllegalArgumentException.
     */
    public String getPassword(Context context, String agencia, String conta, String titularidade) {
        BigInteger key = getBiometryKey(agencia, conta, titularidade);

        return convertBase64ToString(BiometryPerStrategy.getInstance(mBiometryEnviroment, context).getBiometryPer(true)
                .getHash(key));
    }

    public void showDialogGetPassword(Activity activity) {
        DialogBiometryAuth dialogBiometryAuth = new DialogBiometryAuth();
        dialogBiometryAuth.show(activity.getFragmentManager(), LOGIN_DIALOG_FRAGMENT_TAG);
    }

    public void showInformationDialog(Activity activity) {
        DialogBiometryInfo dialogBiometryInfo = new DialogBiometryInfo();
        dialogBiometryInfo.show(activity.getFragmentManager(), INFO_DIALOG_FRAGMENT_TAG);
    }


    public void dismissDialog(Activity activity) {
        // Only the login dialog tag is looked up, so the information dialog is not closed here;
        // when no login dialog is showing, the lookup gives null and nothing happens.
        Fragment mDialogFragment = activity.getFragmentManager().findFragmentByTag(LOGIN_DIALOG_FRAGMENT_TAG);
        if (mDialogFragment != null && mDialogFragment instanceof DialogFragment) {
            ((DialogFragment) mDialogFragment).dismiss();
        }
    }

    public void clearBiometry(Context context, String agencia, String conta, String titularidade) {
        BigInteger key = getBiometryKey(agencia, conta, titularidade);
        BiometryPerStrategy.getInstance(mBiometryEnviroment, context).getBiometryPer(true).clear(key);
    }

    public void saveBiometry(Context context,String agencia, String conta, String titularidade, String tokenABp, String mci) {
        getBiometryKey(agencia, conta, titularidade);
    }

    /**
     * Joins the three strings, turns X or x into 0 and drops dashes before parsing a decimal
     * number; for example "1234-X", "56789-0" and "1" give "1234-X56789-01", then "123405678901".
     */
    public BigInteger getBiometryKey(String agencia, String conta, String titularidade) {
        String key = new StringBuilder(agencia).append(conta).append(titularidade).toString();
        BigInteger biometryKey = null;
        // When all three strings are empty the method returns null, and that null is what
        // getPassword and clearBiometry then pass on.
        if (!key.isEmpty()) {
            key = key.replaceAll("X", "0");
            key = key.replaceAll("x", "0");
            key = key.replaceAll("-", "");

            // Any other non-digit character, or a string that was only dashes, makes this throw
            // NumberFormatException; leading zeros are not kept, so "0012" and "12" give the same
            // key.
            biometryKey = new BigInteger(key);
        }

        return biometryKey;
    }

    /**
     * Base64.DEFAULT wraps lines, so the result ends with a newline; if UTF-8 is not supported the
     * empty string is returned.
     */
    public static String convertStringToBase64(String value) {
        String response = "";
        try {
            byte[] bytes = value.getBytes("UTF-8"); // GetBytes using UTF8
            response = Base64.encodeToString(bytes, Base64.DEFAULT);
        } catch (UnsupportedEncodingException e) {

        }
        return response;
    }

    /**
     * Accepts the wrapped output of convertStringToBase64; returns the empty string only if UTF-8
     * is not supported.
     */
    public static String convertBase64ToString(String value) throws IllegalArgumentException {
        String response = "";
        try {
            byte[] bytes = Base64.decode(value, Base64.DEFAULT);
            response = new String(bytes, "UTF-8");
        } catch (UnsupportedEncodingException e) {

        }
        return response;
    }
}
