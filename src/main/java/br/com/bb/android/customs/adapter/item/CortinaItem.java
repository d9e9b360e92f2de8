/*
 * Holds the single Imagem shown in one offer slot; OfertaAdapter reads its action and image data.
 */
package br.com.bb.android.customs.adapter.item;

import br.com.bb.mov.componentes.Imagem;

public class CortinaItem {

	private Imagem imagem;

	public CortinaItem(Imagem imagem) {
		this.imagem = imagem;
	}

	public Imagem getImagem() {
		return imagem;
	}

	public void setImagem(Imagem imagem) {
		this.imagem = imagem;
	}

}
