package br.com.bb.android.bbcode.controller;

import android.content.Context;

import br.com.bb.android.activity.bbcode.Global;
import br.com.bb.android.bbcode.criptografia.Crypto;
import br.com.bb.android.bbcode.dao.KeysDAO;

public class KeysController {
	// Carregar K1 para Global
	private static void carregaK1(Context ctx){
		String mK1 = null;
		
		mK1 = KeysDAO.buscaChave("k1", ctx);
		
		if(mK1 != null){
			Global.getSessao(false).setK1(mK1);
		}
	}
	
	// Carregar K2 para Global
	private static void carregaK2(Context ctx){
		String mK2 = null;
		mK2 = KeysDAO.buscaChave("k2", ctx);
		if(mK2 != null){
			Global.getSessao(false).setK2(mK2);
		}
	}
	
	/** Carrega Chaves mK1 e mK2 **/
	public static void carregaChaves(Context ctx){
		carregaK1(ctx);
		carregaK2(ctx);
	}
	
	/** Salva Chave e recarrega as chaves **/
	public static void salvarChave(boolean eK1, Context ctx, String chave){
		KeysDAO.salvarChave(eK1, ctx, chave);
		carregaChaves(ctx);
	}
	
	/** Calcula K = mK1 XOR mK2 e separa as chaves HMAC e AES **/
	public static void calculaHMACAESComK1XORK2(){
		// Convertendo mK1 para bytes[]
		byte[] mK1 = Crypto.getBytes
							(Global.getSessao(false).getK1());
		
		// Convertendo mK2 para bytes[]
		byte[] mK2 = Crypto.getBytes
							(Global.getSessao(false).getK2());
		
		// Chave Mestre: K = mK1 XOR mK2
		byte[] keyXor = Crypto.geraChaveK(mK1, mK2);
		
		// The master key must hold at least 36 bytes: the first 20 go to HMAC and bytes 20 to 35
		// to AES, otherwise arraycopy throws.
		byte[] chaveHMAC = new byte[20];
		byte[] chaveAES = new byte[16];
		
		// Copiando valores da chave para HMAC e AES
		System.arraycopy(keyXor,0,chaveHMAC,0,20);
		System.arraycopy(keyXor,20,chaveAES,0,16);
		
		// Setando chaves AES e HMAC para Global
		Global.getSessao(false).setChaveAES(chaveAES);
		Global.getSessao(false).setChaveHMAC(chaveHMAC);
		
	}// calculaHMACAESComK1XORK2
	
	// Valida HMAC com Cifrado do server
	public static boolean comparaHMAC(byte[] hmacToServer, byte[] cifradoToken){
		byte[] hmacGlobal = Global.getSessao(false).getChaveHMAC();
		return Crypto.isHMAC(hmacGlobal, cifradoToken, hmacToServer);
	}
	
	/**
	 * The session is obtained with true after the stored keys are cleared.
	 */
	public void limparChaves(Context ctx){
		KeysDAO.limparChaves(ctx);
		Global.getSessao(true);
	}
	
	/**
	 * K1 is reloaded from storage first; a null chave throws.
	 */
	public static boolean verificaChaveIgual(Context ctx, String chave) {
		carregaK1(ctx);
		return chave.equals(Global.getSessao(false).getK1());
	}
}
