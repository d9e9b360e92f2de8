/*
 * Holds one optional landscape and one optional portrait Dimension; the getters return null until
 * one is created, while the with methods create it on first call and return the same object
 * afterwards.
 */
package br.com.bb.android.api.config;

public class Dimensions {

    private Dimension mLandscape;

    private Dimension mPortrait;

    public Dimension getLandscape() {
        return mLandscape;
    }

    public Dimension getPortrait() {
        return mPortrait;
    }

    public Dimension withLandscape() {
        if (mLandscape == null) {
            mLandscape = new Dimension();
        }

        return mLandscape;
    }

    public Dimension withPortrait() {
        if (mPortrait == null) {
            mPortrait = new Dimension();
        }

        return mPortrait;
    }

}
