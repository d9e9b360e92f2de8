/*
 * Maps five account kinds to a label and a numeric code, with lookups by either that fall back to
 * PESSOA_FISICA when nothing matches.
 */
package account.type;

public enum AccountType {

    PESSOA_FISICA("PESSOA_FISICA", 1),
    PRIVATE("PRIVATE", 2),
    ESTILO("ESTILO",3),
    EXCLUSIVO_REMOTO("EXCLUSIVO_REMOTO",4),
    PILOTO("PILOTO",5);

    private final String label;
    private final int code;

    AccountType(String label, int code) {
        this.label = label;
        this.code = code;
    }

    public static AccountType fromCode(int code) {
        for (AccountType dt : AccountType.values()) {
            if (dt.getCode() == code) {
                return dt;
            }
        }
        // An unknown code, such as 0 or 6, yields PESSOA_FISICA rather than null.
        return PESSOA_FISICA;
    }

    public static AccountType fromLabel(String label) {
        for (AccountType dt : AccountType.values()) {
            // Case is ignored, so "private" finds PRIVATE; a null label matches nothing.
            if (dt.getLabel().equalsIgnoreCase(label)) {
                return dt;
            }
        }
        return PESSOA_FISICA;
    }

    public String getLabel() {
        return label;
    }

    public int getCode() {
        return code;
    }

    public boolean isStyle(){
        return this.equals(AccountType.ESTILO);
    }

    public boolean isPrivate(){
        return this.equals(AccountType.PRIVATE);
    }
}
