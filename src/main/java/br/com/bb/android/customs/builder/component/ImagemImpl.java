/*
 * Builds an Imagem from its origem and hashEmHexa fields, each defaulting to an empty string. It
 * then fills the common fields, attaches an optional protocol, and asks the image manager to fetch
 * the image with the current context.
 */
package br.com.bb.android.customs.builder.component;

import android.content.Context;
import android.graphics.Bitmap;

import br.com.bb.android.Global;
import br.com.bb.android.customs.builder.BuilderComponent;
import br.com.bb.android.customs.builder.util.UtilComponente;
import br.com.bb.android.dto.ImagemDTO;
import br.com.bb.android.exception.BaseException;
import br.com.bb.android.factory.ProtocoloFactory;
import br.com.bb.android.json.AtributoJSON;
import br.com.bb.android.service.GerenciadorImagem;
import br.com.bb.mov.componentes.Componente;
import br.com.bb.mov.componentes.Imagem;

import org.json.JSONException;
import org.json.JSONObject;

public class ImagemImpl implements BuilderComponent
{
	private GerenciadorImagem gerenciadorImagem = GerenciadorImagem.getInstance();
	
	public Componente buildComponent(JSONObject componente) throws JSONException
	{
		String origemDaImagem = "";
		String hash = "";
		if(!componente.isNull(AtributoJSON.origem.toString())){
			origemDaImagem = componente.getString(AtributoJSON.origem.toString());
		}
		
		if(!componente.isNull(AtributoJSON.hashEmHexa.toString())){
			hash = componente.getString(AtributoJSON.hashEmHexa.toString());
		}
		
		Imagem imagem = new Imagem(origemDaImagem,hash);
		UtilComponente.preencherComponente(componente,imagem);
		
		Context context = Global.getSessao().getContextoAtual();
		// Sets the hash again after the fill step, so the image ends with the hashEmHexa value or
		// with "".
		imagem.setHash(hash);
		if(!componente.isNull(AtributoJSON.protocolo.toString()))
		{
			String json = componente.getString(AtributoJSON.protocolo.toString());
			JSONObject jsonObject = new JSONObject(json);
			String tipo = jsonObject.getString(AtributoJSON.TIPO.toString());
			imagem.setProtocolo(ProtocoloFactory.getInstance().obterProtocolo(tipo, json));
		}
		// Unlike the icon builders, no empty-origin check guards this fetch, so it runs even when
		// origem was absent. A BaseException is logged and the image is still returned. The bitmap
		// is recycled because it is not kept.
		Bitmap bitmap;
		try {
			bitmap = gerenciadorImagem.armazenaImagemFromServer(new ImagemDTO(imagem,context));
			if(bitmap != null)
				bitmap.recycle();
		} catch (BaseException e) {
			logger.erro(e.getTagErro(), e.getDescricao());
		}
		
		return imagem;
	}

}
