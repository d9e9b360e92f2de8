package br.com.bb.android.accountmanager;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** How two kept accounts are matched when one was typed without its check digits. */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class ClientAccountTest {

    private static ClientAccount account(String branch, String number) {
        ClientAccount account = new ClientAccount();
        account.setClientBranch(branch);
        account.setAccountNumber(number);
        account.setHolder(1);
        return account;
    }

    @Test
    public void anAccountTypedWithoutCheckDigitsMatchesTheSameAccount() {
        ClientAccount typed = account("1234", "56789");

        assertEquals(typed, account("1234", "56789"));
        assertEquals(account("1234-5", "56789-0"), typed);
    }
}
