package session2;

import session.ParcelableAccount;

/**
 * Os dados de uma conta de cliente guardada no aparelho: uma {@link ClientAccount} que viaja em
 * Parcel.
 */
public interface AccountInfo extends ClientAccount, ParcelableAccount {
}
