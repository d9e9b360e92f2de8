package br.com.bb.android.utils;

import android.app.Activity;

import br.com.bb.android.customs.BBButton;
import br.com.bb.android.json.AtributoJSON;

/**
 * Interface responsável por definir as constantes relacionadas às ações de segurança de aparelho e 
 * o método utilizado para tratar tais ações.
 */
public interface Acao{
      
	/**
	 * Action codes for device handling; the web and camera codes must stay distinct, since a
	 * handler can branch on them.
	 */
	int ACAO_APARELHO_WEB = 1; 
	int ACAO_APARELHO_CAMERA = 2; 
	/**
	 * Resolved from the JSON attribute name, so renaming that enum constant also changes this key.
	 */
	String ACAO_SEGURANCA = AtributoJSON.hash.toString(); 
	
	/**
	 * Método responsável por tratar a ação de aparelho.
	 * 
	 * @param tela tela ativa
	 * @param botao botão que disparou a ação
	 * @param cameraScannerActivity classe da próxima tela
	 */
	void tratarAcaoAparelho(Activity tela, BBButton botao, Class<?> cameraScannerActivity);
}
