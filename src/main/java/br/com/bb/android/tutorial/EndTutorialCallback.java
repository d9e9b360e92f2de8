package br.com.bb.android.tutorial;

/**
 * Essa interface deve ser implementada por quem interessar a informação do
 * fim do tutorial.
 */
public interface EndTutorialCallback {

    /**
     * Chamado quando o usuário finalizar o tutorial.
     */
    void ended();
}
