/*
 * Resolves drawable and color resource ids for the Facebank tab bar from the logged client's
 * segment. Ten static maps, each keyed by "estilo", "private" and "pessoa_fisica", hold the ids.
 * The constructor fixes mClientAccount once, and every getter switches on it, sending ESTILO and
 * PRIVATE to their own keys and every other segment to "pessoa_fisica". Only getTextColor resolves
 * a value through a Context; the other getters return raw ids for callers to resolve.
 */
package br.com.bb.segmentation;

import android.content.Context;

import br.com.bb.android.accountmanager.R;
import br.com.bb.android.api.session.ApplicationSession;
import br.com.bb.segmentation.client.EAccountSegment;
import br.com.bb.segmentation.client.SegmentedClientAccount;

import java.util.HashMap;
import java.util.Map;

public class FacebankSegmentation {

    private static final Map<String, Integer>FACEBANK_MENU_ICON_RESOURCES_IDS = new HashMap<String, Integer>();
    private static final Map<String, Integer>FACEBANK_HOME_ICON_RESOURCES_IDS = new HashMap<String, Integer>();
    private static final Map<String, Integer>FACEBANK_COMPANY_ICON_RESOURCES_IDS = new HashMap<String, Integer>();
    private static final Map<String, Integer>FACEBANK_MSGS_ICON_RESOURCES_IDS = new HashMap<String, Integer>();
    private static final Map<String, Integer>FACEBANK_RELATIONSHIP_ICON_RESOURCES_IDS = new HashMap<String, Integer>();
    private static final Map<String, Integer>FACEBANK_PHONE_ICON_RESOURCES_IDS = new HashMap<String, Integer>();
    /**
     * Holds R.drawable ids for the tab background selectors, which paintTopColorMenu returns.
     */
    private static final Map<String, Integer>FACEBANK_TAB_TOP_COLOR = new HashMap<String, Integer>();
    /**
     * Holds R.drawable ids for the selected-arrow images, which paintArrowFacebank returns.
     */
    private static final Map<String, Integer>FACEBANK_ARROW_COLOR = new HashMap<String, Integer>();
    /**
     * Holds color resource ids shared by segmentText, getTextColor and paintTextColor.
     */
    private static final Map<String, Integer>FACEBANK_TEXT_COLOR = new HashMap<String, Integer>();
    /**
     * Holds the same color ids that ActionbarSegmentation.getActionBarColor returns for ESTILO,
     * PRIVATE and the fallback, so the Facebank background matches the action bar for each
     * segment.
     */
    private static final Map<String, Integer>FACEBANK_BACKGROUND_COLOR = new HashMap<String, Integer>();

    /**
     * Initialized to PESSOA_FISICA and then reassigned by the constructor in both branches.
     */
    private EAccountSegment mClientAccount = EAccountSegment.PESSOA_FISICA;
    /**
     * Set only when a session is valid at construction; otherwise it stays null.
     */
    private SegmentedClientAccount client;


