/*
 * ClientAccount variant that Jackson maps under the "login" root, linking Portuguese JSON keys to
 * the inherited fields through annotated getters and setters. It can also be built from an
 * existing ClientAccount or from an AccountListHolder. Beyond the base fields it keeps an error
 * message, a password, a report-error builder and the linked list holder; only the error message
 * is carried through a Parcel. The holder and id getters return defaults instead of null.
 */
package br.com.bb.segmentation.client;

import android.os.Parcel;
import android.os.Parcelable;

import br.com.bb.android.accountmanager.TransferedAccount;
import br.com.bb.android.accountmanager.ClientAccount;
import br.com.bb.android.api.error.ReportErrorBuilder;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonRootName;

import accountlist.AccountListHolder;

import account.type.AccountType;

import session.ParcelableAccount;

@JsonRootName("login")
public class SegmentedClientAccount extends ClientAccount {

    /**
     * Fixed version id for Java serialization; the Wi-Fi activity stores this object with
     * putSerializable, and changing the id makes earlier serialized copies unreadable.
     */
    private static final long serialVersionUID = 2988448498783933219L;

    private AccountListHolder clientAccountPJ;

    private ReportErrorBuilder mReportErrorBuilder;

    @JsonProperty("mensagemDeErro")
    private String mErrorMessage;

    private String password;

    /**
     * The Creator is typed as ParcelableAccount, yet each unparceled object is a
     * SegmentedClientAccount; newArray returns an array of the base type.
     */
    public static final Parcelable.Creator<ParcelableAccount> CREATOR = new Parcelable.Creator<ParcelableAccount>() {
        @Override
        public ParcelableAccount createFromParcel(Parcel parcel) {
            return new SegmentedClientAccount(parcel);
        }

        @Override
        public ParcelableAccount[] newArray(int size) {
            return new ParcelableAccount[size];
        }
    };

    /**
     * Reads must follow the order used by writeToParcel: base fields through super first, then the
     * error message.
     */
    public SegmentedClientAccount(Parcel parcel) {
        super(parcel);

        mErrorMessage = parcel.readString();
    }

    /**
     * Jackson uses this for "segmento": the text label is turned into an AccountType through
     * AccountType.fromLabel.
     */
    @JsonProperty("segmento")
    public void setEAccountSegment(String eAccountSegment) {
        super.setClientSegment(AccountType.fromLabel(eAccountSegment));
    }

    /**
     * Copies ten properties from the given account; anything not listed, such as the error
     * message, the password or the redirect fields, keeps its default.
     */
    public SegmentedClientAccount(ClientAccount clientAccount) {

        setIdentifier(clientAccount.getIdentifier());
        setAccountNumber(clientAccount.getAccountNumber());
        setClientMCI(clientAccount.getClientMCI());
        setClientBranch(clientAccount.getClientBranch());
        setHolder(clientAccount.getHolder());
        setClientImage(clientAccount.getClientImage());
        setClientName(clientAccount.getClientName());
        setClientSegment(clientAccount.getClientSegment());
        setLastAccess(clientAccount.getLastAccess());
        setmShowMessageStatus(clientAccount.getmShowMessageStatus());
    }

    public void setEAccountSegment(AccountType eAccountSegment) {
        super.setClientSegment(eAccountSegment);
    }

    /**
     * Instancia um SegmentedClientAccount com um objeto clientAccountPJ.
     */
    public SegmentedClientAccount(AccountListHolder clientAccountPJ) {
        // The segment is set to PESSOA_FISICA and the holder to 0. The numeric account id becomes
        // the identifier through string concatenation, e.g. 12345 gives "12345". getJKey later
        // reads its key from this list holder.
        setClientAccountPJ(clientAccountPJ);
        setClientName(clientAccountPJ.getClientName());
        setClientSegment(AccountType.PESSOA_FISICA);
        setIdentifier(clientAccountPJ.getAccountId() + "");
        setClientImage(clientAccountPJ.getClientImage());
        setHolder(0);
    }

    public SegmentedClientAccount() {
    }

    public AccountListHolder getClientAccountPJ() {
        return clientAccountPJ;
    }

