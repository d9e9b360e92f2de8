/*
 * ScreenPagerAdapter.getItem calls one of these, depending on whether the screen hides the menu.
 */
package app.screens;

public interface MenuVisibilityListener {
    void showMenu();
    void hideMenu();
}
