/*
 * Read state of a chat message, each constant paired with the string code the server sends. The
 * static checks compare a raw code against NOT_READ or READ.
 */
package app.chat2;

public enum MessageStatus {
    NONE("1"),
    NOT_READ("2"),
    READ("3");

    private String code;

    private MessageStatus(String code) {
        this.code = code;
    }

    public static boolean isNotReadCode(String otherCode) {
        return NOT_READ.getCode().equals(otherCode);
    }

    public static boolean isReadCode(String otherCode) {
        return READ.getCode().equals(otherCode);
    }

    public String getCode() {
        return this.code;
    }
}
