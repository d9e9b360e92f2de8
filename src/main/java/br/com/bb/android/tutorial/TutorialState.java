/*
 * Holds whether a tutorial was requested, whether it is running, and which step is current, and
 * lets Android pass that state through a Parcel. Only those three values are parceled. The step
 * list is kept in memory only, so a TutorialState rebuilt through CREATOR has a null step list.
 */
package br.com.bb.android.tutorial;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class TutorialState implements Parcelable {

    /**
     * Kept as a byte, 1 for true and 0 for false, so it can be written with writeByte. The getter
     * treats any value other than 1 as false.
     */
    private byte mTutorialRequested = 0;

    private byte mTutorialRunning = 0;

    protected int mCurrentTutorialStepIndex = 0;

    private List<TutorialStep> mSteps;

    public TutorialState() {
    }

    /**
     * Reads must follow the order writeToParcel writes: the requested byte, the running byte, then
     * the step index int. Changing either side alone misreads the parcel.
     */
    public TutorialState(Parcel input) {

        this.mTutorialRequested = input.readByte();
        this.mTutorialRunning = input.readByte();
        this.mCurrentTutorialStepIndex = input.readInt();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel output, int i) {
        output.writeByte(this.mTutorialRequested);
        output.writeByte(this.mTutorialRunning);
        output.writeInt(this.mCurrentTutorialStepIndex);
    }


    public static final Parcelable.Creator<TutorialState> CREATOR = new Parcelable.Creator<TutorialState>() {

        @Override
        public TutorialState createFromParcel(Parcel parcel) {
            return new TutorialState(parcel);
        }

        @Override
        public TutorialState[] newArray(int size) {
            return new TutorialState[size];
        }
    };

    public void setTutorialRequested(boolean tutorialRequested) {
        this.mTutorialRequested = (byte) (tutorialRequested ? 1 : 0);
    }

    public void setTutorialRunning(boolean tutorialRunning) {
        this.mTutorialRunning = (byte) (tutorialRunning ? 1 : 0);
    }

    public void setCurrentTutorialStepIndex(int mCurrentTutorialStepIndex) {
        this.mCurrentTutorialStepIndex = mCurrentTutorialStepIndex;
    }

    public boolean isTutorialRequested() {
        return this.mTutorialRequested == 1;
    }

    public void setStepsList(List<TutorialStep> steps) {
        mSteps = steps;
    }

    public List<TutorialStep> getStepsList() {
        return mSteps;
    }

    public boolean isTutorialRunning() {
        return this.mTutorialRunning == 1;
    }

    public int getCurrentTutorialStepIndex() {
        return this.mCurrentTutorialStepIndex;
    }
}
