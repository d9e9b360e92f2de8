package br.com.bb.android.api.components.event.config;

import br.com.bb.android.api.components.event.trigger.BBEventMessage;

import com.jayway.jsonpath.Configuration;
import com.jayway.jsonpath.JsonPath;
import com.jayway.jsonpath.TypeRef;

import logging.Logger;

import org.json.JSONException;
import org.json.JSONObject;

import com.jayway.jsonpath.spi.json.JacksonJsonProvider;

import com.jayway.jsonpath.spi.mapper.JacksonMappingProvider;

/**
 * Helper class responsable to parse any attribute based on BBEventMessage parameters
 *
 */
public class BBEventParser {
	public static final String TAG = "BBEventParser";

	private static final String JSON_KEY = "key";
    private static final String JSON_PATH_PREFIX = "$.";
    private static final String PROTOCOL_KEY = "respostaAssincrono.protocolo";

    private Configuration mConfiguration;
    private static BBEventParser sInstance;

    private BBEventParser(){
    	// Both providers are set so every read maps JSON into the requested TypeRef type.
    	mConfiguration = Configuration.builder()
    			.mappingProvider(new JacksonMappingProvider())
    			.jsonProvider(new JacksonJsonProvider())
    			.build();
    }

    /**
     * Make a json image based on a String value
     * @param value
     * @return String json
     */
    private String generateJson(String value){
        JSONObject json = new JSONObject();
        try {
            json.put(JSON_KEY, value);
        } catch (JSONException e) {
        	// On failure the object stays empty, so the later read of "key" fails and the caller
        	// falls back.
        	Logger.debugWithThrowable(TAG, "", e);
        }
        return json.toString();
    }

    public static BBEventParser getInstance(){
    	if(sInstance == null){
    		// Lazy creation without synchronization; concurrent first calls may build more than
    		// one parser.
    		sInstance = new BBEventParser();   	}
    	
    	return sInstance;
    }

    /**
     * Provide a standard way to read any Json BBEventMessage based on its Target parameters
     * @param eventMessage Message that should be parsed
     * @param typeReference Complex type reference E.g: new TypeRef<List<Cell>>(){}
     * @return parsed object of any type
     */
    public <T> T read(BBEventMessage eventMessage, TypeRef<T> typeReference){
        try {
            if (BBEventUtil.hasAsyncProtocol(eventMessage.getEvent())){
                // With an async protocol the target attribute value is a path into the event JSON,
                // so "$." plus "x.y" reads field x.y of the response.
                return JsonPath.using(mConfiguration).parse(eventMessage.getJson()).read(JSON_PATH_PREFIX+eventMessage.getTarget().getAttributeValue(), typeReference);
            } else {
            	// Without a protocol the attribute value itself is the data, wrapped as {"key":
            	// value} so the same typed read can convert it.
            	return JsonPath.using(mConfiguration).parse(generateJson(eventMessage.getTarget().getAttributeValue())).read(JSON_KEY, typeReference);
            }
        }catch(Exception e){
            // First fallback: treat the attribute value as a literal even when it was meant as a
            // path.
            try {
                Logger.debugChunked(TAG, String.format("Error parsing target attribute named '%s' to '%s' using attribute value '%s'", eventMessage.getTarget().getAttributeName(), typeReference.getType(), eventMessage.getTarget().getAttributeValue()));
				return JsonPath.using(mConfiguration).parse(generateJson(eventMessage.getTarget().getAttributeValue())).read(JSON_KEY, typeReference);
            }catch(Exception e1){
                // Last fallback uses the default value; if that also fails the caller gets null,
                // never an exception.
                try {
                	return JsonPath.using(mConfiguration).parse(generateJson(eventMessage.getTarget().getAttributeDefaultValue())).read(JSON_KEY, typeReference);
                }catch (Exception defaultParseException){
                	return null;
                }
            }
        }
    }

    /**
     * Provide a standard way to parse the protocol inside a json response
     * @param eventMessage Message containing the protocol
     * @return parsed protocol, or null when it can't be parsed
     */
    public <T> T readProtocol(BBEventMessage eventMessage, TypeRef<T> typeReference) {
        String protocol = null;

        try{
            // The protocol sits at a fixed path in the response, independent of the event target.
            return JsonPath.using(mConfiguration).parse(eventMessage.getJson()).read(PROTOCOL_KEY, typeReference);
        }catch (Exception e){
            Logger.debugChunked(TAG, String.format("Error parsing json protocol: '%s'", eventMessage.getJson()));
        }
        // Reached only after a failed read, so this is always null.
        return (T)protocol;
    }
}
