/*
 * Image view used as a footer item that implements BBView but keeps only an action string and a
 * Protocolo; the name, event, active, value and informative-text accessors discard what they
 * receive and return null.
 */
package br.com.bb.android.customs.component;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

import br.com.bb.android.customs.BBView;
import br.com.bb.android.customs.builder.view.Protocolo;

public class ItemRodape extends ImageView implements BBView {

    private String acao;
    private Protocolo protocolo;

    /**
     * The three constructors only hand their arguments to ImageView, so the item can be built in
     * code or inflated from XML with attributes and a default style.
     */
    public ItemRodape(final Context contexto) {
        super(contexto);
    }

    public ItemRodape(final Context contexto, final AttributeSet attrs) {
        super(contexto, attrs);
    }

    public ItemRodape(final Context contexto, final AttributeSet attrs,
                      final int defStyle) {
        super(contexto, attrs, defStyle);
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
    public Protocolo getProtocolo() {
        return this.protocolo;
    }

    @Override
    public void setProtocolo(Protocolo protocolo) {
        this.protocolo = protocolo;
    }

    /**
     * From here on the setters do nothing, so reading any of these values back yields null even
     * after a set.
     */
    @Override
    public void setNome(String nome) {}

    @Override
    public String getNome() {
        return null;
    }

    @Override
    public void setEvento(String evento) {}

    @Override
    public String getEvento() {
        return null;
    }

    @Override
    public void setAtivo(String ativo) {}

    @Override
    public String getAtivo() {
        return null;
    }

    @Override
    public void setValor(String valor) {}

    @Override
    public String getValor() {
        return null;
    }

    @Override
    public void setTextoInformativo(String textoInformativo) {}

    @Override
    public String getTextoInformativo() {
        return null;
    }

}
