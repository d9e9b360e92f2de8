/*
 * A table row that stores the name, action, event, protocol and a validation flag set through the
 * BBView contract. Value and informative text are not stored, so their getters return null and
 * their setters ignore the input. The enabled state is exchanged as the strings "true" or "false".
 */
package br.com.bb.android.customs;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TableRow;

import br.com.bb.android.customs.builder.view.Protocolo;

public class BBTableRow extends TableRow implements BBView {

    private String nome;

    private String acao;

    private Protocolo protocolo;

    private String evento;

    /**
     * Flag kept for callers; it is not part of BBView.
     */
    private boolean executaValidacao;

    public BBTableRow(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BBTableRow(Context context) {
        super(context);
    }

    @Override
    public void setAcao(String acao) {
        this.acao = acao;
    }

    @Override
    public String getAcao() {
        return this.acao;
    }

    @Override
    public String getNome() {
        return this.nome;
    }

    @Override
    public void setNome(String nome) {
        this.nome = nome;
    }

    @Override
    public String getEvento() {
        return this.evento;
    }

    @Override
    public void setEvento(String evento) {
        this.evento = evento;
    }

    @Override
    public String getAtivo() {
        return String.valueOf(this.isEnabled());
    }

    @Override
    public void setAtivo(String ativo) {
        // Single quotes are stripped before parsing, so "'true'" enables the row and any other
        // text disables it; a null argument throws NullPointerException.
        this.setEnabled(Boolean.parseBoolean(ativo.replace("'", "")));
    }

    @Override
    public String getValor() {
        return null;
    }

    @Override
    public void setValor(String valor) {

    }

    @Override
    public String getTextoInformativo() {
        return null;
    }

    @Override
    public void setTextoInformativo(String textoInformativo) {

    }

    public boolean isExecutaValidacao() {
        return executaValidacao;
    }

    public void setExecutaValidacao(boolean executaValidacao) {
        this.executaValidacao = executaValidacao;
    }

    @Override
    public void setProtocolo(Protocolo protocolo) {
        this.protocolo = protocolo;
    }

    @Override
    public Protocolo getProtocolo() {
        return this.protocolo;
    }
}
