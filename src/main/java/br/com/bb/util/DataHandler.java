/*
 * Turns a transaction layout XML into a list of LayoutDados and a title as a SAX handler. The
 * parser calls startElement, characters and endElement in document order. startElement opens a new
 * field, characters fills in its name and appends it to campos, and endElement closes it, so the
 * fields end up in element order. campos is never cleared, so a second parse with the same
 * instance appends to the first list.
 */
package br.com.bb.util;

import br.com.bb.android.Global;

import java.util.ArrayList;
import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

class DataHandler extends DefaultHandler {

    LayoutDados dado;

    private boolean isTitle;

    private String titulo;

    private List<LayoutDados> campos = new ArrayList<LayoutDados>();

    private boolean adicionaCampo = false;

    private StringBuilder nome = new StringBuilder();

    private String layout;

    public DataHandler(String layout) {
        this.layout = layout;
    }

    @Override
    public void startElement(String namespaceURI, String localName,
                             String qName, Attributes atts) throws SAXException {

        // Elements whose name contains the layout code passed in are not treated as fields; every
        // other element opens one.
        if(!qName.contains(layout)){
            adicionaCampo = true;
        }

        // Title elements set only titulo and never become fields.
        isTitle = qName.contains("Titulo");

        if(adicionaCampo){
            if(!isTitle){
                dado = new LayoutDados();
                nome.setLength(0);
                if(atts.getLength() > 0) {
                    // Boolean.parseBoolean yields false for an absent attribute, so a field
                    // without temValor consumes no message value when the text is built.
                    dado.setTemDado(Boolean.parseBoolean(atts.getValue("temValor")));
                    dado.setTemQuebraDeLinha(Boolean.parseBoolean(atts.getValue("temQuebraDeLinha")));


                    if (atts.getIndex("heBanco") >= 0) {
                        dado.setHeBanco(Boolean.parseBoolean(atts.getValue("heBanco")));
                    }else{
                        dado.setHeBanco(false);
                    }
                }
            }
        }
    }

    @Override
    public void endElement(String namespaceURI, String localName, String qName)
            throws SAXException {

        if(adicionaCampo){
            adicionaCampo = false;
        }

        isTitle = false;
    }

    @Override
    public void characters(char ch[], int start, int length) {
        // characters may be called several times for one element; the fragments are joined into
        // the name and dado is added to the list once.
        String chars = new String(ch, start, length);
        chars = chars.trim();

        if(adicionaCampo){
            if(!isTitle) {
                nome.append(ch, start, length);
                // A field element with no text never reaches this point, so its LayoutDados is
                // created but never listed.
                dado.setNome(nome.toString().trim());
                if (getCampos().isEmpty() || getCampos().get(getCampos().size() - 1) != dado) {
                    getCampos().add(dado);
                }
            }
        }

        if(isTitle) {
            titulo = chars;
        }
    }

    public String getLayout() {
        // Returns the code with the session's extensaoXML parameter appended, not the stored value
        // alone.
        return layout+Global.getSessao().getParametrosApp().get("extensaoXML");
    }

    public void setLayout(String layout) {
        this.layout = layout;
    }

    public List<LayoutDados> getCampos() {
        return campos;
    }

    public String getTitulo() {
        return titulo;
    }

    public void setTitulo(String titulo) {
        this.titulo = titulo;
    }
}
