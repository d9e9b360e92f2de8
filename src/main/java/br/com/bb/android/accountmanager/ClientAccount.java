/*
 * Holds one client's login data: branch, account number, holder, name, image, ids and a set of
 * flags. It crosses a Parcel with a fixed field order, and two accounts are equal when their
 * identifiers match or when account number, branch and holder match with check digits dropped.
 * Persistence methods hand the account to an AccountStore, most through AccountStoreHolder.get,
 * but removeLogon and updatePicture go to AccountStorage.getInstance directly. Store failures are
 * mostly rethrown as AccountManagerException carrying the original message and cause.
 */
package br.com.bb.android.accountmanager;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import accountlist.AccountListHolder;
import account.type.AccountType;
import br.com.bb.android.api.session.SessionClientAccount;
import br.com.bb.android.api.utils.StringUtil;
import br.com.bb.android.accountmanager.exception.CouldNotDeleteException;
import br.com.bb.android.accountmanager.exception.AccountManagerException;
import br.com.bb.android.accountmanager.exception.CouldNotInsertException;
import br.com.bb.android.accountmanager.exception.CouldNotFindException;
import br.com.bb.android.accountmanager.exception.CouldNotListAllException;
import br.com.bb.android.accountmanager.exception.CouldNotUpdateException;
import pilot.PilotConfig;
import session2.AccountInfo;

import java.util.Date;
import java.util.List;
import java.util.UUID;

public class ClientAccount implements AccountInfo, Parcelable, SessionClientAccount {

    private static final String TAG = "br.com.bb.android.accountmanager.c";

    private static final long serialVersionUID = 6056346604479806143L;

    /**
     * Returned by getHolder and written to a Parcel when no holder is set, so an unset holder
     * reads back as -1 rather than null.
     */
    public static final int HOLDER_UNDEFINED = -1;

    /**
     * Null until saveLogon inserts the account or generateId assigns a UUID; saveLogon relies on
     * null to choose insert over update.
     */
    protected String mIdentifier;

    protected String mAccountNumber;
    protected String mClientBranch;
    protected Integer mHolder;
    protected String mClientImage;
    protected String mClientName = "";
    protected Boolean idSalvo = false;
    protected String idSalvoSistemas = "";
    protected boolean mBBMessageEnable = false;
    private PilotConfig mPilot = new PilotConfig();

    protected String mClientMCI;
    private String mJKey;
    protected String mClientPJMCI;

    /**
     * mLastAccess and mClientSegment are the only fields past the name that writeToParcel keeps;
     * MCI values, jKey and every flag are lost across a Parcel.
     */
    private Date mLastAccess;
    private AccountType mClientSegment;

    private PersonType mSystemCode;

    protected String mRedirectUrl;

    protected String mRedirectErrorMessage;

    private String mMatriculaAdministrador;

    private String mPrefixoDaCarteira;
    private String mNumeroSequencialCarteira;
    private String mLastNotificationUpdate;
    private Boolean contaDigital;
    private Boolean hasBiometry;
    private Boolean hasCard;
    private Boolean hasBBCode;
    private Boolean hasPush;

    private String mCodigoSegmento;
    /**
     * When null, the transfered number and branch getters return empty strings.
     */
    protected TransferedAccount mTransferedAccount;
    protected String mTransferedAccountNumber;
    protected String mTransferedClientBranch;
    private boolean mShowMessageStatus;
    private boolean removingAction;
    private List<ClientAccount> accountsPFfromPJ;

    public ClientAccount() {
    }

