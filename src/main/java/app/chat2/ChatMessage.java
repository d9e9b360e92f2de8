/*
 * Holds one chat message as Jackson deserializes it from the server's JSON, with the status code
 * mapped to MessageStatus by ChatMessageStatusDeserializer. Yes/no flags arrive as strings, and
 * readers test them against "S" (or "F" for simultaneous access). ChatMessageAdapter reads the
 * extra position value to pick between action-row and bubble styling.
 */
package app.chat2;

import br.com.bb.android.api.utils.StringUtil;
import br.com.bb.android.messenger.ChatMessageStatusDeserializer;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;

public class ChatMessage {

    @JsonProperty("msgImpessoal")
    private String impersonal;

    @JsonProperty("timestampCriacaoMensagem")
    private String creationTimestamp;

    @JsonProperty("dataFormatada")
    private String formattedDate;

    @JsonProperty("codigoEstadoMensagem")
    @JsonDeserialize(using = ChatMessageStatusDeserializer.class)
    private MessageStatus status;

    @JsonProperty("nomeFuncionario")
    private String employeeName;

    @JsonProperty("textoMensagem")
    private String text;

    @JsonProperty("imagemDoGerente")
    private String managerImage;

    @JsonProperty("duploSim")
    private String duplicate;

    @JsonProperty("acessoSimultaneo")
    private String simultaneousAccess;

    /**
     * Not read from JSON; only setPosition assigns it. ChatMessageAdapter treats 1 as the action
     * row and 2 as a message bubble.
     */
    private int position;

    public String getSimultaneousAccess() {
        return simultaneousAccess;
    }

    public String getFormattedDate() {
        return formattedDate;
    }

    public String getDuplicate() {
        return duplicate;
    }

    /**
     * Replaces a null name with "" in the field itself, then takes the first character. Example:
     * "Ana" gives "A". An empty name throws StringIndexOutOfBoundsException, which is why the
     * adapter calls this only after hasEmployeeName.
     */
    public String getEmployeeInitial() {
        if (employeeName == null)
            employeeName = "";
        return employeeName.substring(0, 1);
    }

    public String getManagerImage() {
        return managerImage;
    }

    public String getText() {
        return text;
    }

    public MessageStatus getStatus() {
        return status;
    }

    /**
     * Only the exact string "S" counts; null or any other value gives false.
     */
    public boolean isImpersonal() {
        return "S".equals(impersonal);
    }

    public String getEmployeeName() {
        return employeeName;
    }

    public String getCreationTimestamp() {
        return creationTimestamp;
    }

    public int getPosition() {
        return position;
    }

    public boolean hasEmployeeName() {
        return !StringUtil.isEmptyString(employeeName);
    }

    public void setPosition(int position) {
        this.position = position;
    }
}
