/*
 * Renders a transaction message as HTML text from a layout. campos and titulo must be set first,
 * as LayoutTransacaoDAO does, before montaTextoTransacao is called. That method pairs fields with
 * the semicolon-separated values of the message. For bank-code fields it looks the name up in the
 * raw resource named bancos.
 */
package br.com.bb.util;

import android.content.Context;

import br.com.bb.android.R;

import java.io.IOException;
import java.io.InputStream;
import java.util.List;
import java.util.Properties;

public class LayoutTransacao {

    private List<LayoutDados> campos;

    private String titulo;

    private String codigoTransacao;

    private String mensagemDaTransacao;

    public LayoutTransacao(String codigoTransacao, String mensagemDaTransacao){
        this.codigoTransacao = codigoTransacao;
        this.mensagemDaTransacao = mensagemDaTransacao;
    }

    public List<LayoutDados> getCampos() {
        return campos;
    }

    public void setCampos(List<LayoutDados> campos) {
        this.campos = campos;
    }

    public String getTitulo() {
        return titulo;
    }

    public void setTitulo(String titulo) {
        this.titulo = titulo;
    }

    public String montaTextoTransacao(Context ctx){
        StringBuffer texto = new StringBuffer();
        int i,j;

        // String.split drops trailing empty strings, so "a;b;;" yields two values and the loop
        // stops once both are used.
        String[] valores = mensagemDaTransacao.split(";");


        texto.append("<p style=\"text-align: center; text-size: 50px;\">");
        texto.append(titulo);
        texto.append("</p><br/>");

        boolean adicionouAlgo = false;
        // For three data fields A, B, C and the message "10;;x", A prints "A: 10", B prints
        // nothing but consumes the empty value, and C prints "C: x".
        for (i = 0,j = 0; i < campos.size(); i++){

            // A field named "!" never prints a label; a field without temDado prints its label
            // when the current value is non-empty but consumes no value.
            if(!"!".equals(campos.get(i).getNome()) && j < valores.length && !"".equals(valores[j])){
                adicionouAlgo = true;
                texto.append(campos.get(i).getNome());
                texto.append(": ");
            }

            // Placed after the label so no label is printed once values run out, and before
            // valores[j] is read so the index stays in range.
            if(j >= valores.length){
                break;
            }

            // An empty value is consumed without writing anything, so later fields still
            // receive their own values.
            if(campos.get(i).isTemDado() && !"".equals(valores[j])) {
                adicionouAlgo = true;
                if (campos.get(i).isHeBanco()) {
                    texto.append(buscaNomeBancoPorCodigo(valores[j], ctx));
                } else {
                    texto.append(valores[j]);
                }
                j++;
            } else if(campos.get(i).isTemDado()) {
                j++;
            }

            if(adicionouAlgo) {
                texto.append("<br/>");
                adicionouAlgo = false;
            }

            if(campos.get(i).isTemQuebraDeLinha()) {
                texto.append("<br/>");
            }
        }
        return texto.toString();
    }

    private String buscaNomeBancoPorCodigo(String codigoBanco, Context ctx){
        // The bank table is loaded from the raw resource on every call; an unknown code or a read
        // failure yields the banco_nao_identificado string.
        int id = ctx.getResources().getIdentifier("bancos", "raw", ctx.getPackageName());
        InputStream file = ctx.getResources().openRawResource(id);
        Properties properties = new Properties();
        String nomeDoBanco;

        try{
            properties.load(file);
            nomeDoBanco = properties.getProperty(codigoBanco);
            if(nomeDoBanco == null){
                nomeDoBanco = ctx.getString(R.string.banco_nao_identificado);
            }

        } catch (IOException e) {
            nomeDoBanco = ctx.getString(R.string.banco_nao_identificado);
        } finally {
            try{
                file.close();
            }catch(IOException e){
                //Do nothing...
            }
        }



        return nomeDoBanco;
    }

    public String getCodigoTransacao() {
        return codigoTransacao;
    }

    public void setCodigoTransacao(String codigoTransacao) {
        this.codigoTransacao = codigoTransacao;
    }
}
