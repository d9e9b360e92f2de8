package br.com.bb.android.tutorial;

/**
 * Essa interface deve ser implementada por quem interessar a informação do
 * passo atual.
 */
public interface StepTrackerTutorialCallback {

    /**
     * Metódo chamado quando uma mudança ocorrer.
     * 
     * @param stepIndex Index do passo do tutorial
     */
    public void step(int stepIndex);

    /**
     * O retorno desse metódo irá definir quanto tempo o tutorial irá iniciar
     * para a etapa.
     * 
     * @return tempo em milisegundos
     */
    public long getDelay();
}
