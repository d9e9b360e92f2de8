/*
 * Turns a semicolon-separated QR code into display text and answers checks on transaction codes
 * and QR formats. getMensagemFormata looks up the transaction named by the code through BBCodeDAO
 * and pairs the remaining fields, in order, with that transaction's fields, building
 * label-plus-value lines through FormataMensagem. It also stores the transaction title for
 * getTituloTransacao. isCodigoTransacaoValido searches dadosTela instead, which only realizaParser
 * fills, so it returns false until that has run. getInstance hands out one shared instance, so the
 * title and parsed data are shared by all callers.
 */
package br.com.bb.android.bbcode.gerenciadorxml.xmlservices;

import android.content.Context;
import android.util.Xml;

import br.com.bb.android.bbcode.dao.BBCodeDAO;
import br.com.bb.android.bbcode.gerenciadorxml.util.FormataMensagem;
import br.com.bb.android.bbcode.gerenciadorxml.versionamento.Versionador;
import br.com.bb.android.bbcode.gerenciadorxml.xml.DadosTela;
import br.com.bb.android.bbcode.gerenciadorxml.xml.item.ItemTransacao;
import br.com.bb.android.bbcode.gerenciadorxml.xml.item.Transacao;
import br.com.bb.android.bbcode.gerenciadorxml.xmlparser.XMLParser;
import br.com.bb.android.bbcode.gerenciadorxml.xmlparser.XMLParserFactory;

import logging.Logger;

import org.xml.sax.SAXException;

public class DadosTelaService extends Service{
    
    private DadosTela dadosTela;
    /**
     * Holds the title of the last transaction that getMensagemFormata reached; it stays "" until
     * then and is not cleared when a later call fails.
     */
    private String tituloTransacao = "";
    private static final String TAG = DadosTelaService.class.getSimpleName();

    private static DadosTelaService instance;
    
    public DadosTelaService() {
    }
    
    public static DadosTelaService getInstance() {
        if (instance == null)
            instance = new DadosTelaService();
        
       return instance;
        
    }

    /**
     * Only fields whose canal is the string "20" are shown; a null canal hides the field.
     */
    private boolean exibeCampo(final String canal) {
        return canal != null && canal.equals(String.valueOf(20));
    }

    /**
     * Linear search for the first transaction with an equal code; null for a null or empty code,
     * an unloaded dadosTela, or no match.
     */
    private Transacao getTransacaoPorCodigo(final String codigo) {
        Transacao transacao = null;

        if (dadosTela != null && codigo != null && !codigo.equals("")) {
            for (final Transacao t : dadosTela.getTransacoes()) {
                if (codigo.equals(t.getCodigo())) {
                    transacao = t;
                    break;
                }
            }
        }
        return transacao;
    }
    
    /**
     * The pipe is escaped because split takes a regex. "a|b" gives 2 pieces and passes, while
     * "abc|" gives only ["abc"] because split drops trailing empty strings, so it fails.
     */
    public static boolean isNewVersion(final String newVersion) {
        final String empty = "";
        final String delimiter = "\\|";
        return newVersion != null && !newVersion.equals(empty) && newVersion.split(delimiter).length > 1;
    }

    /**
     * "01;123" passes on its two-character first field, ";123" fails on an empty first field, and
     * ";;" splits to an empty array, which the length check guards against.
     */
    public static boolean isNovaVersaoBBCode(final String qrCode) {
        final String delimiter = ";";
        final int expectedLengthVersion = 2;
        boolean ok = false;

        if (qrCode != null && !qrCode.equals("")) {
            final String[] braces = qrCode.split(delimiter);
            if (braces != null && braces.length > 0) {
                ok = braces[0].length() == expectedLengthVersion; 
            }
        }
        return ok;
    }
    
