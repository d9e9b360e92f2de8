package br.com.bb.android.menu.gui;

import androidx.fragment.app.Fragment;
import android.view.View;
import android.view.ViewGroup;

/**
 * Contract for menu content. Menu.createMenu accepts only implementations that are also
 * ViewPagerAdapter, taking the grid size, title and download URL from it.
 */
public interface MenuAdapter {

    /**
     * Lê a view correspondente a página informada.
     * @param page página a ser lida.
     * @param convertView view existente a ser atualizada com os dados da página.
     * @param parent view pai a receber a view da página
     * @return view atualizada ou nova view da página informada 
     */
    public Fragment getView(final Integer page, View convertView, ViewGroup parent);
    
    /**
     * Retorna a view a ser utilizada quando a lista de itens estiver vazia. 
     * @return view opcional a ser apresentada ao invés do menu quando este estiver vazio ou null.
     */
    public Fragment getEmptyView();
    
    /**
     * Retorna a quantidade de icones.
     * @return quantidade de ícones apresentados no menu.
     */
    public Integer getItemsCount();
    
    /**
     * Retorna o número de colunas apresentadas na tabela.
     * @return numero de colunas apresentadas.
     */
    public Integer getNumColumns();

    /**
     * Retorna o número de linhas apresentadas na tabela.
     * @return número de linhas apresentadas na tabela.
     */
    public Integer getNumRows();

    /**
     * Retorna o título do Menu a ser apresentado no cabeçalho.
     * @return título apresentando no cabeçalho
     */
    public String getTitle();

    /**
     * Retorna a URL para download dos itens do menu.
     * @return URL completa utilizada no download do menu.
     */
    public String getURLDownload();
}
