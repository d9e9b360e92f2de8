/*
 * Holds a container's screens (Tela) and layouts (Leiaute) plus a deslizante flag. Each list keeps
 * insertion order and refuses an element equal to one already present. Getters hand out read-only
 * views, so list changes go through add and remove. The nested builder gathers the same data and
 * replays it through add on a fresh container, which gets its own lists. Equality, hashing and
 * toString consider only the layouts.
 */
package br.com.bb.mov.componentes;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class Conteiner {

	private final List<Tela> telas = new ArrayList<>();
	private final List<Leiaute> leiautes = new ArrayList<>();
	private boolean deslizante = false;

	/**
	 * Adiciona uma tela ao conteiner.
	 * @param tela
	 */
	public void add(Tela tela) {
		// contains uses equals, so a distinct but equal screen is rejected too.
		if (this.telas.contains(tela)) {
			throw new IllegalArgumentException("Tela já foi adicionada ao conteiner");
		} else {
			this.telas.add(tela);
		}
	}

	public void remove(Tela tela) {
		// Removes the first element equal to the argument; an absent one is ignored.
		this.telas.remove(tela);
	}

	public List<Tela> getTelas() {
		return Collections.unmodifiableList(this.telas);
	}

	/**
	 * Adiciona um leiaute ao conteiner, as leiautes serão incluidas na ordem em
	 * que forem adicionadas
	 * 
	 * @param leiaute
	 */
	public void add(Leiaute leiaute) {
		if (this.leiautes.contains(leiaute)) {
			throw new IllegalArgumentException("Leiaute já foi adicionada ao conteiner");
		} else {
			this.leiautes.add(leiaute);
		}
	}

	public void remove(Leiaute leiaute) {
		this.leiautes.remove(leiaute);
	}

	public List<Leiaute> getLeiautes() {
		return Collections.unmodifiableList(this.leiautes);
	}

	public boolean isDeslizante() {
		return deslizante;
	}

	public void setDeslizante(boolean novoDeslizante) {
		this.deslizante = novoDeslizante;
	}

	@Override
	public int hashCode() {
		// Two containers with the same layouts but different screens or deslizante values hash
		// alike and compare equal.
		final int prime = 31;
		int result = 1;
		result = prime * result + (leiautes == null ? 0 : leiautes.hashCode());
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		boolean resultado = true;
		if (this == obj) {
			resultado = true;
		} else if (obj == null) {
			resultado = false;
		} else if (!(obj instanceof Conteiner)) {
			resultado = false;
		} else {
			Conteiner other = (Conteiner) obj;
			if (leiautes == null) {
				if (other.leiautes != null) {
					resultado = false;
				}
			} else if (!leiautes.equals(other.leiautes)) {
				resultado = false;
			}
		}
		return resultado;
	}

	@Override
	public String toString() {

		StringBuffer msgToString = new StringBuffer();

		// Produces "[Conteiner:h = menu,rodape]" for two layouts named menu and rodape, where h is
		// hashCode(), and "[Conteiner:h]" when there are none.
		msgToString.append("[").append(this.getClass().getSimpleName()).append(":").append(this.hashCode());

		if (!leiautes.isEmpty()) {
			msgToString.append(" = ");
		}

		for (Leiaute leiaute : leiautes) {
			// The comma is skipped for the element equal to the last one. Since add rejects equal
			// layouts, only the real last element matches.
			if (leiautes.get(leiautes.size() - 1).equals(leiaute)) {
				msgToString.append(leiaute.getNome());
			} else {
				msgToString.append(leiaute.getNome());
				msgToString.append(',');
			}
		}

		msgToString.append(']');

		return msgToString.toString();
	}

	public static class Construtor implements Montavel<Conteiner> {

		private boolean deslizante;
		private final List<Leiaute> leiautes = new ArrayList<>();
		private final List<Tela> telas = new ArrayList<>();

		@Override
		public Conteiner montar() {
			// Layouts are added before screens, and each add repeats the duplicate check the
			// builder already made.
			Conteiner conteiner = new Conteiner();
			for (Leiaute leiaute : this.leiautes) {
				conteiner.add(leiaute);
			}
			for (Tela tela : this.telas) {
				conteiner.add(tela);
			}
			conteiner.deslizante = this.deslizante;
			return conteiner;
		}

		public Construtor add(Leiaute leiaute) {
			if (this.leiautes.contains(leiaute)) {
				throw new IllegalArgumentException("Leiaute já foi adicionada ao conteiner");
			} else {
				this.leiautes.add(leiaute);
			}

			return this;
		}

		public Construtor add(Tela tela) {
			if (this.telas.contains(tela)) {
				throw new IllegalArgumentException("Tela já foi adicionada ao conteiner");
			} else {
				this.telas.add(tela);
			}
			return this;
		}

		public Construtor comDelizante(boolean novoDeslizante) {
			this.deslizante = novoDeslizante;
			return this;
		}
	}

}
