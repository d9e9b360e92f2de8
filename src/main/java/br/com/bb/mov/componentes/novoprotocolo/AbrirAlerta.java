/*
 * Protocol describing an alert with a title, a message and up to two Botao buttons, all set
 * through setters; getTipo reports ABRIRALERTA.
 */
package br.com.bb.mov.componentes.novoprotocolo;

import br.com.bb.mov.componentes.Botao;

public class AbrirAlerta extends Protocolo {

	private String titulo; // Título da tela
	private String mensagem; // Mensagem de alerta
	private Botao botaoUm; // Primeiro botão na tela
	private Botao botaoDois; // Segundo botão na tela

	@Override
	protected String getTipo() {
		return TIPO;
	}

	private final String TIPO = "ABRIRALERTA";

	public String getTitulo() {
		return titulo;
	}

	public void setTitulo(String titulo) {
		this.titulo = titulo;
	}

	public String getMensagem() {
		return mensagem;
	}

	public void setMensagem(String mensagem) {
		this.mensagem = mensagem;
	}

	public Botao getBotaoUm() {
		return botaoUm;
	}

	public void setBotaoUm(Botao botaoUm) {
		this.botaoUm = botaoUm;
	}

	public Botao getBotaoDois() {
		return botaoDois;
	}

	public void setBotaoDois(Botao botaoDois) {
		this.botaoDois = botaoDois;
	}

}
