/*
 * SAX handler that builds a Versao: the versoes element creates the container and each versao
 * element adds an ItemVersao filled from five cod/ender attribute pairs, for Mascara, TipoCampo,
 * DadosTelas, Campos and Transacoes. Element names match ignoring case, and versoes must open
 * before any versao.
 */
package br.com.bb.android.bbcode.gerenciadorxml.xmlparser;

import br.com.bb.android.bbcode.gerenciadorxml.xml.Versao;
import br.com.bb.android.bbcode.gerenciadorxml.xml.XML;
import br.com.bb.android.bbcode.gerenciadorxml.xml.item.ItemVersao;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * XML Parser Versao.
 */
public class XMLParserVersao extends XMLParser {
	private Versao versao;

	@Override
	public XML getXMLObject() {
		return versao;
	}

	@Override
	public void startElement(String uri, String localName, String qName, Attributes attributes) throws SAXException {
		super.startElement(uri, localName, qName, attributes);
		if (localName.equalsIgnoreCase("versoes")) {
			// Of the items added afterwards, only the first is returned by Versao.getItem.
			versao = new Versao();
		} else if (localName.equalsIgnoreCase("versao")) {
			ItemVersao iversao = new ItemVersao();
			iversao.setCodMascara(attributes.getValue("codMascara"));
			iversao.setEnderMascara(attributes.getValue("enderMascara"));
			
			iversao.setCodTipoCampo(attributes.getValue("codTipoCampo"));
			iversao.setEnderTipoCampo(attributes.getValue("enderTipoCampo"));
			
			iversao.setCodDadosTelas(attributes.getValue("codDadosTelas"));
			iversao.setEnderDadosTelas(attributes.getValue("enderDadosTelas"));
			
			iversao.setCodCampos(attributes.getValue("codCampos"));
			iversao.setEnderCampos(attributes.getValue("enderCampos"));
			
			// The attributes are spelled codTransacoes and enderTransacoes in the document but are
			// stored through the Transactions setters.
			iversao.setCodTransactions(attributes.getValue("codTransacoes"));
			iversao.setEnderTransactions(attributes.getValue("enderTransacoes"));
			
			versao.addVersao(iversao);
		}
	}
}
