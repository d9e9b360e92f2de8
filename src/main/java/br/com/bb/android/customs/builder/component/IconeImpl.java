/*
 * Builds an Icone from JSON in a fixed order. It resolves the background hash, fills the common
 * fields and hex hashes, maps the size and border strings to enums, fetches the background image
 * and then the main image through the shared image manager, and attaches an optional protocol.
 * Image fetches need the session's current context and log any BaseException instead of throwing;
 * JSON errors propagate.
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
import br.com.bb.android.json.TamanhoDeIcone;
import br.com.bb.android.json.TipoDeBorda;
import br.com.bb.android.service.GerenciadorImagem;
import br.com.bb.android.utils.UtilString;
import br.com.bb.mov.componentes.Componente;
import br.com.bb.mov.componentes.Icone;
import br.com.bb.mov.componentes.Imagem;

import org.json.JSONException;
import org.json.JSONObject;

public class IconeImpl implements BuilderComponent
{
	private GerenciadorImagem gerenciadorImagem = GerenciadorImagem.getInstance();

	public Componente buildComponent(JSONObject componente) throws JSONException
	{
		// Starts empty. hashDaImagemDeFundo sets it, and hashDaImagemDeFundoEmHexa overrides it
		// when present, so with both keys the hex value wins. This local value, not the icon's own
		// field, is what baixarImagemFundo uses.
		String hashDaImagemDeFunto = ""; 
		if(!componente.isNull(AtributoJSON.hashDaImagemDeFundo.toString())){
			hashDaImagemDeFunto = componente.getString(AtributoJSON.hashDaImagemDeFundo.toString());
		}
		Icone icone = new Icone();
		UtilComponente.preencherComponente(componente,icone);
		
		if(!componente.isNull(AtributoJSON.hashDaImagemEmHexa.toString())){
			icone.setHashDaImagem(componente.getString(AtributoJSON.hashDaImagemEmHexa.toString()));
		}
		if(!componente.isNull(AtributoJSON.hashDaImagemDeFundoEmHexa.toString())){
			icone.setHashDaImagemDeFundo(componente.getString(AtributoJSON.hashDaImagemDeFundoEmHexa.toString()));
			hashDaImagemDeFunto = componente.getString(AtributoJSON.hashDaImagemDeFundoEmHexa.toString());
		}
		
		// Values that are absent or unrecognized leave the size and border as the Icone already
		// has them.
		configurarTamanho(componente,icone);
		configurarTipoDeBorda(componente,icone);
		
		Context context = Global.getSessao().getContextoAtual();
		baixarImagemFundo(icone, context,hashDaImagemDeFunto);
		baixarImagem(icone,context);

		if(!componente.isNull(AtributoJSON.protocolo.toString()))
		{
			String protocoloJson = componente.getString(AtributoJSON.protocolo.toString());
			JSONObject protocolObject = new JSONObject(protocoloJson);
			String tipo = protocolObject.getString(AtributoJSON.TIPO.toString());
			icone.setProtocolo(ProtocoloFactory.getInstance().obterProtocolo(tipo, protocoloJson));
		}
		
		return icone;
	}

	/**
	 * Compares case-insensitively with the TipoDeBorda names, so "arredondada" and "ARREDONDADA"
	 * both map to ARREDONDADA. Any other text is ignored and the border stays as it was.
	 */
	private void configurarTipoDeBorda(JSONObject componente, Icone icone) throws JSONException {
		if(!componente.isNull(AtributoJSON.tipoDeBorda.toString())){
			String tamanho = componente.getString(AtributoJSON.tipoDeBorda.toString());
			if(TipoDeBorda.ARREDONDADA.toString().equalsIgnoreCase(tamanho)){
				icone.setTipoDeBorda(Icone.TiposDeBorda.ARREDONDADA);
			}else if(TipoDeBorda.QUADRADA.toString().equalsIgnoreCase(tamanho)){
				icone.setTipoDeBorda(Icone.TiposDeBorda.QUADRADA);
			}
		}
	}

	/**
	 * The same case-insensitive mapping applies to size: GRANDE, MEDIO or PEQUENO. Any other text
	 * leaves the size untouched.
	 */
	private void configurarTamanho(JSONObject componente, Icone icone) throws JSONException {
		if(!componente.isNull(AtributoJSON.tamanho.toString())){
			String tamanho = componente.getString(AtributoJSON.tamanho.toString());
			if(TamanhoDeIcone.GRANDE.toString().equalsIgnoreCase(tamanho)){
				icone.setTamanho(Icone.TamanhosDeIcone.GRANDE);
			}else if(TamanhoDeIcone.MEDIO.toString().equalsIgnoreCase(tamanho)){
				icone.setTamanho(Icone.TamanhosDeIcone.MEDIO);
			}else if(TamanhoDeIcone.PEQUENO.toString().equalsIgnoreCase(tamanho)){
				icone.setTamanho(Icone.TamanhosDeIcone.PEQUENO);
			}
		}
	}

	/**
	 * Fetches only when a background URL is set. The passed-in hash, not getHashDaImagemDeFundo,
	 * goes into the Imagem. The bitmap is recycled because only the fetch matters here.
	 */
	private  void baixarImagemFundo(Icone icone,Context context,String hashImage){
		
		if(!UtilString.isNullOrEmpty(icone.getUrlDaImagemDeFundo())){
			Imagem imagem = new Imagem(icone.getUrlDaImagemDeFundo(),hashImage);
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
	
	/**
	 * Same pattern as the background fetch, but for the main image, using the icon's own URL and
	 * hash.
	 */
	private  void baixarImagem(Icone icone,Context context){
		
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