    static {
    	// Every map receives the same three keys, so each lookup the getters make finds a value,
    	// and unboxing the result to int does not throw.
    	FACEBANK_MENU_ICON_RESOURCES_IDS.put("estilo", R.drawable.tab_bg_selector_icon_menu_estilo);
    	FACEBANK_MENU_ICON_RESOURCES_IDS.put("private", R.drawable.tab_bg_selector_icon_menu_private);
        FACEBANK_MENU_ICON_RESOURCES_IDS.put("pessoa_fisica", R.drawable.tab_bg_selector_icon_menu);

        FACEBANK_HOME_ICON_RESOURCES_IDS.put("estilo", R.drawable.ic_home_estilo);
        FACEBANK_HOME_ICON_RESOURCES_IDS.put("private", R.drawable.ic_home_private);
        FACEBANK_HOME_ICON_RESOURCES_IDS.put("pessoa_fisica", R.drawable.ic_home);

        FACEBANK_COMPANY_ICON_RESOURCES_IDS.put("estilo", R.drawable.tab_bg_selector_icon_company_estilo);
        FACEBANK_COMPANY_ICON_RESOURCES_IDS.put("private", R.drawable.tab_bg_selector_icon_company_private);
        FACEBANK_COMPANY_ICON_RESOURCES_IDS.put("pessoa_fisica", R.drawable.tab_bg_selector_icon_company);

        FACEBANK_MSGS_ICON_RESOURCES_IDS.put("estilo", R.drawable.tab_bg_selector_icon_msgs_estilo);
        FACEBANK_MSGS_ICON_RESOURCES_IDS.put("private", R.drawable.tab_bg_selector_icon_msgs_private);
        FACEBANK_MSGS_ICON_RESOURCES_IDS.put("pessoa_fisica", R.drawable.tab_bg_selector_icon_msgs);

    	FACEBANK_RELATIONSHIP_ICON_RESOURCES_IDS.put("estilo", R.drawable.tab_bg_selector_icon_relationship_estilo);
    	FACEBANK_RELATIONSHIP_ICON_RESOURCES_IDS.put("private", R.drawable.tab_bg_selector_icon_relationship_private);
        FACEBANK_RELATIONSHIP_ICON_RESOURCES_IDS.put("pessoa_fisica", R.drawable.tab_bg_selector_icon_relationship);

        FACEBANK_PHONE_ICON_RESOURCES_IDS.put("estilo", R.drawable.tab_bg_selector_icon_phone_estilo);
        FACEBANK_PHONE_ICON_RESOURCES_IDS.put("private", R.drawable.tab_bg_selector_icon_phone_private);
        FACEBANK_PHONE_ICON_RESOURCES_IDS.put("pessoa_fisica", R.drawable.tab_bg_selector_icon_phone);

        FACEBANK_TAB_TOP_COLOR.put("estilo", R.drawable.tab_bg_selector_estilo);
        FACEBANK_TAB_TOP_COLOR.put("private", R.drawable.tab_bg_selector_private);
        FACEBANK_TAB_TOP_COLOR.put("pessoa_fisica", R.drawable.tab_bg_selector);

        FACEBANK_ARROW_COLOR.put("estilo", R.drawable.ic_arrow_selected_estilo);
        FACEBANK_ARROW_COLOR.put("private", R.drawable.ic_arrow_selected_private);
        FACEBANK_ARROW_COLOR.put("pessoa_fisica", R.drawable.ic_arrow_selected);

        FACEBANK_TEXT_COLOR.put("estilo", R.color.estilo_facebank_color);
        FACEBANK_TEXT_COLOR.put("private", R.color.private_facebank_color);
        FACEBANK_TEXT_COLOR.put("pessoa_fisica", R.color.fisica_facebank_color);

        FACEBANK_BACKGROUND_COLOR.put("estilo", R.color.estilo_actionbar_color);
        FACEBANK_BACKGROUND_COLOR.put("private", R.color.private_actionbar_color);
        FACEBANK_BACKGROUND_COLOR.put("pessoa_fisica", R.color.fisica_actionbar_color);
    }

    public FacebankSegmentation(){

        if (ApplicationSession.isValid()) {
            client = (SegmentedClientAccount) ApplicationSession.getInstance().getLoggedClientAccount();
            // Reads the segment through getEAccountSegment, whereas ActionbarSegmentation reads
            // getClientSegment; either way the code is mapped back through EAccountSegment.get.
            mClientAccount = EAccountSegment.get(client.getEAccountSegment().getCode());
        } else {
            mClientAccount = EAccountSegment.PESSOA_FISICA;
        }
    }

    /**
     * Returns the selector drawable for one tab name, which must be "menu", "relationship",
     * "company", "msgs" or "phone". Any other name, "home" included, leaves resId at 0, and a null
     * name throws on equals. For example, a PRIVATE client asking for "msgs" gets
     * tab_bg_selector_icon_msgs_private.
     */
    public int segmentIcon(String tabName){
        int resId = 0;
        switch (mClientAccount) {
            case ESTILO:
            	if(tabName.equals("menu")) {
            		
            		resId = FACEBANK_MENU_ICON_RESOURCES_IDS.get("estilo");
            	}
            	else if(tabName.equals("relationship")) {
            		
            		resId = FACEBANK_RELATIONSHIP_ICON_RESOURCES_IDS.get("estilo");
            	}
            	else if(tabName.equals("company")) {
            		
            		resId = FACEBANK_COMPANY_ICON_RESOURCES_IDS.get("estilo");
            	}
            	else if(tabName.equals("msgs")) {
            		
            		resId = FACEBANK_MSGS_ICON_RESOURCES_IDS.get("estilo");
            	}
            	else if(tabName.equals("phone")) {
            		
            		resId = FACEBANK_PHONE_ICON_RESOURCES_IDS.get("estilo");
            	}
            break;
            case PRIVATE:
            	if(tabName.equals("menu")) {
            		
            		resId = FACEBANK_MENU_ICON_RESOURCES_IDS.get("private");
            	}
            	else if(tabName.equals("relationship")) {
            		
            		resId = FACEBANK_RELATIONSHIP_ICON_RESOURCES_IDS.get("private");
            	}
            	else if(tabName.equals("company")) {
            		
            		resId = FACEBANK_COMPANY_ICON_RESOURCES_IDS.get("private");
            	}
            	else if(tabName.equals("msgs")) {
            		
            		resId = FACEBANK_MSGS_ICON_RESOURCES_IDS.get("private");
            	}
            	else if(tabName.equals("phone")) {
            		
            		resId = FACEBANK_PHONE_ICON_RESOURCES_IDS.get("private");
            	}
            	break;
            // Covers PESSOA_FISICA and every other segment, such as EXCLUSIVO, which has no keys
            // of its own in these maps.
            default:
            	if(tabName.equals("menu")) {
            		
            		resId = FACEBANK_MENU_ICON_RESOURCES_IDS.get("pessoa_fisica");
            	}
            	else if(tabName.equals("relationship")) {
            		
            		resId = FACEBANK_RELATIONSHIP_ICON_RESOURCES_IDS.get("pessoa_fisica");
            	}
            	else if(tabName.equals("company")) {
            		
            		resId = FACEBANK_COMPANY_ICON_RESOURCES_IDS.get("pessoa_fisica");
            	}
            	else if(tabName.equals("msgs")) {
            		
            		resId = FACEBANK_MSGS_ICON_RESOURCES_IDS.get("pessoa_fisica");
            	}
            	else if(tabName.equals("phone")) {
            		
            		resId = FACEBANK_PHONE_ICON_RESOURCES_IDS.get("pessoa_fisica");
            	}
            break;
        }
        return resId;
    }
    

