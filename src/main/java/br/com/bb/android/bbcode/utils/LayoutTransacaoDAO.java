package br.com.bb.android.bbcode.utils;

import android.content.Context;

import br.com.bb.android.bbcode.R;

import java.io.InputStream;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.InputSource;
import org.xml.sax.XMLReader;

/**
 * Prepara layout da transacao
 */
public class LayoutTransacaoDAO {
	/**
	 * Funcao que monta o objeto com o layout da transacao.
	 * @param context contexto da tela para acessar os arquivos XML
	 * @param layoutTransacao layout com o codigo da transacao informado.
	 * @throws Exception se ocorrer erro na montagem do layout.
	 */
	public void carregaLayoutTransacao(Context context, LayoutTransacao layoutTransacao) throws Exception {
		SAXParserFactory factory = SAXParserFactory.newInstance();
		SAXParser parser;
		InputStream inputStream = null;
		
		try {
			parser = factory.newSAXParser();
			
			XMLReader reader = parser.getXMLReader();
			DataHandler handler = new DataHandler(layoutTransacao.getCodigoTransacao());
			reader.setContentHandler(handler);
			
			int id = context.getResources().getIdentifier("t" + layoutTransacao.getCodigoTransacao() ,"raw", context.getPackageName());
			inputStream = context.getResources().openRawResource(id);
			reader.parse(new InputSource(inputStream));
			
			layoutTransacao.setCampos(handler.getCampos());
			layoutTransacao.setTitulo(handler.getTitulo());
			
		} catch (Exception e) {
			// All failures, including a missing resource, become one generic exception, and the
			// cause is not kept.
			throw new Exception(context.getString(R.string.bbcode_layout_invalido));
		} finally {
			try {
				// inputStream is null if failure happened before opening. The resulting exception
				// is swallowed here.
				inputStream.close();
			} catch (Exception e) {
				// nao faz nada
			}
		}
	}
}
