package br.com.bb.android.api.security;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.security.GeneralSecurityException;
import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.spec.X509EncodedKeySpec;

/**
 * The server's answer to the key exchange: its EC public key, hex-encoded (X.509).
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class Key {

	private String publicKey;

	public String getPublicKey() {
		return publicKey;
	}

	public void setPublicKey(String publicKey) {
		this.publicKey = publicKey;
	}

	/**
	 * Rebuilds an EC public key from its X.509 encoding.
	 */
	public PublicKey deserializePublicKey(byte[] encodedKey) throws GeneralSecurityException {
		return KeyFactory.getInstance("EC").generatePublic(new X509EncodedKeySpec(encodedKey));
	}
}
