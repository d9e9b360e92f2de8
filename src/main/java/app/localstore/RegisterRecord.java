/*
 * Holds one stored register (identifier, group and screen-parameter text) and turns it into JSON.
 * It also declares two enums: one maps SQL operations to lower-case verbs, and one maps fields to
 * the JSON keys used by toJson.
 */
package app.localstore;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Class for handling and storing register data
 */
public class RegisterRecord {

    /**
     * Each constant carries a lower-case SQL verb; toString returns that verb, so DELETE prints as
     * "delete".
     */
    public enum SqlOperation {
        INSERT("insert"), DELETE("delete"), RETRIEVE("select");

        private String operation;
        SqlOperation(String op){
            operation = op;
        }

        @Override
        public String toString(){
            return operation;
        }

        /**
         * Ignores case, so RETRIEVE.matches("SELECT") is true; a null argument gives false rather
         * than throwing.
         */
        public boolean matches(String classificationString) {
            return operation.equalsIgnoreCase(classificationString);
        }
    }

    /**
     * toString yields the JSON key, which is why toJson passes Column.X.toString() to put().
     */
    public enum Column {
        OPERATION("operacao"), SUCCESS("sucesso"), REGISTER_IDENTIFIER("identificadorDoRegistro"),
        REGISTER_GROUP("grupoDeRegistro"), SCREEN_PARAMETER("valores"), ACTION("acaoRetorno");

        private final String key;
        Column(String value){
            this.key = value;
        }

        @Override
        public String toString(){
            return key;
        }
    }

    private String registerIdentifier;
    private String registerGroup;
    private String screenParameter;

    /**
     * Every setter ignores null, so a field that started as "" stays "" when a null is passed in.
     */
    public RegisterRecord(){
        //Values that should never stay in db as null
        registerIdentifier = "";
        registerGroup = "";
        screenParameter = "";
    }

    public String getRegisterGroup() {
        return registerGroup;
    }

    public String getScreenParameter() {
        return screenParameter;
    }

    public void setRegisterGroup(String registerGroup) {
        if(registerGroup!=null)
            this.registerGroup = registerGroup;
    }

    public void setRegisterIdentifier(String registerIdentifier) {
        if(registerIdentifier!=null)
            this.registerIdentifier = registerIdentifier;
    }

    public void setScreenParameter(String parameter) {
        if(parameter!=null)
            this.screenParameter = parameter;
    }

    /**
     * Only the identifier and the parsed screen parameter are written; the group is left out. The
     * screen parameter must hold JSON array text: the default "" or any non-array text makes the
     * JSONArray constructor throw JSONException.
     */
    public JSONObject toJson() throws JSONException {
        JSONObject root = new JSONObject();
        root.put(Column.REGISTER_IDENTIFIER.toString(),registerIdentifier);
        JSONArray valArray = new JSONArray(screenParameter);
        root.put(Column.SCREEN_PARAMETER.toString(), valArray);

        return root;
    }

}
