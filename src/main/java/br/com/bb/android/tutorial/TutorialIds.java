/*
 * Reserves three fixed integer ids for the tutorial's next, previous and close buttons; toString
 * gives the id as decimal text.
 */
package br.com.bb.android.tutorial;

/**
 * Coleção de Ids reservadas para o tutorial.
 */
public enum TutorialIds {
    ID_NEXT_BUTTON(987654329), ID_PREVIOUS_BUTTON(987654328), ID_CLOSE_BUTTON(987654327);

    private int mId;

    private TutorialIds(int pId) {
        mId = pId;
    }

    public int toId() {
        return mId;
    }

    @Override
    public String toString() {
        return toId() + "";
    }
}
