package app.gallery;

/**
 * Paginador de um menu de transações: os dados do menu ({@link MenuItem2}) e se o menu pode ser
 * expandido pelo botão de expansão.
 */
public interface MenuPager extends MenuItem2 {

    /** Whether the menu shows the expand button; by default it does not. */
    default boolean isExpandable() {
        return false;
    }
}
