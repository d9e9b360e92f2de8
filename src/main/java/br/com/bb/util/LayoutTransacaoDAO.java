/*
 * Fills a LayoutTransacao by parsing, with a DataHandler, the raw XML resource named "t" plus its
 * transaction code, then copies the handler's fields and title into the layout.
 */
package br.com.bb.util;

import android.content.Context;

import br.com.bb.android.R;
import br.com.bb.android.exception.LayoutException;

import java.io.InputStream;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.InputSource;
import org.xml.sax.XMLReader;

public class LayoutTransacaoDAO {


    public void carregaLayoutTransacao(Context ctx,LayoutTransacao layout) throws LayoutException {

        //PEGAR O INPUTSTREAM DO ANDROID E NÃO HERDAR
        SAXParserFactory spf = SAXParserFactory.newInstance();
        SAXParser sp;
        int id;
        InputStream file = null;

        try {
            sp = spf.newSAXParser();
            XMLReader xr = sp.getXMLReader();

            DataHandler dataHandler  = new DataHandler(layout.getCodigoTransacao());
            xr.setContentHandler(dataHandler);

            // getIdentifier returns 0 for a missing resource, and openRawResource then throws,
            // which ends in the LayoutException below.
            id = ctx.getResources().getIdentifier("t"+layout.getCodigoTransacao(),"raw",ctx.getPackageName());

            file = ctx.getResources().openRawResource(id);
            xr.parse(new InputSource(file));

            layout.setCampos(dataHandler.getCampos());
            layout.setTitulo(dataHandler.getTitulo());
        } catch (Exception e) {
            // Any failure, from parser setup through parsing, is reported as a LayoutException
            // carrying the layout_invalido message, and the layout's campos and titulo are left as
            // they were.
            throw new LayoutException(ctx.getString(R.string.layout_invalido));

        } finally {
            try{
                file.close();
            }catch (Exception e){

            }
        }
    }
}
