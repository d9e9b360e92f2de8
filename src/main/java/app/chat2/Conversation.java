package app.chat2;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonRootName;

import java.util.ArrayList;
import java.util.List;

/**
 * The messages of the client's conversation with the bank, as the instant message service
 * returns them, and whether older messages can still be fetched.
 */
@JsonRootName("conversa")
@JsonIgnoreProperties(ignoreUnknown = true)
public class Conversation {

    @JsonProperty("mensagens")
    private List<ChatMessage> messages;

    @JsonProperty("existeMaisMensagens")
    private String thereAreMoreMessages;

    /**
     * Never null.
     */
    public List<ChatMessage> getMessages() {
        if (messages == null) {
            messages = new ArrayList<>();
        }
        return messages;
    }

    /**
     * True only for the flag "S".
     */
    public boolean thereAreMoreMessages() {
        return "S".equals(thereAreMoreMessages);
    }
}
