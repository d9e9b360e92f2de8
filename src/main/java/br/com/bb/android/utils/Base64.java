package br.com.bb.android.utils;

/**
 * Codificação Base64 de imagens e chaves trocadas com o servidor.
 */
public final class Base64 {

	private Base64() {
	}

	/**
	 * Codifica os bytes em Base64, numa única linha.
	 */
	public static String encodeBytes(byte[] bytes) {
		return android.util.Base64.encodeToString(bytes, android.util.Base64.NO_WRAP);
	}

	/**
	 * Decodifica um texto Base64 (quebras de linha e espaços são ignorados).
	 */
	public static byte[] decode(String texto) {
		return android.util.Base64.decode(texto, android.util.Base64.DEFAULT);
	}
}
