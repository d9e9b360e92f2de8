package br.com.bb.android.bbcode.utils;

import java.util.ArrayList;
import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

/**
 * Prepara objeto para parsear o arquivo xml da transacao
 */
class DataHandler extends DefaultHandler {
	private List<LayoutDados> campos = new ArrayList<LayoutDados>();
	private String titulo;
	private boolean adicionaCampo = false;
	private boolean isTitle;
	private String layout;
	private StringBuilder nome = new StringBuilder();
	
	/**
	 * Prepara objeto para parse do arquivo xml.
	 * @param layout informa o nome do layout a ser tratado.
	 */
	public DataHandler(String layout) {
		this.layout = layout;
	}
	
	/* (non-Javadoc)
	 * @see org.xml.sax.helpers.DefaultHandler#characters(char[], int, int)
	 */
	@Override
	public void characters(char[] ch, int start, int length) {
		// SAX may split an element's text into several calls; the fragments are joined into the
		// name and the field is added once.
		String value = new String(ch, start, length).trim();
		// Relies on dado having been created in startElement for the same element, so every field
		// element must precede its text.
		if (adicionaCampo && !isTitle) {
			nome.append(ch, start, length);
			dado.setNome(nome.toString().trim());
			if (getCampos().isEmpty() || getCampos().get(getCampos().size() - 1) != dado) {
				getCampos().add(dado);
			}
		}
		
		if (isTitle) {
			titulo = value;
		}
	}
	
	/* (non-Javadoc)
	 * @see org.xml.sax.helpers.DefaultHandler#endElement(java.lang.String, java.lang.String, java.lang.String)
	 */
	@Override
	public void endElement(String uri, String localName, String qName) {
		// Clears flags on every close, so text between elements after a close tag is ignored.
		adicionaCampo = false;
		isTitle = false;
	}

	/**
	 * Retorna campos disponibilizados para o layout ser montado.
	 * @return lista de campos disponiveis.
	 */
	public List<LayoutDados> getCampos() {
		return campos;
	}

	/**
	 * Informa nome do layout a ser tratado.
	 * @return nome do layout a ser tratado.
	 */
	public String getLayout() {
		// Appends the extension, e.g. layout "123" gives "123.xml".
		return layout + ".xml";
	}

	/**
	 * Pega o titulo do layout da transacao.
	 * @return o titulo do layout da transacao.
	 */
	public String getTitulo() {
		return titulo;
	}

	/**
	 * Informa nome do layout a ser tratado.
	 * @param layout informa o nome do layout a ser tratado.
	 */
	public void setLayout(String layout) {
		this.layout = layout;
	}

	/**
	 * Informa o titulo do layout da transacao.
	 * @param titulo informa o titulo do layout da transacao.
	 */
	public void setTitulo(String titulo) {
		this.titulo = titulo;
	}

	/* (non-Javadoc)
	 * @see org.xml.sax.helpers.DefaultHandler#startElement(java.lang.String, java.lang.String, java.lang.String, org.xml.sax.Attributes)
	 */
	@Override
	public void startElement(String uri, String localName, String qName, Attributes attributes) {
		// Any element whose name does not contain the layout name is treated as a field. The root
		// is expected to contain it.
		if (!qName.contains(layout)) {
			adicionaCampo = true;
		}
		
		// Title elements are matched by substring, so any name containing "Titulo" counts.
		isTitle = qName.contains("Titulo");
		
		if (adicionaCampo && !isTitle) {
			dado = new LayoutDados();
			nome.setLength(0);
			
			// Without attributes, the new entry keeps all boolean flags false.
			if (attributes.getLength() > 0) {
				dado.setTemDado(Boolean.parseBoolean(attributes.getValue("temValor")));
				dado.setTemQuebraDeLinha(Boolean.parseBoolean(attributes.getValue("temQuebraDeLinha")));
				
				// getIndex returns -1 when absent, so heBanco counts at any position,
				// including as the first attribute.
				if (attributes.getIndex("heBanco") >= 0) {
					dado.setHeBanco(Boolean.parseBoolean(attributes.getValue("heBanco")));
				} else {
					dado.setHeBanco(false);
				}
			}
		}
	}
	
	LayoutDados dado;
}
