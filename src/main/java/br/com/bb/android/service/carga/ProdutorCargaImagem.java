/*
 * Loads image records from a raw XML resource into the image store and then saves an embedded
 * configuration named "cargaImagem", which existeConfiguracaoEmcarcadas checks to tell whether the
 * load has run. processarXML walks the document with a pull parser and hands each image element to
 * construirImagem, which reads the hash and origin children. Each result is wrapped in an
 * ImagemDTO, and the whole list is saved in one call before the configuration is saved. An error
 * thrown while parsing is logged, and neither save happens.
 */
package br.com.bb.android.service.carga;

import android.content.Context;

import br.com.bb.android.R;
import br.com.bb.android.dao.ConfiguracaoEmbarcadaDAO;
import br.com.bb.android.dao.GerenciadorImagemDAO;
import br.com.bb.android.domain.ConfiguracaoEmbarcada;
import br.com.bb.android.dto.ImagemDTO;
import br.com.bb.android.utils.Logger;
import br.com.bb.mov.componentes.Imagem;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

public class ProdutorCargaImagem {

	private GerenciadorImagemDAO gerenciadorImagemDAO;
	private ConfiguracaoEmbarcadaDAO configuracaoEmbarcadaDAO;
	private Logger logger;
	private Context context;

	public ProdutorCargaImagem(Context context) {
		this.gerenciadorImagemDAO = GerenciadorImagemDAO.getInstance();
		this.configuracaoEmbarcadaDAO = new ConfiguracaoEmbarcadaDAO();
		this.logger = Logger.getInstancia();
		this.context = context;
	}

	public boolean existeConfiguracaoEmcarcadas() {
		return configuracaoEmbarcadaDAO.existeConfiguracao(this.context, "cargaImagem");
	}

	public void processarXML() {
		try {
			List<ImagemDTO> listImagem = new ArrayList<ImagemDTO>();

			XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
			factory.setNamespaceAware(true);
			XmlPullParser parser = factory.newPullParser();

			// The stream is read through an InputStreamReader with no charset given, so the
			// platform default decodes it.
			InputStream xmlHash = context.getResources().openRawResource(R.raw.hash_imagens);
			parser.setInput(new InputStreamReader(xmlHash));

			int eventType = parser.getEventType();

			while (eventType != XmlPullParser.END_DOCUMENT) {
				switch (eventType) {
					case XmlPullParser.START_TAG:
						String tagName = parser.getName();
						// On return, construirImagem leaves the parser on the closing tag of the
						// image element. The parser.next() at the bottom of this loop then moves
						// past it, so the outer scan carries on with the following element.
						if (tagName.equalsIgnoreCase(ImagemDTO.IMAGEM)) {
							Imagem img = construirImagem(parser);
							ImagemDTO imagemDTO = new ImagemDTO(img, context);
							listImagem.add(imagemDTO);
						}
						break;
					default:
						break;
				}
				eventType = parser.next();
			}
			// The list is saved once, after the whole document has been read. A parse failure
			// partway through therefore saves none of the images found before it.
			gerenciadorImagemDAO.salvarListaImagem(listImagem, context);
			// The configuration is written only after the images are saved. If salvarListaImagem
			// throws, the load is not marked as done.
			ConfiguracaoEmbarcada configuracaoEmbarcada = new ConfiguracaoEmbarcada("cargaImagem", context);
			configuracaoEmbarcadaDAO.salvarConfiguracao(configuracaoEmbarcada);
		} catch (XmlPullParserException e) {
			logger.erro(context.getString(R.string.erro), e.getMessage());
		} catch (IOException e) {
			logger.erro(context.getString(R.string.erro), e.getMessage());
		} catch (ClassNotFoundException e) {
			logger.erro(context.getString(R.string.erro), e.getMessage());
		}
	}

	/**
	 * Expects the parser to sit on the image start tag. It keeps reading until it meets a closing
	 * tag that nextText has not already consumed. With only hash and origem children, that is the
	 * image element's own end tag. Any other child element would end the scan at its own closing
	 * tag. A child that never appears keeps its initial value.
	 */
	private Imagem construirImagem(XmlPullParser parser) throws XmlPullParserException, IOException,
			ClassNotFoundException {
		String origemDaImagem = "";
		String hashDaImagem = "";

		int eventType = parser.getEventType();
		while (eventType != XmlPullParser.END_TAG) {
			switch (eventType) {
				case XmlPullParser.START_TAG:
					String tagName = parser.getName();
					if (tagName.equalsIgnoreCase(ImagemDTO.HASH)) {
						// nextText leaves the parser on this child's end tag. The next() below
						// then steps past it, so that end tag does not stop the loop.
						hashDaImagem = parser.nextText();
					} else
						if (tagName.equalsIgnoreCase(ImagemDTO.ORIGEM)) {
							origemDaImagem = parser.nextText();
						}
					break;
				default:
					break;
			}
			eventType = parser.next();
		}
		Imagem imagem = new Imagem(origemDaImagem, hashDaImagem);
		return imagem;
	}

}
