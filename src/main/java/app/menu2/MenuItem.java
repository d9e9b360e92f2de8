/*
 * Describes one menu entry bound to JSON with Portuguese keys (codigo, texto, acao, url,
 * urlDaImagem, hashDaImagemEmHexa, acaoDeExclusao) through field, getter and setter annotations.
 * Menu keeps these items in a list, sets their selected and enabled flags, and finds them through
 * equals, which compares code, text and action. The flags, the image bytes and the type carry no
 * JSON annotation and are set only through their setters.
 */
package app.menu2;

import com.fasterxml.jackson.annotation.JsonGetter;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonSetter;

public class MenuItem {
	//*- NAO COLOCAR NADA AQUI -*---------------------------------------------------------------*//

	public enum MenuItemType {
		/**ITEM DE TRANSACAO*/
		MenuItemTransaction("MenuItemTransaction"),
		/**ITEM DE TRANSACOES FAVORITAS*/
		MenuItemFavorite("MenuItemFavorite"),
		/**ITEM PERSONALIZADO*/
		MenuItemCustom("MenuItemCustom"),
		/**ITEM DE SUGESTOES BANCO DO BRASIL*/
		MenuItemSuggestionBB("MenuItemSuggestionBB"),
		/**ITEM GENERICO*/
		MenuItemGeneric("MenuItemGeneric");

		private String label;

		private MenuItemType(String label) {
			this.label = label;
		}

		@Override
		public String toString() {
			return this.label;
		}
	}
	//*- NAO COLOCAR NADA AQUI -*---------------------------------------------------------------*//


	@JsonProperty(value="acaoDeExclusao")
	private String deleteAction;
	@JsonProperty(value="urlDaImagem")
	private String imageUrl;
	@JsonProperty(value="hashDaImagemEmHexa")
	private String imageHash;
	@JsonProperty(value="codigo")
	private String code;
	@JsonProperty(value="texto")
	private String text;
	@JsonProperty(value="url")
	private String linkUrl;
	@JsonProperty(value="acao")
	private String action;
	private boolean selected;
	private boolean enabled;
	private byte[] imageData;
	private MenuItemType type;

	/**
	 * Both flags start false; Menu.selectItem and Menu.setAllItemsFlag change them later.
	 */
	public MenuItem(){
		selected = false;
		enabled = false;
	}
	@JsonGetter(value="acao")
	public String getAction() {
		return action;
	}

	@JsonGetter(value="codigo")
	public String getCode() {
		return code;
	}

	@JsonGetter(value="acaoDeExclusao")
	public String getDeleteAction() {
		return deleteAction;
	}

	@JsonGetter(value="hashDaImagemEmHexa")
	public String getImageHash() {
		return imageHash;
	}
	/**
	 * Falls back to the link url when no image url is set, so with urlDaImagem empty and url "a"
	 * it returns "a".
	 */
	public String getImageUrl(){
		if(imageUrl != null && !imageUrl.isEmpty())
			return imageUrl;
		else
			return linkUrl;
	}
	/**
	 * Two items are equal when they are the same object, or when code, text and action each match,
	 * with two nulls counting as a match. The first mismatch stops the remaining comparisons.
	 */
	@Override
	public boolean equals(Object o){
		boolean isEqual = super.equals(o);
		if(!isEqual){//se nao for o mesmo
			MenuItem item = (MenuItem) o;
			// The == test covers two nulls or the same String instance, and String.equals is
			// called only when this side is non-null.
			isEqual = (getCode() == item.getCode() || (getCode() != null && getCode().equals(item.getCode())));
			if(isEqual){//verifica se os codigos sao iguais
				isEqual = (getText() == item.getText() || (getText() != null && getText().equals(item.getText())));
				if(isEqual){//verifica se os texto sao iguais
					isEqual = (getAction() == item.getAction() || (getAction() != null && getAction().equals(item.getAction())));
				}//se o texto for diferente, ja sai fora e retorna falso
			}//se os codigos forem diferentes nao precisa comparar o resto
		}
		return isEqual;
	}
	public byte[] getImageData() {
		return imageData;
	}

	public MenuItemType getType() {
		return type;
	}

	@JsonGetter(value="texto")
	public String getText() {
		return text;
	}

	/**
	 * Serialized as url; the same field backs the fallback in getImageUrl.
	 */
	@JsonGetter(value="url")
	public String getUrl() {
		return linkUrl;
	}


	public boolean isEnabled() {
		return enabled;
	}

	public boolean isSelected() {
		return selected;
	}
	

	@JsonSetter(value="acao")
	public void setAction(String action) {
		this.action = action;
	}

	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}

	@JsonSetter(value="hashDaImagemEmHexa")
	public void setImageHash(String imageHash) {
		this.imageHash = imageHash;
	}

	public void setImageData(byte[] imageData) {
		this.imageData = imageData;
	}

	public void setSelected(boolean selected) {
		this.selected = selected;
	}

	@JsonSetter(value="texto")
	public void setText(String text) {
		this.text = text;
	}

	@JsonSetter(value="urlDaImagem")
	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}

}
