/*
 * Holds one parsed action: a domain string, an action string and a string-to-string parameter map.
 * The map is created on first read or write, so reading a key before any parameter is set returns
 * null instead of failing.
 */
package br.com.bb.android;

import java.util.HashMap;
import java.util.Map;

public class AcaoParse {
	private String dominio;
	private String acao;
	private Map<String, String> parametro;
	
	public String getDominio() {
		return dominio;
	}
	public void setDominio(String dominio) {
		this.dominio = dominio;
	}
	public String getAcao() {
		return acao;
	}
	public void setAcao(String acao) {
		this.acao = acao;
	}
	private Map<String, String> getParametro(){
		if(parametro == null){
			parametro = new HashMap<String, String>();
		}
		return parametro;
	}
	
	public String obterParametro(String chave){
		return this.getParametro().get(chave);
	}
	
	public void setParametro(Map<String, String> parametro) {
		this.parametro = parametro;
	}
	
	public void addParametro(String chave, String valor){
		this.getParametro().put(chave, valor);
	}
}
