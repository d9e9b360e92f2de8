/*
 * Carries login data to and from the server. Jackson maps idCliente and nomeCliente onto the
 * identification and name, and the annotations keep password and errorMessage out of JSON. The
 * login task sets the password before sending and errorMessage after a failure. Equality and
 * hashing use only the identification, and parceling carries just the identification and name.
 */
package br.com.bb.android.international.service;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonRootName;

import java.io.Serializable;

@JsonRootName("AutorizacaoDTO")
public class ClientAccountDto implements Serializable, Parcelable {

    private static final long serialVersionUID = 1L;

    @JsonProperty("idCliente")
    public String clientIdentification;

    @JsonProperty("nomeCliente")
    public String clientName;

    @JsonIgnore
    public String password;

    @JsonIgnore
    public String errorMessage;

    public ClientAccountDto() {
    }

    public ClientAccountDto(String clientIdentification, String password) {
        this.clientIdentification = clientIdentification;
        this.password = password;
    }

    @Override
    public int hashCode() {
        // A null identification hashes to 31, matching equals, which treats two null
        // identifications as equal.
        return ((clientIdentification == null) ? 0 : clientIdentification.hashCode()) + 31;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (obj == null)
            return false;
        if (getClass() != obj.getClass())
            return false;
        ClientAccountDto other = (ClientAccountDto) obj;
        if (clientIdentification == null) {
            if (other.clientIdentification != null)
                return false;
        } else if (!clientIdentification.equals(other.clientIdentification))
            return false;
        return true;
    }

    /**
     * Reads in the same order writeToParcel writes; password and errorMessage come back null.
     */
    public ClientAccountDto(Parcel in) {
        clientIdentification = in.readString();
        clientName = in.readString();
    }

    public static final Parcelable.Creator<ClientAccountDto> CREATOR = new Parcelable.Creator<ClientAccountDto>() {
        public ClientAccountDto createFromParcel(Parcel in) {
            return new ClientAccountDto(in);
        }

        public ClientAccountDto[] newArray(int size) {
            return new ClientAccountDto[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeString(clientIdentification);
        out.writeString(clientName);
    }

}
