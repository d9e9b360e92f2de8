/*
 * Parcelable holder for two boolean flags, kept as bytes 0 or 1, and a rotation. writeToParcel
 * writes side flag, fit flag, then rotation, and the Parcel constructor reads them back in that
 * same order, so the two must change together; CREATOR rebuilds instances from a parcel.
 */
package app.flags;

import android.os.Parcel;
import android.os.Parcelable;

public class FlagState implements Parcelable, Flag {
    private byte sideFlag = 0;
    private byte fitFlag = 0;
    protected int rotation = 0;

    public FlagState(){}

    public FlagState(Parcel in) {
        sideFlag = in.readByte();
        fitFlag = in.readByte();
        rotation = in.readInt();
    }

    public boolean isFitFlag() {
        // Only the byte value 1 counts as true; any other value read from a parcel gives false.
        return fitFlag == 1 ? true : false;
    }

    public void setSideFlag(boolean value){
        sideFlag = (byte)(value ? 1 : 0);
    }

    public void setFitFlag(boolean value){
        fitFlag = (byte)(value ? 1 : 0);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeByte(sideFlag);
        dest.writeByte(fitFlag);
        dest.writeInt(rotation);
    }

    public static final Creator<FlagState> CREATOR = new Creator<FlagState>() {
        @Override
        public FlagState createFromParcel(Parcel in) {
            return new FlagState(in);
        }

        @Override
        public FlagState[] newArray(int size) {
            return new FlagState[size];
        }
    };
}
