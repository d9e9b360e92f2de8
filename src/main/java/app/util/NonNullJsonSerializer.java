package app.util;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;

/**
 * Delegate to Jackson serialization lib without pain of declaration in Java object
 */
public class NonNullJsonSerializer<T> {

    /**
     * Jackson's serialization failure reaches the caller as its JsonProcessingException (an IOException).
     */
    public String toJson(T object) throws JsonProcessingException {
        // A new mapper per call keeps configuration local, at the cost of rebuilding it each time.
        ObjectMapper objectMapper = new ObjectMapper();
        objectMapper.configure(DeserializationFeature.UNWRAP_ROOT_VALUE, false);
        objectMapper.setSerializationInclusion(JsonInclude.Include.NON_NULL);
        /*
         * Null fields are left out of the serialization
         *
         * So for example, if we want to parse some Object like somJavaObjectInstance which has fields
         * defined as:
         *
         *      somefield1 = null;
         *      somefield2 = "jijiji";
         *
         * This code will return the JSON with only somefield2
         * */
        return objectMapper.writeValueAsString(object);
    }
}
