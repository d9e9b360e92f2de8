/*
 * Describes one customer profile: its id, nickname, agency, account, holder number, segment,
 * main-profile and JSON flags, its screens and menus and a notification total. Equality is decided
 * by id alone.
 */
package br.com.bb.android.dto;

import java.util.List;

public class Perfil {

	private int id;
	private String apelido;
	private String agencia;
	private String conta;
	private int titularidade;
	private String segmento;

	private boolean principal;

	private boolean temJson;
	private List<Tela> telas;
	private List<MenuIconico> menuTelas;
	private int totalNotificacao;

	public Perfil() {
	}

	/**
	 * Stores agency and account exactly as given, without the normalization the setters apply.
	 */
	public Perfil(String agencia, String conta, int titular) {
		this.agencia = agencia;
		this.conta = conta;
		this.titularidade = titular;
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getApelido() {
		return apelido;
	}

	public void setApelido(String apelido) {
		this.apelido = apelido;
	}

	public String getAgencia() {
		return agencia;
	}

	public void setAgencia(String agencia) {
		// Removes every hyphen, then every uppercase X becomes 0, so "1234-X" becomes "12340"; a
		// null argument throws NullPointerException.
		this.agencia = agencia.replace("-", "").replace("X", "0");
	}

	public String getConta() {
		return conta;
	}

	public void setConta(String conta) {
		// Same normalization as setAgencia: "00123-X" becomes "001230".
		this.conta = conta.replace("-", "").replace("X", "0");
	}

	public int getTitularidade() {
		return titularidade;
	}

	public void setTitularidade(int titularidade) {
		this.titularidade = titularidade;
	}

	public String getSegmento() {
		return segmento;
	}

	public void setSegmento(String segmento) {
		this.segmento = segmento;
	}

	public boolean isPrincipal() {
		return principal;
	}

	public void setPrincipal(boolean principal) {
		this.principal = principal;
	}

	public boolean temJson() {
		return temJson;
	}

	public void setTemJson(boolean temJson) {
		this.temJson = temJson;
	}

	public List<Tela> getTelas() {
		return telas;
	}

	public void setTelas(List<Tela> telas) {
		this.telas = telas;
	}

	public List<MenuIconico> getMenuTelas() {
		return menuTelas;
	}

	public void setMenuTelas(List<MenuIconico> menuTelas) {
		this.menuTelas = menuTelas;
	}

	@Override
	public boolean equals(Object perfilObject) {

		// Any two Perfil objects with the same id are equal, including two fresh ones that both
		// still hold the default id 0; a non-Perfil or null argument falls back to identity and so
		// yields false.
		if (perfilObject instanceof Perfil) {
			return this.id == ((Perfil) perfilObject).getId();
		}

		return super.equals(perfilObject);

	}

	public int getTotalNotificacao() {
		return totalNotificacao;
	}

	public void setTotalNotificacao(int totalNotificacao) {
		this.totalNotificacao = totalNotificacao;
	}

}
