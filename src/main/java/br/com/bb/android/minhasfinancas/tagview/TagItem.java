package br.com.bb.android.minhasfinancas.tagview;

/**
 * Uma tag exibida no TagView.
 */
public class TagItem {

    private final String text;

    public TagItem(String text) {
        this.text = text;
    }

    public String getText() {
        return text;
    }
}