    /**
     * The getter and setter of each mapped property carry the same JSON key, so reading and
     * writing use one name.
     */
    @JsonProperty("dependenciaOrigem")
    @Override
    public String getClientBranch() {
        return mClientBranch;
    }

    @JsonProperty("nomeCliente")    @Override
    public String getClientName() {
        return super.getClientName();
    }

    @JsonProperty("imagemCliente")
    public String getClientPicture() {
        return mClientImage;
    }

    @JsonProperty("numeroContratoOrigem")
    public String getContractNumber() {
        return mAccountNumber;
    }

    @JsonProperty("segmento")
    public AccountType getEAccountSegment() {
        return super.getClientSegment();
    }

    public String getErrorMessage() {
        return mErrorMessage;
    }

    @JsonProperty("titularidade")
    @Override
    public Integer getHolder() {
        // A null holder is reported as -1, so this getter never returns null.
        return mHolder != null ? mHolder : -1;
    }

    @Override
    public String getJKey() {
        // Without a linked list holder the key is the empty string, not null.
        if (clientAccountPJ != null) {
            return clientAccountPJ.getJKey();
        } else {
            return "";
        }
    }

    public String getPassword() {
        return password;
    }

    @JsonProperty("mensagemErroRedirecionamento")
    public String getRedirectErrorMessage() {
        return mRedirectErrorMessage;
    }

    @JsonProperty("urlRedirecionamento")
    public String getRedirectUrl() {
        return mRedirectUrl;
    }

    public ReportErrorBuilder getReportErrorBuilder() {
        return mReportErrorBuilder;
    }

    @Override
    public String getStringHolder() {
        // Uses getHolder, so an unset holder yields "-1".
        return getHolder().toString();
    }

    @Override
    public String getStringId() {
        // A null identifier gives the empty string.
        return mIdentifier != null ? mIdentifier.toString() : "";
    }

    public boolean isBBMessageEnable() {
        return mBBMessageEnable;
    }

    @JsonProperty("habilitadoParaAtendimentoRemoto")
    public void setBBMessageEnable(boolean bBMessageEnable) {
        mBBMessageEnable = bBMessageEnable;
    }

    public void setClientAccountPJ(AccountListHolder clientAccountPJ) {
        this.clientAccountPJ = clientAccountPJ;
    }

    @JsonProperty("dependenciaOrigem")
    @Override
    public void setClientBranch(String clientBranch) {
        this.mClientBranch = clientBranch;
    }

    @JsonProperty("mci")
    @Override
    public void setClientMCI(String clientMCI) {
        mClientMCI = clientMCI;
    }

    @JsonProperty("nomeCliente")
    @Override
    public void setClientName(String clientName) {
        super.setClientName(clientName);
    }

    @JsonProperty("imagemCliente")
    public void setClientPicture(String clientPicture) {
        mClientImage = clientPicture;
    }

    @JsonProperty("numeroContratoOrigem")
    public void setContractNumber(String contractNumber) {
        mAccountNumber = contractNumber;
    }

    public void setErrorMessage(String errorMessage) {
        mErrorMessage = errorMessage;
    }

    @JsonProperty("titularidade")
    @Override
    public void setHolder(Integer holder) {
        mHolder = holder;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    @JsonProperty("mensagemErroRedirecionamento")
    public void setRecirectErrorMessage(String redirecErrorMessage) {
        mRedirectErrorMessage = redirecErrorMessage;
    }

    @JsonProperty("urlRedirecionamento")
    public void setRedirectUrl(String redirectUrl) {
        mRedirectUrl = redirectUrl;
    }

    public void setReportErrorBuilder(ReportErrorBuilder reportErrorBuilder) {
        this.mReportErrorBuilder = reportErrorBuilder;
    }

    /**
     * The "clienteMigrado" JSON value is mapped into the inherited transferred-account field.
     */
    @JsonProperty("clienteMigrado")
    public void setTransferedAccount(TransferedAccount transferedAccount) {
        mTransferedAccount = transferedAccount;
    }

    @Override
    public void writeToParcel(Parcel dest, int i) {
        super.writeToParcel(dest, i);
        dest.writeString(mErrorMessage);
    }
}
