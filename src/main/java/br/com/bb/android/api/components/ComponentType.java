/*
 * Maps each UI component kind to the string key used for it in screen definitions, and offers
 * static checks that compare an incoming key with one constant's key. Each isX method calls equals
 * on the constant's non-null key, so a null argument yields false, and the match is exact and
 * case-sensitive. getType is the only way to read the key, since toString returns the constant
 * name.
 */
package br.com.bb.android.api.components;

public enum ComponentType {
	
	DEFAULT("default"), 
	BUTTON("botao"),
	DATE_PICKER("seletorDeData"),
	EDIT_TEXT("campoDeTexto"),
	SPINNER("listaDeSelecao"),
	TEXT_VIEW("texto"),
	TABLE("tabela"),
	DIVISION("divisao"),
	SWITCH("caixaDeSelecao"),
	CELL("celula"),
	IMAGE("imagem"),
	IMAGE_LOCAL_RESOURCE("imageLocalResource"),
	PHOTO("foto"),
	ICON("icone"),
	IMAGE_SELECTOR("seletorDeArquivo"),
	WEBVIEW("painelWeb"),
	WEBVIEW_FOR_TEXT("painelWebParaTexto"),
	VALUE_TRANSFER_BAR("barraDeTransferenciaDeValores"),
	PROGRESS_INDICATOR("indicadorDeProgresso"),
	QRCODE_READER("leitorDeQRCode"),
	/**
	 * Shares its key with VALUE_TRANSFER_BAR, so any string that satisfies isLimitTransferBar also
	 * matches VALUE_TRANSFER_BAR's key.
	 */
	LIMIT_TRANSFER_BAR("barraDeTransferenciaDeValores"),
	SIGNATURE("assinatura"),
	MAPS_MULTIPOINT("mapaMultipontos"),
	BB_SELFIE("autoRetrato"),
	CARD_HTML("cartasHtml"),
	BB_CONTACTS("seletorDeContatos"),
	LIMIT_DEFINITION_BAR("barraDeDistribuicaoDeValores"),
	SESSION("sessao"),
	BUTTON_GROUP("grupoBotoes");
	
	/**
	 * Key string set once by the constructor; for example BUTTON holds "botao", so
	 * isButton("botao") is true while isButton("BUTTON") is false.
	 */
	private String	mType;

	private ComponentType(String type) {
		mType = type;
	}
	
	public static boolean isButton (String contentType) {
		return ComponentType.BUTTON.getType().equals(contentType);
	}
	
	public static boolean isCell (String contentType) {
		return ComponentType.CELL.getType().equals(contentType);
	}
	
	public static boolean isContacts(String contentType) {
		return ComponentType.BB_CONTACTS.getType().equals(contentType);
	}

	public static boolean isDatePicker (String contentType) {
		return ComponentType.DATE_PICKER.getType().equals(contentType);
	}
	
	public static boolean isDivision (String contentType) {
		return ComponentType.DIVISION.getType().equals(contentType);
	}
	
	public static boolean isEditText (String contentType) {
		return ComponentType.EDIT_TEXT.getType().equals(contentType);
	}
	
	public static boolean isImage (String contentType) {
		return ComponentType.IMAGE.getType().equals(contentType);
	}
	
	public static boolean isImageIcon (String contentType) {
		return ComponentType.ICON.getType().equals(contentType);
	}
	
	public static boolean isImageLocalResource (String contentType) {
		return ComponentType.IMAGE_LOCAL_RESOURCE.getType().equals(contentType);
	}
	
	public static boolean isImagePhoto (String contentType) {
		return ComponentType.PHOTO.getType().equals(contentType);
	}
	
	public static boolean isImageSelector (String contentType) {
		return ComponentType.IMAGE_SELECTOR.getType().equals(contentType);
	}
	
	public static boolean isLimitTransferBar (String contentType) {
		return ComponentType.LIMIT_TRANSFER_BAR.getType().equals(contentType);
	}
	
	public static boolean isProgressIndicator (String contentType) {
		return ComponentType.PROGRESS_INDICATOR.getType().equals(contentType);
	}
	
	public static boolean isSelfie (String contentType) {
		return ComponentType.BB_SELFIE.getType().equals(contentType);
	}
	
	public static boolean isSpinner (String contentType) {
		return ComponentType.SPINNER.getType().equals(contentType);
	}
	
	public static boolean isSwitch (String contentType) {
		return ComponentType.SWITCH.getType().equals(contentType);
	}
	
	public static boolean isTable (String contentType) {
		return ComponentType.TABLE.getType().equals(contentType);
	}
	
	public static boolean isTextView (String contentType) {
		return ComponentType.TEXT_VIEW.getType().equals(contentType);
	}
	
	public static boolean isWebView (String contentType) {
		return ComponentType.WEBVIEW.getType().equals(contentType);
	}
	
	/**
	 * Returns the key passed to the constructor; every isX helper compares against this value.
	 */
	public String getType() {
		return mType;
	}
	
	/**
	 * Returns the constant name, such as "BUTTON", not the key, so callers that need the
	 * screen-definition string must use getType.
	 */
	@Override
	public String toString() {
		return super.toString();
	}
	
}
