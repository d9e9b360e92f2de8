/*
 * Carries a branch, an account number and a holder, either as JSON through the Jackson property
 * names or between Android components as a Parcelable. The parcel constructor reads the three
 * strings in the same order that writeToParcel writes them.
 */
package app.nfc;

import android.os.Parcel;
import android.os.Parcelable;

import br.com.bb.android.accountmanager.ClientAccount;
import br.com.bb.android.api.utils.StringUtil;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

public class BranchAccountData implements Parcelable, Serializable {

    @JsonProperty("agencia")
    private String agency;

    @JsonProperty("contaCorrente")
    private String checkingAccount;

    @JsonProperty("titularidade")
    private String holder;

    public BranchAccountData(Parcel parcel) {
        this.agency = parcel.readString();
        this.checkingAccount = parcel.readString();
        this.holder = parcel.readString();
    }

    /**
     * Concatenating with an empty string turns whatever getHolder returns into text, so a null
     * result becomes the string "null".
     */
    public BranchAccountData(ClientAccount account) {
        this.agency = account.getClientBranch();
        this.checkingAccount = account.getAccountNumber();
        this.holder = account.getHolder() + "";
    }

    /**
     * Jackson uses this to create an empty instance before filling its annotated fields.
     */
    public BranchAccountData() {

    }

    public static final Parcelable.Creator<BranchAccountData> CREATOR = new Parcelable.Creator<BranchAccountData>() {
        @Override
        public BranchAccountData createFromParcel(Parcel source) {
            return new BranchAccountData(source);
        }

        @Override
        public BranchAccountData[] newArray(int size) {
            return new BranchAccountData[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Replaces each field that the utility reports as empty with an empty string before writing,
     * which also changes this object's own fields. The write order must stay agency, account,
     * holder to match the parcel constructor.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        if (StringUtil.isEmptyString(agency)) {
            agency = "";
        }

        if (StringUtil.isEmptyString(checkingAccount)) {
            checkingAccount = "";
        }

        if (StringUtil.isEmptyString(holder)) {
            holder = "";
        }

        dest.writeString(agency);
        dest.writeString(checkingAccount);
        dest.writeString(holder);
    }

}
