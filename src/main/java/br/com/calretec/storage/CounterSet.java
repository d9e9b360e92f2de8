package br.com.calretec.storage;

public class CounterSet {
    private long firstCount, secondCount, thirdCount, fourthCount;

    public long getThirdCount() {
        return thirdCount;
    }

    public long getFourthCount() {
        return fourthCount;
    }

    public long getSecondCount() {
        return secondCount;
    }

    public long getFirstCount() {
        return firstCount;
    }

    public void setThirdCount(long thirdCount) {
        this.thirdCount = thirdCount;
    }

    public void setFourthCount(long fourthCount) {
        this.fourthCount = fourthCount;
    }

    public void setSecondCount(long secondCount) {
        this.secondCount = secondCount;
    }

    public void setFirstCount(long firstCount) {
        this.firstCount = firstCount;
    }
}
