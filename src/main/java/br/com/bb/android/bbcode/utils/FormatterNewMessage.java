/*
 * Turns a pipe-separated transaction message into display text: field 1 is a transaction code
 * looked up for a title, and each field from index 2 starts with a five-character code whose name
 * from BBCodeDAO labels the rest. Each method splits the message again and uses the Context for
 * lookups.
 */
package br.com.bb.android.bbcode.utils;

import android.content.Context;
import android.text.Html;
import android.text.Spanned;

import br.com.bb.android.bbcode.dao.BBCodeDAO;
import br.com.bb.android.bbcode.gerenciadorxml.xml.item.ItemTransactions;

/**
 * Classe responsavel pela formatacao da mensagem da transacao
 */
public class FormatterNewMessage {
    private String mTransactionMessage;
    private Context mContext;

    public FormatterNewMessage(String transactionMessage, Context context) {
        mTransactionMessage = transactionMessage;
        mContext = context;
    }

    @SuppressWarnings("deprecation")
    public Spanned getFormatedMessage() {
        StringBuffer sb = new StringBuffer();
        if (mTransactionMessage != null && !mTransactionMessage.isEmpty()) {
        	String[] campos = mTransactionMessage.split("\\|");
            String tag = "";
            int posValues = 2;

            // Fields 0 and 1 are skipped. Example: "a|b|00001xyz" gives code "00001" and writes
            // its name, a space, "xyz" and a break.
            for (int i = posValues; i < campos.length; i++) {
                String bbcode = campos[i];
                String codigo = bbcode.substring(0, 5);
                tag = BBCodeDAO.getFieldByCode(codigo, mContext).getName();
                
                if (tag == null || tag.isEmpty()) {
                    tag = "";
                }
                sb.append(tag);
                sb.append(" ");
                // A field of exactly five characters writes only its name and a space; a shorter
                // one makes the substring above throw.
                if (bbcode.length() > 5) {
                	sb.append(bbcode.substring(5, bbcode.length()));
                }
                sb.append("<br/>");
            }

        }
        // A null or empty message yields empty Spanned text.
        return Html.fromHtml(sb.toString());
    }
    
    public String getTitleTransaction(){
        String title = "";
        if (mTransactionMessage != null && !mTransactionMessage.isEmpty()) {
        	String[] campos = mTransactionMessage.split("\\|");
            // Without a second field the title stays empty, as it does when no transaction matches
            // the code.
            if (campos.length > 1) {
                String codigoTransacao = campos[1];
                ItemTransactions tx = BBCodeDAO.getTransactionByCode(codigoTransacao, mContext);
                if (tx != null) {
                	title = tx.getName();
                }
            }

        }
        return title;
    }
    
}
