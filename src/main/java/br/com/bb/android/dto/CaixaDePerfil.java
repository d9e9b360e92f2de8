package br.com.bb.android.dto;

import br.com.bb.android.json.ObjetoJSON;
import br.com.bb.mov.componentes.Componente;
import br.com.bb.mov.componentes.Foto;
import br.com.bb.mov.componentes.TamanhosDeTexto;

import java.util.ArrayList;
import java.util.List;

/**
 * Profile box of an auto-adjustable screen: the client's photo and name, a message, the box colour
 * and text size, and its notification icons. Name, colour and message are filled from the JSON
 * attributes of the same names.
 */
public class CaixaDePerfil implements Componente {

	public static final String TIPO = ObjetoJSON.caixaDePerfil.toString();

	private String nome;
	private String cor;
	private String mensagem;
	private Foto foto;
	private TamanhosDeTexto tamanhoDoTexto;
	private List<IconeDeNotificacao> notificacoes = new ArrayList<IconeDeNotificacao>();

	@Override
	public String getNome() {
		return nome;
	}

	@Override
	public String getTIPO() {
		return TIPO;
	}

	public String getCor() {
		return cor;
	}

	public String getMensagem() {
		return mensagem;
	}

	public Foto getFoto() {
		return foto;
	}

	public void setFoto(Foto foto) {
		this.foto = foto;
	}

	public TamanhosDeTexto getTamanhoDoTexto() {
		return tamanhoDoTexto;
	}

	public void setTamanhosDeTexto(TamanhosDeTexto tamanhoDoTexto) {
		this.tamanhoDoTexto = tamanhoDoTexto;
	}

	public List<IconeDeNotificacao> getNotificacoes() {
		return notificacoes;
	}

	public void addNotificacao(IconeDeNotificacao notificacao) {
		notificacoes.add(notificacao);
	}
}
