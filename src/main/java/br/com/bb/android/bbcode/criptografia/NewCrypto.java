/*
 * Splits a transaction string of the newer layout by raw bytes rather than Base64: a 28-byte HMAC,
 * then 24 token bytes, then the message from byte 52. isNewVersion detects this layout by a '|' at
 * character index 52. The split offsets count bytes from getBytes in the default charset, while
 * isNewVersion counts characters, so the two agree only when each character encodes to one byte.
 */
package br.com.bb.android.bbcode.criptografia;

import android.app.Activity;

public class NewCrypto {

	public NewCrypto(Activity activity) {

	}	

	public static String getHexString(byte[] bti) {
		String str = "";                                          
		for (int i = 0; i < bti.length; i++){                      
			String digit = Integer.toString((bti[i] & 0xff) + 0x100, 16).substring(1);    
			str += digit;                                        
		}
		return str;
	}
	
	public static boolean isNewVersion(String transacao) {
		
		boolean versionNew = false;
		
		// The string must be longer than 52 so that index 52 exists; a string of exactly 52
		// characters counts as the old format.
		if (transacao.length() > 52) {
			String version = transacao.substring(52,53);
			
			if (version.equals("|")) {
				versionNew = true;
			}
		}
		
		return versionNew;		
	}
	
	public static byte[] separateHmac(String str) {
		byte[] transacao = str.getBytes();
		byte[] HMAC = new byte[28];
		System.arraycopy(transacao, 0, HMAC, 0, 28);		

		return HMAC;
	}

	public static byte[] separateToken(String str) {
		byte[] transacao = str.getBytes();
		
		byte[] HMAC = new byte[24];
		System.arraycopy(transacao, 28, HMAC, 0, 24);		

		return HMAC;
	}
	
	public static byte[] separateTokenWithMessageTransaction(String str) {
		byte[] transacao = str.getBytes();
		
		byte[] tokenECriptografada = new byte[transacao.length - 28];
		System.arraycopy(transacao, 28, tokenECriptografada, 0, transacao.length - 28);		

		return tokenECriptografada;
	}

	public static byte[] separateMessage(String str) {
		byte[] transacao = str.getBytes();
		
		// The message slice starts right after the token, so it begins with the '|' marker when
		// isNewVersion is true.
		byte[] mensagemCriptografada = new byte[transacao.length - 52];
		System.arraycopy(transacao, 52, mensagemCriptografada, 0, transacao.length - 52);		

		return mensagemCriptografada;
	}

}
