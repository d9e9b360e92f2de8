/*
 * Maps the integer type codes carried by notifications to named constants; any code not listed is
 * treated as NONE.
 */
package app.notifications;

public enum NotificationType {
    NONE(0),
    BB_MENSAGEM(8),
    PUSH_SILENCIOSO(40),
    FACEBANK(999999);

    private int code;

    NotificationType(int code) {
        this.code = code;
    }

    /**
     * Linear search over values() that returns the first constant whose code equals typeCode; an
     * unmatched code such as 5 falls through to NONE.
     */
    public static NotificationType fromCode(int typeCode) {
        NotificationType type = NONE;

        for (NotificationType t : values()) {
            if (t.getCode() == typeCode) {
                type = t;
                break;
            }
        }

        return type;
    }

    public static boolean isBbMessage(int code) {
        return BB_MENSAGEM == fromCode(code);
    }

    public static boolean isSilentPush(int code) {
        return PUSH_SILENCIOSO == fromCode(code);
    }

    public int getCode() {
        return code;
    }
}
