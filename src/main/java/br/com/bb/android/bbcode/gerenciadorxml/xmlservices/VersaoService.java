/*
 * Supplies the parsed versao.xml through one shared instance, re-reading the file on every
 * getVersao call instead of caching the first result.
 */
package br.com.bb.android.bbcode.gerenciadorxml.xmlservices;

import android.util.Xml;

import br.com.bb.android.bbcode.gerenciadorxml.versionamento.Versionador;
import br.com.bb.android.bbcode.gerenciadorxml.xml.Versao;
import br.com.bb.android.bbcode.gerenciadorxml.xmlparser.XMLParser;
import br.com.bb.android.bbcode.gerenciadorxml.xmlparser.XMLParserFactory;

import logging.Logger;

import org.xml.sax.SAXException;

public class VersaoService extends Service{

    private Versao versao;

    private static final String TAG = VersaoService.class.getSimpleName();

    private static VersaoService instance;

    private VersaoService() {
        super();
    }

    public static VersaoService getInstance() {

        if (instance == null)
            instance = new VersaoService();

        return instance;
    }
    
    /**
     * Because realizaParser runs each time, the result follows the current file; if that parse is
     * skipped or fails, the earlier parsed value, or null, comes back.
     */
    public Versao getVersao() {
        realizaParser();
        return versao;
    }
    
    
    /**
     * Package-private here, so only this package can force a re-parse; a SAXException is logged
     * and leaves versao unchanged.
     */
    @Override
    void realizaParser(){
        try{
            final String xml = Versionador.getInstance().obtemArquivoXml("versao.xml");
            if(xml != null && !xml.equals("")){
                final XMLParser parser = XMLParserFactory.getInstance().getParser("versao");
                Xml.parse(xml, parser);
                versao = (Versao) parser.getXMLObject();
            }
        } catch (final SAXException ex) {
            Logger.errorWithThrowable(TAG, "Erro no parseamento da versao.xml", ex);
        }
    }
}
