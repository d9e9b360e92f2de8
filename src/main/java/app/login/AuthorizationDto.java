package app.login;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import br.com.bb.android.api.utils.StringUtil;
import br.com.bb.android.international.provider.AccountDao;
import exceptions.AccountException;
import logging.Logger;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonRootName;

import java.io.Serializable;

/**
 * A class that represents an authorization.
 */
@JsonRootName( value = "AutorizacaoDTO" )
public class AuthorizationDto implements Serializable, Parcelable
{

    private static final String TAG = "b";

    /**
     * Key used for equality, hashing, registration lookup and as the login key.
     */
    @JsonProperty( "idCliente" ) public String clientId;

    @JsonProperty( "nomeCliente" ) public String clientName;

    /** Identifies if the authorization was confirmed already. */
    @JsonIgnore public Boolean confirmed = false;

    /** Value used only locally */
    @JsonIgnore public String password;

    /** Identifier as a long, based on the clientId removing all the non digits */
    private Long numericId;

    /** Error message of a failed login attempt */
    @JsonIgnore public String errorMessage;


    public AuthorizationDto()
    {
    }
    
    /**
     * Restores the AuthorizationDto from a Parcel.
     * @param parcel
     */
    public AuthorizationDto(Parcel parcel)
    {
        // Read order must match writeToParcel: clientId, then clientName. Other fields are not
        // carried through a Parcel.
        this.clientId = parcel.readString(); 
        this.clientName = parcel.readString(); 
    }

    /**
     * @param id the id
     */
    public AuthorizationDto(String id, String password)
    {
        this.clientId = id;
        this.password = password;
        try
        {
            // Non-digits are stripped first, so "12-345" gives 12345. Parse failures are logged
            // and leave numericId null.
            numericId = Long.parseLong(StringUtil.retrieveOnlyNumbers(id));
        }
        catch (NumberFormatException e)
        {
            Logger.error(TAG, "Ocorreu um problema de NumberFormatException no identifcador");
        }
    }

    /** @return the id */
    public Long getNumericId()
    {
        return numericId;
    }

    /**
     * @return true if the user is registered
     */
    public boolean isRegistered(Context context)
    {
        try
        {
            // Any AccountException is treated as not registered.
            return AccountDao.isAccountEnabled( clientId, context );
        }
        catch ( AccountException   e )
        {
            return false;
        }
    }

    @Override
    public int describeContents()
    {
        return 0;
    }

    /**
     * Marks the authorization as confirmed when the parameter is "SIM", ignoring case.
     * 
     * @param confirmedParameter
     */
    public void setConfirmed( String confirmedParameter )
    {
        // Only "SIM" in any case sets true; null or any other value sets false.
        this.confirmed = confirmedParameter != null && confirmedParameter.toUpperCase().equals( "SIM" );
    }

    @Override
    public boolean equals(Object obj)
    {
        if (this == obj)
        return true;
        if (obj == null)
        return false;
        if (getClass() != obj.getClass())
        return false;
        AuthorizationDto other = (AuthorizationDto) obj;
        // Equality and hashCode use clientId only; two instances with the same id are equal
        // whatever their other fields hold.
        if (clientId == null)
        {
            if (other.clientId != null)
            return false;
        }
        else if (!clientId.equals(other.clientId))
        return false;
        return true;
    }

    @Override
    public int hashCode()
    {
        final int prime = 31;
        int result = 1;
        result = prime * result + ((clientId == null) ? 0 : clientId.hashCode());
        return result;
    }

    @Override
    public void writeToParcel( Parcel dest, int flags )
    {
        // Only clientId and clientName are written; password, confirmed, numericId and
        // errorMessage are lost when parcelled.
        dest.writeString(this.clientId);
        dest.writeString(this.clientName);
        
    }
    
    /** 
     * Creator used by Android to unmarshall the AuthorizationDto.
     */
    public static final Creator< AuthorizationDto > CREATOR = new Creator< AuthorizationDto >()
    {
        // Used by Android to unmarshall the DTO. 
        public AuthorizationDto createFromParcel(Parcel source) 
        {
            return new AuthorizationDto(source);
        }
    
        @Override
        public AuthorizationDto[] newArray( int size )
        {
            return new AuthorizationDto[size];
        }
    };

}
