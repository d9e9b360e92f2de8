/*
 * Holds the source branch and contract number of a transferred account and carries them through
 * JSON, using the Jackson property names, through Android Parcel and through Java serialization.
 * The two parcel methods handle the two strings in a fixed order, and isValid reports whether both
 * are filled.
 */
package br.com.bb.android.accountmanager;

import android.os.Parcel;
import android.os.Parcelable;

import br.com.bb.android.api.utils.StringUtil;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

public class TransferedAccount implements Parcelable, Serializable {

    /**
     * A fixed serialVersionUID makes Java serialization check class compatibility against this
     * value instead of a computed one.
     */
    private static final long serialVersionUID = 1L;
    /**
     * Dependência de origem
     */
    protected String mClientBranch;

    /**
     * Número do contrato de origem
     */
    protected String mAccountNumber;

    /**
     * Construtor.
     */
    public TransferedAccount(Parcel in) {
        // Reads the fields in the order writeToParcel writes them, branch first and then account
        // number; changing the order on only one side would swap the two values.
        mClientBranch = in.readString();
        mAccountNumber = in.readString();
    }

    /**
     * Construtor.
     */
    public TransferedAccount() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @JsonProperty("numeroContratoOrigem")
    public String getAccountNumber() {
        return mAccountNumber;
    }

    @JsonProperty("dependenciaOrigem")
    public String getClientBranch() {
        return mClientBranch;
    }

    /**
     * Metodo que retorna se a conta eh valida ou nao.
     *
     * @return Boolean
     */
    public boolean isValid() {
        // Both fields must be non-empty; for example, a branch of "1234" with a null account
        // number is invalid.
        return !StringUtil.isEmptyString(mAccountNumber) && !StringUtil.isEmptyString(mClientBranch);
    }

    @JsonProperty("numeroContratoOrigem")
    public void setAccountNumber(String accountNumber) {
        mAccountNumber = accountNumber;
    }

    @JsonProperty("dependenciaOrigem")
    public void setClientBranch(String clientBranch) {
        mClientBranch = clientBranch;
    }

    public static final Parcelable.Creator<TransferedAccount> CREATOR = new Parcelable.Creator<TransferedAccount>() {
        @Override
        public TransferedAccount createFromParcel(Parcel in) {
            return new TransferedAccount(in);
        }

        @Override
        public TransferedAccount[] newArray(int size) {
            return new TransferedAccount[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mClientBranch);
        dest.writeString(mAccountNumber);
    }
}
