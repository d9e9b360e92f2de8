package br.com.bb.android.telas.tabs;

/**
 * Fixed tab identifiers. The ids are large constants, likely chosen to stay clear of other view
 * ids; they must stay unique across the tabs.
 */
public enum MenuTabsUtil {
    
    /**
     * Built with the two-argument constructor, so getName() returns an empty string, not null.
     */
    ID_TAB_MENU (999990, "TAB_MENU"),
    ID_TAB_HOME (999991, "TAB_HOME", "Home"),
    ID_TAB_MINHASFINANCAS (999996, "TAB_MINHASFINANCAS", "MinhasFinancas");

    /**
     * Atributos
     */
    private int mId;
    private String mTag;
    private String mName;

    /**
     * Construtor da classe
     * 
     * @param id
     * @param tag
     */
    private MenuTabsUtil(final int id, final String tag) {
        mId = id;
        mTag = tag;
        mName = "";
    }
    
    /**
     * Construtor da classe
     * 
     * @param id
     * @param tag
     * @param name
     */
    private MenuTabsUtil(final int id, final String tag, final String name) {
        mId = id;
        mTag = tag;
        mName = name;
    }

    /**
     * Getter do Nome da Tab
     * 
     * @return the mName
     */
    public String getName() {
        return mName;
    }

    /**
     * Id da Tab
     * 
     * @return o Id da tab
     */
    public int toId() {
        return mId;
    }

    /**
     * Tag da Tab
     * 
     * @return a Tag da tab
     */
    public String toTag() {
        return mTag;
    }

    @Override
    public String toString() {
        // Renders as "id:tag", for example "999991:TAB_HOME".
        return toId() + ":" + toTag();
    }

}
