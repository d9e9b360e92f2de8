/*
 * Cache-first image access. Each getter asks GerenciadorImagemDAO whether a file exists for the
 * DTO, reads it through UtilArquivo when it does, and otherwise requests it from the Conector. The
 * lazily created single instance shares one connector, DAO, SegmentacaoService and Logger. It also
 * stores asset images as files, rescales bitmaps, and refreshes segmentation images, then records
 * their origin in SegmentacaoService.
 */
package br.com.bb.android.service;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;

import br.com.bb.android.Global;
import br.com.bb.android.R;
import br.com.bb.android.barcode.Utils;
import br.com.bb.android.dao.GerenciadorImagemDAO;
import br.com.bb.android.dto.ImagemDTO;
import br.com.bb.android.exception.ConectorException;
import br.com.bb.android.exception.RenderException;
import br.com.bb.android.service.util.UtilArquivo;
import br.com.bb.android.utils.Logger;

import java.io.InputStream;

/**
 * Geranciador de Imagem. Conecta-se ao serviço de conexão para obter a imagem
 * se a mesma não estiver armazenada em cache e a armazena em cache para
 * otimizar o consumo de dados de conexão
 * 
 */
public final class GerenciadorImagem {

	private Conector conector;
	private static GerenciadorImagem gerenciadorImagem;
	private GerenciadorImagemDAO dao;
	private SegmentacaoService segmentacaoService;
	private Logger logger;

	private GerenciadorImagem() {
		conector = Conector.getInstance();
		dao = GerenciadorImagemDAO.getInstance();
		segmentacaoService = SegmentacaoService.getInstancia();
		logger = Logger.getInstancia();
	}

	public static GerenciadorImagem getInstance() {

		if (gerenciadorImagem == null) {
			gerenciadorImagem = new GerenciadorImagem();
		}
		return gerenciadorImagem;
	}

	/**
	 * Cached files are read at the requested height and width, and misses go to the server at that
	 * size.
	 */
	public Bitmap obterImagem(ImagemDTO imagemDTO, int altura, int largura)
			throws ConectorException, RenderException {

		if (dao.existeArquivo(imagemDTO)) {
			return UtilArquivo.obterArquivoImagem(imagemDTO, altura, largura);
		}

		return obterImagemDoServidor(imagemDTO, altura, largura);
	}
	
	public Bitmap armazenaImagemFromServer(ImagemDTO dto) throws ConectorException, RenderException {		
		Bitmap bitmap = null;
		// Returns null when the file is already cached, so a bitmap comes back only from a server
		// fetch.
		if(!dao.existeArquivo(dto)){	
			bitmap = obterImagemDoServidor(dto);	
		}
		return bitmap;
	}
	
	/**
	 * Decodes the asset named by the DTO origin and saves it through UtilArquivo, returning
	 * nothing. Any failure, such as a missing asset, is logged with the current context's error
	 * string and swallowed.
	 */
	public void armazenarImagemFromAssets(ImagemDTO dto, AssetManager assetManager) {
		Bitmap bitmap = null;
		try {
			InputStream stream = assetManager.open(dto.getOrigem());
			bitmap = BitmapFactory.decodeStream(stream);			
			UtilArquivo.salvarArquivoImagem(dto, bitmap);
			stream.close();
		} catch (Exception e) {
			Context context = Global.getSessao().getContextoAtual();
			logger.erro(context.getString(R.string.erro), e.getMessage());
		} finally {
			if (bitmap != null){
				// Recycled after saving, since no caller receives this bitmap.
				bitmap.recycle();
			}
		}
		
	}

	public Bitmap obterImagemTamanhoOriginal(ImagemDTO imagemDTO)
			throws ConectorException, RenderException {

		if (dao.existeArquivo(imagemDTO)) {
			return UtilArquivo.obterArquivoImagem(imagemDTO.getOrigem(),
					imagemDTO.getContext(), true);
		}
		return obterImagemDoServidor(imagemDTO);
	}

	/**
	 * The Drawable variant falls back to requestImagemDrawable and logs nothing.
	 */
	public Drawable obterImagem(ImagemDTO imagemDTO) throws ConectorException {

		if (dao.existeArquivo(imagemDTO)) {
			return UtilArquivo.obterArquivoImagem(imagemDTO.getOrigem(),
					imagemDTO.getContext());
		}
		return conector.requestImagemDrawable(imagemDTO);
	}

	public Bitmap redimensionarImagem(Bitmap bitmap, int novaAltura,
			int novaLargura) {
		try {
			// createScaledBitmap takes width before height, so the arguments appear swapped
			// relative to this method's parameters. If scaling throws, the unscaled input bitmap
			// is returned.
			bitmap = Bitmap.createScaledBitmap(bitmap, novaLargura, novaAltura,
					true);
		} catch (Exception e) {
			logger.erro(Global.getSessao().getContextoAtual().getString(R.string.erro), Global.getSessao().getContextoAtual().getString(R.string.erro_redimensionar_imagem), e);
		}

		return bitmap;
	}

	private Bitmap obterImagemDoServidor(ImagemDTO imagemDTO, int altura,
			int largura) throws ConectorException {
		logger.erro(Global.getSessao().getContextoAtual().getString(R.string.erro),  Global.getSessao().getContextoAtual().getString(R.string.obter_imagem)
				+ imagemDTO.getOrigem());
		// Width goes to the connector before height, the reverse of this method's parameter order.
		return conector.requestImagem(imagemDTO, largura, altura);
	}
	
	private Bitmap obterImagemDoServidor(ImagemDTO imagemDTO) throws ConectorException {
		logger.erro(Global.getSessao().getContextoAtual().getString(R.string.erro),  Global.getSessao().getContextoAtual().getString(R.string.obter_imagem)
				+ imagemDTO.getNome() + " : " + imagemDTO.getOrigem());
		return conector.requestImagemBitmap(imagemDTO);
	}
	
	public void atualizarImagemDeSegmentacao(ImagemDTO dto) throws ConectorException{
		// The server is queried only when no file exists and the device is connected. If a file
		// exists, or the device is offline, the stored image is deleted by name and the DTO saved
		// again. Either way, the segmentation origin is updated next.
		if(!dao.existeArquivo(dto) && Utils.estaConectado(dto.getContext())){
			obterImagemDoServidor(dto);
		}else{	
			dao.deletarImagemPorNome(dto);
			dao.salvarImagem(dto);
		}
		segmentacaoService.atualizarOrigemDeImagem(dto.getNome(), dto.getOrigem());
	} 
}
