/*
 * Filters event text character by character, dropping line feeds and spaces but keeping a space
 * that follows "senao", so "senao se" survives as two words.
 */
package br.com.bb.android.eventos;

public class EventosScanner {

	
	/***
	 * Descarta quebras de linha e espacos, exceto o espaco que segue "senao".
	 */
	public boolean isCaracterValido(String var, int i){
		boolean r = false;
		
		if( var.charAt(i) != '\n'){
			if( var.charAt(i) != ' '){
				r = true;
			}else{
				// Example: in "a senao se" the space at index 7 checks substring(2,7), which is
				// "senao", so that space is kept.
				if(i>5){
					String palavraSenao = var.substring(i-5, i);
					if(palavraSenao.equals("senao")){
						r = true;
					}
				}
			}
		}
		
		return r;
	}
	
	public String scanearStringEvento(String stringEvento){
		String stringResultante = "";
		for (int i = 0; i < stringEvento.length(); i++) {
			char c = stringEvento.charAt(i);
			if( isCaracterValido(stringEvento, i) ){
				stringResultante+=c;
			}
		}
		return (stringResultante);
	}
	
	
}
