package app.gallery;

/**
 * Paginador de um menu de transações: os dados do menu ({@link MenuData}) e se o menu pode ser
 * expandido pelo botão de expansão.
 */
public interface MenuPager extends MenuData {

    /** Whether the menu shows the expand button; by default it does not. */
    default boolean isExpandable() {
        return false;
    }
}
