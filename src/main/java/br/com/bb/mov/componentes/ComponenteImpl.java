/*
 * Holds the state common to components (name, visibility, colors, event data and similar), each
 * field read and written through a plain getter and setter. The nested Construtor holds the same
 * fields so a subclass builder can collect them by chained calls and then copy them one by one
 * into a new instance in montar, as Comutador does. Equality and hashing cover nine of the fields,
 * and Comutador starts its own equals and hashCode from the inherited ones.
 */
package br.com.bb.mov.componentes;

import br.com.bb.mov.componentes.novoprotocolo.Protocolo;

import java.util.ArrayList;
import java.util.List;

abstract class ComponenteImpl implements Componente {

	String nome;
	/**
	 * Components start visible, and the builder field has the same default, so a component built
	 * without comVisivel is visible.
	 */
	boolean visivel = true;
	String transparencia;
	String dicaAcessibilidade;
	String acao;
	Protocolo protocolo;
	/**
	 * Older event form: one string, written by the deprecated setters with each name followed by a
	 * semicolon. It is held apart from listaDeEventos, and both take part in equality.
	 */
	String evento;
	List<Evento> listaDeEventos;
	String cor;
	String corDoTexto;
	TamanhosDeTexto tamanhoDoTexto;

	/*
	 * (non-Javadoc)
	 * 
	 * @see br.com.bb.mov.componentes.Componente#getNome()
	 */
	@Override
	public String getNome() {
		return nome;
	}

	public void setNome(String novoNome) {
		this.nome = novoNome;
	}

	public boolean isVisivel() {
		return visivel;
	}

	public void setVisivel(boolean novoVisivel) {
		this.visivel = novoVisivel;
	}

	public String getTransparencia() {
		return transparencia;
	}

	public void setTransparencia(String novaTransparencia) {
		this.transparencia = novaTransparencia;
	}

	public String getDicaAcessibilidade() {
		return dicaAcessibilidade;
	}

	public void setDicaAcessibilidade(String novaDicaAcessibilidade) {
		this.dicaAcessibilidade = novaDicaAcessibilidade;
	}

	public String getAcao() {
		return acao;
	}

	public void setAcao(String novaAcao) {
		this.acao = novaAcao;
	}

	public Protocolo getProtocolo() {
		return protocolo;
	}

	public void setProtocolo(Protocolo novoProtocolo) {
		this.protocolo = novoProtocolo;
	}

	public String getEvento() {
		return evento;
	}

	@Deprecated
	public void setEvento(String novoEvento) {
		this.evento = novoEvento;
	}

	/**
	 * Replaces evento with the joined names, so ["abrir", "fechar"] becomes "abrir;fechar;". A
	 * null list throws NullPointerException inside ComponentesUtil.
	 */
	@Deprecated
	public void setEvento(List<String> novosEventos) {
		this.evento = ComponentesUtil.montaStringDeEventos(novosEventos);
	}

	public List<Evento> getListaDeEventos() {
		// Created on first read so callers can add to the result directly. This turns a null field
		// into an empty list, which moves its hash term from 0 to 1 and makes the component
		// unequal to one whose list is still null.
		if (listaDeEventos == null) {
			listaDeEventos = new ArrayList<>();
		}
		return listaDeEventos;
	}

	/**
	 * Keeps the caller's list object, so later changes to that list show up here.
	 */
	public void setListaDeEventos(List<Evento> listaDeEventos) {
		this.listaDeEventos = listaDeEventos;
	}

	public String getCor() {
		return cor;
	}

	public void setCor(String novaCor) {
		this.cor = novaCor;
	}

	public String getCorDoTexto() {
		return corDoTexto;
	}

	public void setCorDoTexto(String novaCorDoTexto) {
		this.corDoTexto = novaCorDoTexto;
	}

	public TamanhosDeTexto getTamanhoDoTexto() {
		return tamanhoDoTexto;
	}

	public void setTamanhoDoTexto(TamanhosDeTexto tamanhoDoTexto) {
		this.tamanhoDoTexto = tamanhoDoTexto;
	}

