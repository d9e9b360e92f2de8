/*
 * LinearLayout acting as an icon that carries the BBView strings nome, acao and evento, plus
 * acaoExcluir and a Protocolo, and maps ativo onto the view's enabled state. It also supplies its
 * own context menu info, so long-press menus can tell which icon they were opened on; valor and
 * textoInformativo are not kept.
 */
package br.com.bb.android.customs;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ContextMenu;
import android.widget.LinearLayout;

import br.com.bb.android.customs.builder.view.Protocolo;

/**
 * Extensão LinearLayout que simula um ícone
 */
public class BBIcone extends LinearLayout implements BBView {

	private Protocolo protocolo;

	private String evento;
	private String nome;
	private String acao;

	private String acaoExcluir;

	public BBIcone(Context context) {
		super(context);
	}

	public BBIcone(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * Holder handed to context menu callbacks; targetIcone is the icon whose menu was opened.
	 */
	public static class BBIconeContextMenuInfo implements ContextMenu.ContextMenuInfo {
        public BBIcone targetIcone;
        public BBIconeContextMenuInfo(BBIcone targetView) {
            targetIcone = targetView;
        }
    }

	@Override
	protected ContextMenu.ContextMenuInfo getContextMenuInfo() {
		// Returning this holder makes View's context menu handling pass it to onCreateContextMenu
		// and MenuItem.getMenuInfo instead of null.
		return new BBIconeContextMenuInfo(this);
	}

	@Override
	public String getNome() {
		return nome;
	}

	@Override
	public void setNome(String nome) {
		this.nome = nome;
	}

	@Override
	public String getAcao() {
		return acao;
	}

	@Override
	public void setAcao(String acao) {
		this.acao = acao;
	}

	@Override
	public String getEvento() {
		return evento;
	}

	@Override
	public void setEvento(String evento) {
		this.evento = evento;
	}

	@Override
	public String getAtivo() {
		// Derived from isEnabled, so the result is always "true" or "false".
		return String.valueOf(this.isEnabled());
	}

	@Override
	public void setAtivo(String ativo) {
		// Single quotes are stripped first, so "'true'" enables the view; any other text, such as
		// "yes" or "1", disables it, and a null value throws NullPointerException.
		this.setEnabled(Boolean.parseBoolean(ativo.replace("'", "")));
	}

	@Override
	public String getValor() {
		return null;
	}

	@Override
	public void setValor(String valor) {
    	// Não implementado
	}

	@Override
	public String getTextoInformativo() {
		return null;
	}

	@Override
	public void setTextoInformativo(String textoInformativo) {
    	// Não implementado
	}

	/**
	 * @return the acaoExcluir
	 */
	public String getAcaoExcluir() {
		return acaoExcluir;
	}

	/**
	 * @param acaoExcluir the acaoExcluir to set
	 */
	public void setAcaoExcluir(String acaoExcluir) {
		this.acaoExcluir = acaoExcluir;
	}
	
	@Override
	public void setProtocolo(Protocolo protocolo) {
		this.protocolo = protocolo;
	}

	@Override
	public Protocolo getProtocolo() {
		return this.protocolo;
	}
	
}
