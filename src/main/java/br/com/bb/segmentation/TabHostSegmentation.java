/*
 * Chooses the tab layout and tab background drawable for the current account segment. The
 * constructor takes the session's logged client or, when the session is invalid, creates a new
 * client whose segment is set from the string PESSOA_FISICA. paintTab and paintBackground each
 * switch on that client's segment and look up a resource id in one of two static tables.
 */
package br.com.bb.segmentation;

import br.com.bb.android.accountmanager.R;
import br.com.bb.android.api.session.ApplicationSession;
import br.com.bb.segmentation.client.SegmentedClientAccount;

import java.util.HashMap;
import java.util.Map;

public class TabHostSegmentation {

	private SegmentedClientAccount client;

	private static final Map<String, Integer> TAB_SEGMENTATION = new HashMap<String, Integer>();
	private static final Map<String, Integer> TAB_BACKGROUND = new HashMap<String, Integer>();
	
	static {
		TAB_SEGMENTATION.put("estilo", R.layout.tab_my_page_style_estilo);
		TAB_SEGMENTATION.put("private", R.layout.tab_my_page_style_private);
		TAB_SEGMENTATION.put("pessoa_fisica", R.layout.tab_my_page_style_fisica);
		
		TAB_BACKGROUND.put("estilo", R.drawable.background_tab_estilo);
		TAB_BACKGROUND.put("private",R.drawable.background_tab_private);
		TAB_BACKGROUND.put("pessoa_fisica",R.drawable.background_tab_fisica);
	}

	public TabHostSegmentation() {
		if(ApplicationSession.isValid()) {
			this.client = (SegmentedClientAccount) ApplicationSession.getInstance().getLoggedClientAccount() ;
		} else {
			// This branch ensures client is never null, unlike MenuSegmentationTablet, so the
			// paint methods can switch on it directly.
			this.client = new SegmentedClientAccount();
			this.client.setEAccountSegment("PESSOA_FISICA");
		}
	}

	public int paintTab(){
			
		// A null segment here throws NullPointerException; any segment other than ESTILO or
		// PRIVATE falls to the pessoa_fisica entry.
		switch (this.client.getEAccountSegment()) {	
			case ESTILO:
				// Auto-unboxing of the map value is safe because every key looked up is put in the
				// static block.
				return TAB_SEGMENTATION.get("estilo");
				
			case PRIVATE:
				return TAB_SEGMENTATION.get("private");
				
			default:
				return TAB_SEGMENTATION.get("pessoa_fisica");
		}
	}
	
	
	public int paintBackground(){
		
		// Same segment-to-key mapping as paintTab, applied to the background table.
		switch (this.client.getEAccountSegment()) {
			
			case ESTILO:
				return TAB_BACKGROUND.get("estilo");	

			case PRIVATE:
				return TAB_BACKGROUND.get("private");
				
			default:
				return TAB_BACKGROUND.get("pessoa_fisica");
		}
	}
	
}
