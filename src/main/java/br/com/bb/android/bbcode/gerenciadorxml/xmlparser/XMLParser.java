/*
 * Base of the SAX handlers; getXMLObject returns the object a handler built while parsing.
 */
package br.com.bb.android.bbcode.gerenciadorxml.xmlparser;

import br.com.bb.android.bbcode.gerenciadorxml.xml.XML;

import org.xml.sax.helpers.DefaultHandler;

public abstract class XMLParser extends DefaultHandler {
	public abstract XML getXMLObject();
}
