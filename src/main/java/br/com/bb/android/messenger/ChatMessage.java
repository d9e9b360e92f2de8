/*
 * Chat message bound from JSON by Jackson through the annotated fields: employee name and role,
 * message text, formatted date, and message kind and state codes. The untagged type field is set
 * locally by MessengerCallback to a ChatMessageAdapter view type. received() decides which side of
 * the chat the adapter draws the bubble on.
 */
package br.com.bb.android.messenger;

import com.fasterxml.jackson.annotation.JsonProperty;

import ibt.ortc.api.Strings;

@SuppressWarnings("unused")
public class ChatMessage{
    
    @JsonProperty("nomeFuncionario")
    private String nomeFuncionario;

    @JsonProperty("cargoFuncionario")
    private String cargoFuncionario;

    @JsonProperty("textoMensagem")
    private String message;

    @JsonProperty("dataFormatada")
    private String dataFormatada;

    @JsonProperty("tipoDaMensagem")
    private Integer tipoDaMensagem;

    @JsonProperty("codigoEstadoMensagem")
    private Integer codigoEstadoMensagem;

    /**
     * View type read by ChatMessageAdapter when binding; MessengerCallback sets it to 1 for the
     * leading button placeholder and 2 for each bubble.
     */
    private int type;

    /**
     * Used by MessengerCallback to build the button placeholder row, and gives Jackson a
     * no-argument constructor to instantiate with.
     */
    public ChatMessage(){

    }
    public ChatMessage(String message) {
        this.message = message;
    }

    public String getDataFormatada() {
        return dataFormatada;
    }

    public void setDataFormatada(String dataFormatada) {
        this.dataFormatada = dataFormatada;
    }

    public Integer getTipoDaMensagem() {
        return tipoDaMensagem;
    }

    public void setTipoDaMensagem(Integer tipoDaMensagem) {
        this.tipoDaMensagem = tipoDaMensagem;
    }

    public Integer getCodigoEstadoMensagem() {
        return codigoEstadoMensagem;
    }

    public void setCodigoEstadoMensagem(Integer codigoEstadoMensagem) {
        this.codigoEstadoMensagem = codigoEstadoMensagem;
    }

    public String getNomeFuncionario() {
        return nomeFuncionario;
    }

    public void setNomeFuncionario(String nomeFuncionario) {
        this.nomeFuncionario = nomeFuncionario;
    }

    public String getCargoFuncionario() {
        return cargoFuncionario;
    }

    public void setCargoFuncionario(String cargoFuncionario) {
        this.cargoFuncionario = cargoFuncionario;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    /**
     * A non-empty employee name marks the message as received from staff. The adapter then draws
     * it on the left with the initial, name and role; any other message is drawn on the right.
     */
    public boolean received(){
        return !Strings.isNullOrEmpty(this.nomeFuncionario);
    }

    /**
     * The adapter calls this only for received messages, where received() has already required a
     * non-empty name. The null guard also writes an empty string back into the field.
     */
    public String getFormerNameFirstLetter(){
        if(nomeFuncionario == null){
            nomeFuncionario = "";
        }

        return nomeFuncionario.substring(0,1);
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
