/*
 * Notification states, each tied to a fixed integer code (5 and 8 to 12 are not used). nameForCode
 * maps a code back to the constant's name.
 */
package app.notifications;

public enum NotificationStatus {
	ENVIADA(1), 
	RECEBIDA(2),
	VISUALIZADA(3),
	DESCARTADA(4),
	APAGADA(6),
	EXPIRADA(7),
	LIDAEMOUTRODISPOSITIVO(13);
	
	private int code;
	
	private NotificationStatus(int code){
		this.code = code;
	}
	
	public int getCode(){
		return code;
	}
	
	/**
	 * Linear scan over the constants; an unmatched code such as 5 returns "SEM STATUS PARA O VALOR
	 * 5", never null.
	 */
	public static String nameForCode(int code){
		String name = null;
		for(NotificationStatus status : NotificationStatus.values()){
			if(status.code == code){
				name = status.name();
				break;
			}
		}
		
		if(name == null){
			name = "SEM STATUS PARA O VALOR " + code;
		}
		
		return name;
	}
}
