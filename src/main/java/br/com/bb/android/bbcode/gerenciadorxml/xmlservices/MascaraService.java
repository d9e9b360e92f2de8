/*
 * Provides named mask lookups from mascara.xml through one shared instance. The file is parsed on
 * the first lookup and kept in mascara; while no mask data has loaded, each lookup retries the
 * parse.
 */
package br.com.bb.android.bbcode.gerenciadorxml.xmlservices;

import android.util.Xml;

import br.com.bb.android.bbcode.gerenciadorxml.versionamento.Versionador;
import br.com.bb.android.bbcode.gerenciadorxml.xml.Mascara;
import br.com.bb.android.bbcode.gerenciadorxml.xml.item.ItemMascara;
import br.com.bb.android.bbcode.gerenciadorxml.xmlparser.XMLParser;
import br.com.bb.android.bbcode.gerenciadorxml.xmlparser.XMLParserFactory;

import logging.Logger;

import org.xml.sax.SAXException;

public class MascaraService extends Service{

    private Mascara mascara;
    
    private static final String TAG = MascaraService.class.getSimpleName();

    private static MascaraService singleton;

    private MascaraService() {
        super();
    }

    public static MascaraService getInstance() {

        if (MascaraService.singleton == null) {
            MascaraService.singleton = new MascaraService();
        }

        return MascaraService.singleton;
    }
    
    /**
     * Returns null when mascara.xml is missing, empty or fails to parse; otherwise
     * Mascara.getMascaraPorNome gives the answer.
     */
    public ItemMascara getMascaraPorNome(final String nome) {

        if (mascara == null) {
            this.realizaParser();
        }

        return mascara == null ? null : mascara.getMascaraPorNome(nome);
    }
    
    /**
     * A null or empty file leaves mascara as it was, and a SAXException is logged rather than
     * thrown.
     */
    @Override
    public void realizaParser(){
        try{
            final String xml = Versionador.getInstance().obtemArquivoXml("mascara.xml");
            if(xml != null && !xml.equals("")){
                final XMLParser parser = XMLParserFactory.getInstance().getParser("mascara");
                Xml.parse(xml, parser);
                mascara = (Mascara) parser.getXMLObject();
            }
        } catch (final SAXException ex) {
            Logger.errorWithThrowable(TAG, "Erro ao parsearmascara.xml", ex);
        }
    }
}
