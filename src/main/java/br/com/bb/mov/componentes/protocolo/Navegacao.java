/*
 * Builds a navigation target: the acao itself, with no aparelho: prefix added, followed by an
 * optional query string accumulated from parameters.
 */
package br.com.bb.mov.componentes.protocolo;

import br.com.bb.mov.componentes.util.CodificadorURL;

import java.security.InvalidParameterException;

/**
 * Navegacao
 * 
 */
public class Navegacao extends Protocolo {

	private String acao;
	private String parametros;

	public Navegacao comAcao(String acao) {
		// A '?' is refused because montaQueryString adds its own. Invalid input throws
		// InvalidParameterException here at once, not later at toString.
		if (acao == null || "".equals(acao) || acao.contains("?")) {
			throw new InvalidParameterException("Ação inválida adicionada ao protocolo Navegação.");
		}
		this.acao = acao;
		return this;
	}

	@Deprecated
	public Navegacao comParametros(String parametros) {
		if (parametros == null || "".equals(parametros)) {
			throw new InvalidParameterException("Parametros inválidos adicionados ao protocolo Navegação.");
		}
		this.parametros = parametros;
		return this;
	}

	public Navegacao comParametro(String nome, String valor) {
		if (nome == null || "".equals(nome) || valor == null || "".equals(valor)) {
			throw new InvalidParameterException("Parametro inválido adicionado ao protocolo Navegação.");
		}
		// Only the value is encoded; nome goes in as given. Example: comParametro("a","x") then
		// comParametro("b","y") accumulates a=x&b=y, so montar yields acao?a=x&b=y.
		valor = CodificadorURL.encode(valor);
		if (this.parametros == null) {
			this.parametros = nome + "=" + valor;
		} else {
			this.parametros += "&" + nome + "=" + valor;
		}
		return this;
	}

	@Override
	protected boolean protocoloEhValido() {
		return informou(acao);
	}

	@Override
	protected String montar() {
		return acao + montaQueryString();
	}

	private String montaQueryString() {
		return parametros == null ? "" : "?" + parametros;
	}

}