    /**
     * The home icon comes from its own map because segmentIcon has no "home" branch; for example,
     * an ESTILO client gets ic_home_estilo.
     */
    public int segmentHomeIcon(){
        int resId;
        switch (mClientAccount) {
            case ESTILO:
               resId = FACEBANK_HOME_ICON_RESOURCES_IDS.get("estilo");
            break;
            case PRIVATE:
               resId = FACEBANK_HOME_ICON_RESOURCES_IDS.get("private");
            break;
            default:
               resId = FACEBANK_HOME_ICON_RESOURCES_IDS.get("pessoa_fisica");
            break;
        }
        return resId;
    }

    /**
     * Returns a color id, not a drawable; for example, PRIVATE gives private_actionbar_color.
     */
    public int segmentBackground(){
        int resId;
        switch (mClientAccount) {
            case ESTILO:
               resId = FACEBANK_BACKGROUND_COLOR.get("estilo");
            break;
            case PRIVATE:
               resId = FACEBANK_BACKGROUND_COLOR.get("private");
            break;
            default:
               resId = FACEBANK_BACKGROUND_COLOR.get("pessoa_fisica");
            break;
        }
        return resId;
    }

    /**
     * Gives the same id as paintTextColor for every segment; both read FACEBANK_TEXT_COLOR.
     */
    public int segmentText(){
        int resId;
        switch (mClientAccount) {
            case ESTILO:
               resId = FACEBANK_TEXT_COLOR.get("estilo");
            break;
            case PRIVATE:
               resId = FACEBANK_TEXT_COLOR.get("private");
            break;
            default:
               resId = FACEBANK_TEXT_COLOR.get("pessoa_fisica");
            break;
        }
        return resId;
    }

    /**
     * The value returned is a drawable id from FACEBANK_TAB_TOP_COLOR, so callers should use it as
     * a background resource rather than as a color.
     */
    public int paintTopColorMenu(){
        int color;
        switch (mClientAccount) {
            case ESTILO:
                color = FACEBANK_TAB_TOP_COLOR.get("estilo");
            break;
            case PRIVATE:
                color = FACEBANK_TAB_TOP_COLOR.get("private");
            break;
            default:
                color = FACEBANK_TAB_TOP_COLOR.get("pessoa_fisica");
            break;
        }
        return color;
    }

    /**
     * Resolves the text color id with Context.getString and returns that String instead of an int.
     * Each branch returns directly, so no break is needed and the method always returns from
     * inside the switch.
     */
    public String getTextColor(Context context){
        int color;
        switch (mClientAccount) {
            case ESTILO:
                color = FACEBANK_TEXT_COLOR.get("estilo");
                return context.getString(color);
            case PRIVATE:
                color = FACEBANK_TEXT_COLOR.get("private");
                return context.getString(color);
            default:
                color = FACEBANK_TEXT_COLOR.get("pessoa_fisica");
                return context.getString(color);
        }

    }

    public int paintTextColor(){
        int color;
        switch (mClientAccount) {
            case ESTILO:
                color = FACEBANK_TEXT_COLOR.get("estilo");
            break;
            case PRIVATE:
                color = FACEBANK_TEXT_COLOR.get("private");
            break;
            default:
                color = FACEBANK_TEXT_COLOR.get("pessoa_fisica");
            break;
        }
        return color;
    }
    
    /**
     * Returns the selected-arrow drawable id; for example, any segment other than ESTILO or
     * PRIVATE gets ic_arrow_selected.
     */
    public int paintArrowFacebank() {
    	
    	int arrowResId;
    	
    	switch(mClientAccount) {

    		case ESTILO:
    		arrowResId = FACEBANK_ARROW_COLOR.get("estilo");
    		break;
    		
    		case PRIVATE:
    		arrowResId = FACEBANK_ARROW_COLOR.get("private");
    		break;
    		
    		default:
    		arrowResId = FACEBANK_ARROW_COLOR.get("pessoa_fisica");
    		break;
    	}
    	
    	return arrowResId;
    }
}
