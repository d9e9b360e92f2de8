/*
 * Loads and caches the segmentation images (background, context, logo, their horizontal variants
 * and the exit button) through a single shared instance. A map keyed by image name holds where
 * each image comes from: an empty value means the path is looked up by name through
 * GerenciadorImagemDAO, and any other value is used directly as the file path. Each obter method
 * loads its image on first use and keeps it until reiniciarSegmentacao clears the caches. Changing
 * an origin with atualizarOrigemDeImagem or reiniciarCaminhoParaDefault only affects images not
 * yet cached, so clear the caches after changing origins.
 */
package br.com.bb.android.service;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import br.com.bb.android.Global;
import br.com.bb.android.dao.GerenciadorImagemDAO;
import br.com.bb.android.exception.RenderException;
import br.com.bb.android.service.util.UtilArquivo;
import br.com.bb.android.utils.UtilString;

import java.util.HashMap;
import java.util.Map;

/**
 * Classe de Negocio para a utilizacao das imagens das segmentacoes.
 * 
 */
public final class SegmentacaoService {

	private static final String CONTEXTO_HORIZONTAL = "contextoHorizontal";
	private static final String CONTEXTO = "contexto";
	private static final String FUNDO = "fundo";
	private static final String LOGO = "logo";
	private static final String LOGO_HORIZONTAL = "logo_horizontal";
	private static final String SAIR = "sair";
    /**
     * Session captured once when the class loads; reiniciarCaminhoParaDefault reads the app
     * parameters from it.
     */
    private static Global global = Global.getSessao();
    private static SegmentacaoService segmentacaoService;
    /**
     * The two Bitmaps are static while the Drawable caches are instance fields;
     * reiniciarSegmentacao clears both kinds.
     */
    private static Bitmap logoHorizontal, logo;
	
    private Drawable fundo, contexto, contextoHorizontal, sair;
	private GerenciadorImagemDAO gerenciadorImagemDAO;
	private Map<String, String> origemLocalImagens = new HashMap<String, String>();
	
    /**
     * Lista de arquivos que podem ter origens diferentes como disco ou sistema, onde a chave tem que ter
     * o mesmo nome da tag referente no componente, e o value sera o local, "" - > para sistema, e a url
     * para disco. 
     */
	private SegmentacaoService() {
		this.gerenciadorImagemDAO =  GerenciadorImagemDAO.getInstance();
		
		// All six keys start empty, so until an origin is set every image is resolved through the
		// DAO by its name.
		origemLocalImagens.put(CONTEXTO, "");
		origemLocalImagens.put(CONTEXTO_HORIZONTAL, "");
		origemLocalImagens.put(FUNDO, "");
		origemLocalImagens.put(LOGO, "");
		origemLocalImagens.put(LOGO_HORIZONTAL, "");
		origemLocalImagens.put(SAIR, "");
	}

	
	/**
	 * Creates the instance on first call and reuses it afterwards; both static reset methods
	 * dereference it, so this must run before them.
	 */
	public static SegmentacaoService getInstancia() {
		if(segmentacaoService == null) {
			segmentacaoService = new SegmentacaoService();
		}
		return segmentacaoService;
	}
	

	/**
	 * Metodo utilizado para retornar para o local default dos componentes e arquivos referentes aos mesmos.
	 */
	public static void reiniciarCaminhoParaDefault() {
		// Clearing first leaves the map with exactly these six keys. The background goes back to
		// the DAO lookup, while the others take their path from the app parameters; the exit
		// button's parameter is named img_sair, not sair.
		segmentacaoService.origemLocalImagens.clear();
		segmentacaoService.origemLocalImagens.put(CONTEXTO, global.getParametrosApp().get(CONTEXTO));
		segmentacaoService.origemLocalImagens.put(CONTEXTO_HORIZONTAL, global.getParametrosApp().get(CONTEXTO_HORIZONTAL));
		segmentacaoService.origemLocalImagens.put(FUNDO, "");
		segmentacaoService.origemLocalImagens.put(LOGO, global.getParametrosApp().get(LOGO));
		segmentacaoService.origemLocalImagens.put(LOGO_HORIZONTAL, global.getParametrosApp().get(LOGO_HORIZONTAL));
		segmentacaoService.origemLocalImagens.put(SAIR, global.getParametrosApp().get("img_sair"));
	}
	
    /**
	 * Metodo utilizado para resetar as imagens armazenadas na memoria.
	 */
	public static void reiniciarSegmentacao() {
        // Only the references are dropped; the next obter call for each image reloads it using the
        // current origin map.
        segmentacaoService.fundo = null;
        segmentacaoService.sair = null;
        segmentacaoService.contexto = null;
        segmentacaoService.contextoHorizontal = null;
        
        if(logoHorizontal != null) {
        	logoHorizontal = null;
        }
        
        if(logo != null) {
        	logo = null;
        }
        
        // Requests a collection so the released images can be reclaimed; the runtime may ignore
        // the request.
        System.gc();
    }
	
