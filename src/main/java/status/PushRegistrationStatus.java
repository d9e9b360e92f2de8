/*
 * Pairs each push-registration state with an integer code from 0 to 4 and converts stored codes
 * back to constants. Decoding never fails: an unknown code becomes NONE.
 */
package status;

public enum PushRegistrationStatus {
    
    NONE(0), 
    
    CADASTRO_PUSH_FORCADO(1), 
    
    CADASTRO_PUSH_OPCIONAL(2),
    
    CLIENTE_CADASTRADO_NO_RME_E_COM_RECEBIMENTO_DE_PUSH_AUTORIZADO(3),
    
    CLIENTE_CADASTRADO_NO_RME_E_COM_RECEBIMENTO_DE_PUSH_NAO_AUTORIZADO(4);

    private int value;

    private PushRegistrationStatus(int value) {
        this.value = value;
    }
    
    /**
     * Compares each constant's code in declaration order and returns the first match. Any code
     * outside 1 to 4, such as 9 or -1, yields NONE, and 0 maps to NONE directly.
     */
    public static PushRegistrationStatus fromValue(int pValue) {
        
        PushRegistrationStatus pushRegistrationStatus = NONE;
        
        for (PushRegistrationStatus eachPushRegistrationStatus : PushRegistrationStatus.values()) {
            if (eachPushRegistrationStatus.getValue() == pValue) {
                pushRegistrationStatus = eachPushRegistrationStatus;
                break;
            }
        }
        
        return pushRegistrationStatus;
    }
    
    public int getValue() {
        return value;
    }
}
