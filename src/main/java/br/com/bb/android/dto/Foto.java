/*
 * Image subtype that passes origin and computed hash straight to Imagem, tagged with the foto
 * object type.
 */
package br.com.bb.android.dto;

import br.com.bb.android.json.ObjetoJSON;
import br.com.bb.mov.componentes.Imagem;

public class Foto extends Imagem{

	public static final String TIPO = ObjetoJSON.foto.toString();

	public Foto(String origemDaImagem, String hashCalculado) {
		super(origemDaImagem, hashCalculado);
	}
}
