/*
 * Jackson target: the JSON "map" property, holding string pairs, is bound to mMap and read back
 * through the getter.
 */
package br.com.bb.android.easyfind;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.Map;

public class EasyFindDeserializerRoot {

	@JsonProperty("map")
	private Map<String,String> mMap;

	public void setEasyFindMap(Map<String,String> map){
		mMap=map;
	}

	public Map<String,String> getEasyFindMap(){
		return mMap;
	}
}
