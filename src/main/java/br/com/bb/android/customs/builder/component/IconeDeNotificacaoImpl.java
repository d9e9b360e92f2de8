/*
 * Builds a notification icon from JSON. It fills the common fields, copies the hex image hashes,
 * fetches the main image from the server with the session's current context, and finally attaches
 * an optional protocol. A failed download is logged and doesn't stop the build, while JSON errors
 * propagate to the caller.
 */
package br.com.bb.android.customs.builder.component;

import android.content.Context;
import android.graphics.Bitmap;

import br.com.bb.android.Global;
import br.com.bb.android.customs.builder.BuilderComponent;
import br.com.bb.android.customs.builder.util.UtilComponente;
import br.com.bb.android.dto.IconeDeNotificacao;
import br.com.bb.android.dto.ImagemDTO;
import br.com.bb.android.exception.BaseException;
import br.com.bb.android.factory.ProtocoloFactory;
import br.com.bb.android.json.AtributoJSON;
import br.com.bb.android.service.GerenciadorImagem;
import br.com.bb.android.utils.UtilString;
import br.com.bb.mov.componentes.Componente;
import br.com.bb.mov.componentes.Icone;
import br.com.bb.mov.componentes.Imagem;

import org.json.JSONException;
import org.json.JSONObject;

public class IconeDeNotificacaoImpl implements BuilderComponent {

	/**
	 * Shared image manager singleton, used only for the download step.
	 */
	private GerenciadorImagem gerenciadorImagem = GerenciadorImagem.getInstance();
	
	public Componente buildComponent(JSONObject componente)
			throws JSONException {
		IconeDeNotificacao iconeDenotificacao = new IconeDeNotificacao();
		UtilComponente.preencherComponente(componente,iconeDenotificacao);
		
		if(!componente.isNull(AtributoJSON.hashDaImagemEmHexa.toString())){
			iconeDenotificacao.setHashDaImagem(componente.getString(AtributoJSON.hashDaImagemEmHexa.toString()));
		}
		
		// The background hash is stored on the icon, but only the main image is fetched by this
		// builder.
		if(!componente.isNull(AtributoJSON.hashDaImagemDeFundoEmHexa.toString())){
			iconeDenotificacao.setHashDaImagemDeFundo(componente.getString(AtributoJSON.hashDaImagemDeFundoEmHexa.toString()));
		}
		
		// The context must be read before baixarImagem, which wraps it together with the image in
		// an ImagemDTO.
		Context context = Global.getSessao().getContextoAtual();
		baixarImagem(iconeDenotificacao,context);
		
		if(!componente.isNull(AtributoJSON.protocolo.toString()))
		{
			String json = componente.getString(AtributoJSON.protocolo.toString());
			JSONObject jsonObject = new JSONObject(json);
			String tipo = jsonObject.getString(AtributoJSON.TIPO.toString());
			iconeDenotificacao.setProtocolo(ProtocoloFactory.getInstance().obterProtocolo(tipo, json));
		}
		return iconeDenotificacao;
	}
	
	private  void baixarImagem(Icone icone,Context context){
		
		// Skips the fetch when the icon has no image URL (null or empty). The returned bitmap is
		// not kept, so it is recycled at once to free its pixel memory. A BaseException is logged
		// with its tag and description, and the icon is still returned.
		if(!UtilString.isNullOrEmpty(icone.getUrlDaImagem())){
			Imagem imagem = new Imagem(icone.getUrlDaImagem(),icone.getHashDaImagem());
			ImagemDTO imagemDTO = new ImagemDTO(imagem,context);
			
			try {
				Bitmap bitmap = gerenciadorImagem.armazenaImagemFromServer(imagemDTO);
				if(bitmap != null)
					bitmap.recycle();
			} catch (BaseException e) {
				logger.erro(e.getTagErro(), e.getDescricao());
			}
		}
	}

}
