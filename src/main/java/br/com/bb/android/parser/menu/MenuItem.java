/*
 * One menu entry that Jackson maps from JSON with Portuguese keys. It also holds client-side state
 * with no JSON annotation: an item type, selection and edit flags, and image bytes. Entries nest
 * through a list of subitems, and Protocol objects describe the main action and the delete action.
 * equals identifies an entry by code, text and action; MenuCommomRootBean's indexOf, contains and
 * remove depend on this. Two string codes also have int views that fall back to 0.
 */
package br.com.bb.android.parser.menu;

import br.com.bb.android.api.log.BBLog;

import com.fasterxml.jackson.annotation.JsonGetter;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonSetter;

import java.util.ArrayList;

public class MenuItem {

	@JsonProperty("acao")
	private String mAction;
	@JsonProperty("hashDaImagemEmHexa")
	private String mHashImageHexa;
	@JsonProperty("protocolo")
	private Protocol mProtocol;
	@JsonProperty("texto")
	private String mText;
	@JsonProperty("urlDaImagem")
	private String mUrlImage;
	/**
	 * Nested entries of the same type. The list stays null when the JSON has no subitemDeMenu.
	 */
	@JsonProperty("subitemDeMenu")
	private ArrayList<MenuItem> mSubitemMenu;
	@JsonProperty("acaoDeExclusao")
	private String mDeleteAction;
	@JsonProperty("protocoloDeExclusao")
	private Protocol mDeleteProtocolo;
	@JsonProperty("apelido")
	private String mNickName;
	@JsonProperty("codigo")
	private String mCode;
	@JsonProperty("url")
	private String mUrl;
	@JsonProperty("icone")
	private String mIcon;
	/**
	 * This code and codItemMenuPfrd are kept as strings. Their int views below parse them on each
	 * call.
	 */
	@JsonProperty("nrSeqlTranPfrd")
	private String mNrSeqlTranPfrd;
	@JsonProperty("codItemMenuPfrd")
	private String mCodItemMenuPfrd;
	/**
	 * Set only through the typed constructor or the setter; nothing here derives it from the JSON.
	 */
	private MenuItemType mMenuItemType;
	/**
	 * Selection and edit flags are changed by the list helpers in MenuCommomRootBean:
	 * deselectAllItems, selectMenuItemAtPosition and setEditModeAll.
	 */
	private boolean mIsSelected = false;
	private boolean mEditMode = false;
	private byte[] mMenuImageBytes;

	public MenuItem() {
	};

	public MenuItem(MenuItemType menuItemType) {
		this.setMenuItemType(menuItemType);
	}

	/**
	 * Métodos para configurar os atributos
	 **/

	@JsonGetter("acao")
	public String getAction() {
		return mAction;
	}

	@JsonSetter("acao")
	public void setAction(String mAction) {
		this.mAction = mAction;
	}

	@JsonGetter("hashDaImagemEmHexa")
	public String getHashImageHexa() {
		return mHashImageHexa;
	}

	@JsonSetter("hashDaImagemEmHexa")
	public void setHashImageHexa(String mHashImageHexa) {
		this.mHashImageHexa = mHashImageHexa;
	}

	@JsonGetter("protocolo")
	public Protocol getProtocol() {
		return mProtocol;
	}

	@JsonSetter("protocolo")
	public void setProtocol(Protocol mProtocol) {
		this.mProtocol = mProtocol;
	}

	@JsonGetter("texto")
	public String getText() {
		return mText;
	}

	@JsonSetter("texto")
	public void setText(String mText) {
		this.mText = mText;
	}

	@JsonGetter("urlDaImagem")
	public String getUrlImage() {
		return mUrlImage;
	}

	@JsonSetter("urlDaImagem")
	public void setUrlImage(String mUrlImage) {
		this.mUrlImage = mUrlImage;
	}

	@JsonGetter("subitemDeMenu")
	public ArrayList<MenuItem> getSubitemMenu() {
		return mSubitemMenu;
	}

	@JsonSetter("subitemDeMenu")
	public void setSubitemMenu(ArrayList<MenuItem> mSubitemMenu) {
		this.mSubitemMenu = mSubitemMenu;
	}

	@JsonGetter("acaoDeExclusao")
	public String getDeleteAction() {
		return mDeleteAction;
	}

	@JsonSetter("acaoDeExclusao")
	public void setDeleteAction(String mDeleteAction) {
		this.mDeleteAction = mDeleteAction;
	}

	@JsonGetter("protocoloDeExclusao")
	public Protocol getDeleteProtocol() {
		return mDeleteProtocolo;
	}

	@JsonSetter("protocoloDeExclusao")
	public void setDeleteProtocol(Protocol mDeleteProtocol) {
		this.mDeleteProtocolo = mDeleteProtocol;
	}

	@JsonGetter("apelido")
	public String getNickName() {
		return mNickName;
	}

	@JsonSetter("apelido")
	public void setNickName(String mNickName) {
		this.mNickName = mNickName;
	}

	@JsonGetter("codigo")
	public String getCode() {
		return mCode;
	}

