/*
 * A FIFO queue of ItemDivisao that sums final widths and counts remaining-space items, so leftover
 * width can be split evenly among them.
 */
package br.com.bb.android.domain;

import java.util.LinkedList;
import java.util.Queue;

/**
 * Classe utilizada para manter uma queue de itens de divisão
 * @see  ItemDivisao
 */
public class QueueDivisao {
    private Queue<ItemDivisao> queue;
    private int larguraOcupada;
    private int ocorrenciasIndefinidas;

    public QueueDivisao(){
        this.queue = new LinkedList<ItemDivisao>();
        this.larguraOcupada = 0;
        this.ocorrenciasIndefinidas = 0;
    }

    public void addItem(ItemDivisao itemDivisao){
        queue.add(itemDivisao);
        // The sum grows on each add and is not reduced by getProximo, so it covers every item ever
        // added; getProximo returns null once the queue is empty.
        larguraOcupada +=  itemDivisao.getLarguraDefinitiva();
        if(itemDivisao.isEspacoRestante()){
            ocorrenciasIndefinidas++;
        }
    }

    public ItemDivisao getProximo(){
        return queue.poll();
    }

    public boolean isVazio(){
        return queue.isEmpty();
    }

    public int getLarguraOcupada(){
        return larguraOcupada;
    }

    public int getLarguraDisponivel(float larguraAparelho) {
        int larguraDisponivel = (int) (larguraAparelho - larguraOcupada);
        // Example: device width 480, occupied 200 and two remaining-space items give 280 / 2 =
        // 140; with no such item the divisor is zero and ArithmeticException is thrown.
        return larguraDisponivel / ocorrenciasIndefinidas;
    }


}
