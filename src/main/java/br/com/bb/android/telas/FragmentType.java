package br.com.bb.android.telas;

/**
 * Kind of fragment shown in the central area of a container: a rendered screen in the screen pager,
 * or a native fragment on top of it. The tag names the fragment in the fragment manager.
 */
public enum FragmentType {

    SCREEN_FRAGMENT("screen_fragment"),

    NATIVE_FRAGMENT("native_fragment");

    private final String tag;

    FragmentType(String tag) {
        this.tag = tag;
    }

    public String getTag() {
        return tag;
    }
}