	@JsonSetter("codigo")
	public void setCode(String mCode) {
		this.mCode = mCode;
	}

	@JsonGetter("url")
	public String getUrl() {
		return mUrl;
	}

	@JsonSetter("url")
	public void setUrl(String mUrl) {
		this.mUrl = mUrl;
	}

	@JsonSetter("icone")
	public String getIcon() {
		return mIcon;
	}

	@JsonGetter("icone")
	public void setIcon(String mIcon) {
		this.mIcon = mIcon;
	}

	@JsonGetter("nrSeqlTranPfrd")
	public String getNrSeqlTranPfrd() {
		return mNrSeqlTranPfrd;
	}

	@JsonSetter("nrSeqlTranPfrd")
	public void setNrSeqlTranPfrd(String mNrSeqlTranPfrd) {
		this.mNrSeqlTranPfrd = mNrSeqlTranPfrd;
	}

	@JsonGetter("codItemMenuPfrd")
	public String getCodItemMenuPfrd() {
		return mCodItemMenuPfrd;
	}

	@JsonSetter("codItemMenuPfrd")
	public void setCodItemMenuPfrd(String mCodItemMenuPfrd) {
		this.mCodItemMenuPfrd = mCodItemMenuPfrd;
	}
	
	/**
	 * A null or non-numeric value makes Integer.parseInt throw NumberFormatException, which is
	 * logged, and 0 is returned. "12" gives 12, while "12a" or null gives 0, the same result as a
	 * real "0".
	 */
	public int getCodItemMenuPfrd_integer() {
		int code = 0;
		try {
			code = Integer.parseInt(mCodItemMenuPfrd);
		} catch (NumberFormatException nfe) {
			BBLog.e(MenuItem.class.getSimpleName(), "", nfe);
		}
		return code;
	}
	
	/**
	 * Same parsing and fallback as getCodItemMenuPfrd_integer: "7" gives 7, and null or "x" gives
	 * 0 after logging.
	 */
	public int getNrSeqlTranPfrd_integer() {
		int code = 0;
		try {
			code = Integer.parseInt(mNrSeqlTranPfrd);
		} catch (NumberFormatException nfe) {
			BBLog.e(MenuItem.class.getSimpleName(), "", nfe);
		}
		return code;
	}	

	public boolean isSelected() {
		return mIsSelected;
	}

	public void setSelected(boolean isSelected) {
		mIsSelected = isSelected;
	}

	public boolean isEditMode() {
		return mEditMode;
	}

	public void setEditMode(boolean editMode) {
		mEditMode = editMode;
	}

	public MenuItemType getMenuItemType() {
		return mMenuItemType;
	}

	public void setMenuItemType(MenuItemType menuItemType) {
		this.mMenuItemType = menuItemType;
	}

	/**
	 * Each constant's toString returns its own name.
	 */
	public static enum MenuItemType {
		MenuItemTransaction("MenuItemTransaction"), 
		MenuItemFavorite("MenuItemFavorite"), 
		MenuItemCustom("MenuItemCustom"), 
		MenuItemSuggestionBB("MenuItemSuggestionBB"), 
		MenuItemGeneric("MenuItemGeneric");

		private String constantDescription;

		MenuItemType(String constantDescription) {
			this.constantDescription = constantDescription;
		}

		public String toString() {
			return constantDescription;
		}
	}

	/**
	 * Writes the same field as setUrlImage, so it replaces the urlDaImagem value.
	 */
	public void setIconPath(String iconPath) {
		mUrlImage = iconPath;
	}

	/**
	 * Prefers the image URL and falls back to the plain url field when the image URL is null or
	 * empty. With urlDaImagem "" and url "a", it returns "a". It returns null when both are null.
	 */
	public String getIconPath() {
		if (mUrlImage != null && !mUrlImage.isEmpty())
			return mUrlImage;
		else
			return mUrl;
	}

	public byte[] getMenuImageBytes() {
		return mMenuImageBytes;
	}

	public void setMenuImageBytes(byte[] mMenuImage) {
		this.mMenuImageBytes = mMenuImage;
	}

	/**
	 * Same-instance items are equal at once. Otherwise code, text and action must each be both
	 * null or equal, checked in that order with a stop at the first mismatch. Items parsed
	 * separately with matching values in those three fields are equal even if their URLs,
	 * protocols or flags differ.
	 */
	@Override
	public boolean equals(Object o) {
		boolean isEquals = super.equals(o);
		if(!isEquals) {
			isEquals = (this.getCode() == ((MenuItem)o).getCode()) ||
					  ((this.getCode() != null) &&
					   (this.getCode().equals(((MenuItem)o).getCode())));  
			if(isEquals) {
				isEquals = (this.getText() == ((MenuItem)o).getText()) ||
						   ((this.getText() != null)
								   && (this.getText().equals(((MenuItem)o).getText())));
				if(isEquals) {
					isEquals = (this.getAction() == ((MenuItem)o).getAction()) ||
							   ((this.getAction() != null)
							   && (this.getAction().equals(((MenuItem)o).getAction())));
				}		  
			}
		}

		return isEquals;
	}
}
