/*
 * Provides field types by code from tipoCampo.xml through one shared instance. The first lookup
 * triggers realizaParser and the result is kept in tipoCampo; until a parse succeeds, each lookup
 * tries again.
 */
package br.com.bb.android.bbcode.gerenciadorxml.xmlservices;

import android.util.Xml;

import br.com.bb.android.bbcode.gerenciadorxml.versionamento.Versionador;
import br.com.bb.android.bbcode.gerenciadorxml.xml.TipoCampo;
import br.com.bb.android.bbcode.gerenciadorxml.xml.item.ItemTipoCampo;
import br.com.bb.android.bbcode.gerenciadorxml.xmlparser.XMLParser;
import br.com.bb.android.bbcode.gerenciadorxml.xmlparser.XMLParserFactory;

import logging.Logger;

import org.xml.sax.SAXException;

public class TipoCampoService extends Service{

    private TipoCampo tipoCampo;
    private static TipoCampoService instance;
    
    private static final String TAG = TipoCampoService.class.getSimpleName();

    private TipoCampoService() {
        super();
    }

    public static TipoCampoService getInstance() {

        if (instance == null)
            instance = new TipoCampoService();

        return instance;
    }
    
    /**
     * Null when tipoCampo.xml is missing, empty or fails to parse; otherwise delegates to
     * TipoCampo.getCampoPorCodigo.
     */
    public ItemTipoCampo getCampoPorCodigo(final String codigo) {

        if (tipoCampo == null) {
            this.realizaParser();
        }

        return this.tipoCampo == null ? null : tipoCampo.getCampoPorCodigo(codigo);
    }
    
    /**
     * A null or empty file keeps the earlier tipoCampo, and a SAXException is only logged.
     */
    @Override
    public void realizaParser(){
        try{
            final String xml = Versionador.getInstance().obtemArquivoXml("tipoCampo.xml");
            if(xml != null && !xml.equals("")){
                final XMLParser parser = XMLParserFactory.getInstance().getParser("tipoCampo");
                Xml.parse(xml, parser);
                tipoCampo = (TipoCampo) parser.getXMLObject();
            }
        } catch (final SAXException ex) {
            Logger.errorWithThrowable(TAG, "Erro no parseamento do tipoCampo.xml", ex);
        }
    }
}
