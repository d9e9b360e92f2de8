package session;

import android.os.Parcelable;

/**
 * Conta de cliente que viaja em Parcel (extras de intent, estado salvo).
 */
public interface ParcelableAccount extends Parcelable {
}
