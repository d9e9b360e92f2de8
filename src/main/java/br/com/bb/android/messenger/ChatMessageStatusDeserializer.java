/*
 * Turns the text of a JSON token into a MessageStatus for Jackson, and gives NONE when the text is
 * neither a not-read code nor a read code.
 */
package br.com.bb.android.messenger;

import app.chat2.MessageStatus;

import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.databind.DeserializationContext;
import com.fasterxml.jackson.databind.JsonDeserializer;

import java.io.IOException;

public class ChatMessageStatusDeserializer extends JsonDeserializer<MessageStatus> {

    @Override
    public MessageStatus deserialize(JsonParser p, DeserializationContext ctxt) throws IOException {
        MessageStatus messageStatus = MessageStatus.NONE;
        // The not-read check runs first, so text that matches both codes gives NOT_READ; getText
        // is read again for the second check.
        if (MessageStatus.isNotReadCode(p.getText())) {
            messageStatus = MessageStatus.NOT_READ;
        }
        else if(MessageStatus.isReadCode(p.getText())) {
            messageStatus = MessageStatus.READ;
        }
        return messageStatus;

    }
}
