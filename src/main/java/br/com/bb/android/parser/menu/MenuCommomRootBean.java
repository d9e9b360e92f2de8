/*
 * Holds one menu: a hash, a download URL, a list of MenuItem and a root type. Jackson maps the
 * hash and the list from hashMenu and listaDeItensDoMenu. The list starts null and is created
 * lazily by add. The list helpers treat a null list as empty and return -1, null, false or 0
 * instead of throwing. Selection and edit-mode helpers change the items in place. The static
 * getType classifies raw JSON text by looking for the root names that the subclasses declare.
 */
package br.com.bb.android.parser.menu;

import com.fasterxml.jackson.annotation.JsonGetter;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonSetter;

import java.util.ArrayList;
import java.util.Iterator;

public class MenuCommomRootBean {

	@JsonProperty("hashMenu")
	private String mHashMenu;
	private String mUrlDownload;
	@JsonProperty("listaDeItensDoMenu")
	private ArrayList<MenuItem> mListItemsMenu;
	private MenuRootBeanType mType;

	@Override
	public String toString() {
		// Appends each item's own toString with no separator. The download URL and the type are
		// left out.
		StringBuilder menuItens = new StringBuilder();

		if (mListItemsMenu != null) {
			Iterator<MenuItem> iterator = mListItemsMenu.iterator();
			while (iterator.hasNext()) {
				MenuItem menuItem = iterator.next();
				menuItens.append(menuItem.toString());
			}
		}
		return "ArrayMenuItem [hashMenu=" + mHashMenu + "\n MenuItems="
				+ menuItens.toString() + "]";
	}

	/**
	 * Métodos para configurar os atributos
	 **/

	@JsonGetter("hashMenu")
	public String getHashMenu() {
		return mHashMenu;
	}

	@JsonSetter("hashMenu")
	public void setHashMenu(String hashMenu) {
		this.mHashMenu = hashMenu;
	}

	public String getUrlDownload() {
		return mUrlDownload;
	}

	public void setUrlDownload(String urlDownload) {
		this.mUrlDownload = urlDownload;
	}

	@JsonGetter("listaDeItensDoMenu")
	public ArrayList<MenuItem> getListItemsMenu() {
		return mListItemsMenu;
	}

	@JsonSetter("listaDeItensDoMenu")
	public void setListItemsMenu(ArrayList<MenuItem> lista) {
		this.mListItemsMenu = lista;
	}
	
	/**
	 * Manipulacao e Operacoes com a lista de itens de menu
	 **/
	
	public void add(MenuItem clonedItem) {
		if (clonedItem != null) {
			if(mListItemsMenu == null)
				mListItemsMenu = new ArrayList<MenuItem>();
			mListItemsMenu.add(clonedItem);
		}
	}
	
	/**
	 * The match goes through MenuItem.equals, so it finds any item with the same code, text and
	 * action, not only the same instance. The result is -1 when the list is null or empty or the
	 * argument is null.
	 */
	public int indexOf(MenuItem clonedItem) {
		int i = -1;
		if(mListItemsMenu != null &&
				mListItemsMenu.size() > 0 &&
				clonedItem != null) {
			i = mListItemsMenu.indexOf(clonedItem);
		}
		return i;
	}
	
	/**
	 * An out-of-range position, or a null or empty list, returns null instead of throwing.
	 */
	public MenuItem remove(int position) {
		MenuItem menuItem = null;
		if(mListItemsMenu != null &&
				mListItemsMenu.size() > 0 &&
				position >= 0 &&
				position < mListItemsMenu.size()) {
			menuItem = mListItemsMenu.remove(position);
		}
		return menuItem;
	}
	
	/**
	 * This also matches through MenuItem.equals, by code, text and action.
	 */
	public boolean contains(MenuItem item) {
		boolean hasContain = false;
		if(mListItemsMenu != null &&
				!(mListItemsMenu.isEmpty())) {
			hasContain = mListItemsMenu.contains(item);
		}
		return hasContain;
	}

	/**
	 * Removes the first element equal by code, text and action. The returned object may be a
	 * different instance than the argument.
	 */
	public MenuItem remove(MenuItem clonedItem) {
		MenuItem menuItem = null;
		if (clonedItem != null &&
				mListItemsMenu != null &&
				mListItemsMenu.size() > 0) {
			int index = mListItemsMenu.indexOf(clonedItem);
			if(index != -1) {
				menuItem = mListItemsMenu.remove(index);
			}
		}
		return menuItem;
	}

	public int size() {
		return (mListItemsMenu) == null ? 0
				: mListItemsMenu.size();
	}

