package br.com.bb.android.login.otherapps.phonecall;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonSetter;

import java.io.Serializable;

/**
 * Classe representando um telefone específico da lista de telefones.
 *
 * Contendo tal classe a descrição do tipo de interesse do solicitante e o número do telefone dele.
 */
public class SegmentedPhone implements Serializable {
    private static final long serialVersionUID = 1122L;


    /**
     * Both "number" and "title" are read from the JSON as plain strings; the number goes straight
     * into a "tel:" URI.
     */
    @JsonProperty("number")
    private String mPhoneNumber;

    @JsonProperty("title")
    private String mPhoneTitle;

    public SegmentedPhone() {
    }


    /**
     * Obtém o tipo como está discriminado na api do Web Service (Title)
     * @return Retorna o tipo, como Titulo, que foi requisitado.
     */
    public String getPhoneTitle() {
        return mPhoneTitle;
    }

	/**
     * Obtém o número encontrado na api do Web Service (Phone Number)
     * @return Retorna string com o número de telefone retornado.
     */
    public String getPhoneNumber() {
        return mPhoneNumber;
    }

    @JsonSetter("title")
    public void setPhoneTitle(String title) {
        mPhoneTitle = title;
    }

    @JsonSetter("number")
    public void setPhoneNumber(String phoneNumber) {
        mPhoneNumber = phoneNumber;
    }
}
