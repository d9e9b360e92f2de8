/*
 * Encrypts strings and decrypts byte arrays through MidCrypt. The key is the provider's prefix
 * followed by its identifier, read afresh on every call, so both directions use the same key only
 * while those values stay unchanged.
 */
package br.com.calretec.crypto;

import br.com.calretec.heartbeat.crypto.MidCrypt;
import br.com.calretec.identificator.Identificator;

public class StringCipher {

   private MidCrypt midCrypt;
   private Identificator keyProvider;

   public String decryptToString(final byte[] ciphered) {
      final String key = keyProvider.getPrefix() + keyProvider.getIdentifier();
      final byte[] plainBytes = midCrypt.unwrapBytes(ciphered, key);
      return new String(plainBytes);
   }

   public byte[] encryptString(final String plain) {
      final String key = keyProvider.getPrefix() + keyProvider.getIdentifier();
      return midCrypt.encryptString(plain, key);
   }

   public StringCipher(final MidCrypt midCrypt, final Identificator keyProvider) {
      this.midCrypt = midCrypt;
      this.keyProvider = keyProvider;
   }
}