	public boolean isEmpty() {
		return (mListItemsMenu) == null || mListItemsMenu
				.isEmpty();
	}

	public MenuItem get(int position) {
		MenuItem m = null;
		if(mListItemsMenu != null &&
				position >= 0 &&
				position < mListItemsMenu.size()) {
			m = mListItemsMenu.get(position);
		}
		return m;
	}
	
	public void deselectAllItems() {
		if(mListItemsMenu != null) {
			Iterator<MenuItem> iterator = mListItemsMenu.iterator();
			while(iterator.hasNext()) {
				if(iterator.hasNext()) {
					MenuItem item = iterator.next();
					item.setSelected(false);
				}
			}
		}
	}
	
	public void setEditModeAll(boolean editMode) {
		if(mListItemsMenu != null) {	
			for(int i=0; i < mListItemsMenu.size(); ++i) {
				mListItemsMenu.get(i).setEditMode(editMode);
			}
		}
	}
	
	public MenuItem getFirstMenuItemSelected() {
		MenuItem itemSelected = null;
		if (mListItemsMenu != null) {
			Iterator<MenuItem> iterator = mListItemsMenu.iterator();
			while(iterator.hasNext()) {
				if(iterator.hasNext()) {
					MenuItem item = iterator.next();
					if(item.isSelected()) {
						itemSelected = item;
						break;
					}
				}
			}
		}	
		return itemSelected;
	}
	
	/**
	 * Other items are not deselected, so several can be selected at once. getFirstMenuItemSelected
	 * then returns the one with the lowest index.
	 */
	public MenuItem selectMenuItemAtPosition(int position) {
		MenuItem itemSelected = null;
		if(mListItemsMenu != null &&
				position >= 0 &&
				position <  mListItemsMenu.size()) {
			itemSelected = mListItemsMenu.get(position);
			itemSelected.setSelected(true);
		}
		return itemSelected; 
	}
	
	/**
	 * The end index is exclusive and is clamped to the size. With 5 items, begin 3 and end 10, end
	 * becomes 5 and items 3 and 4 are added. If begin is out of range or end <= begin, the result
	 * is an empty bean with a null list. The items are the same references, not copies, and the
	 * hash, URL and type are not carried over.
	 */
	public MenuCommomRootBean getRangeArrayMenuItem(int begin, int end) {
		MenuCommomRootBean subArray = new MenuCommomRootBean();
		if(mListItemsMenu != null &&
				begin >= 0 &&
				begin < mListItemsMenu.size() &&
				end > begin) {
			if(end >= mListItemsMenu.size()){
				end = mListItemsMenu.size();
			}
			for(int i=begin; i< end; i++) {
				subArray.add(mListItemsMenu.get(i));
			}
		}
		return subArray;
	}

	public MenuRootBeanType getType() {
		return mType;
	}

	public void setType(MenuRootBeanType type) {
		this.mType = type;
	}

	public static enum MenuRootBeanType {
		MenuRootFavorite("menuTransacoesFavoritas"), 
		MenuRootSuggestion ("menuSugestaoBB"), 
		MenuRootTransaction("menuTransacional"), 
		MenuRootCustom("menuPersonalizado"), 
		MenuRootInvalid("MenuRootInvalid");

		private String constantDescription;

		MenuRootBeanType(String constantDescription) {
			this.constantDescription = constantDescription;
		}

		public String toString() {
			return constantDescription;
		}
	}
	
	/**
	 * The first match wins, in the order suggestion, transaction, custom, favorite. A string
	 * containing both "menuTransacional" and "menuPersonalizado" is classified as transaction.
	 * Null, empty or unmatched text gives MenuRootInvalid.
	 */
	public static MenuRootBeanType getType(String jsonString) {
		MenuRootBeanType type = MenuRootBeanType.MenuRootInvalid;
		
		if((jsonString != null) &&
				!(jsonString.isEmpty())) {
			if(jsonString.indexOf(MenuRootBeanType.MenuRootSuggestion.toString()) != -1) {
				type = MenuRootBeanType.MenuRootSuggestion;
			}else if(jsonString.indexOf(MenuRootBeanType.MenuRootTransaction.toString()) != -1) {
				type = MenuRootBeanType.MenuRootTransaction;
			}else if(jsonString.indexOf(MenuRootBeanType.MenuRootCustom.toString()) != -1) {
				type = MenuRootBeanType.MenuRootCustom;
			}else if(jsonString.indexOf(MenuRootBeanType.MenuRootFavorite.toString()) != -1) {
				type = MenuRootBeanType.MenuRootFavorite;
			}
		}	
		return type;
	}
	
}