	/**
	 * Metodo responsavel por atualizar o novo local dos componentes.
	 * @param atributo - Nome do atributo.
	 * @param origem - A origem aonde os componentes se encontram.
	 */
	public void atualizarOrigemDeImagem(String atributo, String origem) {
		// Unknown attribute names are ignored, and so is a null or empty origin, so this method
		// cannot switch an image back to the DAO lookup; reiniciarCaminhoParaDefault does that,
		// but only for the background.
		if(!UtilString.isNullOrEmpty(atributo) && origemLocalImagens.containsKey(atributo)) {
			if(!UtilString.isNullOrEmpty(origem)) {
				origemLocalImagens.put(atributo, origem);
			}
		}
	}
	
	
	public Drawable obterFundo(Context context) throws RenderException {
		// Loads only when not cached. Example: with the origin still empty, the path comes from
		// the DAO for the name fundo; after atualizarOrigemDeImagem("fundo", path), that path is
		// read instead, provided the cache was empty.
		if (fundo == null) {
			String caminho = origemLocalImagens.get(FUNDO);
			if (!"".equals(caminho)) {
				fundo = UtilArquivo.obterArquivoImagem(caminho, context);
			} else {
				fundo = UtilArquivo.obterArquivoImagem(
						gerenciadorImagemDAO.obterCaminhoImagemPorNome(FUNDO, context), context);
			}
		}
		return fundo;
	}
	
	public Drawable obterContexto(Context context) throws RenderException {
		if (contexto == null) {
			String caminho = origemLocalImagens.get(CONTEXTO);
			if (!"".equals(caminho)) {
				contexto = UtilArquivo.obterArquivoImagem(caminho, context);
			} else {
				contexto = UtilArquivo.obterArquivoImagem(
						gerenciadorImagemDAO.obterCaminhoImagemPorNome(	CONTEXTO, context), context);
			}
		}
		return contexto;
	}
    
	public Bitmap obterLogo(Context context) throws RenderException {
		if (logo == null) {
			String caminho = origemLocalImagens.get(LOGO);
			if (!"".equals(caminho)) {
				// The overload with the extra false argument returns a Bitmap, matching the static
				// logo field; obterLogoHorizontal uses the same overload.
				logo = UtilArquivo.obterArquivoImagem(caminho, context, false);
			} else {
				logo = UtilArquivo.obterArquivoImagem(
						gerenciadorImagemDAO.obterCaminhoImagemPorNome(	LOGO,	context), context, false);
			}
		}
		return logo;
	}

	public Drawable obterContextoHorizontal(Context contexto)
			throws RenderException {
		if (contextoHorizontal == null) {
			String caminho = origemLocalImagens.get(CONTEXTO_HORIZONTAL);
			if (!"".equals(caminho)) {
				contextoHorizontal = UtilArquivo.obterArquivoImagem(caminho, contexto);
			} else {
				contextoHorizontal = UtilArquivo.obterArquivoImagem(
						gerenciadorImagemDAO.obterCaminhoImagemPorNome(CONTEXTO_HORIZONTAL, contexto), contexto);
			}
		}
		return contextoHorizontal;
	}

    public Drawable obterBotaoSair(Context contexto) throws RenderException {
        if(sair == null) {
    		String caminho = origemLocalImagens.get(SAIR);
    		if (!"".equals(caminho)) {
    			sair = UtilArquivo.obterArquivoImagem(caminho, contexto);
    		} else {
                sair = UtilArquivo.obterArquivoImagem(gerenciadorImagemDAO.obterCaminhoImagemPorNome(SAIR, contexto), contexto);
    		}
        }
        return sair;
    }
    
    public Bitmap obterLogoHorizontal(Context contexto) throws RenderException {
    	if(logoHorizontal == null) {
    		String caminho = origemLocalImagens.get(LOGO_HORIZONTAL);
    		if (!"".equals(caminho)) {
    			logoHorizontal = UtilArquivo.obterArquivoImagem(caminho, contexto, false);
    		} else {
    			logoHorizontal = UtilArquivo.obterArquivoImagem(gerenciadorImagemDAO.obterCaminhoImagemPorNome(LOGO_HORIZONTAL, contexto), contexto, false);
    		}
    	}
    	return logoHorizontal;
    }
    
	
    /**
     * Metodo responsavel por verificar se ja existem as imagens de fundo, logo e contexto.
     * 
     * @param contexto
     * @return - True para caso existam as imagens, caso contrario, False.
     */
    public boolean estaSegmentado(Context contexto) {
        // Checks only background, logo and context; the horizontal variants and the exit button
        // are not part of this test.
        return gerenciadorImagemDAO.existeImagem(contexto, FUNDO, LOGO, CONTEXTO);
    }


}
