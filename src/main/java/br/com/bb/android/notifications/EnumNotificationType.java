package br.com.bb.android.notifications;

/**
 * Enum com os tipos de notificação.
 *
 * @see {@link br.com.bb.android.notifications.Notification}
 */
public enum EnumNotificationType {
	
	/**
	 * Tipo de notificação indefinida.
	 */
	NONE(0),

	/** Bb mensagem */
	BB_MENSAGEM(8),

	/** Facebank */
	FACEBANK(999999);

	private int mTypeCode;

	private EnumNotificationType(int pTypeCode) {

		this.mTypeCode = pTypeCode;
	}

	public int getTypeCode() {

		return mTypeCode;
	}

	/**
	 * Retorna o tipo de notificação dentre os existentes <code>EnumNotificationType</code> através do código numérico.
	 * Retorna NONE quando o código não é encontrado.
	 * 
	 * @param pTypeCode Código
	 * 
	 * @return EnumNotificationType
	 */
	public static EnumNotificationType get(int pTypeCode) {
	
		//	@formatter:off
		EnumNotificationType ret = EnumNotificationType.NONE;
	
		// Unknown codes fall back to NONE, so callers never receive null.
		for (EnumNotificationType notificationType : EnumNotificationType.values()) {
			if ( notificationType.getTypeCode() == pTypeCode ) {
				ret = notificationType;
				break;
			}
		}
		//	@formatter:on
	
		return ret;
	}
	
	/**
	 * Verifica se o EnumNotificationType é o BB Mensagem
	 * 
	 * @param pTypeCode
	 * 
	 * @return {@link Boolean}
	 */
	public static boolean isBBMensagem(int pTypeCode) {
		
		// Both helpers go through get, so unknown codes give false rather than an error.
		return BB_MENSAGEM == EnumNotificationType.get(pTypeCode);
	}
	
	/**
	 * Verifica se o EnumNotificationType é o Facebank
	 * 
	 * @param pTypeCode
	 * 
	 * @return {@link Boolean}
	 */
	public static boolean isFacebank(int pTypeCode) {
		
		// True only for the exact code FACEBANK carries.
		return FACEBANK == EnumNotificationType.get(pTypeCode);
	}
}
