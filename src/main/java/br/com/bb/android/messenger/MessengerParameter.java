/*
 * Maps the JSON object named "conversa": its "mensagens" list becomes messages, and its
 * "existeMaisMensagens" flag is read by thereAreMoreMessages as true only when it is exactly "S".
 */
package br.com.bb.android.messenger;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonRootName;

import java.util.List;

@JsonRootName("conversa")
public class MessengerParameter {
	
	public static final String MESSENGER_PARAMETER = "MENSAGEIRO_PARAMETER";
	
	@JsonProperty("mensagens")
	private List<ChatMessage> messages;
	
	@JsonProperty("existeMaisMensagens")
	private String thereAreMoreMessages;
	
	public boolean thereAreMoreMessages(){
		return thereAreMoreMessages.equals("S");
	}
	
	public List<ChatMessage> getMessages() {
		return messages;
	}
	
}
