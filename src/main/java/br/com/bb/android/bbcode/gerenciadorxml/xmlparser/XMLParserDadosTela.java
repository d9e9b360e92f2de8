/*
 * SAX handler that turns a screen-data document into a DadosTela: the root element creates the
 * container, each transacao element adds a Transacao and becomes the current transaction, and each
 * campo element adds an ItemTransacao tagged with that transaction's code. Element names match
 * ignoring case, and any other element is ignored. The root element must open before the others,
 * since they add to the object it creates.
 */
package br.com.bb.android.bbcode.gerenciadorxml.xmlparser;

import br.com.bb.android.bbcode.gerenciadorxml.xml.DadosTela;
import br.com.bb.android.bbcode.gerenciadorxml.xml.XML;
import br.com.bb.android.bbcode.gerenciadorxml.xml.item.ItemMascara;
import br.com.bb.android.bbcode.gerenciadorxml.xml.item.ItemTipoCampo;
import br.com.bb.android.bbcode.gerenciadorxml.xml.item.ItemTransacao;
import br.com.bb.android.bbcode.gerenciadorxml.xml.item.Transacao;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class XMLParserDadosTela extends XMLParser {
	private DadosTela dadosTela;
	
	/**
	 * Code of the most recently opened transacao element; it stays set after that element closes,
	 * so a campo outside any transacao takes the previous code, or null if none came before.
	 */
	private String cdTransacao;

	@Override
	public XML getXMLObject() {
		return dadosTela;
	}

	@Override
	public void startElement(String uri, String localName, String qName, Attributes attributes) throws SAXException {
		super.startElement(uri, localName, qName, attributes);
		if (localName.equalsIgnoreCase("root")) {
			dadosTela = new DadosTela();
		} else if (localName.equalsIgnoreCase("transacao")) { 
			Transacao transacao = new Transacao();
			transacao.setCodigo(attributes.getValue("codigo"));
			transacao.setTitulo(attributes.getValue("titulo"));
			dadosTela.addTransacao(transacao);
			cdTransacao = transacao.getCodigo();
		} else if (localName.equalsIgnoreCase("campo")){
			ItemTransacao itemTransacao = new ItemTransacao();
			itemTransacao.setNome(attributes.getValue("nome"));
			itemTransacao.setTipo(attributes.getValue("tipo"));
			itemTransacao.setLabel(attributes.getValue("label"));
			itemTransacao.setCanal(attributes.getValue("canal"));
			itemTransacao.setPadding(attributes.getValue("padding"));
			itemTransacao.setQuebraLinha(attributes.getValue("quebraLinha"));
			itemTransacao.setAlinha(attributes.getValue("alinha"));
			itemTransacao.setTemValor(attributes.getValue("temValor"));
			// The mask and field type carry only the name or code taken from the attributes; their
			// other details are not filled here.
			ItemMascara mascara = new ItemMascara();
			mascara.setNome(attributes.getValue("mascara"));
			itemTransacao.setMascara(mascara);
			ItemTipoCampo tipoCampo = new ItemTipoCampo();
			tipoCampo.setCodigo(attributes.getValue("tipoCampo"));
			itemTransacao.setTipoCampo(tipoCampo);
			itemTransacao.setNaoMostrarValorNulo(attributes.getValue("naoMostrarValorNulo"));
			itemTransacao.setCodigoTransacao(cdTransacao);
			dadosTela.addCampo(itemTransacao);
		}
	}
}
