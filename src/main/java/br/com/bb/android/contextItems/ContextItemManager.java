/*
 * Maps icon names to drawable ids in a static map filled by initComponent() on the first lookup
 * that finds it empty. Lookups upper-case the name, so "ok" matches "OK"; a null name throws
 * NullPointerException.
 */
package br.com.bb.android.contextItems;

import br.com.bb.android.R;

import java.util.HashMap;
import java.util.Map;

public class ContextItemManager
{	

	
	public static int SOURCE_NOT_FOUND = -273;
	private static Map<String,Integer> sourceMap = new HashMap<String,Integer>();
		
	public static void initComponent(){
		sourceMap.put("COMPARTILHAR", R.drawable.ic_action_share);
		sourceMap.put("OK", R.drawable.ic_action_done);
		sourceMap.put("EDITAR", R.drawable.ic_action_edit);
		sourceMap.put("AJUDA", R.drawable.ic_help);
	}
	
	public static int getItemSourceByString(String sourceName)
	{
		if (sourceMap==null || sourceMap.size()==0){
			initComponent();
		}
				
		// Unknown names return SOURCE_NOT_FOUND instead of null.
		return (sourceMap.containsKey(sourceName.toUpperCase())) ? sourceMap.get(sourceName.toUpperCase()) : SOURCE_NOT_FOUND;
	}
	
	public static boolean containsItem(String sourceName)
	{
		if (sourceMap==null || sourceMap.size()==0){
			initComponent();
		}
		return (sourceMap.containsKey(sourceName.toUpperCase()));
	}	
}
