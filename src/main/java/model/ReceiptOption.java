package model;

import android.content.Context;

/**
 * Uma opção da lista de comprovantes: um arquivo ({@link Receipt}) ou uma ação que abre outra
 * tela ({@link ReceiptHandler}).
 */
public interface ReceiptOption {

    String getLabel(Context context);

    int getIconResId();
}
