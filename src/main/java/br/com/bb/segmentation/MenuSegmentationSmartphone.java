/*
 * Inflates the smartphone options menu that matches the logged client's segment. It chooses
 * between two families of menu resources: the Watson family when the client's pilot allows
 * AppFeature.WATSON, and the regular one otherwise. RESOURCES_IDS holds both families, and each
 * Watson key is the regular key with a "watson_" prefix. The account is captured once at
 * construction and only read after that.
 */
package br.com.bb.segmentation;

import android.view.Menu;
import android.view.MenuInflater;

import br.com.bb.android.accountmanager.R;
import br.com.bb.android.api.BaseActivity;
import pilot.AppFeature;
import br.com.bb.android.api.session.ApplicationSession;
import br.com.bb.segmentation.client.SegmentedClientAccount;

import java.util.HashMap;
import java.util.Map;

public class MenuSegmentationSmartphone {
	
    private static final Map<String, Integer>RESOURCES_IDS = new HashMap<String, Integer>();

    static {
    	
    	RESOURCES_IDS.put("estilo", R.menu.main_estilo_smartphone);
    	RESOURCES_IDS.put("private", R.menu.main_private_smartphone);
    	RESOURCES_IDS.put("pessoa_fisica", R.menu.main_smartphone);
    	
    	RESOURCES_IDS.put("watson_estilo", R.menu.watson_main_estilo_smartphone);
    	RESOURCES_IDS.put("watson_private", R.menu.watson_main_private_smartphone);
    	RESOURCES_IDS.put("watson_pessoa_fisica", R.menu.watson_main_smartphone);
    }

    private SegmentedClientAccount client;
    
    public MenuSegmentationSmartphone(){

        if (ApplicationSession.isValid()) {

            client = (SegmentedClientAccount) ApplicationSession.getInstance().getLoggedClientAccount();
        }
    }
    
    public void inflateMenu(Menu menu, BaseActivity context) {
    	
    	// Nothing is inflated when no session was valid at construction or the account has no
    	// segment. Both helpers depend on this guard, because switching on a null enum throws.
    	if(client != null && client.getEAccountSegment() != null) {

    		// The pilot flag picks the family of menus; the segment then picks the menu within it.
    		if(client.getPilot().allowsFeature(AppFeature.WATSON)) {

    			inflateWatsonEasyFinder(menu, context);
    		} else {

    			inflateRegularEasyFinder(menu, context);
    		}
    	}
    }

    private void inflateRegularEasyFinder(Menu menu, BaseActivity context) {
    	
    	MenuInflater menuInflater = context.getMenuInflater();
    	
        switch (client.getEAccountSegment()) {

            // ESTILO and PRIVATE get dedicated menus; any other segment inflates main_smartphone.
            case ESTILO:
            	menuInflater.inflate(RESOURCES_IDS.get("estilo"), menu);
            break;
            case PRIVATE:
            	menuInflater.inflate(RESOURCES_IDS.get("private"), menu);
            break;
            default:
            	menuInflater.inflate(RESOURCES_IDS.get("pessoa_fisica"), menu);
            break;
        }

    }
    
    private void inflateWatsonEasyFinder(Menu menu, BaseActivity context) {
    	
    	MenuInflater menuInflater = context.getMenuInflater();

        switch (client.getEAccountSegment()) {

            // Uses the same segment split as the regular path but with the watson_ keys; for
            // example, a PRIVATE client with the feature gets watson_main_private_smartphone.
            case ESTILO:
            	menuInflater.inflate(RESOURCES_IDS.get("watson_estilo"), menu);
            break;
            case PRIVATE:
            	menuInflater.inflate(RESOURCES_IDS.get("watson_private"), menu);
            break;
            default:
            	menuInflater.inflate(RESOURCES_IDS.get("watson_pessoa_fisica"), menu);
            break;
        }
    }
}
