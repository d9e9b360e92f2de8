/*
 * A plain error value with a default code. equals compares the "code - message" text from
 * toString, so detail is ignored.
 */
package app.keys;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class SdkError {

    public String code = "GCS-SDK-001";
    public String message;
    public String detail;

    @Override
    public boolean equals(@Nullable Object obj) {
        if (obj instanceof SdkError) {
            return ((SdkError) obj).toString().equals(this.toString());
        }
        return false;
    }

    @NonNull
    @Override
    public String toString() {
        return code + " - " + message;
    }
}
