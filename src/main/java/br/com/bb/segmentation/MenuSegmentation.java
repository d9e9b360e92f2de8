/*
 * Maps the logged client's segment to the transactional menu's background color, header layout and
 * tab-host border drawable. It keeps the account rather than a segment, and each getter reads
 * client.getEAccountSegment() again when it is called. ESTILO and PRIVATE get their own resources,
 * and every other segment gets the default ones.
 */
package br.com.bb.segmentation;

import br.com.bb.android.accountmanager.R;
import br.com.bb.android.api.session.ApplicationSession;
import br.com.bb.segmentation.client.SegmentedClientAccount;

import java.util.HashMap;
import java.util.Map;

public class MenuSegmentation {
	
    private static final Map<String, Integer>MENU_RESOURCES_IDS = new HashMap<String, Integer>();
    

    static {
    	
    	MENU_RESOURCES_IDS.put(
    			"estilo", R.layout.transactional_menu_header_estilo);
    	
    	MENU_RESOURCES_IDS.put(
    			"private", R.layout.transactional_menu_header_private);
        
    	MENU_RESOURCES_IDS.put("pessoa_fisica", R.layout.transactional_menu_header);
    }

    /**
     * Assigned only when a session is valid at construction; all three getters dereference it, so
     * an instance must be built while a session exists.
     */
    private SegmentedClientAccount client;
    public MenuSegmentation(){

        if (ApplicationSession.isValid()) {

            client = (SegmentedClientAccount) ApplicationSession.getInstance().getLoggedClientAccount();
        }
    }

    /**
     * Returns a color id; for example, PRIVATE gives private_menu_bg_color and EXCLUSIVO falls to
     * fisica_menu_bg_color.
     */
    public int doSegmentation(){
        int resId = 0;
        switch (client.getEAccountSegment()) {
            case ESTILO:
                resId = R.color.estilo_menu_bg_color;
            break;
            case PRIVATE:
                resId = R.color.private_menu_bg_color;
            break;
            default:
                resId = R.color.fisica_menu_bg_color;
            break;
        }

        return resId;
    }
    
    /**
     * Returns a layout id for the menu header, taken from MENU_RESOURCES_IDS, whose three keys
     * cover every branch.
     */
    public int paintTopBarMenu() {

    	int resId;
    	
        switch (client.getEAccountSegment()) {

            case ESTILO:
            	resId = MENU_RESOURCES_IDS.get("estilo");
            break;
            
            case PRIVATE:
            	resId = MENU_RESOURCES_IDS.get("private");
            break;
            
            default:
            	resId = MENU_RESOURCES_IDS.get("pessoa_fisica");
            break;
        }

    	return resId;
    }
    
    /**
     * The border drawable ids are chosen inline rather than from a map, and the fallback is
     * top_menu_bottom_border_default.
     */
    public int paintTabHostHeader() {
    	
    	int borderId;

        switch (client.getEAccountSegment()) {
            case ESTILO:
            	borderId = R.drawable.top_menu_bottom_border_estilo;
            break;
            
            case PRIVATE:
               borderId = R.drawable.top_menu_bottom_border_private;
            break;
            
            default:
            	borderId = R.drawable.top_menu_bottom_border_default;
            break;
        }
        
        return borderId;
    }
}
