/*
 * Contract for saving, reading and deleting string values identified by a key name plus a serial
 * number. It also defines CacheKey, the name-and-serial pair that implementations use to cache
 * values.
 */
package secure.storage;

import java.io.IOException;
import java.math.BigInteger;
import java.security.InvalidKeyException;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.UnrecoverableEntryException;

import javax.crypto.NoSuchPaddingException;

public interface SecureStore {

    boolean saveValue(String chave, String valor, BigInteger mSerial)
        throws IOException, InvalidKeyException, KeyStoreException, NoSuchAlgorithmException, UnrecoverableEntryException, NoSuchPaddingException;

    String readValue(String chave, BigInteger mSerial);

    boolean deleteValue(String chave, BigInteger mSerial);

    /**
     * Two keys are equal only when both the name and the serial are equal; a null name or serial
     * throws in equals or hashCode.
     */
    class CacheKey {
        private String value;
        private BigInteger serial;

        CacheKey(String value, BigInteger serial) {
            this.value = value;
            this.serial = serial;
        }

        @Override
        public boolean equals(Object obj) {
            return obj instanceof CacheKey && value.equals(((CacheKey) obj).value) && serial.equals(((CacheKey) obj).serial);
        }

        @Override
        public int hashCode() {
            // Keys with the same serial but different names share a hash bucket, which stays
            // correct because equals compares both fields.
            return serial.hashCode();
        }
    }
}
