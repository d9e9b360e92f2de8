package br.com.bb.android.customs.component;

import br.com.bb.mov.componentes.Componente;

import java.util.ArrayList;
import java.util.List;

/**
 * Classe que encapsula uma lista de componentes
 * 
 */
public class ListGenerico implements Componente {
	/**
	 * Created on first access, so getComponentes never returns null unless null was set and then
	 * replaced.
	 */
	private List<Componente> componentes;

	public List<Componente> getComponentes() {
		if (componentes == null) {
			componentes = new ArrayList<Componente>();
		}
		return componentes;
	}

	public void setComponentes(List<Componente> componentes) {
		// Accepts null; the next getComponentes call then creates a new empty list.
		this.componentes = componentes;
	}

	/**
	 * Adiciona o componente na lista.
	 * 
	 * @param componente
	 */
	public void addComponente(Componente componente) {
		// Null components are added as they are; there is no filter.
		getComponentes().add(componente);
	}

	@Override
	public String getNome() {
		// metodo sem implementação.
		return null;
	}

	@Override
	public String getTIPO() {
		// metodo sem implementação.
		return null;
	}
}
