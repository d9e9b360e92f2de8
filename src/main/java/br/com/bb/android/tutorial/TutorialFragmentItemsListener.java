package br.com.bb.android.tutorial;

/**
 * Deve ser implementado por quem interessar receber os itens do Tutorial dentro
 * de um fragment.
 */
public interface TutorialFragmentItemsListener {

    /**
     * Adiciona um item ao tutorial.
     * 
     * @param item the item do tutorial.
     */
    public void add(TutorialItemsSmartphone item);
}
