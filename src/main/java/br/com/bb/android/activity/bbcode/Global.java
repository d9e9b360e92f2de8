package br.com.bb.android.activity.bbcode;

/**
 * BBCode session: the two stored keys (K1 and K2) and the HMAC and AES keys derived from them.
 * One session is shared by the whole process until a new one is asked for.
 */
public final class Global {

	private static Global sessao;

	private String k1;
	private String k2;
	private byte[] chaveAES;
	private byte[] chaveHMAC;

	private Global() {
	}

	/**
	 * The current session; with {@code nova} (or when there is none yet) a new, empty session
	 * replaces it.
	 */
	public static synchronized Global getSessao(boolean nova) {
		if (nova || sessao == null) {
			sessao = new Global();
		}
		return sessao;
	}

	public String getK1() {
		return k1;
	}

	public void setK1(String k1) {
		this.k1 = k1;
	}

	public String getK2() {
		return k2;
	}

	public void setK2(String k2) {
		this.k2 = k2;
	}

	public byte[] getChaveAES() {
		return chaveAES;
	}

	public void setChaveAES(byte[] chaveAES) {
		this.chaveAES = chaveAES;
	}

	public byte[] getChaveHMAC() {
		return chaveHMAC;
	}

	public void setChaveHMAC(byte[] chaveHMAC) {
		this.chaveHMAC = chaveHMAC;
	}
}
