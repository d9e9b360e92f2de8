/*
 * Lazily created singleton that maps a document type key to a parser class name and builds a fresh
 * parser by reflection on each getParser call. Keys are case-sensitive: "tipoCampo" yields an
 * XMLParserTipoCampo, "tipocampo" does not.
 */
package br.com.bb.android.bbcode.gerenciadorxml.xmlparser;

import java.util.HashMap;
import java.util.Map;

public class XMLParserFactory {
	private static XMLParserFactory instance;
	private static final String PACKAGE = "br.com.bb.android.bbcode.gerenciadorxml.xmlparser.";
	
	private static Map<String, String> mapParser;
	
	private XMLParserFactory() {
	}
	
	public static XMLParserFactory getInstance() {
		if (instance == null) {
			instance = new XMLParserFactory();
			popoulaMapaDeParsers();
		}
		return instance;
	}

	private static void popoulaMapaDeParsers() {
		mapParser = new HashMap<String, String>();
		mapParser.put("versao", PACKAGE + "XMLParserVersao");
		mapParser.put("mascara", PACKAGE + "XMLParserMascara");
		mapParser.put("tipoCampo", PACKAGE + "XMLParserTipoCampo");
		mapParser.put("dadosTela", PACKAGE + "XMLParserDadosTela");
	}
	
	public XMLParser getParser(String tipo) {
		XMLParser parser = null;
		
		try {
			// An unknown key gives a null class name, which Class.forName rejects; that and any
			// reflection failure are caught, and null is returned.
			Class<?> classe = Class.forName(mapParser.get(tipo));
			parser = (XMLParser) classe.newInstance();
		} catch(Exception e) {
			
		}
		
		return parser;
	}
}