    public String getMensagemFormata(String qrCode, Context _context) throws Exception {

        String result = "";
        try {
            FormataMensagem formataMensagem;
            String delimiter = ";";

            // the transaction code is the second field; the values follow it
            String transaction = qrCode.split(delimiter)[1];
            // Example: "01;123;A;B" finds "123" at index 3, so the values start at 3+3+1=7 and
            // qrCodeValue is "A;B". Fewer than two fields, or nothing after the code, throws an
            // index exception here.
            int indexOfCode = qrCode.indexOf(transaction);
            int firstCodeIndex = indexOfCode + transaction.length();
            String qrCodeValue = qrCode.substring(firstCodeIndex + delimiter.length(), qrCode.length());
            String[] dummy = qrCodeValue.split(delimiter);
            if (dummy != null && dummy.length > 0) {
                if (BBCodeDAO.isCodigoValido(_context, transaction)) {
                    formataMensagem = new FormataMensagem(_context);
                    final Transacao transacao = BBCodeDAO.getTransacaoPorCodigo(transaction, _context);
                    this.tituloTransacao = transacao.getTitulo();
                    // This index only advances when a shown field with temValor takes a value, so
                    // values go to such fields in order and fields without values use none up.
                    int indiceCampos = 0;
                    for (final ItemTransacao itemTransacao : transacao.getCampos()) {
                        if (exibeCampo(itemTransacao.getCanal())) {
                            boolean mostraLinha = true;
                            String label = itemTransacao.getLabel();
                            String valorFormatado = "";
                            // Captured before the value is consumed; below it decides whether a
                            // field that hides empty values still gets a line.
                            final boolean haValor = indiceCampos < dummy.length;
                            
                            if (itemTransacao.temValor() && indiceCampos < dummy.length) {
                                String valor = dummy[indiceCampos];
                                if (null == valor) {
                                    valor = "";
                                }
                                // An empty or "0" value on a field that hides empties drops its
                                // line, but the value is still consumed so later fields stay
                                // aligned.
                                if (itemTransacao.naoMostrarValorNulo() && (valor.equals("") || valor.equals(String.valueOf(0)))) {
                                    mostraLinha = false;
                                    valorFormatado = "";
                                } else {
                                    valorFormatado = formataMensagem.formata(dummy[indiceCampos], itemTransacao);
                                }
                                indiceCampos++;
                            } else if (!itemTransacao.temValor() && itemTransacao.naoMostrarValorNulo()) {
                                mostraLinha = false;
                            }
                            if (mostraLinha) {
                                // Fields that hide empties are skipped when no value was left for
                                // them.
                                if (!itemTransacao.naoMostrarValorNulo() || haValor){
                                    // Example: values ["A"] with fields F1 (has value) and F2 (has
                                    // value, hides empties) gives F1 "A" and no line for F2, whose
                                    // haValor is false. A field that does not hide empties is
                                    // printed even with an empty value.
                                    result += label + formataMensagem.trataExibicacaoDaLinha(valorFormatado, itemTransacao.getQuebraLinha());
                                }
                            }
                        }
                    }
                } else {
                    throw new Exception("Layout inválido");
                }
            } else {
                throw new Exception("QRCOde Invalido");
            }
        } catch (Exception e) {
            // Every exception from the try, including the two thrown above, reaches the caller as
            // "Layout inválido" without the original cause.
            throw new Exception("Layout inválido");
        }
        return result;
    }
    
    
    public String getTituloTransacao() {
        return this.tituloTransacao;
    }

    public boolean isCodigoTransacaoValido(final String codigoTransacao) {
        return getTransacaoPorCodigo(codigoTransacao) != null;
    }

    
    /**
     * A null or empty file leaves dadosTela unchanged, and a SAXException is only logged.
     */
    @Override
    public void realizaParser(){
        try{
            final String xml = Versionador.getInstance().obtemArquivoXml("dadosTela.xml");
            if(xml != null && !xml.equals("")){
                final XMLParser parser = XMLParserFactory.getInstance().getParser("dadosTela");
                Xml.parse(xml, parser);
                dadosTela = (DadosTela) parser.getXMLObject();
            }
        } catch (final SAXException ex) {
            Logger.errorWithThrowable(TAG, "dadosTela.xml", ex);
        }
    } 
}
