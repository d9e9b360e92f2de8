/*
 * Wraps an Imagem and a Context, giving the image's origin, name and hash with null turned into an
 * empty string, and an expiry date as text. The Imagem must be set before those three getters run.
 */
package br.com.bb.android.dto;

import android.content.Context;

import br.com.bb.android.json.AtributoJSON;
import br.com.bb.android.json.ObjetoJSON;
import br.com.bb.mov.componentes.Imagem;

import java.text.SimpleDateFormat;
import java.util.Calendar;

public class ImagemDTO {

	private Imagem imagem;
	private Context context;

	public static final String ORIGEM 	= AtributoJSON.origem.toString();
	public static final String HASH 	= AtributoJSON.hash.toString();
	public static final String IMAGEM   = ObjetoJSON.imagem.toString();

	private Calendar dataVencimento;

	public ImagemDTO(Imagem imagem, Context context){
		this.imagem 	= imagem;
		this.context 	= context;
	}

	public ImagemDTO() {
	}

	public String getOrigem(){
		return (imagem.getOrigem() != null ? imagem.getOrigem() : "");
	}

	public String getNome() {
		return (imagem.getNome() != null ? imagem.getNome() : "");
		}

	public String getHash() {
		return (imagem.getHash() != null ? imagem.getHash() : "");
	}

	public Imagem getImagem() {
		return imagem;
	}

	public void setImagem(Imagem imagem) {
		this.imagem = imagem;
	}

	public String getDataVencimento() {
		// The pattern gives a four-digit year, two-digit month and two-digit day joined by
		// hyphens.
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
		// With no date set, the first call stores the current time, so later calls return that
		// same day rather than a fresh one.
		if(dataVencimento == null){
			dataVencimento = Calendar.getInstance();
		}
		return format.format(dataVencimento.getTime());
	}

	public void setDataVencimento(Calendar dataVencimento) {
		this.dataVencimento = dataVencimento;
	}

	public Context getContext() {
		return context;
	}

	public void setContext(Context context) {
		this.context = context;
	}
}
