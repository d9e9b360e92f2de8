package br.com.bb.android.notifications.facebank;

public enum EnumFacebankNotificationTypeCode {

	SOLICITACOESAMIZADE(0),
	
	MENSAGENS(1),
	
	SOLICITACAOEVENTO(2);
	
	// Indica o codigo do notification type para o qual essa acao acontecera
	private int mTypeCode;
	
	private EnumFacebankNotificationTypeCode(int p_typeCode) {
		mTypeCode = p_typeCode;
	}
	
	// Retorna o codigo do notification type para o qual essa acao acontecera
	public int getTypeCode() {
		return mTypeCode;
	}
	
	// Retorna a acao com o tipo correspondente ao tipo indicado no parametro
	public static EnumFacebankNotificationTypeCode get(int p_typeCode) {
		EnumFacebankNotificationTypeCode value = EnumFacebankNotificationTypeCode.MENSAGENS;
		for(EnumFacebankNotificationTypeCode tempValue : EnumFacebankNotificationTypeCode.values()) {
			if( tempValue.getTypeCode()== p_typeCode ) {
				value = tempValue;
				break;
			}
		}
		return value;
	}
	
	public static boolean isSolicitacaoDeAmizade(int p_typeCode) {
		return EnumFacebankNotificationTypeCode.SOLICITACOESAMIZADE.equals(EnumFacebankNotificationTypeCode.get(p_typeCode));
	}
	
	public static boolean isMensagem(int p_typeCode) {
		return EnumFacebankNotificationTypeCode.MENSAGENS.equals(EnumFacebankNotificationTypeCode.get(p_typeCode));
	}
	
	public static boolean isSolicitacaoDeEvento(int p_typeCode) {
		return EnumFacebankNotificationTypeCode.SOLICITACAOEVENTO.equals(EnumFacebankNotificationTypeCode.get(p_typeCode));
	}
	
}
