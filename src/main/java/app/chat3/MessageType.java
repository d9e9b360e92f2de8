/*
 * Kinds of chat message, each built with a numeric code from 1 to 10 in declaration order.
 */
package app.chat3;

public enum MessageType {
    CHAT_MESSAGE(1),
    VIDEO(2),
    AUDIO(3),
    IMAGE(4),
    ALERT(5),
    WEB(6),
    DOWNLOAD(7),
    WEBLINK(8),
    BANNER(9),
    SURVEY(10);

    MessageType(Integer code) {
        this.code = code;
    }

    private Integer code;
}
