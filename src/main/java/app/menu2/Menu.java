/*
 * Holds a list of menu items read from JSON under hashMenu and listaDeItensDoMenu, tagged with a
 * MenuRoot that each subclass sets in its constructor. addItem creates the list on first use, so
 * every reader treats a null list as empty. Index-based methods return null, -1 or an empty menu
 * for an index outside the list instead of throwing. parseMenuRoot turns a text into a root by
 * searching it for the roots' labels.
 */
package app.menu2;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.ArrayList;

public class Menu{

	//*- NAO COLOCAR NADA AQUI -*---------------------------------------------------------------*// 
	
	public static MenuRoot parseMenuRoot(String text){
		
		MenuRoot menuRoot;
		menuRoot = MenuRoot.MenuRootInvalid;
		
		// Labels are tried in the order suggestion, transaction, custom, favorite, and the first
		// one found anywhere in the text wins, so "menuTransacional/menuPersonalizado" gives
		// MenuRootTransaction. Null, empty or unmatched text stays MenuRootInvalid.
		if (text != null && text.isEmpty() == false){
			if (text.indexOf(MenuRoot.MenuRootSuggestion.toString()) != -1){
				menuRoot = MenuRoot.MenuRootSuggestion;
			}else if (text.indexOf(MenuRoot.MenuRootTransaction.toString()) != -1){
				menuRoot = MenuRoot.MenuRootTransaction;
			}else if (text.indexOf(MenuRoot.MenuRootCustom.toString()) != -1){
				menuRoot = MenuRoot.MenuRootCustom;
			}else if (text.indexOf(MenuRoot.MenuRootFavorite.toString()) != -1){
				menuRoot = MenuRoot.MenuRootFavorite;
			}
		}
		return menuRoot;
	}
	/**
	 * toString returns the label, which parseMenuRoot searches for and which equals the JSON root
	 * name of the matching subclass.
	 */
	public enum MenuRoot{
		/**MENU DE TRANSACOES FAVORITAS*/
		MenuRootFavorite("menuTransacoesFavoritas"),
		/**MENU SUGESTOES BB*/
		MenuRootSuggestion("menuSugestaoBB"),
		/**MENU TRANSACIONAL*/
		MenuRootTransaction("menuTransacional"),
		/**MENU PERSONALIZADO*/
		MenuRootCustom("menuPersonalizado"),
		/**MENU INVALIDO*/
		MenuRootInvalid("MenuRootInvalid");
		private MenuRoot(String label){
			this.label = label;
		}
		@Override
		public String toString() {
			return this.label;
		}
		private String label;
	}

	//*- NAO COLOCAR NADA AQUI -*---------------------------------------------------------------*//
	
	public void addItem(MenuItem item) {
		// Null items are dropped, and the list is only created when a real item is added.
		if(item != null){
			if(menuItems == null)
				menuItems = new ArrayList<MenuItem>();
			menuItems.add(item);
		}
	}

	public MenuItem getItem(int position) {
		MenuItem item = null;
		if(menuItems != null && (position >= 0 && position < menuItems.size())){
			item = menuItems.get(position);
		}
		return item;
	}
	
	/**
	 * selectItem never clears other items, so this returns the earliest selected item in list
	 * order.
	 */
	public MenuItem findFirstActiveItem(){
		if(menuItems != null)
		for(MenuItem i : menuItems){
			if(i.isSelected())
				return i;
		}
		return null;
	}
	
	/**
	 * Copies the half-open range [initialPosition, finalPosition) into a new plain Menu and clamps
	 * the end to the size, so with five items copyRange(3, 10) gives items 3 and 4. The copy holds
	 * the same MenuItem objects and has no root, title or hash. A start outside the list, or an
	 * end not above the start, gives an empty menu.
	 */
	public Menu copyRange(int initialPosition, int finalPosition){
		Menu menu = new Menu();
		if(	menuItems != null && 
				(	initialPosition >= 0 && 
						initialPosition < menuItems.size() && 
						finalPosition > initialPosition)){
			if (finalPosition >= menuItems.size()) {
				finalPosition = menuItems.size();
			}
			while(initialPosition < finalPosition){
				menu.addItem(menuItems.get(initialPosition));
				initialPosition++;
			}
		}
		return menu;
	}
	
	public MenuRoot getRoot() {
		return rootType;
	}

	/**
	 * List.indexOf goes through MenuItem.equals, so it also finds a different object that has the
	 * same code, text and action.
	 */
	public int indexOf(MenuItem item){
		return
				(menuItems != null && 
					menuItems.size() > 0 && 
					item != null)? 
				menuItems.indexOf(item) : -1;
	}
	
	public boolean isEmpty(){
		return (menuItems == null || menuItems.isEmpty());
	}

	
	public MenuItem removeItem(int position){
		return
				(menuItems != null && 
					menuItems.size() > 0 && 
					(position >= 0 && position < menuItems.size()))? 
						menuItems.remove(position) : null;
	}

	public MenuItem selectItem(int position) {
		MenuItem item = null;
		if ((menuItems != null)
				&& (position >= 0 && position < menuItems.size())) {
			item = menuItems.get(position);
			item.setSelected(true);
		}
		return item;
	}
	
	public void setAllItemsFlag(boolean isEnabled){
		if(menuItems != null){
			for (int i = 0; i < menuItems.size(); i++) {
				menuItems.get(i).setEnabled(isEnabled);
			}
		}
	}
	
	public void setRoot(MenuRoot rootType) {
		this.rootType = rootType;
	}
	
	public void setTitle(String label) {
		this.label = label;
	}
	
	public int size(){
		return (menuItems == null)? 0 : menuItems.size();
	}
	
	/**
	 * Prints the hash and each item's own text, leaving out the title and the root.
	 */
	@Override
	public String toString() {
		StringBuilder itemBox = new StringBuilder();
		if(menuItems != null)
			for (MenuItem menuItem : menuItems) {
				itemBox.append(menuItem.toString());
			}
		return "ArrayMenuItem [hashMenu=" + hashMenu + "\n MenuItems=" + itemBox.toString() + "]";
	}
	
	private MenuRoot rootType;
	private String label;
	@JsonProperty(value="hashMenu")
	private String hashMenu;
	@JsonProperty(value="listaDeItensDoMenu")
	private ArrayList<MenuItem> menuItems;
}
