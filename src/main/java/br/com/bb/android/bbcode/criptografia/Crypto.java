/*
 * Static helpers that split a Base64 transaction into fixed byte ranges: HMAC in bytes 0–19, a
 * 16-byte token in bytes 20–35, and the encrypted message from byte 36 on. The helpers also
 * decrypt a token with AES, check an HmacSHA1 tag, XOR two keys and convert between hex text and
 * bytes. Every split method decodes the string again on its own, and no state is shared. The
 * constructor ignores its Activity.
 */
package br.com.bb.android.bbcode.criptografia;

import android.app.Activity;

import br.com.bb.android.bbcode.dao.BBCodeConstantes;
import logging.Logger;

import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.util.Arrays;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.Mac;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.SecretKeySpec;

public class Crypto {

	public Crypto(Activity activity) {

	}

	/**
	 * P must be a valid AES key length (16, 24 or 32 bytes) or init throws InvalidKeyException.
	 * With no padding, C's length must be a multiple of 16 or doFinal throws
	 * IllegalBlockSizeException. The plaintext is decoded with the platform default charset and
	 * cut to at most six characters.
	 */
	public static String decifraToken(byte[] P, byte[] C) throws InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
		SecretKeySpec skeySpec = new SecretKeySpec(P, "AES");
		Cipher cipher = Cipher.getInstance(BBCodeConstantes.CIPHER);
		cipher.init(Cipher.DECRYPT_MODE, skeySpec);
		
		byte[] decrypted = cipher.doFinal(C);	
		String token = new String(decrypted);
		
		if (token.length() > 6) {
			token = token.substring(0, 6);
		}
		
		return token;
	}

	/**
	 * The result length follows P, so C must be at least as long as P or the loop throws
	 * ArrayIndexOutOfBoundsException. Example: 0x0F ^ 0xF0 gives 0xFF.
	 */
	public static byte[] geraChaveK(byte[] P,byte[] C) {
		
		byte[] retorno = new byte[P.length];
		for (int i = 0; i < P.length; i++) {
			retorno[i] = (byte) (P[i] ^ C[i]);
		}
		
		return retorno;
	}

	public static byte[] getBytes(String cadeia) {
		byte[] vet = new byte[cadeia.length() / 2];
		
		// Reads two hex digits per byte; a trailing odd digit is dropped, so "0a1" yields the
		// single byte 0x0A. Non-hex characters make parseInt throw NumberFormatException.
		for (int i = 0; i < cadeia.length() - 1; i += 2) {
			vet[i / 2] = (byte) Integer.parseInt(cadeia.substring(i, i + 2), 16);			
		}

		return vet;
	}

	public static String getHexString(byte[] bti) {
		String str = "";                                          
		for (int i = 0; i < bti.length; i++){                      
			// Adding 0x100 forces three hex digits, so substring(1) keeps a zero-padded pair: 0x05
			// becomes 0x105, then "105", then "05".
			String digit = Integer.toString((bti[i] & 0xff) + 0x100, 16).substring(1);    
			str += digit;                                        
		}
		return str;
	}

	/**
	 * Returns true only when the HmacSHA1 tag of token under key hmac equals P byte for byte.
	 * Algorithm or key errors are logged and give false.
	 */
	public static boolean isHMAC(byte[] hmac, byte[] token, byte[] P ) {
		
		SecretKeySpec signingKey = new SecretKeySpec(hmac, BBCodeConstantes.CHAVE_HMAC);
		
		try {
			Mac mac = Mac.getInstance(BBCodeConstantes.CHAVE_HMAC);
			mac.init(signingKey);
			
			byte[] MAC = mac.doFinal(token);
			
			return Arrays.equals(P, MAC);
		} catch (NoSuchAlgorithmException | InvalidKeyException e) {
			String tag = Crypto.class.getSimpleName();
			Logger.errorWithThrowable(tag, "", e);
			
		}

		return false;
	}

	public static byte[] separaHmac(String str) {
		byte[] transacao = Base64.decode(str);		
		byte[] HMAC = new byte[20];
		System.arraycopy(transacao, 0, HMAC, 0, 20);

		return HMAC;
	}

	public static byte[] separaMensagemDaTransacao(String str) {
		byte[] transacao = Base64.decode(str);		
		// Inputs shorter than 36 decoded bytes make the array size negative and throw
		// NegativeArraySizeException.
		byte[] mensagemCriptografada = new byte[transacao.length - 36];
		System.arraycopy(transacao, 36, mensagemCriptografada, 0, transacao.length - 36);

		return mensagemCriptografada;
	}

	public static byte[] separaToken(String str) {
		byte[] transacao = Base64.decode(str);		
		byte[] token = new byte[16];
		System.arraycopy(transacao, 20, token, 0, 16);

		return token;
	}

	public static byte[] separaTokenComMensagemDaTransacao(String str) {
		byte[] transacao = Base64.decode(str);
		byte[] tokenECriptografada = new byte[transacao.length - 20];
		System.arraycopy(transacao, 20, tokenECriptografada, 0, transacao.length - 20);

		return tokenECriptografada;
	}	
}
