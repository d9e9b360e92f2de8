/*
 * Reads and writes values in a StorageProvider from the biometry library, keyed by a BigInteger.
 * The key is built from agency, account and check-digit strings, or parsed directly from a numeric
 * string. Each method initializes a provider for the stored environment and the given Context,
 * then works through provider.get(true). One shared instance is created on the first getInstance
 * call.
 */
package app.secure.store;

import android.content.Context;
import android.util.Base64;

import auth.biometric.DeviceSupport;

import biometry.Environment;
import biometry.StorageProvider;

import java.io.IOException;
import java.math.BigInteger;
import java.security.InvalidKeyException;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.UnrecoverableEntryException;

import javax.crypto.NoSuchPaddingException;

public class SecureValueStore {

    private static SecureValueStore instance;
    private Environment environment;

    private SecureValueStore(Environment environment) {
        this.environment = environment;
    }

    /**
     * Decodes as UTF-8. Any failure, including null input from an empty store, yields "" instead
     * of an exception.
     */
    public static String decodeBase64(String encodedString) {
        try {
            return new String(Base64.decode(encodedString, Base64.DEFAULT), "UTF-8");
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * The context argument is not used; the single instance always uses the production
     * environment.
     */
    public static SecureValueStore getInstance(Context context) {
        if (instance == null) {
            instance = new SecureValueStore(Environment.PRODUCTION);
        }
        return instance;
    }

    /**
     * True only for a non-null, non-empty stored value.
     */
    public boolean isValueSaved(Context context, String agencia, String conta, String digito) {
        BigInteger numero = toNumber(agencia, conta, digito);
        StorageProvider provider = StorageProvider.init(environment, context);
        String valueOnStore = provider.get(true).load(numero);
        if (valueOnStore != null && !valueOnStore.isEmpty()) {
            return valueOnStore.length() > 0;
        }

        return false;
    }

    public void saveValue(Context context, String agencia, String conta, String digito) {
        BigInteger numero = toNumber(agencia, conta, digito);
        StorageProvider provider = StorageProvider.init(environment, context);
        provider.get(true).clear(numero);
    }

    public void saveRawValue(Context context, String value) {
        BigInteger numero = new BigInteger(value);
        StorageProvider provider = StorageProvider.init(environment, context);
        provider.get(true).clear(numero);
    }

    public boolean isStorageAvailable(Context context) {
        // Availability follows fingerprint support on the device.
        return DeviceSupport.isFingerprintSupported(context);
    }

    /**
     * Concatenates the three parts, maps X or x to 0 and drops hyphens. Example: "1234-5",
     * "67890", "X" gives "1234-567890X", then "1234-5678900", then 12345678900. All-empty input
     * returns null, and any other non-digit character makes BigInteger throw
     * NumberFormatException.
     */
    public BigInteger toNumber(String agencia, String conta, String digito) {

        String value = new StringBuilder(agencia)
                .append(conta)
                .append(digito)
                .toString();

        if (value.isEmpty())
            return null;

        value = value.replaceAll("X", "0");
        value = value.replaceAll("x", "0");
        value = value.replaceAll("-", "");
        return new BigInteger(value);
    }

    /**
     * The value must be a decimal number string, or BigInteger throws NumberFormatException.
     */
    public String loadRawValue(Context context, String value) {
        BigInteger numero = new BigInteger(value);
        StorageProvider provider = StorageProvider.init(environment, context);
        String secureValue = provider.get(true).load(numero);
        return secureValue;
    }

    public String loadStoredValue(Context context, String value) {
        BigInteger numero = new BigInteger(value);
        StorageProvider provider = StorageProvider.init(environment, context);
        return provider.get(true).load(numero);
    }

    /**
     * Returns the stored value Base64-decoded; with nothing stored, decodeBase64 turns the failure
     * into "".
     */
    public String loadDecodedValue(Context context, String agencia, String conta, String digito) {
        BigInteger numero = toNumber(agencia, conta, digito);
        StorageProvider provider = StorageProvider.init(environment, context);
        String secureValue = provider.get(true).load(numero);
        return decodeBase64(secureValue);
    }

    /**
     * secureValue must be a decimal number string; it is stored under the salt with the "mci"
     * label, and keystore and crypto failures propagate to the caller.
     */
    public void saveEncryptedValue(Context context, String secureValue, String salt) throws IOException, InvalidKeyException, KeyStoreException, NoSuchAlgorithmException, UnrecoverableEntryException, NoSuchPaddingException {
        StorageProvider provider = StorageProvider.init(environment, context);
        BigInteger number = new BigInteger(secureValue);
        provider.get(true).store(salt, "mci", number);
    }
}
