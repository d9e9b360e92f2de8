/*
 * Turns a list of ClientAccount into AccountDto objects, serialized under "listaContas".
 */
package zalnefen;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.ArrayList;
import java.util.List;

import br.com.bb.android.accountmanager.ClientAccount;

public class AccountListDto {
    @JsonProperty(value = "listaContas")
    private final List<AccountDto> accounts;

    /**
     * Input order is kept, an empty list gives an empty result, and a null list throws.
     */
    public AccountListDto(List<ClientAccount> clientAccounts){
        this.accounts = new ArrayList<>();
        for(int i =0; i<clientAccounts.size(); i++){
            AccountDto accountDto = new AccountDto(clientAccounts.get(i));
            this.accounts.add(accountDto);
        }
    }
}