    public void setHolder(Integer holder) {
        this.mHolder = holder;
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them; changing one side without the
     * other shifts every later field.
     */
    public ClientAccount(Parcel src) {
        mIdentifier = src.readString();
        mAccountNumber = src.readString();
        mClientBranch = src.readString();
        mHolder = src.readInt();
        mClientImage = src.readString();
        // writeToParcel writes a missing image as an empty string, so it is turned back into null
        // here.
        if (StringUtil.isEmptyString(mClientImage)) {
            mClientImage = null;
        }
        mClientName = src.readString();
        long time = src.readLong();
        // writeToParcel writes 0 for a missing date, so only a positive time rebuilds one.
        if (time > 0) {
            mLastAccess = new Date(time);
        }
        // A null segment was written as code 0, and that 0 is handed to AccountType.fromCode
        // unchanged.
        mClientSegment = AccountType.fromCode(src.readInt());
    }

    /**
     * Empty or null input leaves the holder unchanged; otherwise the text passes through
     * StringUtil.retrieveOnlyNumbers, and whatever remains must parse as an int or
     * Integer.parseInt throws NumberFormatException.
     */
    public void setHolder(String holder) {
        if (!StringUtil.isEmptyString(holder)) {
            holder = StringUtil.retrieveOnlyNumbers(holder);
            mHolder = Integer.parseInt(holder);
        }
    }

    /**
     * Builds a personal (PESSOA_FISICA) account from a list entry; branch, account number and
     * holder stay unset, so getHolder returns HOLDER_UNDEFINED.
     */
    public ClientAccount(AccountListHolder holder) {
        mIdentifier = holder.getStringId();
        mClientName = holder.getClientName();
        mClientMCI = holder.getMciNumber() + "";
        mClientPJMCI = holder.getPjMciNumber() + "";
        mJKey = holder.getJKey();
        idSalvo = holder.getIdSalvo();
        mClientSegment = AccountType.PESSOA_FISICA;
    }

    public ClientAccount(String clientBranch, String accountNumber, Integer holder) {
        this.mAccountNumber = accountNumber;
        this.mClientBranch = clientBranch;
        this.mHolder = holder;
    }

    public ClientAccount(String clientBranch, String acccountNumber, String holder) {
        this.mAccountNumber = acccountNumber;
        this.mClientBranch = clientBranch;

        // A null holder defaults to "1", the only case defaulted; other text goes straight to
        // digit filtering and parsing.
        if (holder == null) {
            holder = "1";
        }
        this.mHolder = Integer.parseInt(StringUtil.retrieveOnlyNumbers(holder));
    }

    /**
     * Takes the account number before the branch, the reverse of the two constructors above.
     */
    public ClientAccount(String accountNumber, String clientBranch, String holder, String MCI, String MCIPJ) {
        this.mAccountNumber = accountNumber;
        this.mClientBranch = clientBranch;

        // A holder rejected by StringUtil.isNumeric is skipped, leaving it null so getHolder
        // returns -1.
        if (StringUtil.isNumeric(holder)) {
            this.mHolder = Integer.parseInt(holder);
        }

        this.mClientMCI = MCI;
        this.mClientPJMCI = MCIPJ;
    }

    public ClientAccount(session2.ClientAccount cp) {
        this.mAccountNumber = cp.getAccountNumber();
        this.mClientMCI = cp.getClientMCI();
        this.mClientBranch = cp.getClientBranch();
        // Parsed with no guard, so a non-numeric holder from the source throws
        // NumberFormatException.
        this.mHolder = Integer.parseInt(cp.getStringHolder());
        this.mClientName = cp.getClientName();
        this.mClientImage = cp.getClientImage();
        this.mIdentifier = cp.getStringId();
        this.mClientPJMCI = cp.getClientPJMCI();
        this.mJKey = cp.getJKey();
        // Any non-null PJ MCI marks the person type as PJ; otherwise the system code stays null.
        if (this.mClientPJMCI != null) {
            this.mSystemCode = PersonType.PJ;
        }
    }

    public ClientAccount(AccountType clientSegmentTypeCode) {
        this.mClientSegment = clientSegmentTypeCode;
    }

    @Override
    public String toString() {
        return "ClientAccount [mIdentifier=" + mIdentifier + ", mAccountNumber=" + mAccountNumber
                + ", mClientBranch=" + mClientBranch
                + ", mHolder=" + mHolder + "]";
    }

    /**
     * Returns the part before the first "-", so "12345-6" gives "12345"; a number without "-"
     * is returned whole.
     */
    public String getAccountNumberWithoutDigit() {
        if (mAccountNumber != null) {

            int digitSeparatorIndex = mAccountNumber.indexOf("-");
            String accountNumberWithoutDigit = digitSeparatorIndex < 0 ? mAccountNumber
                    : mAccountNumber.substring(0, digitSeparatorIndex);
            return accountNumberWithoutDigit;

        } else {
            return null;
        }
    }

    /**
     * Same rule as the account number: "1234-5" gives "1234", and a branch without "-" is
     * returned whole.
     */
    public String getClientBranchWithoutDigit() {
        if (mClientBranch != null) {

            int digitSeparatorIndex = mClientBranch.indexOf("-");
            String clientBranchWithoutDigit = digitSeparatorIndex < 0 ? mClientBranch
                    : mClientBranch.substring(0, digitSeparatorIndex);
            return clientBranchWithoutDigit;

        } else {
            return null;
        }
    }

    public void setjKey(String jKey) {
        mJKey = jKey;
    }

    @Override
    public String getJKey() {
        return mJKey;
    }

    public PilotConfig getPilot() {
        return mPilot;
    }

    public void setPilot(PilotConfig pilot) {
        mPilot = pilot;
    }

    /**
     * Concatenation turns a null identifier into the text "null", so this never returns null even
     * for unsaved accounts.
     */
    public String getStringId() {
        return mIdentifier + "";
    }

    /**
     * Assigns a random UUID only when no identifier exists, so repeated calls keep the first one.
     */
    public void generateId(Context context) {
        final AccountStore accountManager = AccountStoreHolder.get(context);

        if (mIdentifier == null) {
            mIdentifier = UUID.randomUUID().toString();
        }
    }

    @Override
    public String getAccountNumber() {
        return mAccountNumber;
    }

    @Override
    public String getClientBranch() {
        return mClientBranch;
    }

    /**
     * A null holder yields the text "null" here, while getHolder maps it to -1.
     */
    public String getStringHolder() {
        return mHolder + "";
    }

    public Integer getHolder() {
        return mHolder != null ? mHolder : HOLDER_UNDEFINED;
    }

    @Override
    public String getClientImage() {
        return mClientImage;
    }

    @Override
    public void setClientImage(String clientImage) {
        mClientImage = clientImage;
    }

    @Override
    public String getClientName() {
        return mClientName;
    }

    @Override
    public void setClientName(String clientName) {
        mClientName = clientName;
    }

    public void setIdentifier(String identifier) {
        mIdentifier = identifier;
    }

    @Override
    public String getClientMCI() {
        return mClientMCI;
    }

    @Override
    public String getClientPJMCI() {
        return mClientPJMCI;
    }

    public void setClientMCI(String value) {
        mClientMCI = value;
    }

    public void setClientPJMCI(String value) {

        mClientPJMCI = value;
    }

    public String getIdentifier() {
        return mIdentifier;
    }

    /**
     * Stores the row id as decimal text, so getIdentifierLong returns the same value.
     */
    public void setIdentifier(long identifier) {
        mIdentifier = String.valueOf(identifier);
    }

    /**
     * The identifier as a number, for the stores that key accounts by row id; -1 when there is
     * none or it is not numeric.
     */
    public long getIdentifierLong() {
        try {
            return mIdentifier == null ? -1 : Long.parseLong(mIdentifier.trim());
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    public void setMatriculaAdministrador(String matriculaAdministrador) {
        this.mMatriculaAdministrador = matriculaAdministrador;
    }

    public String getMatriculaAdministrador() {
        return mMatriculaAdministrador;
    }

    public boolean getmShowMessageStatus() {
        return mShowMessageStatus;
    }

    public void setmShowMessageStatus(boolean mShowMessageStatus) {
        this.mShowMessageStatus = mShowMessageStatus;
    }

    public String getPrefixoDaCarteira() {
        return mPrefixoDaCarteira;
    }

    public void setPrefixoDaCarteira(String prefixoDaCarteira) {
        this.mPrefixoDaCarteira = prefixoDaCarteira;
    }

    public String getmNumeroSequencialCarteira() {
        return mNumeroSequencialCarteira;
    }

    public void setNumeroSequencialCarteira(String numeroSequencialCarteira) {
        this.mNumeroSequencialCarteira = numeroSequencialCarteira;
    }

    public String getLastNotificationUpdate() {
        return mLastNotificationUpdate;
    }

    public void setLastNotificationUpdate(String lastNotificationUpdate) {
        this.mLastNotificationUpdate = lastNotificationUpdate;
    }

    /**
     * Returns null when never set, unlike the has* getters below, which map an unset flag to
     * false.
     */
    public Boolean isContaDigital() {
        return contaDigital;
    }

    public void setContaDigital(boolean contaDigital) {
        this.contaDigital = contaDigital;
    }

    public Boolean getHasBiometry() {
        return hasBiometry==null?false:hasBiometry ;
    }

    public void setHasBiometry(Boolean hasBiometry) {
        this.hasBiometry = hasBiometry;
    }

    public Boolean getHasCard() {
        return hasCard==null?false:hasCard;
    }

    public void setHasCard(Boolean hasCard) {
        this.hasCard = hasCard;
    }

    public Boolean getHasBBCode() {
        return hasBBCode==null?false:hasBBCode;
    }

    public void setHasBBCode(Boolean hasBBCode) {
        this.hasBBCode = hasBBCode;
    }

    public Boolean getHasPush() {
        return hasPush==null?false:hasPush;
    }

    public void setHasPush(Boolean hasPush) {
        this.hasPush = hasPush;
    }

    public String getCodigoSegmento()
    {
        return mCodigoSegmento;
    }

    public void setCodigoSegmento(String codigoSegmento)
    {
        this.mCodigoSegmento = codigoSegmento;
    }

    /**
     * The mTransferedAccountNumber field is not read here; the value comes from
     * mTransferedAccount.
     */
    public String getTransferedAccountNumber() {
        if(mTransferedAccount == null)
        {
            return "";
        } else {
            return mTransferedAccount.getAccountNumber();

        }
    }

    public String getTransferedClientBranch() {
        if(mTransferedAccount == null)
        {
            return "";
        } else {
            return mTransferedAccount.getClientBranch();
        }
    }

    /**
     * Needs both a transfered account and its isValid check to pass.
     */
    public boolean isTransferedAccount() {
        return mTransferedAccount != null && mTransferedAccount.isValid();
    }

    /**
     * Rebuilds an account from stored columns; the fifth argument is kept in mClientImage, and
     * every field not named here keeps its default.
     */
    public static ClientAccount recostituteLogon(String id, String numeroConta, String prefixoContaMaisDigito, Integer
            idTitular, String CPFPJMCI) {
        ClientAccount conta = new ClientAccount();
        conta.mIdentifier = id;
        conta.mAccountNumber = numeroConta;
        conta.mClientBranch = prefixoContaMaisDigito;
        conta.mHolder = idTitular;
        conta.mClientImage = CPFPJMCI;
        return conta;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Fills null account number, branch, image and name in this object itself with empty strings
     * before writing, so afterwards they read back as "" here too.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(getIdentifier());

        if (mAccountNumber == null) {
            mAccountNumber = "";
        }
        dest.writeString(mAccountNumber);

        if (mClientBranch == null) {
            mClientBranch = "";
        }
        dest.writeString(mClientBranch);

        // getHolder sends -1 when no holder is set.
        dest.writeInt(getHolder());

        if (mClientImage == null) {
            mClientImage = "";
        }
        dest.writeString(getClientImage());

        if (mClientName == null) {
            mClientName = "";
        }
        dest.writeString(getClientName());
        dest.writeLong(mLastAccess == null ? 0L : mLastAccess.getTime());
        // A null segment is sent as code 0.
        dest.writeInt(mClientSegment == null ? 0 : mClientSegment.getCode());
    }

    /**
     * Parcelable needs this static creator so Android can rebuild accounts and arrays from a
     * Parcel.
     */
    public static final Parcelable.Creator<ClientAccount> CREATOR = new Parcelable.Creator<ClientAccount>() {
        @Override
        public ClientAccount createFromParcel(Parcel source) {
            return new ClientAccount(source);
        }

        @Override
        public ClientAccount[] newArray(int size) {
            return new ClientAccount[size];
        }
    };

    /**
     * Uses the account number and branch without their check digit, ignoring case, as equals
     * compares them.
     */
    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        // Example: "12345-6" and "12345" both hash as "12345", matching how equals compares them.
        result = prime * result + ((mAccountNumber == null) ? 0 : getAccountNumberWithoutDigit().toLowerCase().hashCode());
        result = prime * result + ((mClientBranch == null) ? 0 : getClientBranchWithoutDigit().toLowerCase().hashCode());
        result = prime * result + ((mHolder == null) ? 0 : mHolder.hashCode());
        return result;
    }

    @Override
    public boolean equals(Object other) {

        if (other instanceof ClientAccount) {
            ClientAccount that = (ClientAccount) other;

            // Identifiers are compared by value, so two equal strings held in different objects
            // match at this step.
            if (that.getIdentifier() != null && this.getIdentifier() != null
                    && this.getIdentifier().equals(that.getIdentifier())) {
                return true;
            }

            // Account numbers match when both are null or their parts before "-" are equal
            // ignoring case; an account number without "-" is compared whole.
            boolean eq = (that.mAccountNumber == this.mAccountNumber)
                    || (that.mAccountNumber != null && that.getAccountNumberWithoutDigit()
                    .equalsIgnoreCase(this.getAccountNumberWithoutDigit()));

            // Branches follow the same rule: "1234-5" matches "1234", and two null branches match.
            eq = eq && ((that.mClientBranch == this.mClientBranch)
                    || (that.mClientBranch != null && that.getClientBranchWithoutDigit()
                    .equalsIgnoreCase(this
                            .getClientBranchWithoutDigit())));

            eq = eq && that.mHolder == this.mHolder;

            if (eq) {
                return true;
            }
        }

        // Falls back to Object identity when neither the identifier nor the account fields match.
        return super.equals(other);
    }

    /**
     * Strips leading zeros, so "00012345-6" becomes "12345-6" and "000" becomes ""; null leaves
     * the current value. Constructors store numbers as given.
     */
    public void setAccountNumber(String accountNumber) {
        if (accountNumber != null) {
            mAccountNumber = accountNumber.replaceFirst("^0+", "");
        }
    }

    public void setClientBranch(String clientBranch) {
        if (clientBranch != null) {
            mClientBranch = clientBranch.replaceFirst("^0+", "");
        }
    }

    /**
     * Calls reset on the shared store; no field of this account changes.
     */
    public void resetId(Context context) {
        final AccountStore accountManager = AccountStoreHolder.get(context);

        accountManager.reset();
    }

    /**
     * Only "SIM" in any case, such as "sim", gives true; "NAO", other text and null give false.
     */
    public void setIdSalvo(String idSalvo) {
        this.idSalvo = idSalvo != null ? idSalvo.toUpperCase().equals("SIM") : false;
    }

    public boolean isIdSalvo() {
        return idSalvo;
    }

    public String getIdSalvoSistemas() {
        return idSalvoSistemas;
    }

    public void setIdSalvoSistemas(String idSalvoSistemas) {
        this.idSalvoSistemas = idSalvoSistemas;
    }

    /**
     * A null identifier means the account is new, and the string insertLogon returns becomes the
     * identifier, so a second call updates instead of inserting again. The row count from
     * updateLogon is not checked.
     */
    public void saveLogon(Context context) throws AccountManagerException {

        final AccountStore accountManager = AccountStoreHolder.get(context);

        if (mIdentifier == null) {
            try {
                mIdentifier = accountManager.insertLogon(this);
            } catch (CouldNotInsertException e) {
                throw new AccountManagerException(e.getMessage(), e.getCause());
            }
        } else {
            try {
                accountManager.updateLogon(this);
            } catch (CouldNotUpdateException e) {
                throw new AccountManagerException(e.getMessage(), e.getCause());
            }
        }
    }


    /**
     * The image is set in memory before the store call, so if the update fails this object keeps
     * the new image. A null identifier is passed on as is, whereas updatePicture returns early in
     * that case.
     */
    public void updateClientImage(String clientImage, Context context) throws AccountManagerException {
        this.mClientImage = clientImage;

        final AccountStore accountManager = AccountStoreHolder.get(context);

        try {
            accountManager.updateImage(mIdentifier, clientImage);
        } catch (CouldNotUpdateException e) {
            throw new AccountManagerException(e.getMessage(), e.getCause());
        }
    }

    /**
     * Goes to AccountStorage directly rather than AccountStoreHolder, so it acts on that store
     * even while the holder has a database open.
     */
    public void removeLogon(Context context) throws AccountManagerException {

        final AccountStore accountManager = AccountStorage.getInstance(context);

        try {
            accountManager.removeLogon(this);
        } catch (CouldNotDeleteException e) {
            throw new AccountManagerException(e.getMessage(), e.getCause());
        }
    }

    /**
     * Uses the same store as removeLogon and returns without touching it when there is no
     * identifier.
     */
    public void updatePicture(Context context) throws AccountManagerException {

        final AccountStore accountManager = AccountStorage.getInstance(context);

        if (mIdentifier == null) {
            return;
        }

        try {
            accountManager.updateImage(this.getIdentifier(), this.getClientImage());
        } catch (CouldNotUpdateException e) {
            throw new AccountManagerException(e.getMessage(), e.getCause());
        }
    }

    /**
     * Delegates to updateNewId on the holder's store; the returned count is discarded.
     */
    public void updateNovoId(Context c) throws AccountManagerException {

        final AccountStore accountManager = AccountStoreHolder.get(c);

        accountManager.updateNewId(this);
    }

    public boolean jaAtualizado(Context context) {

        final AccountStore accountManager = AccountStoreHolder.get(context);

        return accountManager.isUpdated(this);
    }

    public Integer contasAtualizadas(Context context) {

        final AccountStore accountManager = AccountStoreHolder.get(context);
        return accountManager.countUpdatedAccounts();
    }

    /**
     * Returns false at the first stored logon whose isIdSalvo is false; an empty list gives true.
     * The result does not depend on this account's own fields.
     */
    public boolean isTodasAsContasAtualizadas(Context context) {

        final AccountStore accountManager = AccountStoreHolder.get(context);
        try {
            List<ClientAccount> accounts = accountManager.listLogons();

            for (ClientAccount account : accounts) {
                if (!account.isIdSalvo()) {
                    return false;
                }
            }
        } catch (CouldNotListAllException e) {
            // a failed query is treated as all accounts updated
        }

        return true;
    }

    /**
     * True when StringUtil.isEmptyString accepts the identifier, as it is for an account that was
     * never saved or given an id.
     */
    public boolean isNull() {

        return StringUtil.isEmptyString(this.mIdentifier);
    }

    /**
     * Copies only the saved-id flag from the last logged account, and a null result counts as
     * "NAO". A CouldNotFindException from the store propagates unchanged.
     */
    public void loadLastLogged(Context context) throws CouldNotFindException {

        final AccountStore accountManager = AccountStoreHolder.get(context);
        ClientAccount lastLogon = accountManager.getLastLogged();

        boolean idSalvo = lastLogon != null && lastLogon.isIdSalvo();
        setIdSalvo(idSalvo ? "SIM" : "NAO");
    }

    public Date getLastAccess() {
        return mLastAccess;
    }

    public void setLastAccess(Date lastAccess) {
        mLastAccess = lastAccess;
    }

    public void setClientSegment(AccountType clientSegment) {
        this.mClientSegment = clientSegment;
    }

    public AccountType getClientSegment() {
        return mClientSegment;
    }

    /**
     * Throws NullPointerException when no segment is set; writeToParcel sends 0 in that case
     * instead.
     */
    @Override
    public Integer getClientSegmentTypeCode() {
        return mClientSegment.getCode();
    }

    /**
     * The account counts as personal when its jKey is null or empty; segment and system code are
     * not consulted.
     */
    public boolean isPf() {
        return this.mJKey == null || this.mJKey.isEmpty();
    }

    public void setSystemCode(PersonType systemCode) {
        this.mSystemCode = systemCode;
    }

    public PersonType getSystemCode() {
        return mSystemCode;
    }

    public String getjKey() {
        return mJKey;
    }

    public boolean isRemovingAction() {
        return removingAction;
    }

    public void setRemovingAction(boolean removingAction) {
        this.removingAction = removingAction;
    }

    public List<ClientAccount> getAccountsPFfromPJ() {
        return accountsPFfromPJ;
    }

    public void setAccountsPFfromPJ(List<ClientAccount> accountsPFfromPJ) {
        this.accountsPFfromPJ = accountsPFfromPJ;
    }
}
