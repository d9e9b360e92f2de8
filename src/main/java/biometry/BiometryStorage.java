/*
 * Declares the operations every biometry store offers: store saves a hash and an mci value under a
 * BigInteger key, load returns the saved hash for a key, and clear removes saved data.
 */
package biometry;

import java.io.IOException;
import java.math.BigInteger;
import java.security.InvalidKeyException;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.UnrecoverableEntryException;

import javax.crypto.NoSuchPaddingException;

public interface BiometryStorage {

    void store(String hash, String mci, BigInteger chave) throws IOException, InvalidKeyException, KeyStoreException, NoSuchAlgorithmException, UnrecoverableEntryException, NoSuchPaddingException;

    String load(BigInteger chave);

    void clear(BigInteger chave);
}