	@Override
	public int hashCode() {
		// Uses the usual multiply-by-31 scheme with 0 for a null field. visivel and tamanhoDoTexto
		// are left out, so components differing only in those hash alike and compare equal.
		final int prime = 31;
		int result = 1;
		result = prime * result + ((acao == null) ? 0 : acao.hashCode());
		result = prime * result + ((protocolo == null) ? 0 : protocolo.hashCode());
		result = prime * result + ((cor == null) ? 0 : cor.hashCode());
		result = prime * result + ((corDoTexto == null) ? 0 : corDoTexto.hashCode());
		result = prime * result + (dicaAcessibilidade == null ? 0 : dicaAcessibilidade.hashCode());
		result = prime * result + ((evento == null) ? 0 : evento.hashCode());
		result = prime * result + (listaDeEventos == null ? 0 : listaDeEventos.hashCode());
		result = prime * result + ((nome == null) ? 0 : nome.hashCode());
		result = prime * result + ((transparencia != null) ? transparencia.hashCode() : 0);
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		// Checks the same nine fields as hashCode and returns false at the first mismatch. The
		// instanceof test accepts any subclass, so at this level two different component kinds
		// with matching fields are equal. Comutador adds its own type test after calling the
		// inherited check.
		boolean resultado = true;
		if (this == obj) {
			resultado = true;
		} else if (obj == null) {
			resultado = false;
		} else if (!(obj instanceof ComponenteImpl)) {
			resultado = false;
		} else {
			ComponenteImpl other = (ComponenteImpl) obj;
			if (acao == null) {
				if (other.acao != null) {
					return false;
				}
			} else if (!acao.equals(other.acao)) {
				return false;
			}
			if (protocolo == null) {
				if (other.protocolo != null) {
					return false;
				}
			} else if (!protocolo.equals(other.protocolo)) {
				return false;
			}
			if (cor == null) {
				if (other.cor != null) {
					return false;
				}
			} else if (!cor.equals(other.cor)) {
				return false;
			}
			if (corDoTexto == null) {
				if (other.corDoTexto != null) {
					return false;
				}
			} else if (!corDoTexto.equals(other.corDoTexto)) {
				return false;
			}
			if (dicaAcessibilidade == null) {
				if (other.dicaAcessibilidade != null) {
					return false;
				}
			} else if (!dicaAcessibilidade.equals(other.dicaAcessibilidade)) {
				return false;
			}
			if (evento == null) {
				if (other.evento != null) {
					return false;
				}
			} else if (!evento.equals(other.evento)) {
				return false;
			}
			if (listaDeEventos == null) {
				if (other.listaDeEventos != null) {
					return false;
				}
			} else if (!listaDeEventos.equals(other.listaDeEventos)) {
				return false;
			}
			if (nome == null) {
				if (other.nome != null) {
					return false;
				}
			} else if (!nome.equals(other.nome)) {
				return false;
			}
			if (transparencia == null) {
				if (other.transparencia != null) {
					resultado = false;
				}
			} else if (!transparencia.equals(other.transparencia)) {
				resultado = false;
			}
		}
		return resultado;
	}

	/**
	 * The type parameter lets chained calls return the concrete builder. A subclass that passes
	 * its own type as T gets itself back from every com method, which keeps the unchecked (T) this
	 * casts valid.
	 */
	@SuppressWarnings("unchecked")
	public static abstract class Construtor<T extends Construtor<?>> {

		String nome;
		boolean visivel = true;
		String transparencia;
		String dicaAcessibilidade;
		String acao;
		Protocolo protocolo;
		String evento;
		/**
		 * Stored as given by comListaDeEventos. Comutador's montar assigns this same list to the
		 * component, so the builder and the built component share it.
		 */
		List<Evento> listaDeEventos;
		String cor;
		String corDoTexto;
		TamanhosDeTexto tamanhoDoTexto;

		public T comNome(String novoNome) {
			this.nome = novoNome;
			return (T) this;
		}

		public T comVisivel(boolean novoVisivel) {
			this.visivel = novoVisivel;
			return (T) this;
		}

		public T comTransparencia(String novaTransparencia) {
			this.transparencia = novaTransparencia;
			return (T) this;
		}

		public T comDicaAcessibilidade(String novaDicaAcessibilidade) {
			this.dicaAcessibilidade = novaDicaAcessibilidade;
			return (T) this;
		}

		@Deprecated
		public T comAcao(String novaAcao) {
			this.acao = novaAcao;
			return (T) this;
		}

		public T comProtocolo(br.com.bb.mov.componentes.novoprotocolo.Protocolo novoProtocolo) {
			this.protocolo = novoProtocolo;
			return (T) this;
		}

		@Deprecated
		public T comEvento(String novoEvento) {
			this.evento = novoEvento;
			return (T) this;
		}

		@Deprecated
		public T comEvento(List<String> novosEventos) {
			this.evento = ComponentesUtil.montaStringDeEventos(novosEventos);
			return (T) this;
		}

		public T comListaDeEventos(List<Evento> listaDeEventos) {
			this.listaDeEventos = listaDeEventos;
			return (T) this;
		}

		public T comCor(String novaCor) {
			this.cor = novaCor;
			return (T) this;
		}

		public T comCorDoTexto(String novaCorDoTexto) {
			this.corDoTexto = novaCorDoTexto;
			return (T) this;
		}

		public T comTamanhoDoTexto(TamanhosDeTexto tamanhoDoTexto) {
			this.tamanhoDoTexto = tamanhoDoTexto;
			return (T) this;
		}

	}

}
