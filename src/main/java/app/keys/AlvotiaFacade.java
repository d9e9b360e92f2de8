/*
 * Abstracts the Alvotia calls that the keys package uses: the account id, initialisation and the
 * installation id lookup.
 */
package app.keys;

import com.alvotia.AlvotiaListener;
import com.alvotia.AlvotiaOptions;

public interface AlvotiaFacade {

    void setAccountId(String accountId);

    void clearAccountId();

    void init(AlvotiaOptions alvotia);

    void fetchInstallationId(AlvotiaListener<String> alvotiaInstallationIdListener);
}
