/*
 * Jackson deserializer that maps the current token's text to a Rule. Only the exact text "mod11"
 * gives MOD11. Any other text, including "MOD11" or an unknown value, gives NONE instead of an
 * error.
 */
package br.com.bb.android.api.parser.deserializer;

import br.com.bb.android.api.parser.Rule;

import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.DeserializationContext;
import com.fasterxml.jackson.databind.JsonDeserializer;

import java.io.IOException;

public class RuleDeserializer extends JsonDeserializer<Rule> {

    @Override
    public Rule deserialize(JsonParser jsonParser, DeserializationContext deserializationContext)
            throws IOException, JsonProcessingException {
        Rule rule = Rule.NONE;

        if (Rule.isMod11(jsonParser.getText())) {
            rule = Rule.MOD11;
        }

        return rule;
    }
}
