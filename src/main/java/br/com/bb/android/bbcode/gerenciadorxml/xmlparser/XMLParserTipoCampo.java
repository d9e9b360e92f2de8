/*
 * SAX handler that builds a TipoCampo: the campos element creates the container and each campo
 * element adds an ItemTipoCampo holding its codigo, qntDigitos, formato and legenda attributes.
 * Element names match ignoring case; campos must open before any campo, since items go into the
 * object it creates.
 */
package br.com.bb.android.bbcode.gerenciadorxml.xmlparser;

import br.com.bb.android.bbcode.gerenciadorxml.xml.TipoCampo;
import br.com.bb.android.bbcode.gerenciadorxml.xml.XML;
import br.com.bb.android.bbcode.gerenciadorxml.xml.item.ItemTipoCampo;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class XMLParserTipoCampo extends XMLParser{
	private TipoCampo tipoCampo;

	@Override
	public XML getXMLObject() {
		return tipoCampo;
	}

	@Override
	public void startElement(String uri, String localName, String qName, Attributes attributes) throws SAXException {
		super.startElement(uri, localName, qName, attributes);
		if (localName.equalsIgnoreCase("campos")) {
			// A second campos element starts over with an empty container.
			tipoCampo = new TipoCampo();
		} else if (localName.equalsIgnoreCase("campo")) { 		
			ItemTipoCampo itemTipoCampo = new ItemTipoCampo();
			itemTipoCampo.setCodigo(attributes.getValue("codigo"));
			itemTipoCampo.setQntDigitos(attributes.getValue("qntDigitos"));
			itemTipoCampo.setFormato(attributes.getValue("formato"));
			itemTipoCampo.setLegenda(attributes.getValue("legenda"));
			tipoCampo.addCampo(itemTipoCampo);
		}
	}
	
}
