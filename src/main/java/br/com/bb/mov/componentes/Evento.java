/*
 * Describes an event as a list of Alvo targets plus three condition fields, held as plain
 * properties.
 */
package br.com.bb.mov.componentes;

import java.util.ArrayList;
import java.util.List;

public class Evento {
	List<Alvo> alvos;
	String atributoDaCondicao;
	String componenteDaCondicao;
	String condicao;	
	
	public String getComponenteDaCondicao() {
		return componenteDaCondicao;
	}
	public void setComponenteDaCondicao(String componenteDaCondicao) {
		this.componenteDaCondicao = componenteDaCondicao;
	}
	public String getAtributoDaCondicao() {
		return atributoDaCondicao;
	}
	public void setAtributoDaCondicao(String atributoDaCondicao) {
		this.atributoDaCondicao = atributoDaCondicao;
	}
	public String getCondicao() {
		return condicao;
	}
	public void setCondicao(String condicao) {
		this.condicao = condicao;
	}
	/**
	 * Creates the list on first access, so it never returns null and callers can add targets to it
	 * directly.
	 */
	public List<Alvo> getAlvos() {
		if(alvos == null)
			alvos = new ArrayList<>();
		return alvos;
	}	
	public void setAlvos(List<Alvo> alvos) {
		this.alvos = alvos;
	}
	
}
