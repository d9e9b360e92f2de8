/*
 * Turns a JSON string of the form {"BBFacebankMessagesList":{"messagesList":[...]}} into a list of
 * BBFaceBankMessage beans, using org.json rather than the Jackson annotations on the class.
 * parseResponse walks the array and hands each element to parseItem, which copies only the keys
 * that are present. Any parse failure is logged, and an instance is still returned.
 */
package br.com.bb.android.parser.facebank;

import br.com.bb.android.api.log.BBLog;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonRootName;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@JsonRootName("BBFacebankMessagesList")
public class InfoListaDeUltimasMensagens extends GenericBean{

	@JsonProperty(value = "messagesList")
	private List<BBFaceBankMessage> mMessagesList;

	public InfoListaDeUltimasMensagens() {
	}
	
	public InfoListaDeUltimasMensagens(List<BBFaceBankMessage> list) {
		setMessagesList(list);
	}
	
	public List<BBFaceBankMessage> getMessagesList() {
		return mMessagesList;
	}

	public void setMessagesList(List<BBFaceBankMessage> MessagesList) {
		this.mMessagesList = MessagesList;
	}
	
	/**
	 * The list is stored only after every element has parsed. If anything fails (malformed text, a
	 * missing root or array key, an element that is not an object), the exception is logged and
	 * the returned instance keeps a null list, never a partial one.
	 */
	public static InfoListaDeUltimasMensagens parseResponse(String stringJson) {
		InfoListaDeUltimasMensagens retorno = new InfoListaDeUltimasMensagens();
		
		try {
			JSONObject json = new JSONObject(stringJson);
			json = json.getJSONObject("BBFacebankMessagesList");
			JSONArray newArray = json.getJSONArray("messagesList");
			
			ArrayList<BBFaceBankMessage> lista = new ArrayList<BBFaceBankMessage>(); 
			
			for(int i=0; i< newArray.length(); i++) {
				JSONObject jsonItem = (JSONObject) newArray.get(i);
				
				BBFaceBankMessage item = parseItem(jsonItem);
				lista.add(item);
			}
			
			retorno.setMessagesList(lista);
		}catch (Exception e) {
			BBLog.e(InfoListaDeUltimasMensagens.class.getSimpleName(), "", e);
		}	
		return retorno;
	}
	
	/**
	 * A key that is absent leaves the matching bean field at its default. A missing key never
	 * fails here; only a key that is present but unreadable can throw.
	 */
	private static BBFaceBankMessage parseItem(JSONObject json) throws JSONException {
		BBFaceBankMessage item = new BBFaceBankMessage();
		
		if(json.has("action")) {
		 	item.setAction(json.getString("action"));
		}
		if(json.has("lastMessage")) {
			item.setLastMessage(json.getString("lastMessage"));
		}
		if(json.has("time")) {
			item.setTime(json.getString("time"));
		}
		if(json.has("date")) {
			item.setDate(json.getString("date"));
		}
		if(json.has("recipient")) {
			item.setRecipient(json.getString("recipient"));
		}
		if(json.has("sender")) {
			item.setSender(json.getString("sender"));
		}
		if(json.has("imageData")) {
			item.setImageData(json.getString("imageData"));
		}
		return item;
	}
}
