/*
 * Holds the data of a legal-entity login and saves it through the PJ repository. It holds two long
 * identifiers, the linked accounts, a name, a key, an optional local identifier, an error message
 * and a pilot flag. Jackson fills the annotated fields from a JSON object under the "login" root.
 * Parcel writing and reading must use the same order. saveLogon picks insert or update based on
 * whether a local identifier exists, and generateId can assign one beforehand.
 */
package br.com.bb.android.accountmanager.pj;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import br.com.bb.android.accountmanager.SqliteClientAccountRepository;
import br.com.bb.android.accountmanager.exception.AccountManagerException;
import br.com.bb.android.accountmanager.exception.CouldNotDeleteException;
import br.com.bb.android.accountmanager.exception.CouldNotFindException;
import br.com.bb.android.accountmanager.exception.CouldNotInsertException;
import br.com.bb.android.accountmanager.exception.CouldNotUpdateException;
import br.com.bb.android.accountmanager.pj.persistence.SqliteClientAccountPJRepository;
import br.com.bb.android.api.log.BBLog;
import br.com.bb.android.api.session.SessionClientAccountPJ;
import br.com.bb.segmentation.client.SegmentedClientAccount;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonRootName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Classe que representa as informações relativas à pessoa jurídica ao qual a conta pessoa física está associada.
 */
@JsonRootName("login")
public class ClientAccountPJ implements Serializable, Parcelable, SessionClientAccountPJ {

    /**
     * Used as the log tag when generateId fails.
     */
    public static final String TAG = ClientAccountPJ.class.getSimpleName();

    private static final long serialVersionUID = 8464568757223534358L;

    /**
     * The two JSON identifiers map to the PF and PJ fields, which the parcel carries first.
     */
    @JsonProperty("mciPf")
    private long mIdentifierPF;

    @JsonProperty("mciPj")
    private long mIdentifierPJ;

    /**
     * Lista de contas pessoa física vinculadas a conta pessoa jurídica.
     */
    @JsonProperty("contas")
    private List<SegmentedClientAccount> mAccountNumbers;

    /**
     * Nome do usuário.
     */
    @JsonProperty("nomeUsuario")
    private String mClientName;

    private String mJKey;

    /**
     * Null means the login has not been stored yet; saveLogon and generateId branch on this.
     */
    private Long mIdentifier;

    @JsonProperty("mensagemDeErro")
    private String mErrorMessage;

    private boolean mPilot;

    public ClientAccountPJ() {

    }

    /**
     * Construtor utilizável para implementação de serialização com Parcel.
     *
     * @param in Objeto {@link Parcel} a ser montado.
     */
    public ClientAccountPJ(Parcel in) {
        // Reads in the exact order writeToParcel writes: PF id, PJ id, account list, name, key.
        mIdentifierPF = in.readLong();
        mIdentifierPJ = in.readLong();

        if (mAccountNumbers == null) {
            mAccountNumbers = new ArrayList<SegmentedClientAccount>();
        }
        // Rebuilds the list elements with SegmentedClientAccount's class loader, replacing
        // whatever list was set just above.
        mAccountNumbers = in.readArrayList(SegmentedClientAccount.class.getClassLoader());

        mClientName = in.readString();
        // The local identifier, error message and pilot flag are not parceled, so a rebuilt object
        // has a null identifier and saveLogon would insert it.
        mJKey = in.readString();
    }

    // Serialização ============================================================================================

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(getIdentifierPF());
        dest.writeLong(getIdentifierPJ());

        // Writing also changes this object: a null list or string field is replaced by an empty
        // list or empty string before it is written.
        if (mAccountNumbers == null) {
            mAccountNumbers = new ArrayList<SegmentedClientAccount>();
        }
        dest.writeList(mAccountNumbers);

        if (mClientName == null) {
            mClientName = "";
        }
        dest.writeString(getClientName());

