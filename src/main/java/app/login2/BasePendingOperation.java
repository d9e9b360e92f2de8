/*
 * Abstract pass-through subclass of PendingOperation exposing only the action-only and Parcel
 * constructors.
 */
package app.login2;

import android.os.Parcel;

public abstract class BasePendingOperation extends PendingOperation {
    public BasePendingOperation(String action) {
        super(action);
    }

    public BasePendingOperation(Parcel oParcel) {
        super(oParcel);
    }
}
