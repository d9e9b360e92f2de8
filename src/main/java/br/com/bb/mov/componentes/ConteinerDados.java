/*
 * A data-only component identified by a name and carrying a two-level map from component name to
 * key-value pairs. The builder fills the map either wholesale through comMapaValores or one entry
 * at a time through adicionaNoMapaValores, which creates the outer and inner maps on demand.
 * Equality requires the exact same class and compares the map and the name.
 */
package br.com.bb.mov.componentes;

import java.util.HashMap;
import java.util.Map;

public class ConteinerDados implements Componente {

	final String TIPO = "conteinerDados";
	private Map<String, Map<String, String>> mapaValores;
	String nome = null;

	public ConteinerDados() {
		super();
	}

	@Override
	public String getTIPO() {
		return TIPO;
	}

	@Override
	public String getNome() {
		return nome;
	}

	public void setNome(String nome) {
		this.nome = nome;
	}

	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		// mapaValores is set only by the builder, so an instance made with new has a null map.
		result = prime * result + ((mapaValores == null) ? 0 : mapaValores.hashCode());
		result = prime * result + ((nome != null) ? nome.hashCode() : 0);
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		boolean resultado = true;
		if (this == obj) {
			resultado = true;
		} else if (obj == null) {
			resultado = false;
		} else if (getClass() != obj.getClass()) {
			resultado = false;
		} else {
			ConteinerDados other = (ConteinerDados) obj;
			if (mapaValores == null) {
				if (other.mapaValores != null) {
					return false;
				}
			} else if (!mapaValores.equals(other.mapaValores)) {
				return false;
			}
			if (nome == null) {
				if (other.nome != null) {
					resultado = false;
				}
			} else if (!nome.equals(other.nome)) {
				resultado = false;
			}
		}
		return resultado;
	}

	@SuppressWarnings("javadoc")
	public static class Construtor extends Entrada.Construtor<Construtor>
			implements Montavel<ConteinerDados> {

		private Map<String, Map<String, String>> mapaValores;

		@Override
		public ConteinerDados montar() {
			// The builder's map is handed over, not copied.
			ConteinerDados conteinerDados = new ConteinerDados();
			conteinerDados.nome = this.nome;
			conteinerDados.mapaValores = this.mapaValores;

			return conteinerDados;
		}

		public Construtor comMapaValores(Map<String, Map<String, String>> mapaValores) {
			this.mapaValores = mapaValores;
			return this;
		}

		public Construtor adicionaNoMapaValores(Componente component, String chaveElmentoComp,
				String valorElementoComp) {

			// Example: two calls for a component named "c1", with ("k1", "v1") and then ("k2",
			// "v2"), yield {c1={k1=v1, k2=v2}}, and repeating a key replaces its value. When
			// comMapaValores supplied the map, entries go into the caller's map, and after montar
			// they also show up in the built instance.
			Map<String, Map<String, String>> localMapaValores = getMapaValores();

			if (!localMapaValores.containsKey(component.getNome())) {
				localMapaValores.put(component.getNome(), new HashMap<String, String>());
			}

			localMapaValores.get(component.getNome()).put(chaveElmentoComp, valorElementoComp);
			return this;
		}

		private Map<String, Map<String, String>> getMapaValores() {
			if (this.mapaValores == null) {
				this.mapaValores = new HashMap<>();
			}
			return this.mapaValores;

		}

	}

}
