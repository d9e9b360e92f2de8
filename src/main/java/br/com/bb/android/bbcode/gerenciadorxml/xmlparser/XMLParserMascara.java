/*
 * SAX handler that builds a Mascara: a mascara element creates the container and each campo
 * element adds an ItemMascara with its nome and mascara attributes. Names match ignoring case, and
 * the mascara element must come before any campo.
 */
package br.com.bb.android.bbcode.gerenciadorxml.xmlparser;

import br.com.bb.android.bbcode.gerenciadorxml.xml.Mascara;
import br.com.bb.android.bbcode.gerenciadorxml.xml.XML;
import br.com.bb.android.bbcode.gerenciadorxml.xml.item.ItemMascara;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class XMLParserMascara extends XMLParser {
	private Mascara mascara;

	@Override
	public XML getXMLObject() {
		return mascara;
	}

	@Override
	public void startElement(String uri, String localName, String qName, Attributes attributes) throws SAXException {
		super.startElement(uri, localName, qName, attributes);
		if (localName.equalsIgnoreCase("mascara")) {
			// A repeated mascara element replaces the container, dropping entries added before it.
			mascara = new Mascara();
		} else if (localName.equalsIgnoreCase("campo")) { 
			ItemMascara itemMascara = new ItemMascara();
			itemMascara.setNome(attributes.getValue("nome"));
			itemMascara.setMascara(attributes.getValue("mascara"));
			mascara.addMascara(itemMascara);
		}
	}
}