        if (mJKey == null) {
            mJKey = "";
        }
        dest.writeString(getJKey());
    }

    /**
     * Parcelable needs this static creator; it hands each parcel to the Parcel constructor.
     */
    public static final Parcelable.Creator<ClientAccountPJ> CREATOR = new Parcelable.Creator<ClientAccountPJ>() {
        @Override
        public ClientAccountPJ createFromParcel(Parcel in) {
            return new ClientAccountPJ(in);
        }

        @Override
        public ClientAccountPJ[] newArray(int size) {
            return new ClientAccountPJ[size];
        }
    };

    /**
     * A null identifier leads to an insert, and the returned id is stored so the next call updates
     * instead. Repository failures are rethrown with their message and their own cause, not the
     * repository exception itself.
     */
    public void saveLogon(Context context) throws AccountManagerException {
        ClientAccountPJRepository repo = SqliteClientAccountPJRepository.getSharedInstance(context);

        if (mIdentifier == null) {
            try {
                mIdentifier = repo.insert(this);
            } catch (CouldNotInsertException e) {
                throw new AccountManagerException(e.getMessage(), e.getCause());
            }
        } else {
            try {
                repo.updateClientAccountPJ(this);
            } catch (CouldNotUpdateException e) {
                throw new AccountManagerException(e.getMessage(), e.getCause());
            }
        }
    }

    /**
     * The deleted row count is ignored; only a CouldNotDeleteException surfaces.
     */
    public void removeLogon(Context context) throws AccountManagerException {
        ClientAccountPJRepository repo = SqliteClientAccountPJRepository.getSharedInstance(context);

        try {
            repo.delete(this);
        } catch (CouldNotDeleteException e) {
            throw new AccountManagerException(e.getMessage(), e.getCause());
        }
    }

    /**
     * Runs only while no identifier is set, and checks candidates against
     * SqliteClientAccountRepository.
     */
    public void generateId(Context context) throws AccountManagerException {
        SqliteClientAccountRepository repo = SqliteClientAccountRepository.getSharedInstance(context);

        if (mIdentifier == null) {
            long d = 10000;
            try {
                do {
                    // Math.random() is in [0,1), so 0.73 gives 7300 + 10000 = 17300; results
                    // always lie in 10000..19999.
                    mIdentifier = ((long) (Math.random() * d) + d);
                } while (null != repo.searchWithIdentifier(mIdentifier));
            } catch (CouldNotFindException e) {
                // On a search failure the last candidate stays assigned even though it was not
                // confirmed free.
                BBLog.e(TAG, "generateId", e);
            }
        }
    }

    @Override
    public long getIdentifierPF() {
        return mIdentifierPF;
    }

    @Override
    public void setIdentifierPF(long identifierPF) {
        mIdentifierPF = identifierPF;
    }

    @Override
    public long getIdentifierPJ() {
        return mIdentifierPJ;
    }

    @Override
    public void setIdentifierPJ(long identifierPJ) {
        mIdentifierPJ = identifierPJ;
    }

    @Override
    public String getClientName() {
        return mClientName;
    }

    @Override
    public void setClientName(String clientName) {
        mClientName = clientName;
    }

    public List<SegmentedClientAccount> getAccountNumbers() {
        return mAccountNumbers;
    }

    public void setAccountNumbers(List<SegmentedClientAccount> accountNumbers) {
        mAccountNumbers = accountNumbers;
    }

    public long getIdentifier() {
        // Returns -1 while no identifier is set.
        return mIdentifier != null ? mIdentifier : -1;
    }

    public void setIdentifier(Long identifier) {
        mIdentifier = identifier;
    }

    public String getErrorMessage() {
        return mErrorMessage;
    }

    public void setErrorMessage(String errorMessage) {
        mErrorMessage = errorMessage;
    }

    @Override
    public String getJKey() {
        return mJKey;
    }

    @Override
    public void setJKey(String jKey) {
        mJKey = jKey;
    }

    public boolean isPilot() {
        return mPilot;
    }

    public void setPilot(boolean pilot) {
        this.mPilot = pilot;
    }

    @Override
    public String getStringId() {
        // String.valueOf on a null Long returns the text "null".
        return String.valueOf(mIdentifier);
    }

}
