/*
 * Each status constant carries a fixed integer code read through getStatusCode; the codes run 1 to
 * 4, then 6 and 7.
 */
package br.com.bb.android.notifications;

public enum NotificationStatusEnum {
    
    ENVIADA(1),
    RECEBIDA(2),
    VISUALIZADA(3),
    DESCARTADA(4),
    APAGADA(6),
    EXPIRADA(7);
    
    private int mStatusCode;
    
    NotificationStatusEnum(int statusCode) {
        this.mStatusCode = statusCode;
    }
    
    public int getStatusCode() {
        return mStatusCode;
    }
    
}
