/*
 * Collects BBCaixaDeSelecao checkboxes in insertion order and converts them into an array of
 * EntradaTelaLocal entries.
 */
package br.com.bb.android.domain;

import br.com.bb.android.customs.BBCaixaDeSelecao;

import java.util.ArrayList;
import java.util.List;

public class ConteinerCaixaSelecao {
    private List<BBCaixaDeSelecao> conjuntoCaixaSelecao;

    public int size(){
        return conjuntoCaixaSelecao.size();
    }

    public void add(BBCaixaDeSelecao bbCaixaDeSelecao){
        conjuntoCaixaSelecao.add(bbCaixaDeSelecao);
    }

    public ConteinerCaixaSelecao(){
        this.conjuntoCaixaSelecao = new ArrayList<BBCaixaDeSelecao>();
    }

    /**
     * Builds one EntradaTelaLocal per checkbox at the same index; an empty container yields a
     * zero-length array, never null.
     */
    public EntradaTelaLocal[] convertToParceable(){
        EntradaTelaLocal[] entradaLocal = new EntradaTelaLocal[conjuntoCaixaSelecao.size()];
        for(int i = 0; i < conjuntoCaixaSelecao.size(); i++){
            entradaLocal[i] = new EntradaTelaLocal(conjuntoCaixaSelecao.get(i));
        }
        return entradaLocal;
    }
}
