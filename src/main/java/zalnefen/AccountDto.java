/*
 * Copies a ClientAccount's number, branch, holder, image and name into a JSON-ready object.
 * Jackson writes it under the property names in the annotations, and AccountListDto builds one of
 * these per account.
 */
package zalnefen;

import androidx.annotation.NonNull;

import com.fasterxml.jackson.annotation.JsonProperty;

import br.com.bb.android.accountmanager.ClientAccount;

public class AccountDto {
    @JsonProperty(value = "contaCorrente")
    private String accountNumber;

    @JsonProperty(value = "agencia")
    private String branch;

    @JsonProperty(value = "titularidade")
    private Integer holder;

    @JsonProperty(value = "imagem")
    private String image;

    @JsonProperty(value = "nome")
    private String name;

    /**
     * The values are read once at construction, so later changes to the account are not reflected;
     * a null account throws NullPointerException.
     */
    public AccountDto(ClientAccount clientAccount) {
        this.accountNumber = clientAccount.getAccountNumber();
        this.branch = clientAccount.getClientBranch();
        this.holder = clientAccount.getHolder();
        this.image = clientAccount.getClientImage();
        this.name = clientAccount.getClientName();

    }

    @NonNull
    @Override
    public String toString() {
        // The text starts with "GatAccount" and labels the number "account", not the class or
        // field name.
        return "GatAccount{" +
                "account='" + accountNumber + '\'' +
                ", branch='" + branch + '\'' +
                ", holder=" + holder +
                ", image='" + image + '\'' +
                ", name='" + name + '\'' +

                '}';
    }
}
