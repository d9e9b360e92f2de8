package br.com.bb.android.share;

import android.content.Context;

/**
 * Especifica o comportamento para objetos que poderão ser compartilhados em um app externo através de Intent.
 *
 */
public interface Shareable {

    /**
     * Devolve o texto a ser mostrado pela interface de compartilhamentos externos.
     *
     * @param context
     * @return
     */
    public String getShareableText(Context context);

    /**
     * Devolve o ícone a ser mostrado pela interface de compartilhamentos externos.
     *
     * @return
     */
    public int getShareableIcon();
}
