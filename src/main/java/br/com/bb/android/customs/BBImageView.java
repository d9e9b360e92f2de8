package br.com.bb.android.customs;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

import br.com.bb.android.customs.builder.view.Protocolo;

/**
 * Imagem das telas renderizadas (foto, imagem, banner): guarda nome, ação, evento e protocolo do
 * componente e o conteúdo Base64 da imagem exibida.
 */
public class BBImageView extends ImageView {

	private String nome;
	private String acao;
	private String evento;
	private Protocolo protocolo;
	private String imagemBase64;

	public BBImageView(Context context) {
		super(context);
	}

	public BBImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public BBImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public String getNome() {
		return nome;
	}

	public void setNome(String nome) {
		this.nome = nome;
	}

	public String getAcao() {
		return acao;
	}

	public void setAcao(String acao) {
		this.acao = acao;
	}

	public String getEvento() {
		return evento;
	}

	public void setEvento(String evento) {
		this.evento = evento;
	}

	public Protocolo getProtocolo() {
		return protocolo;
	}

	public void setProtocolo(Protocolo protocolo) {
		this.protocolo = protocolo;
	}

	public String getImagemBase64() {
		return imagemBase64;
	}

	public void setImagemBase64(String imagemBase64) {
		this.imagemBase64 = imagemBase64;
	}
}
