/*
 * Carries one component's width through a split layout: a float calculation width that can flag
 * full-width or remaining-space items, an int final width, and TableRow layout params built from
 * it.
 */
package br.com.bb.android.domain;

import android.widget.TableRow;

import br.com.bb.mov.componentes.Componente;

/**
 * Classe utilizada para manter maniplar os elementos de divisao
 */
public class ItemDivisao {

    /**
     * Sentinel values for larguraCalculo: exactly 1 means full width, exactly -1 means the item
     * takes a share of the remaining space.
     */
    private static int CEM_POR_CENTO = 1;
    private static int ESPACO_RESTANTE = -1;

    private Componente componente;
    private float larguraCalculo;
    private int larguraDefinitiva;

    public ItemDivisao() {
    }

    public Componente getComponente() {
        return componente;
    }

    public void setComponente(Componente componente) {
        this.componente = componente;
    }

    public void setLarguraCalculo(float largura) {
        this.larguraCalculo = largura;
    }

    public boolean isLarguraCemPorCento() {
        return larguraCalculo == CEM_POR_CENTO;
    }

    public boolean isEspacoRestante() {
        return larguraCalculo == ESPACO_RESTANTE;
    }

    public int getLarguraDefinitiva() {
        return larguraDefinitiva;
    }

    public void setLarguraDefinitiva(int larguraDefinitiva) {
        this.larguraDefinitiva = larguraDefinitiva;
    }

    public void defineLarguraDefinitivaComLarguraCalculo() {
        // The cast truncates toward zero, so 120.7 becomes 120 and the -1 marker stays -1.
        this.larguraDefinitiva = (int) larguraCalculo;
    }

    public TableRow.LayoutParams getLayoutParamsParaDivisao(){
        // The final width is passed both as the width and as the layout weight; a final width of
        // -1 equals LayoutParams.MATCH_PARENT.
        return new TableRow.LayoutParams(getLarguraDefinitiva(),
            TableRow.LayoutParams.WRAP_CONTENT, getLarguraDefinitiva());
    }
}
