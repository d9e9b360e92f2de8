/*
 * Delivery states a message can hold, as set through Message.setStatus.
 */
package app.chat3;

public enum MessageStatus {
    NOT_SENT_YET,
    SERVER_RECEIVED,
    RECEIVED,
    READ
}
