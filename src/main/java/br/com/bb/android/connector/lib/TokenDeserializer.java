/*
 * A Gson deserializer that reads the nested login.token object and maps it to Token with a fresh
 * Gson. If either "login" or "token" is absent, a NullPointerException results.
 */
package br.com.bb.android.connector.lib;

import com.google.gson.Gson;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;

import java.lang.reflect.Type;

class TokenDeserializer implements JsonDeserializer<Token> {

    @Override
    public Token deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) {
        JsonElement element = json.getAsJsonObject().get("login").getAsJsonObject().get("token");
        return new Gson().fromJson(element, Token.class);
    }
}
