package br.com.bb.android.barcode;

import android.content.Context;
import android.net.ConnectivityManager;

import br.com.bb.android.Global;

public class Utils {
  
	
	private Utils() { };

	/**
	 * Verifica se a string é um código de barras válido, seguindo a regra de
	 * que ele é um código de barras válido até se esse encontrar uma regra
	 * menos favorável, assim sendo é um código de barras válido...
	 * @param txt a string que deve ser verificada
	 * @return indica se a mesma é um código de barras válido
	 */
	public static boolean isValidBarcode(String txt)
	{
		boolean resultado = false;

		if (txt == null)
			return resultado;

		// Only strings of exactly 44 characters pass; null and every other length are rejected
		// before any character is examined.
		if (txt.length() != 44)
			return resultado;
		
		// Each character must be a digit, so a single letter, space or separator anywhere rejects
		// the whole string.
		for(int i = 0; i < txt.length(); ++i)
		{
			if(!Character.isDigit(txt.charAt(i)))
				return resultado;
		}
		
		return true;
	}

	/**
	 * Verifica se a string é um QRCODE válido do banco do brasil
	 * @param txt
	 * @return indica se o QRCODE é um QRCODE válido
	 */
	public static boolean isQrCodeValidBB(String txt)
	{
		if(txt == null)
			return false;
		// The prefix comes from the "urlQrcode" app parameter, so the match depends on the session
		// being loaded with that key.
		return txt.startsWith(
				Global.getSessao().getParametrosApp().get("urlQrcode"));
	}

	/**
	 * Verifica se a string é um QRCODE válido, seguindo a regra de
	 * que ele é um QRCODE válido até se esse encontrar uma regra
	 * menos favorável, assim sendo é um QRCODE válido...
	 * 
	 * Para os QRCodes so existe uma regra :
	 * 
	 * o conteúdo dele tem que iniciar com o texto configurado no
	 * parâmetro "urlQrcode" da aplicação
	 * 
	 * @param txt a string que deve ser verificada
	 * @return indica se a mesma é um código de barras válido
	 */
	public static boolean isValidBarcodeBB(String txt)
	{
		boolean ehValido = true;
		if(txt == null)
			return false;
		
		// Wrong length alone does not reject; a string carrying the "urlQrcode" prefix still
		// passes below, and no digit check is made here.
		if(txt.length() != 44)
			ehValido = false;
		
		if(txt.startsWith(Global.getSessao().getParametrosApp().get("urlQrcode")))
			ehValido = true;
		
		return ehValido;
	}

	/**
	 * Indica se o dispositivo está conectado a alguma rede
	 * @param ctx contexto da aplicação
	 * @return true ou false
	 */
	public static boolean estaConectado(Context ctx){
	    //verifica conexão
		boolean conectado = false;
		final ConnectivityManager connectivityManager = 
				(ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE);
	    int tipoConexao = -1;
	    
    	// With no active network the type stays -1 and the method returns false.
    	if (connectivityManager.getActiveNetworkInfo() != null){
    		tipoConexao = connectivityManager.getActiveNetworkInfo().getType();
    	}
    	
    	//se houver rede ativa e ela não for de alguns dos tipos ignorados
    	if(tipoConexao != -1 && tipoConexao != ConnectivityManager.TYPE_BLUETOOTH
    			&& tipoConexao != ConnectivityManager.TYPE_MOBILE_MMS
    			&& tipoConexao != ConnectivityManager.TYPE_DUMMY){
    		conectado = connectivityManager.getActiveNetworkInfo().isConnected();		
    	}
	    return conectado;
	}	
}
