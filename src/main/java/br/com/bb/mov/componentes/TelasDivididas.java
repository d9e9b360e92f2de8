/*
 * Models a layout made of an ordered list of Separador components. Each Separador carries height
 * and width start/end pairs, an initial action, an action destination and a name. A layout is
 * filled with add, or through Construtor, which collects separators and copies them one by one
 * into a new layout in montar. Separador has its own nested Construtor that builds a
 * TelasDivididas in the same way.
 */
package br.com.bb.mov.componentes;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class TelasDivididas implements Leiaute {
	private final List<Separador> separadores = new ArrayList<Separador>();

	public List<Separador> getSeparadores() {
		// The view cannot be modified, but it is live, so later add and remove calls show up in a
		// view obtained earlier.
		return Collections.unmodifiableList(separadores);
	}

	public void add(Separador separador) {
		separadores.add(separador);
	}

	public void remove(Separador separador) {
		// Removes only the first matching entry and does nothing when the separator is absent.
		// Separador does not override equals, so matching is by identity.
		separadores.remove(separador);
	}

	@Override
	public String getNome() {
		return "TelasDivididas";
	}

	public static class Construtor implements Montavel<TelasDivididas> {
		private final List<Separador> separadores = new ArrayList<Separador>();

		@Override
		public TelasDivididas montar() {
			TelasDivididas telasDivididas = new TelasDivididas();
			// Elements are copied into the new layout one at a time, so separators added to the
			// builder after montar do not reach layouts already built.
			for (Separador separador : separadores) {
				telasDivididas.add(separador);
			}
			return telasDivididas;
		}

		public Construtor add(Separador separador) {
			separadores.add(separador);
			return this;
		}
	}

	public static class Separador implements Componente {
		static final String TIPO = "separador";
		/**
		 * Start and end of the height, one to two by default; callers receive copies, so changes
		 * only go through setAltura.
		 */
		private final int[] altura = { 1, 2 };
		/**
		 * Width starts at zero for both ends, and like altura it is only changed through its
		 * setter, since getLargura returns a copy.
		 */
		private final int[] largura = { 0, 0 };
		private String acaoInicial;
		private String destinoDasAcoes;
		private String nome;

		@Override
		public String getTIPO() {
			return TIPO;
		}

		public int[] getAltura() {
			return Arrays.copyOf(altura, altura.length);
		}

		/**
		 * No check ties inicio to fim, so for example setAltura(5, 2) is stored as given.
		 */
		public void setAltura(int inicio, int fim) {
			altura[0] = inicio;
			altura[1] = fim;
		}

		public int[] getLargura() {
			return Arrays.copyOf(largura, largura.length);
		}

		public void setLargura(int inicio, int fim) {
			largura[0] = inicio;
			largura[1] = fim;
		}

		public String getAcaoInicial() {
			return acaoInicial;
		}

		public void setAcaoInicial(String NovaAcaoInicial) {
			acaoInicial = NovaAcaoInicial;
		}

		public String getDestinoDasAcoes() {
			return destinoDasAcoes;
		}

		public void setDestinoDasAcoes(String NovoDestinoDasAcoes) {
			destinoDasAcoes = NovoDestinoDasAcoes;
		}

		@Override
		public String getNome() {
			return nome;
		}

		public void setNome(String NovoNome) {
			nome = NovoNome;
		}

		public static class Construtor implements Montavel<TelasDivididas> {
			private final List<Separador> separadores = new ArrayList<Separador>();

			@Override
			public TelasDivididas montar() {
				TelasDivididas telasDivididas = new TelasDivididas();
				for (Separador separador : separadores) {
					telasDivididas.add(separador);
				}
				return telasDivididas;
			}

			public Construtor add(Separador separador) {
				separadores.add(separador);
				return this;
			}
		}
	}
}
