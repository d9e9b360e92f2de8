/*
 * Models a profile box holding a Foto, a client name, a message and a list of notification icons,
 * filled through setters or through the nested builder. Both this class and its builder cap
 * one-at-a-time icon additions at five. Past the cap they throw InvalidParameterException, a
 * subclass of IllegalArgumentException. Equality and hashing extend the inherited ones with all
 * four fields, and the list is compared element by element.
 */
package br.com.bb.mov.componentes;

import java.io.IOException;
import java.security.InvalidParameterException;
import java.util.ArrayList;
import java.util.List;

public class CaixaDePerfil extends ComponenteImpl {

	Foto foto;
	String nomeDoCliente, mensagem;
	/**
	 * Starts empty rather than null, so adicionaIconeDeNotificacao can call size and add without a
	 * null check.
	 */
	List<IconeDeNotificacao> notificacoes = new ArrayList<IconeDeNotificacao>();
	final String TIPO = "caixaDePerfil";

	public String getTIPO() {
		return TIPO;
	}


	public Foto getFoto() {
		return foto;
	}

	public void setFoto(Foto novaFoto) {
		this.foto = novaFoto;
	}

	public String getNomeDoCliente() {
		return nomeDoCliente;
	}

	public void setNomeDoCliente(String novoNomeDoCliente) {
		this.nomeDoCliente = novoNomeDoCliente;
	}

	public String getMensagem() {
		return mensagem;
	}

	public void setMensagem(String novaMensagem) {
		this.mensagem = novaMensagem;
	}

	public List<IconeDeNotificacao> getNotificacoes() {
		return notificacoes;
	}

	public void adicionaIconeDeNotificacao(IconeDeNotificacao notificacao) {
		// The check runs before adding. With five icons already present, size is 5, so the sixth
		// call throws and the list stays at five.
		if (notificacoes.size() >= 5) {
			throw new InvalidParameterException("Numero máximo de notificações atingido: 5");
		}
		this.notificacoes.add(notificacao);
	}

	/**
	 * Replaces the list wholesale without the five-icon check, so a list longer than five can be
	 * set here.
	 */
	protected void setNotificacoes(List<IconeDeNotificacao> novasNotificacoes) {
		this.notificacoes = novasNotificacoes;
	}

	@Override
	public int hashCode() {
		final int prime = 31;
		int result = super.hashCode();
		result = prime * result + ((foto == null) ? 0 : foto.hashCode());
		result = prime * result + ((mensagem == null) ? 0 : mensagem.hashCode());
		result = prime * result + ((nomeDoCliente == null) ? 0 : nomeDoCliente.hashCode());
		// The list's hash depends on its contents, so adding an icon changes this object's hash
		// code.
		result = prime * result + ((notificacoes == null) ? 0 : notificacoes.hashCode());
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj) {
			return true;
		}
		if (!super.equals(obj)) {
			return false;
		}
		// Requires an exact class match, so an instance of a subclass never compares equal to a
		// plain CaixaDePerfil.
		if (getClass() != obj.getClass()) {
			return false;
		}
		CaixaDePerfil other = (CaixaDePerfil) obj;
		if (foto == null) {
			if (other.foto != null) {
				return false;
			}
		} else if (!foto.equals(other.foto)) {
			return false;
		}
		if (mensagem == null) {
			if (other.mensagem != null) {
				return false;
			}
		} else if (!mensagem.equals(other.mensagem)) {
			return false;
		}
		if (nomeDoCliente == null) {
			if (other.nomeDoCliente != null) {
				return false;
			}
		} else if (!nomeDoCliente.equals(other.nomeDoCliente)) {
			return false;
		}
		if (notificacoes == null) {
			if (other.notificacoes != null) {
				return false;
			}
		} else if (!notificacoes.equals(other.notificacoes)) {
			return false;
		}
		return true;
	}

	public static class Construtor extends ComponenteImpl.Construtor<CaixaDePerfil.Construtor> {

		Foto foto;
		String nomeDoCliente, mensagem;
		List<IconeDeNotificacao> notificacoes = new ArrayList<IconeDeNotificacao>();

		/**
		 * Declares IOException, so callers must handle it. It also copies listaDeEventos, which
		 * none of the other builders in these files copy.
		 */
		public CaixaDePerfil montar() throws IOException {
			CaixaDePerfil caixaDePerfil = new CaixaDePerfil();
			caixaDePerfil.nome = this.nome;
			caixaDePerfil.visivel = this.visivel;
			caixaDePerfil.transparencia = this.transparencia;
			caixaDePerfil.dicaAcessibilidade = this.dicaAcessibilidade;
			caixaDePerfil.acao = this.acao;
			caixaDePerfil.protocolo = this.protocolo;
			caixaDePerfil.evento = this.evento;
			caixaDePerfil.listaDeEventos = this.listaDeEventos;
			caixaDePerfil.cor = this.cor;
			caixaDePerfil.corDoTexto = this.corDoTexto;
			caixaDePerfil.tamanhoDoTexto = this.tamanhoDoTexto;
			caixaDePerfil.foto = this.foto;
			caixaDePerfil.nomeDoCliente = this.nomeDoCliente;
			caixaDePerfil.mensagem = this.mensagem;
			// Hands over the builder's list itself, so icons added through the builder after
			// montar also appear in the built object. The cap checks on either side then see the
			// same shared size.
			caixaDePerfil.notificacoes = this.notificacoes;
			return caixaDePerfil;
		}

		public CaixaDePerfil.Construtor comFoto(Foto novaFoto) {
			this.foto = novaFoto;
			return this;
		}

		public CaixaDePerfil.Construtor comNomeDoCliente(String novoNomeDoCliente) {
			this.nomeDoCliente = novoNomeDoCliente;
			return this;
		}

		public CaixaDePerfil.Construtor comMensagem(String novaMensagem) {
			this.mensagem = novaMensagem;
			return this;
		}

		public CaixaDePerfil.Construtor adicionaIconeDeNotificacao(IconeDeNotificacao notificacao) {
			if (this.notificacoes.size() >= 5) {
				throw new InvalidParameterException("Numero máximo de notificações atingido: 5");
			}
			this.notificacoes.add(notificacao);
			return this;
		}
	}
}
