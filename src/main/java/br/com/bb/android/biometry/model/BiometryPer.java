package br.com.bb.android.biometry.model;

import java.math.BigInteger;

/**
 * Interface que declara alguns dos métodos de persistência das informações biometricas.
 */
public interface BiometryPer {

    /**
     * Every method takes the key even where an implementation ignores it, so callers need not know
     * which storage is active.
     */
    boolean isInitialized(BigInteger biometryKey);

    String getHash(BigInteger biometryKey);

    void save(String hashCode, String mci, BigInteger biometryKey);

    String getMci(BigInteger biometryKey);

    void clear(BigInteger biometryKey);

}
