package br.com.bb.android.bbcode.criptografia;

/**
 * Codificação Base64 padrão (RFC 4648) usada pelo BB Code e pelos serviços que trocam bytes em
 * texto.
 */
public final class Base64 {

	private Base64() {
	}

	/**
	 * Decodifica o texto; quebras de linha e espaços são ignorados.
	 */
	public static byte[] decode(String texto) {
		return android.util.Base64.decode(texto, android.util.Base64.DEFAULT);
	}

	/**
	 * Codifica os bytes numa linha só, sem quebras.
	 */
	public static String encode(byte[] dados) {
		return android.util.Base64.encodeToString(dados, android.util.Base64.NO_WRAP);
	}
}
