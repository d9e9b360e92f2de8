package br.com.bb.android.international.ui;

/**
 * Callback for the option to add another account from the list.
 */
public interface OnAddInternationalClientAccountListener {

    /**
     * Executado quando o usuario clica na opcao de incluir outra conta.
     */
    void onAddAnotherAccountClicked();
}
